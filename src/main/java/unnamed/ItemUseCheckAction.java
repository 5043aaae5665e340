/*
 * Runs GameScreen.checkItemUsable for the game bound at construction and, when it returns 1, shows
 * a dialog saying the item cannot be used.
 */
package unnamed;

final class ItemUseCheckAction implements ActionHandler
{
    private final GameScreen    game;
    
    ItemUseCheckAction(final GameScreen game) {
        this.game = game;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        if (GameScreen.checkItemUsable(this.game) == 1) {
            GameScreen.showDialog(this.game, new String[] { "该物品不能被使用", "返回" }, 2, 0);
        }
    }
}
