/*
 * Plays the first stage through the shared GameScreen by pressing keys and running ticks by hand,
 * with the game thread stopped by GameTestBase, then checks positions, fighter states, hp, sp,
 * popups, stage and mode changes. placeEnemy parks fighters 1 to 3 far away and puts fighter 4
 * beside the hero; popup looks for a queued popup by its type code. Target x values are written as
 * 16 times a count, plus 8 where the middle of that span is meant.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends GameTestBase
{
    @Before
    public void enter() throws Exception
    {
        enterFirstWorld();
    }

    private Enemy placeEnemy(int dx)
    {
        // Fighter 4 is a BasicEnemy, as worldSelectBuildsTheStage asserts.
        Enemy e=(Enemy)g.fighters[4];
        e.wanderChance=e.chaseChance=e.attackChance=e.skillChance=0;
        e.setTarget(g.player.posX+dx,g.player.posY);
        e.lastHitX=e.posX;
        // x 1000 sends the other enemies far from the hero, leaving fighter 4 the only one near.
        for(int i=1;i<4;i++) g.fighters[i].setTarget(1000,191);
        return e;
    }

    private boolean popup(int type)
    {
        // Each popup is an int array whose element 0 is its type; the types checked below are
        // negative codes.
        for(int i=0;i<g.popups.popups.size();i++)
            if(((int[])g.popups.popups.elementAt(i))[0]==type) return true;
        return false;
    }

    @Test
    public void worldSelectBuildsTheStage()
    {
        assertEquals(GameScreen.MODE_PLAY,g.mode);
        assertEquals(56,g.player.posX);
        assertEquals(191,g.player.posY);
        // Slot 0 of fighters is the hero, so the array is one longer than spawn entry 2.
        assertEquals(GameData.spawnTable[2].length+1,g.fighters.length);
        assertTrue(g.fighters[1] instanceof SentryEnemy);
        assertTrue(g.fighters[2] instanceof StaticEnemy);
        assertTrue(g.fighters[4] instanceof BasicEnemy);
        for(int i=1;i<g.fighters.length;i++)
        {
            assertTrue(g.fighters[i].level>=1&&g.fighters[i].level<=10);
            assertTrue(g.fighters[i].patrolRight>g.fighters[i].patrolLeft);
        }
        assertEquals(2,g.hazards.length);
        assertEquals(0,g.hazards[0].kind);
        assertEquals(1,g.hazards[1].kind);
        assertNotNull(g.npc);
        Graphics gr=Image.createImage(g.screenWidth,g.screenHeight).getGraphics();
        g.hazards[0].draw(gr);
        // Drawing a hazard must leave the clip at the full screen so later drawing isn't cut off.
        assertEquals(g.screenWidth,gr.getClipWidth());
        assertEquals(g.screenHeight,gr.getClipHeight());
    }

    @Test
    public void keysWalkJumpTwiceAndStopAtWalls()
    {
        int right=key(Canvas.RIGHT);
        g.keyPressed(right);
        ticks(100);
        g.keyReleased(right);
        // 100 ticks of walking right end at x 319, the wall.
        assertEquals(319,g.player.posX);
        press(key(Canvas.UP));
        ticks(3);
        int first=g.player.posY;
        assertTrue(first<191);
        press(key(Canvas.UP));
        ticks(8);
        // The second UP in the air lifts the hero more than 20 px above the first jump's height.
        assertTrue(g.player.posY<first-20);
        ticks(60);
        assertEquals(191,g.player.posY);
        // Landing back at y 191 resets jumpPhase to 0.
        assertEquals(0,g.player.jumpPhase);
    }

    @Test
    public void guardAttackComboAirAttackAndDash()
    {
        int down=key(Canvas.DOWN);
        g.keyPressed(down);
        ticks(1);
        // Holding DOWN gives state 6; LEFT during it gives state 16, which moves the hero left.
        assertEquals(6,g.player.state);
        int left=key(Canvas.LEFT);
        int x=g.player.posX;
        g.keyPressed(left);
        ticks(1);
        g.keyReleased(left);
        g.keyReleased(down);
        assertEquals(16,g.player.state);
        ticks(10);
        assertTrue(g.player.posX<x);
        ticks(10);
        fire();
        ticks(2);
        // FIRE presses a few ticks apart step through states 8, 9 and 10; ticks(20) later lets the
        // combo end before the jump.
        assertEquals(8,g.player.state);
        fire();
        ticks(6);
        assertEquals(9,g.player.state);
        fire();
        ticks(6);
        assertEquals(10,g.player.state);
        ticks(20);
        press(key(Canvas.UP));
        ticks(2);
        fire();
        ticks(1);
        assertEquals(11,g.player.state);
    }

    @Test
    public void skillCostsSpThenCoolsDown()
    {
        int sp=g.player.sp;
        press(Canvas.KEY_NUM1);
        ticks(1);
        assertEquals(13,g.player.state);
        // Skill 1 costs 25 sp.
        assertEquals(sp-25,g.player.sp);
        press(Canvas.KEY_NUM1);
        ticks(1);
        // Used again at once it queues popup -8 instead of firing.
        assertTrue(popup(-8));
        ticks(GameData.skillCooldowns[0]+20);
        g.player.sp=5;
        press(Canvas.KEY_NUM3);
        // After the cooldown, with only 5 sp, skill 3 queues popup -6.
        ticks(1);
        assertTrue(popup(-6));
    }

    @Test
    public void killingAnEnemyGivesExperienceCrystalsAndPopups()
    {
        // away from the NPC, whom FIRE would talk to
        g.player.setTarget(12*16,191);
        // 16 px to the right, within reach of the hero's attacks.
        Enemy e=placeEnemy(16);
        int crystals=g.crystals,exp=g.player.exp,level=g.player.level;
        int right=key(Canvas.RIGHT);
        for(int i=0;i<300&&!e.dead;i++)
        {
            // hits knock the enemy back, so the hero walks up to it again
            if(e.posX-g.player.posX>24) g.keyPressed(right);
            else
            {
                g.keyReleased(right);
                if(i%3==0) fire();
            }
            ticks(1);
        }
        g.keyReleased(right);
        assertTrue(e.dead);
        // One more tick lets the kill pay out before the checks.
        ticks(1);
        assertTrue(g.crystals>crystals);
        // A level-up can reset exp, so either rise counts.
        assertTrue(g.player.exp>exp||g.player.level>level);
        assertTrue(popup(-3));
        assertTrue(popup(-4));
        assertTrue(g.combo.count>0);
    }

    @Test
    public void enemyContactAndFireHurtTheHero()
    {
        g.player.invincible=false;
        // A level 30 enemy 4 px away overlaps the hero on the first tick.
        placeEnemy(4).applyLevel(30);
        int hp=g.player.hp;
        ticks(1);
        assertTrue(g.player.hp<hp);
        assertTrue(g.player.invincible);
        g.fighters[4].setTarget(1000,191);
        ticks(30);
        g.player.invincible=false;
        // 25*16+8=408, where the fire hurts.
        g.player.setTarget(25*16+8,191);
        hp=g.player.hp;
        ticks(2);
        // Two ticks there cost exactly maxHp/10 rounded down, e.g. 15 from a maxHp of 150.
        assertEquals(hp-g.player.maxHp/10,g.player.hp);
    }

    @Test
    public void aHitFromBehindPushesTheHeroAway()
    {
        int x=g.player.posX;
        assertEquals(0,g.player.facing);
        // The attacker sits 16 px left of the hero, so the hit pushes the hero right.
        g.player.takeDamage(1,32,0,placeEnemy(-16));
        ticks(10);
        assertTrue(g.player.posX>x);
    }

    @Test
    public void upAtTheDoorLeadsToTheNextRegionWithItsReward()
    {
        // 60*16+8=968, the door's position.
        g.player.setTarget(60*16+8,191);
        ticks(1);
        press(key(Canvas.UP));
        ticks(1);
        assertEquals(1,g.stage);
        assertEquals(GameData.levelSpawns[0][1][0][0],g.spawnX);
        assertTrue(g.tutorialDone);
        assertTrue(popup(-9));
        assertEquals(GameScreen.MODE_PLAY,g.mode);
    }

    @Test
    public void lastRegionLeadsToTheNextWorldAndFinalStageToWorldSelect()
    {
        g.stage=3;
        // Clearing stage 3 moves to zone 1 stage 0, with the hero at that stage's first spawn x.
        g.clearStage();
        assertEquals(1,g.zone);
        assertEquals(0,g.stage);
        assertEquals(GameData.levelSpawns[1][0][0][0],g.spawnX);
        g.zone=3;
        g.clearStage();
        assertEquals(GameScreen.MODE_WORLD,g.mode);
    }

    @Test
    public void deathOffersReviveOrWorldSelect()
    {
        g.player.takeDamage(100000,0,0,g.player);
        ticks(1);
        assertTrue(g.dialog.open);
        // Option 1 of the death dialog leads to world select.
        assertEquals("原地复活",g.dialog.lines[1]);
        choose(1);
        assertEquals(GameScreen.MODE_WORLD,g.mode);
    }

    @Test
    public void npcTalksAndHelpPages()
    {
        // 6*16+8+10=114, next to the NPC.
        g.player.setTarget(6*16+8+10,191);
        ticks(1);
        fire();
        ticks(1);
        assertEquals(GameScreen.MODE_TALK,g.mode);
        assertEquals(5,g.talk.pageLines.length);
        assertEquals(1,g.talk.pageInfo[2][1]);
        // One FIRE per page goes through all five and back to play.
        for(int i=0;i<5;i++) fire();
        assertEquals(GameScreen.MODE_PLAY,g.mode);
        g.setMode(7,8);
        ticks(10);
        assertTrue(g.help.pages.length>1);
        press(key(Canvas.DOWN));
        assertEquals(1,g.help.pageIndex);
        fire();
        assertEquals("返回",g.dialog.lines[1]);
    }

    @Test
    public void experienceAndDamageFormulas()
    {
        Fighter p=g.player;
        p.exp=0;
        p.applyLevel(1);
        assertEquals(30,p.expToNextLevel);
        p.hp=1;
        // 30 reaches level 2 and 234 more level 3, with hp refilled to maxHp.
        p.gainExperience(30+234);
        assertEquals(3,p.level);
        assertEquals(p.maxHp,p.hp);
        Fighter e=g.fighters[4];
        e.applyLevel(8);
        // For a level 8 target: (8-3)/5 is 1 in integer division, so 8*2+45=61.
        assertEquals(8*(1+(8-3)/5)+45,p.calcDamage(e));
        // Back to level 1, since the same hero carries over to the next test in this JVM.
        p.applyLevel(1);
    }
}
