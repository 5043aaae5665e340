/*
 * Marks the click handled and returns to the panel of the GameScreen owning the parent
 * UpgradeMenuAction.
 */
package unnamed;

final class ReturnToUpgradeAction implements ActionHandler {
   private final UpgradeMenuAction parent;

   ReturnToUpgradeAction(UpgradeMenuAction parent) {
      this.parent = parent;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      GameScreen.showPanel(UpgradeMenuAction.getOwner(this.parent));
   }
}
