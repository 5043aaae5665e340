/*
 * Routes a chosen amount, clickEvent.value, to a follow-up step picked by the mode fixed at
 * construction: a drop confirmation, one of four stat prompts, a warehouse deposit, a bag-space
 * check, or a price prompt for an equipped or carried item. Failures from the deposit and bag
 * checks become short message dialogs.
 */
package unnamed;

//菜单_(确认)类

final class ConfirmAction implements ActionHandler
{
    /**
     * Selects the switch branch; values outside 0 to 8 leave the click marked handled and do
     * nothing else.
     */
    private final int        mode;
    /**
     * Item name spliced into the drop confirmation and passed on to the price prompts of modes 7
     * and 8.
     */
    private final String     itemName;
    private final GameScreen game;
    
    ConfirmAction(final GameScreen game, final int n, final String mItemName) {
        this.game = game;
        this.mode = n;
        this.itemName = mItemName;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    
        switch (this.mode) {
            case 0: {
                // With value 3 the text reads 是否确定丢弃3个 followed by the item name.
                GameScreen.showConfirm(this.game, clickEvent.value, "是否确定丢弃" + clickEvent.value + "个" + this.itemName);
                return;
            }
            case 1: {
                // Modes 1 to 4 put the chosen amount in one of four stat positions, in the order
                // strength, agility, intelligence, constitution, and leave the other three at
                // zero.
                GameScreen.showStatPrompt(this.game, clickEvent.value, 0, 0, 0, "是否加" + clickEvent.value + "点力量");
                return;
            }
            case 2: {
                GameScreen.showStatPrompt(this.game, 0, clickEvent.value, 0, 0, "是否加" + clickEvent.value + "点敏捷");
                return;
            }
            case 3: {
                GameScreen.showStatPrompt(this.game, 0, 0, clickEvent.value, 0, "是否加" + clickEvent.value + "点智力");
                return;
            }
            case 4: {
                GameScreen.showStatPrompt(this.game, 0, 0, 0, clickEvent.value, "是否加" + clickEvent.value + "点体质");
                return;
            }
            case 5: {
                // A result of 1 from tryDeposit means the warehouse is full; other results show
                // nothing.
                if (GameScreen.tryDeposit(this.game, clickEvent.value) == 1) {
                    GameScreen.showDialog(this.game, new String[] { "仓库已满", "返回" }, 2, 0);
                    return;
                }
                break;
            }
            case 6: {
                // checkBagSpace returning 1 means the bag is full; other results show nothing.
                if (GameScreen.checkBagSpace(this.game, clickEvent.value) == 1) {
                    GameScreen.showDialog(this.game, new String[] { "包裹已满", "返回" }, 2, 0);
                    return;
                }
                break;
            }
            case 7: {
                // Mode 7 prices the item in the selected equipment slot at column 3 of
                // Tables.itemTable.
                final int n2 = GameScreen.itemIdOf(this.game.equipSlots[this.game.selectedIndex][0]);
                GameScreen.showAmountPrompt(this.game, clickEvent.value, Tables.itemTable[n2][3], this.itemName);
                return;
            }
            case 8: {
                final int n3 = GameScreen.itemIdOf(this.game.itemSlots[this.game.selectedIndex][0]);
                // Mode 8 offers half of column 3 for the selected bag item, rounded down by
                // integer division, e.g. 151 gives 75.
                GameScreen.showItemPrompt(this.game, clickEvent.value, Tables.itemTable[n3][3] / 2, this.itemName);
                break;
            }
            default: {
                break;
            }
        }
    }
}
