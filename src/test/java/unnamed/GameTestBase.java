package unnamed;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/** Starts the game in MicroEmulator's headless phone, once per test JVM, and drives its keys. */
abstract class GameTestBase
{
    static GameScreen screen;

    static GameScreen start() throws Exception
    {
        if(screen==null)
        {
            new Thread(new Runnable()
            {
                public void run()
                {
                    Headless.main(new String[]{"--usesystemclassloader","--rms","memory","unnamed.AppMIDlet"});
                }
            }).start();
            for(int i=0;i<200&&(AppMIDlet.instance==null||AppMIDlet.instance.gameCanvas==null);i++) Thread.sleep(50);
            screen=AppMIDlet.instance.gameCanvas;
        }
        return screen;
    }

    static void press(int keyCode)
    {
        screen.keyPressed(keyCode);
        screen.keyReleased(keyCode);
    }

    static void press(String action)
    {
        int code=action.equals("FIRE")?screen.getKeyCode(Canvas.FIRE):action.equals("UP")?screen.getKeyCode(Canvas.UP)
            :action.equals("DOWN")?screen.getKeyCode(Canvas.DOWN):action.equals("LEFT")?screen.getKeyCode(Canvas.LEFT)
            :screen.getKeyCode(Canvas.RIGHT);
        press(code);
    }
}
