/*
 * Tries to buy count units of the item at game.selectedIndex through GameScreen.tryBuyItem and
 * turns its failure codes into a message dialog.
 */
package unnamed;

final class BuyItemAction implements ActionHandler
{
    private final int       count;
    private final GameScreen   game;
    
    BuyItemAction(final GameScreen game, final int count) {
        this.game = game;
        this.count = count;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        final int n;
        // Result 2 means too few crystals and 1 means a full bag; any other result shows no
        // dialog.
        if ((n = GameScreen.tryBuyItem(this.game, this.game.selectedIndex, this.count)) == 2) {
            GameScreen.showDialog(this.game, new String[] { "晶石不足，无法购买", "返回" }, 2, 0);
        }
        else if (n == 1) {
            GameScreen.showDialog(this.game, new String[] { "包裹已满，无法购买", "返回" }, 2, 0);
        }
    }
}
