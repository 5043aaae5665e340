/*
 * Starts the game through GameTestBase and checks the first screen and the pieces behind it: the
 * world-select menu and its level gate, sprite animation and hit tests, tile map loading, text
 * wrapping, and integers kept in the record store. Every test calls start before it uses the game
 * or its loaders.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;

public class StartTest extends GameTestBase
{
    @Test
    public void startReachesWorldSelect() throws Exception
    {
        start();
        assertEquals(GameScreen.MODE_WORLD,g.mode);
        assertTrue(g.menu.open);
        // The first line is a heading, followed by the four worlds that can be chosen.
        assertArrayEquals(new String[]{"选择世界","正面世界","反面世界","镜中世界","最终关卡"},g.menu.lines);
    }

    @Test
    public void secondWorldWarnsALevelOneHeroAndReturnsToWorldSelect() throws Exception
    {
        start();
        GameScreen.openZoneSelect(g);
        // Moving down one entry and firing picks the second world. For a level-one hero this gives
        // a dialog that starts with that world's name and ends with a level requirement. Firing
        // again and waiting one tick brings world select back.
        press(key(Canvas.DOWN));
        fire();
        assertTrue(g.dialog.open);
        assertTrue(g.dialog.lines[0].endsWith("请修炼到10级以上再来吧"));
        assertTrue(g.dialog.lines[0].startsWith("反面世界"));
        fire();
        ticks(1);
        assertEquals(GameScreen.MODE_WORLD,g.mode);
        assertTrue(g.menu.open);
    }

    @Test
    public void spriteFileGivesAnimationsFramesBoxesAndHits() throws Exception
    {
        start();
        Sprite a=new Sprite("/character/c_0.sprite","/character/c_0.png");
        // Both sprites read the same .sprite layout with different images, so their boxes match
        // and only their positions differ.
        Sprite b=new Sprite("/character/c_0.sprite","/character/c_1.png");
        assertEquals(22,a.getAnimCount());
        a.setAnimation(8,false);
        assertEquals(3,a.getFrameCount());
        assertEquals(30,a.getTopOffset());
        assertEquals(1,a.getHitboxCount());
        a.setPosition(100,100);
        b.setPosition(110,100);
        // At 10 apart both hitTest and hitsWith find an overlap, and at 30 apart neither does.
        assertTrue(a.hitTest(b,0,0));
        assertTrue(a.hitsWith(b,0,0));
        b.setPosition(130,100);
        assertFalse(a.hitTest(b,0,0));
        assertFalse(a.hitsWith(b,0,0));
        // Six updates run the non-looping animation 8 to its end, leaving it finished, not
        // playing, and reporting getAnimIndex 2.
        for(int i=0;i<6;i++) a.update();
        assertTrue(a.finished);
        assertFalse(a.playing);
        assertEquals(2,a.getAnimIndex());
        // With looping on, twelve updates keep it playing, and getAnimIndex is back at 0.
        a.setAnimation(0,true);
        for(int i=0;i<12;i++) a.update();
        assertTrue(a.playing);
        assertEquals(0,a.getAnimIndex());
    }

    @Test
    public void mapLoadsWithMarkersAndBlockedCells() throws Exception
    {
        start();
        TileMap map=new TileMap(176,208,0);
        map.load("/map/0.map",new MathUtil().loadImage("/map/tiles.png"),false);
        assertEquals(64,map.mapCols);
        // Ten markers come back as rows of three ints: the first is {0,3,11} and the second
        // {1,60,11}.
        int[][] marks=map.collectSpecialTiles();
        assertEquals(10,marks.length);
        assertArrayEquals(new int[]{0,3,11},marks[0]);
        assertArrayEquals(new int[]{1,60,11},marks[1]);
        // The first marker's cell (3,11) is passable, while (3,12), (20,11) and (0,5) are blocked.
        assertTrue(map.isPassable(3,11));
        assertFalse(map.isPassable(3,12));
        assertFalse(map.isPassable(20,11));
        assertFalse(map.isPassable(0,5));
    }

    @Test
    public void wrapTextBreaksAtWidthAndBars() throws Exception
    {
        start();
        Font f=Font.getDefaultFont();
        // Each bar ends a line. The double bar gives an empty line between ab and cd, and the
        // trailing bar adds no empty last line.
        assertArrayEquals(new String[]{"ab","","cd"},MathUtil.wrapText("ab||cd|",f,1000));
        // When the width is that of "abc", the first line is exactly abc, each line fits that
        // width, and joining the lines gives back the whole input.
        String[] lines=MathUtil.wrapText("abcdefghij",f,f.stringWidth("abc"));
        assertEquals("abc",lines[0]);
        String all="";
        for(int i=0;i<lines.length;i++)
        {
            assertTrue(f.stringWidth(lines[i])<=f.stringWidth("abc"));
            all+=lines[i];
        }
        assertEquals("abcdefghij",all);
    }

    @Test
    public void intsAreSavedInTheRecordStore() throws Exception
    {
        start();
        // A key never saved returns the default of 7. A second save replaces the first, and a
        // negative value reads back unchanged.
        assertEquals(7,MathUtil.loadInt("_testKey",7));
        MathUtil.saveInt(3,"_testKey");
        MathUtil.saveInt(-42,"_testKey");
        assertEquals(-42,MathUtil.loadInt("_testKey",7));
    }
}
