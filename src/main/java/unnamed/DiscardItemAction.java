/*
 * Starts discarding the selected bag item, branching on the item's type in column 2 of
 * Tables.itemTable: types 0, 2 and 3 open a detail view, type 1 asks for confirmation with the
 * item's text and its plus value. Other types do nothing beyond marking the click handled.
 */
package unnamed;

//菜单_(丢弃)类

final class DiscardItemAction implements ActionHandler
{
    private final GameScreen    game;
    
    DiscardItemAction(final GameScreen game) {
        this.game = game;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        final int itemId = GameScreen.itemIdOf(this.game.itemSlots[this.game.selectedIndex][0]);
        // Column 1 is the row within Tables.itemValues for this type; element 0 of that row is the
        // text shown for the item.
        final int n = Tables.itemTable[itemId][1];
        final String s = "是否确定要丢弃";
        switch (Tables.itemTable[itemId][2]) {
            case 0:
            case 2:
            case 3: {
                // Slot column 1 goes to showDetail together with the item text.
                GameScreen.showDetail(this.game, 0, 1, 1, this.game.itemSlots[this.game.selectedIndex][1], Tables.itemValues[Tables.itemTable[itemId][2]][n][0]);
                break;
            }
            case 1: {
                String string;
                // A positive slot column 2 adds a prefix: value 3 gives 是否确定要丢弃+3 followed by a
                // space and the item text; zero or less adds nothing.
                if (this.game.itemSlots[this.game.selectedIndex][2] > 0) {
                    string = s + "+" + this.game.itemSlots[this.game.selectedIndex][2] + " ";
                }
                else {
                    string = s;
                }
                GameScreen.showConfirm(this.game, 1, string + Tables.itemValues[Tables.itemTable[itemId][2]][n][0]);
                return;
            }
            default: {
                break;
            }
        }
    }
}
