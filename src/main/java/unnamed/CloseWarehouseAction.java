/*
 * Only marks the click event handled; it keeps no state and ignores its constructor argument.
 */
package unnamed;

//物品仓库_(关闭仓库)类

final class CloseWarehouseAction implements ActionHandler
{
    CloseWarehouseAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
