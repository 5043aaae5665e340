/*
 * Only marks the click event handled; keeps no state and ignores its constructor argument.
 */
package unnamed;

// 返回按钮
final class CloseStatusAction implements ActionHandler
{
    CloseStatusAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
