/*
 * Only marks the click event handled; keeps no state and ignores its constructor argument.
 */
package unnamed;

//菜单_(关闭对话框)类

final class CloseDialogAction implements ActionHandler
{
    CloseDialogAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
