/*
 * Holds a shared small system font and, by initializing loaded through load, also requests the
 * medium and large system fonts when the interface is first initialized.
 */
package unnamed;

import javax.microedition.lcdui.Font;

//字体接口
public interface FontHolder
{
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);   // 小字体
    /**
     * Always true; its initializer runs load during interface initialization.
     */
    boolean loaded = load();

    static boolean load()            
    {
    	Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        return true;
    }
}
