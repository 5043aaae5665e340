/*
 * Menu handler that only sets the handled flag on the click event.
 */
package unnamed;

final class NoOpMenuAction implements ActionHandler {
   NoOpMenuAction(GameScreen owner) {
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
   }
}
