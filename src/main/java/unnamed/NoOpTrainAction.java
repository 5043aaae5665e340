/*
 * Marks the click as handled and changes no other state.
 */
package unnamed;

final class NoOpTrainAction implements ActionHandler {
   NoOpTrainAction(GameScreen owner) {
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
   }
}
