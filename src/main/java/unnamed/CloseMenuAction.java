/*
 * Only marks the click event handled; keeps no state and ignores its constructor argument.
 */
package unnamed;

//菜单_(关闭菜单)类

final class CloseMenuAction implements ActionHandler
{
    CloseMenuAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
