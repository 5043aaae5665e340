/*
 * Sells through GameScreen.trySellItem with the selected index and the item index fixed at
 * construction; result 1 shows a dialog saying there are not enough items to sell.
 */
package unnamed;

//商店_(出售物品)类

final class SellItemAction implements ActionHandler
{
    private final GameScreen    game;
    private final int           itemIndex;
    
    SellItemAction(final GameScreen game, final int itemIndex) {
        this.game = game;
        this.itemIndex = itemIndex;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        if (GameScreen.trySellItem(this.game, this.game.selectedIndex, this.itemIndex) == 1) {
            GameScreen.showDialog(this.game, new String[] { "您没有足够的物品出售！", "返回" }, 2, 0);
        }
    }
}
