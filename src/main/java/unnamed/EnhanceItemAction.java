/*
 * Opens a confirm dialog for enhancing the selected bag item when its type, column 2 of
 * Tables.itemTable, is 1, and otherwise reports that it cannot be enhanced. The confirm option
 * runs EnhanceConditionAction and the cancel option EnhanceNoOpAction, both built around this
 * instance.
 */
package unnamed;

//菜单_(强化)类

final class EnhanceItemAction implements ActionHandler
{
    private final GameScreen    game;
    
    EnhanceItemAction(final GameScreen game) {
        this.game = game;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        final int itemId = GameScreen.itemIdOf(this.game.itemSlots[this.game.selectedIndex][0]);
        // Only type 1 can be enhanced, the same type DiscardItemAction shows with a plus value.
        if (Tables.itemTable[itemId][2] == 1) {
            // Handler order matches the option order passed to show: first "confirm", then
            // "cancel".
            final ActionHandler[] array = { new EnhanceConditionAction(this), new EnhanceNoOpAction(this) };
            // The dialog object is made once and reused on later clicks.
            if (this.game.dialog == null) {
                this.game.dialog = new ClickEvent();
            }
            final String describeItem = GameScreen.describeItem(this.game, this.game.itemSlots, this.game.selectedIndex);
            // The first string is the item description, followed by the two option labels.
            this.game.dialog.show(1, -1, new String[] { describeItem, "确认强化", "取消" }, array, gameScreen);
        }
        else {
            GameScreen.showDialog(this.game, new String[] { "该物品无法强化！", "返回" }, 2, 0);
        }
    }
    
    /**
     * Static accessor for the private game field, used by EnhanceConditionAction.
     */
    static GameScreen getGame(final EnhanceItemAction action) {
        return action.game;
    }
}
