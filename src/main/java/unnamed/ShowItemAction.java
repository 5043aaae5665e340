/*
 * Shows an item through GameScreen.showItem from the bag slots at the selected index, together
 * with the index fixed when the handler was built.
 */
package unnamed;

//_(显示物品)类

final class ShowItemAction implements ActionHandler
{
    private final GameScreen game;
    private final int        index;
    
    ShowItemAction(final GameScreen game, final int index) {
        this.game = game;
        this.index = index;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        GameScreen.showItem(this.game, this.game.itemSlots, this.game.selectedIndex, this.index);
    }
}
