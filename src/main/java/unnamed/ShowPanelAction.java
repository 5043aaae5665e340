/*
 * Marks the click handled and redisplays the owner's panel through GameScreen.showPanel.
 */
package unnamed;

final class ShowPanelAction implements ActionHandler {
   private final GameScreen owner;

   ShowPanelAction(GameScreen owner) {
      this.owner = owner;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      GameScreen.showPanel(this.owner);
   }
}
