/*
 * Only marks the click event handled; keeps no state and ignores its constructor argument.
 */
package unnamed;

//商店_(关闭商店)类

final class CloseShopAction implements ActionHandler
{
    CloseShopAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
