/*
 * Marks the click handled and shows the panel of the GameScreen given at construction.
 */
package unnamed;

final class RefreshPanelAction implements ActionHandler {
   private final GameScreen owner;

   RefreshPanelAction(GameScreen owner) {
      this.owner = owner;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      GameScreen.showPanel(this.owner);
   }
}
