/*
 * Marks the click handled and reshows the panel of the GameScreen that owns the parent
 * SkillMenuAction.
 */
package unnamed;

final class ReturnToSkillAction implements ActionHandler {
   private final SkillMenuAction parent;

   ReturnToSkillAction(SkillMenuAction parent) {
      this.parent = parent;
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
      GameScreen.showPanel(SkillMenuAction.getOwner(this.parent));
   }
}
