/*
 * Drives the in-game menus of the shared GameScreen with soft keys, FIRE and dialog choices, then
 * checks player stats, bag and storage slots, crystals and message texts. The screen object lives
 * for the whole JVM, so @Before resets the bag, storage and crystals that earlier tests change
 * before adding a fixed inventory. tab opens a game-menu line and picks a row, amount answers a
 * number prompt with a set value, and message reads the first line of the open dialog.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends GameTestBase
{
    @Before
    public void play() throws Exception
    {
        enterFirstWorld();
        // 500 crystals set the limit of five 100-crystal swords in the buy test and pay the 100
        // spent on enhancing.
        g.crystals=500;
        for(int i=0;i<12;i++)
        {
            // -1 in column 0 marks a free slot; the count and enhance level are zeroed.
            g.itemSlots[i][0]=g.storeSlots[i][0]=-1;
            g.itemSlots[i][1]=g.storeSlots[i][1]=g.itemSlots[i][2]=g.storeSlots[i][2]=0;
        }
        // These fill slots 0 to 3 in order: three red potions (100), the iron sword (200), the
        // fine sword (202, required level 10 in Tables.itemStats) and two shards (300); the tests
        // index slots by that order.
        GameScreen.addItem(g.itemSlots,100,3,0);
        GameScreen.addItem(g.itemSlots,200,1,0);
        GameScreen.addItem(g.itemSlots,202,1,0);
        GameScreen.addItem(g.itemSlots,300,2,0);
    }

    /** Left soft key, then the game menu's line i; row sel of the list. */
    private void tab(int i,int sel)
    {
        // -6 is the left soft key code that opens the game menu.
        press(-6);
        choose(i);
        g.selectedIndex=sel;
    }

    /** A number prompt set to value and confirmed. */
    private void amount(int value)
    {
        // Type 3 is the number prompt; its value is set directly instead of being stepped with
        // keys.
        assertEquals(3,g.dialog.type);
        g.dialog.value=value;
        choose(0);
    }

    private String message()
    {
        // Fails at once when no dialog is up rather than reading stale lines.
        assertTrue(g.dialog.open);
        return g.dialog.lines[0];
    }

    @Test
    public void statusPointsAreSpentThroughThePrompts()
    {
        g.player.applyLevel(1);
        tab(0,0);
        fire();
        choose(0);
        assertEquals("没有可分配的数量",message());
        choose(0);
        g.player.applyLevel(3);
        int strength=g.player.strength;
        fire();
        choose(0);
        // With level 3 applied the prompt allows up to 6 points.
        assertEquals(6,g.dialog.max);
        // Two RIGHT presses bring the amount to 3, which the confirm text below checks.
        press(key(Canvas.RIGHT));
        press(key(Canvas.RIGHT));
        choose(0);
        assertEquals("是否加3点力量",message());
        choose(0);
        assertEquals(strength+3,g.player.strength);
        assertEquals(3,g.player.extraA);
        // Spending 3 of the 6 points leaves 3, shown in the panel's first line.
        assertTrue(g.menu.lines[0].indexOf("剩余点数3")>0);
    }

    @Test
    public void bagItemsAreViewedEquippedUsedAndRefused()
    {
        tab(1,0);
        fire();
        choose(0);
        assertTrue(message().startsWith("红药水"));
        choose(0);
        fire();
        choose(1);
        assertEquals("该物品无法被装备",message());
        choose(0);
        g.player.hp=10;
        fire();
        choose(2);
        // The red potion restores 50 hp per Tables.itemTable, so 10 becomes 60, and the stack
        // drops from 3 to 2.
        assertEquals(60,g.player.hp);
        assertEquals(2,g.itemSlots[0][1]);
        g.selectedIndex=2;
        fire();
        choose(1);
        // The fine sword needs level 10, above the hero's, so equipping is refused.
        assertEquals("不满足装备条件",message());
        choose(0);
        int attack=g.player.attackPower;
        g.selectedIndex=1;
        fire();
        choose(1);
        // The sword goes to worn slot 0, the slot itemStats gives it, and bag slot 1 is freed.
        assertEquals(200,g.worn[0][0]);
        assertEquals(-1,g.itemSlots[1][0]);
        assertEquals(attack+14,g.player.attackPower);
        g.selectedIndex=2;
        fire();
        choose(2);
        assertEquals("该物品不能被使用",message());
    }

    @Test
    public void discardTakesACountFromStacksAndAsksForEquipment()
    {
        tab(1,0);
        fire();
        choose(3);
        amount(2);
        assertEquals("是否确定丢弃2个红药水",message());
        choose(0);
        assertEquals(1,g.itemSlots[0][1]);
        g.itemSlots[2][2]=2;
        g.selectedIndex=2;
        fire();
        choose(3);
        // The enhance level shows as "+2"; equipment is confirmed without an amount prompt and its
        // whole slot is freed.
        assertEquals("是否确定要丢弃+2 精钢剑",message());
        choose(0);
        assertEquals(-1,g.itemSlots[2][0]);
    }

    @Test
    public void enhanceNeedsShardsAndCrystals()
    {
        tab(1,0);
        fire();
        choose(4);
        assertEquals("该物品无法强化！",message());
        choose(0);
        g.selectedIndex=1;
        fire();
        choose(4);
        choose(0);
        assertEquals(1,g.itemSlots[1][2]);
        // One enhance costs 100 crystals and one shard: 500 to 400, and shards 2 to 1.
        assertEquals(400,g.crystals);
        assertEquals(1,g.itemSlots[3][1]);
        fire();
        choose(4);
        choose(0);
        assertEquals("强化条件不满足，无法强化！",message());
        assertEquals(1,g.itemSlots[1][2]);
    }

    @Test
    public void buyingChecksCrystalsAndBagSpace()
    {
        tab(2,2);
        fire();
        // 5 matches 500 crystals at the sword's price of 100.
        assertEquals(5,g.dialog.max);
        amount(2);
        assertEquals("购买2个铁剑，共需200晶石？",message());
        choose(0);
        assertEquals(300,g.crystals);
        // Equipment does not stack, so the two swords take free slots 4 and 5.
        assertEquals(200,g.itemSlots[4][0]);
        assertEquals(200,g.itemSlots[5][0]);
        g.crystals=50;
        fire();
        amount(1);
        choose(0);
        assertEquals("晶石不足，无法购买",message());
        choose(0);
        g.crystals=100000;
        fire();
        // After that purchase 6 of 12 slots are free, so 7 swords don't fit.
        amount(7);
        choose(0);
        assertEquals("包裹已满，无法购买",message());
        choose(0);
        g.selectedIndex=0;
        fire();
        amount(7);
        choose(0);
        // Potions stack onto slot 0, 3+7=10, so the same amount passes where swords failed.
        assertEquals(10,g.itemSlots[0][1]);
    }

    @Test
    public void sellingChecksTheStackAndPaysHalf()
    {
        tab(3,0);
        fire();
        amount(2);
        // Half the price of 10 is 5 per potion, 10 for two, taking crystals from 500 to 510.
        assertEquals("出售2个红药水，可得10晶石？",message());
        choose(0);
        assertEquals(510,g.crystals);
        assertEquals(1,g.itemSlots[0][1]);
        // With one potion left, a request to sell two returns 1.
        assertEquals(1,GameScreen.trySellItem(g,0,2));
    }

    @Test
    public void depositAndWithdrawMoveItemsUntilFull()
    {
        tab(4,0);
        fire();
        amount(2);
        assertEquals(100,g.storeSlots[0][0]);
        assertEquals(2,g.storeSlots[0][1]);
        assertEquals(1,g.itemSlots[0][1]);
        // Slot 0 already holds the deposit, so 11 more fill all 12 store slots.
        for(int i=1;i<12;i++) GameScreen.addItem(g.storeSlots,201,1,0);
        g.selectedIndex=1;
        fire();
        amount(1);
        assertEquals("仓库已满",message());
        choose(0);
        press(-7);
        // Bag slots 4 to 11 fill the bag; withdrawn potions still stack onto slot 0, while the 201
        // in store needs a free slot and stays put.
        for(int i=0;i<8;i++) GameScreen.addItem(g.itemSlots,201,1,0);
        tab(5,0);
        fire();
        amount(1);
        assertEquals(2,g.itemSlots[0][1]);
        assertEquals(1,g.storeSlots[0][1]);
        g.selectedIndex=1;
        fire();
        amount(1);
        assertEquals("包裹已满",message());
        assertEquals(201,g.storeSlots[1][0]);
    }

    @Test
    public void skillPanelSpendsPointsOnRows()
    {
        g.player.setEquipStats(new int[][]{{1,0,0},{1,0,0},{1,0,0},{1,0,0}});
        g.player.applyLevel(1);
        press(-6);
        choose(9);
        assertEquals(GameScreen.MODE_PANEL,g.mode);
        fire();
        assertTrue(g.menu.lines[0].startsWith("攻击1"));
        choose(0);
        assertEquals("没有剩余的技能点",message());
        choose(0);
        g.player.applyLevel(2);
        g.selectedIndex=3;
        fire();
        choose(0);
        assertEquals(2,g.player.equipStats[3][0]);
        // extraB is 4 after the first spend here and 2 after the third.
        assertEquals(4,g.player.extraB);
        choose(0);
        assertEquals(3,g.player.equipStats[3][0]);
        choose(1);
        g.selectedIndex=0;
        fire();
        choose(0);
        // Row 0 raises column 1, not column 0 as row 3 did.
        assertEquals(1,g.player.equipStats[0][1]);
        assertEquals(2,g.player.extraB);
    }

    @Test
    public void taskShowsItsRewardsOrTheNotice()
    {
        g.taskStep=0;
        tab(6,0);
        fire();
        choose(0);
        // The names from Tables.rewardTable[0] are joined with '|', the break mark
        // MathUtil.wrapText splits on.
        assertEquals("任务奖励：|红药水×5|精魄碎片×3",message());
        choose(0);
        g.taskStep=1;
        fire();
        choose(0);
        assertEquals("这个任务没有提供道具奖励",message());
    }

    @Test
    public void travelOpensWorldSelectOnlyAfterTheFirstClear()
    {
        g.tutorialDone=false;
        press(-6);
        choose(10);
        assertEquals(GameScreen.MODE_PLAY,g.mode);
        g.tutorialDone=true;
        press(-6);
        choose(10);
        assertEquals(GameScreen.MODE_WORLD,g.mode);
    }
}
