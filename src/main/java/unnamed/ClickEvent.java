package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The pop-up of every menu, dialog and number prompt: lines[0] is the title or message,
 * lines[1..] the options, handlers[i] serves lines[i+1]. FIRE closes it and runs the chosen
 * option's handler; the right soft key closes it.
 */
public final class ClickEvent implements FontHolder
{
    boolean handled,open;
    // the chosen number of a prompt (type 3), between min and max
    int value,min,max;
    int type,selected;
    String[] lines;
    private String[] title;
    private ActionHandler[] handlers;

    /**
     * Type 3 is the number prompt with a value row. A negative selected starts at 0. Only lines[0]
     * is wrapped, to the screen width less 24.
     */
    public final void show(int type,int selected,String[] lines,ActionHandler[] handlers,GameScreen screen)
    {
        this.type=type;
        this.selected=selected<0?0:selected;
        this.lines=lines;
        this.handlers=handlers;
        title=MathUtil.wrapText(lines[0],font,screen.screenWidth-24);
        handled=false;
        open=true;
    }
    public final void keyPressed(int keyCode,int action,GameScreen screen)
    {
        // -7 is taken as the right soft key. It closes the pop-up without running any handler.
        if(keyCode==-7)
        {
            open=false;
            return;
        }
        // -6, the left soft key, confirms like FIRE. The pop-up closes first so the handler can
        // reopen this object.
        if(keyCode==-6||action==Canvas.FIRE)
        {
            open=false;
            // An option without a handler, such as a trailing 返回, just closes.
            ActionHandler h=selected<handlers.length?handlers[selected]:null;
            if(h!=null) h.run(this,screen);
        }
        else if(action==Canvas.UP&&selected>0) selected--;
        else if(action==Canvas.DOWN&&selected<lines.length-2) selected++;
        else if(type==3&&action==Canvas.LEFT&&value>min) value--;
        else if(type==3&&action==Canvas.RIGHT&&value<max) value++;
    }
    public final void paint(Graphics g,GameScreen screen)
    {
        int h=font.getHeight()+2;
        // options past the screen's height scroll with the cursor
        int shown=MathUtil.min(lines.length-1,(screen.screenHeight-40)/h-title.length-(type==3?1:0));
        // first keeps the selected option on the last visible row.
        int first=MathUtil.max(0,selected-shown+1);
        int rows=title.length+shown+(type==3?1:0);
        int w=screen.screenWidth-16,top=(screen.screenHeight-rows*h)/2-4;
        g.setClip(0,0,screen.screenWidth,screen.screenHeight);
        g.setColor(0x202060);
        g.fillRect(8,top,w,rows*h+8);
        g.setColor(0xFFFFFF);
        g.drawRect(8,top,w,rows*h+8);
        int y=top+4;
        for(int i=0;i<title.length;i++,y+=h) MathUtil.drawString(g,font,title[i],0xFFFF00,12,y,Graphics.TOP|Graphics.LEFT);
        if(type==3)
        {
            MathUtil.drawString(g,font,"< "+value+" >",0xFFFFFF,screen.screenWidth>>1,y,Graphics.TOP|Graphics.HCENTER);
            y+=h;
        }
        for(int i=first+1;i<=first+shown;i++,y+=h)
        {
            if(i-1==selected)
            {
                g.setColor(0x6060C0);
                g.fillRect(10,y,w-4,h);
            }
            MathUtil.drawString(g,font,lines[i],0xFFFFFF,screen.screenWidth>>1,y+1,Graphics.TOP|Graphics.HCENTER);
        }
    }
}
