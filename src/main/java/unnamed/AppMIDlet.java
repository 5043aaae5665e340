/*
 * Starts the game: the first startApp builds one GameScreen, shows it and runs its loop on a new
 * thread, and later calls only show it again. Pausing stops the music, and destroying also clears
 * the loop's running flag.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//程序入口
public final class AppMIDlet extends MIDlet
{
    static AppMIDlet instance;
    GameScreen gameCanvas;

    public AppMIDlet()
    {
        instance=this;
    }

    protected void startApp()
    {
        if(gameCanvas==null)
        {
            gameCanvas=new GameScreen();
            Display.getDisplay(this).setCurrent(gameCanvas);
            new Thread(gameCanvas).start();
        }
        else Display.getDisplay(this).setCurrent(gameCanvas);
    }

    protected void pauseApp()
    {
        if(gameCanvas!=null) gameCanvas.music.stopMusic();
    }

    protected void destroyApp(boolean unconditional)
    {
        if(gameCanvas!=null)
        {
            gameCanvas.running=false;
            gameCanvas.music.stopMusic();
        }
    }
}
