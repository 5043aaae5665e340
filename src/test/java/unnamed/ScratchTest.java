package unnamed;

import org.junit.Test;
import javax.microedition.lcdui.Canvas;

public class ScratchTest extends GameTestBase
{
    @Test
    public void explore() throws Exception
    {
        GameScreen g=start();
        System.out.println("size "+g.screenWidth+"x"+g.screenHeight+" fire="+g.getKeyCode(Canvas.FIRE)+" up="+g.getKeyCode(Canvas.UP));
        press("DOWN"); press("FIRE");
        Shot.save(g,"warn");System.out.println("dialog "+(g.dialog!=null&&g.dialog.open?g.dialog.lines[0]:"none")+" mode "+g.mode);
        press("FIRE");
        Thread.sleep(200);
        System.out.println("after close mode "+g.mode+" menu "+g.menu.open);
        press("FIRE");
        Thread.sleep(300);
        System.out.println("mode "+g.mode+" fighters "+g.fighters.length+" p "+g.player.posX+","+g.player.posY+" hp "+g.player.hp);
        for(int i=0;i<g.fighters.length;i++){Fighter f=g.fighters[i];System.out.println(" f"+i+" "+f.getClass().getSimpleName()+" lv"+f.level+" hp"+f.hp+" at "+f.posX+","+f.posY+" patrol "+f.patrolLeft+"-"+f.patrolRight);}
        int right=g.getKeyCode(Canvas.RIGHT);
        g.keyPressed(right);
        Thread.sleep(1500);
        g.keyReleased(right);
        Shot.save(g,"walk");System.out.println("after walk p "+g.player.posX+","+g.player.posY+" state "+g.player.state+" offset "+g.map.offsetX);
        press("UP"); Thread.sleep(150);
        System.out.println("jump p "+g.player.posX+","+g.player.posY+" state "+g.player.state);
        Thread.sleep(1500);
        System.out.println("land p "+g.player.posX+","+g.player.posY+" state "+g.player.state);
        for(int k=0;k<40;k++){ press("FIRE"); Thread.sleep(100);}
        Shot.save(g,"attack");System.out.println("attacks: hp "+g.player.hp+" exp "+g.player.exp+" crystals "+g.crystals+" popups "+g.popups.popups.size()+" combo "+g.combo.count);
        for(int i=0;i<g.fighters.length;i++){Fighter f=g.fighters[i];System.out.println(" f"+i+" hp"+f.hp+" dead "+f.dead+" at "+f.posX+","+f.posY+" st "+f.state);}
    }
}
