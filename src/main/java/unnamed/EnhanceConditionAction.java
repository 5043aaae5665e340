/*
 * Confirm handler of the enhance dialog: runs GameScreen.checkEnhanceCondition on the game held by
 * the owning EnhanceItemAction and, when that returns 1, shows a dialog saying the enhance
 * conditions are not met.
 */
package unnamed;

final class EnhanceConditionAction implements ActionHandler
{
    private final EnhanceItemAction enhance;
    
    EnhanceConditionAction(final EnhanceItemAction enhance) {
        this.enhance = enhance;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        // The game is reached through EnhanceItemAction.getGame because the owner's field is
        // private.
        if (GameScreen.checkEnhanceCondition(EnhanceItemAction.getGame(this.enhance)) == 1) {
            GameScreen.showDialog(EnhanceItemAction.getGame(this.enhance), new String[] { "强化条件不满足，无法强化！", "返回" }, 2, 0);
        }
    }
}
