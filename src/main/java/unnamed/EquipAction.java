/*
 * Asks GameScreen.checkEquip whether the selected item can be equipped and reports failures:
 * result 1 means the requirements are not met, 2 means the item cannot be equipped; other results
 * show nothing.
 */
package unnamed;

//菜单_(装备)类

final class EquipAction implements ActionHandler
{
    private final GameScreen    game;
    
    EquipAction(final GameScreen game) {
        this.game = game;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        int n;
        if ((n = GameScreen.checkEquip(this.game)) == 1) {
            GameScreen.showDialog(this.game, new String[] { "不满足装备条件", "返回" }, 2, 0);
        }
        else if (n == 2) {
            GameScreen.showDialog(this.game, new String[] { "该物品无法被装备", "返回" }, 2, 0);
        }
    }
}
