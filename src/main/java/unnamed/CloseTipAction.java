/*
 * Only marks the click event handled; keeps no state and ignores its constructor argument.
 */
package unnamed;

//菜单_(关闭提示界面)类

final class CloseTipAction implements ActionHandler
{
    CloseTipAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
