/*
 * Upgrade menu handler that only flags the click as handled.
 */
package unnamed;

final class NoOpUpgradeAction implements ActionHandler {
   NoOpUpgradeAction(UpgradeMenuAction parent) {
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
   }
}
