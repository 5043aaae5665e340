package unnamed;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the game in MicroEmulator's headless phone, once per test JVM, stops its thread and lets
 * the test run its ticks and press its keys.
 */
abstract class GameTestBase
{
    static GameScreen g;

    static GameScreen start() throws Exception
    {
        // g is static, so all tests share one running game and must reset any state they rely on.
        if(g==null)
        {
            // Headless runs on its own thread so this one can poll for the canvas.
            new Thread(new Runnable()
            {
                public void run()
                {
                    Headless.main(new String[]{"--usesystemclassloader","--rms","memory","unnamed.AppMIDlet"});
                }
            }).start();
            // This waits at most 200 × 50 ms = 10 s. If the canvas never appears, the next line
            // throws a NullPointerException.
            for(int i=0;i<200&&(AppMIDlet.instance==null||AppMIDlet.instance.gameCanvas==null);i++) Thread.sleep(50);
            g=AppMIDlet.instance.gameCanvas;
            // This stops the game's own loop, so only ticks() advances it. The sleep gives the
            // loop time to exit.
            g.running=false;
            Thread.sleep(200);
        }
        return g;
    }

    static void press(int keyCode)
    {
        g.keyPressed(keyCode);
        g.keyReleased(keyCode);
    }

    static int key(int action)
    {
        return g.getKeyCode(action);
    }

    static void fire()
    {
        press(key(Canvas.FIRE));
    }

    static void ticks(int n)
    {
        for(int i=0;i<n;i++) g.tick();
    }

    /** Starts the game and enters the first world's first stage from world select. */
    static void enterFirstWorld() throws Exception
    {
        start();
        // It closes a dialog left open by an earlier test.
        if(g.dialog!=null) g.dialog.open=false;
        g.zone=g.stage=0;
        GameScreen.openZoneSelect(g);
        g.menu.selected=0;
        fire();
        ticks(1);
    }

    /** Chooses option i of the open dialog, or of the menu when no dialog is open. */
    static void choose(int i)
    {
        // An open dialog takes precedence over the menu.
        ClickEvent e=g.dialog!=null&&g.dialog.open?g.dialog:g.menu;
        e.selected=i;
        fire();
    }
}
