/*
 * Cancel handler of the enhance dialog; only marks the click handled and ignores its owner.
 */
package unnamed;

final class EnhanceNoOpAction implements ActionHandler
{
    EnhanceNoOpAction(final EnhanceItemAction enhanceItemAction) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
