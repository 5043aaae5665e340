/*
 * Only marks the click event handled; it keeps no state and ignores its constructor argument.
 */
package unnamed;

// 菜单_人物包裹

final class CloseInventoryAction implements ActionHandler
{
    CloseInventoryAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
