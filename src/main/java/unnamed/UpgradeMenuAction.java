/*
 * Shows a menu with a buildTitle line and two options on the owner's ClickEvent, which is created
 * the first time it is needed. One handler goes back to the owner's panel and the other just
 * consumes the click. getOwner lets those handlers reach the owner.
 */
package unnamed;

final class UpgradeMenuAction implements ActionHandler {
   private final GameScreen owner;

   UpgradeMenuAction(GameScreen owner) {
      this.owner = owner;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      ActionHandler[] handlers = new ActionHandler[2];
      handlers[0] = new ReturnToUpgradeAction(this);
      handlers[1] = new NoOpUpgradeAction(this);
      if(this.owner.menu == null) {
         this.owner.menu = new ClickEvent();
      }

      String title = GameScreen.buildTitle(this.owner);
      String[] lines = new String[]{title, "升级", "返回"};
      this.owner.menu.show(1, -1, lines, handlers, screen);
   }

   static GameScreen getOwner(UpgradeMenuAction action) {
      return action.owner;
   }
}
