/*
 * Drives the game's purchase screen through the GameTestBase helpers and checks the screen states,
 * stored counters and rewards that result. SmsBilling.requestPayment answers with a static flag
 * that setPaying sets. Each test therefore starts in the first world through play, and unpaid
 * turns the flag off again afterward so that a paid test does not carry success into the next one.
 * The last two tests check the SMS order text written to standard output, and
 * TextPageLoader.xorEncode.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import billing.sdk.SmsBilling;

public class PurchaseTest extends GameTestBase
{
    @Before
    public void play() throws Exception
    {
        enterFirstWorld();
    }

    @After
    public void unpaid()
    {
        SmsBilling.setPaying(false);
    }

    /** The mall's item i (1..4). */
    private void mall(int i)
    {
        press(-6);
        choose(7);
        // The list index is zero-based, so mall(2) selects index 1. Its text still matches
        // purchaseInfo row 2, so mall entries use item ids that start from 1.
        g.selectedIndex=i-1;
        fire();
    }

    @Test
    public void mallItemShowsItsTextAndFailsUnpaid()
    {
        mall(2);
        assertEquals(GameScreen.MODE_PURCHASE,g.mode);
        assertEquals(0,g.purchase.state);
        assertEquals(PurchaseConfig.purchaseInfo[2][1],String.join("",g.purchase.currentLines));
        press(key(Canvas.DOWN));
        // The offset moves to 1 only when the text runs past one page; text that fits on one page
        // leaves it at 0.
        assertEquals(g.purchase.currentLines.length>g.purchase.linesPerPage?1:0,g.purchase.scrollOffset);
        // With paying off, confirming with -6 and one tick leads to state 3, whose first line
        // starts with the failure text.
        press(-6);
        ticks(1);
        assertEquals(3,g.purchase.state);
        assertTrue(g.purchase.currentLines[0].startsWith("购买失败"));
        press(-7);
        ticks(1);
        assertEquals(GameScreen.MODE_MENU,g.mode);
        // -7 pressed straight from state 0, with no confirm, also returns to the menu.
        mall(1);
        press(-7);
        ticks(1);
        assertEquals(GameScreen.MODE_MENU,g.mode);
    }

    @Test
    public void paidItemsTakeEffect()
    {
        SmsBilling.setPaying(true);
        // The starting totals are recorded so the checks below measure only what the four
        // purchases add.
        int crystals=g.crystals,shards=countOf(300);
        // Each round buys one mall item. The second -6 and tick return to the menu, and -7 is
        // pressed before the next round opens the mall again.
        for(int i=1;i<=4;i++)
        {
            mall(i);
            press(-6);
            ticks(1);
            assertEquals(2,g.purchase.state);
            press(-6);
            ticks(1);
            assertEquals(GameScreen.MODE_MENU,g.mode);
            press(-7);
        }
        // Together the four items add 100000 crystals and 20 of item code 300, and they turn on
        // double experience and double drops.
        assertEquals(crystals+100000,g.crystals);
        assertEquals(shards+20,countOf(300));
        assertTrue(g.doubleExp);
        assertTrue(g.doubleDrop);
        // 100000 damage kills the player. After one tick, choosing option 0 opens a purchase, and
        // paying for it returns to play with the player alive and at full hp.
        g.player.takeDamage(100000,0,0,g.player);
        ticks(1);
        choose(0);
        assertEquals(GameScreen.MODE_PURCHASE,g.mode);
        press(-6);
        ticks(1);
        press(-6);
        ticks(1);
        assertEquals(GameScreen.MODE_PLAY,g.mode);
        assertFalse(g.player.dead);
        assertEquals(g.player.maxHp,g.player.hp);
    }

    /**
     * Returns the count in the first slot whose code matches, or 0 when no slot holds that code.
     */
    private int countOf(int code)
    {
        for(int i=0;i<g.itemSlots.length;i++)
            if(g.itemSlots[i][0]==code) return g.itemSlots[i][1];
        return 0;
    }

    @Test
    public void laterWorldsAreGatedUntilItemZeroIsBought()
    {
        // Clearing stage 3 opens the purchase for item 0 instead of moving on. Declining with -7
        // returns to world select.
        g.stage=3;
        g.clearStage();
        assertEquals(GameScreen.MODE_PURCHASE,g.mode);
        assertEquals(PurchaseConfig.purchaseInfo[0][1],String.join("",g.purchase.currentLines));
        press(-7);
        ticks(1);
        assertEquals(GameScreen.MODE_WORLD,g.mode);
        assertFalse(new SmsPurchaseMenu(g).canPurchase(0));
        SmsBilling.setPaying(true);
        g.openPurchase(0,GameScreen.MODE_WORLD);
        press(-6);
        ticks(1);
        assertEquals(2,g.purchase.state);
        // A paid item 0 stores 2 under _payOnce, where 1 is the default, and a fresh menu then
        // allows item 3.
        assertEquals(2,MathUtil.loadInt("_payOnce",1));
        assertTrue(new SmsPurchaseMenu(g).canPurchase(3));
        press(-6);
        ticks(1);
        // World index 3 then starts play in zone 3 with spawnX 32.
        g.menu.selected=3;
        fire();
        assertEquals(GameScreen.MODE_PLAY,g.mode);
        assertEquals(3,g.zone);
        assertEquals(32,g.spawnX);
    }

    @Test
    public void repeatableItemsStartTheirCountAgain()
    {
        SmsBilling.setPaying(true);
        mall(1);
        press(-6);
        ticks(1);
        // Buying item 1 stores 2 under _buyMoney. Selecting item 1 again resets it to 1 and the
        // state to 0, so the item can be bought again.
        assertEquals(2,MathUtil.loadInt("_buyMoney",1));
        press(-6);
        ticks(1);
        g.purchase.selectItem(1,null);
        assertEquals(1,MathUtil.loadInt("_buyMoney",1));
        assertEquals(0,g.purchase.state);
    }

    @Test
    public void smsSenderSendsItsOrderThroughThePhone() throws Exception
    {
        PrintStream out=System.out;
        ByteArrayOutputStream text=new ByteArrayOutputStream();
        // Standard output is swapped for a buffer so the sent order can be read back. The finally
        // block restores it even if sendPurchase throws.
        System.setOut(new PrintStream(text,true));
        try
        {
            assertEquals(0,new SmsSender().sendPurchase((byte)0));
        }
        finally
        {
            System.setOut(out);
        }
        assertTrue(text.toString().contains("SMS to sms://106610985: J 236G1001W2002PS3003PM11"));
    }

    @Test
    public void xorEncodeWritesFourDigitsPerCharacter()
    {
        // Each character is XORed with the key and written as four digits: 'A' (65) XOR 'a' (97)
        // gives 0032, and 'B' (66) gives 0035.
        assertEquals("00320035",TextPageLoader.xorEncode("AB","a"));
    }
}
