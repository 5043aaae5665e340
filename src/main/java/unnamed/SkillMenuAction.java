/*
 * Opens a menu with a buildTitle line and two options, reusing the owner's ClickEvent menu or
 * creating it on first use. One handler returns to the owner's panel and the other only consumes
 * the click. getOwner gives those handlers the owner.
 */
package unnamed;

final class SkillMenuAction implements ActionHandler {
   private final GameScreen owner;

   SkillMenuAction(GameScreen owner) {
      this.owner = owner;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      ActionHandler[] handlers = new ActionHandler[2];
      handlers[0] = new ReturnToSkillAction(this);
      handlers[1] = new NoOpSkillAction(this);
      if(this.owner.menu == null) {
         this.owner.menu = new ClickEvent();
      }

      String title = GameScreen.buildTitle(this.owner);
      String[] lines = new String[]{title, "升级", "返回"};
      this.owner.menu.show(1, -1, lines, handlers, screen);
   }

   static GameScreen getOwner(SkillMenuAction action) {
      return action.owner;
   }
}
