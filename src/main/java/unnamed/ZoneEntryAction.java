/*
 * Handles the choice of a world entry. It first calls checkIdleTimeout on the active fighter. For
 * an index inside worldNames it either sends the player into that world's stage or shows a dialog
 * naming the minimum level. Larger indexes reset zone to 0, and open zone selection only when the
 * tutorial is done and the index is 3.
 */
package unnamed;

final class ZoneEntryAction implements ActionHandler {
   private final int index;
   private final GameScreen owner;

   ZoneEntryAction(GameScreen owner, int index) {
      this.owner = owner;
      this.index = index;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      this.owner.fighters[this.owner.activeIndex].checkIdleTimeout();
      if(this.index < GameData.worldNames.length) {
         this.owner.zone = this.index;
         // Entry requires the active fighter's level to reach minLevels for the chosen zone; e.g.
         // minLevels 10 admits level 10 but not 9.
         if(this.owner.fighters[this.owner.activeIndex].level >= GameData.minLevels[this.owner.zone]) {
            this.owner.stage = 0;
            // spawnIndex keeps the chosen index before zone is set to 0, and the spawn x is then
            // read from levelSpawns[0] at that index.
            this.owner.spawnIndex = this.owner.zone;
            this.owner.phase = 0;
            this.owner.zone = 0;
            int[][][] spawns = GameData.levelSpawns[this.owner.zone];
            this.owner.spawnX = spawns[0][this.owner.spawnIndex][0];
            this.owner.spawnY = 0;
            this.owner.setMode(GameScreen.MODE_STAGE, 0);
            this.owner.applyTransition(3, 3, 2);
         } else {
            String[] lines = {GameData.worldNames[this.owner.zone] + "对于现在的你来说太过危险，还不适合进入这里，请修炼到" + GameData.minLevels[this.owner.zone] + "级以上再来吧", "返回"};
            GameScreen.showDialog(this.owner, lines, 2, 0);
         }
      } else {
         this.owner.zone = 0;
         if(this.owner.tutorialDone && this.index == 3) {
            GameScreen.openZoneSelect(this.owner);
         }
      }

   }
}
