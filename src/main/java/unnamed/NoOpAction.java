/*
 * Click handler that marks the event handled and performs no other action.
 */
package unnamed;

final class NoOpAction implements ActionHandler {
   NoOpAction(GameScreen owner) {
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
   }
}
