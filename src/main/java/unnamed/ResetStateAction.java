/*
 * Marks the click handled, then puts its owner at zone 3, stage 0, spawn index 2, phase 2 and
 * spawn point (32, 0), before switching to MODE_STAGE with a 3, 3, 2 transition.
 */
package unnamed;

final class ResetStateAction implements ActionHandler {
   private final GameScreen owner;

   ResetStateAction(GameScreen owner) {
      this.owner = owner;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      this.owner.zone = 3;
      this.owner.stage = 0;
      this.owner.spawnIndex = 2;
      this.owner.phase = 2;
      this.owner.spawnX = 32;
      this.owner.spawnY = 0;
      this.owner.setMode(GameScreen.MODE_STAGE, 0);
      this.owner.applyTransition(3, 3, 2);
   }
}
