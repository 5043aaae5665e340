package unnamed;

import javax.microedition.lcdui.Font;

//字体接口
public interface FontHolder
{
	Font font = Font.getFont(0, 0, 8);   // 小字体
    /**
     * Initialising this constant runs load once, when the interface is first used.
     */
    boolean loaded = load();

    static boolean load()            
    {
    	Font.getFont(0, 0, 0);
        Font.getFont(0, 0, 0x10);
        return true;
    }
}
