/*
 * Skill menu handler that only marks the click as handled.
 */
package unnamed;

final class NoOpSkillAction implements ActionHandler {
   NoOpSkillAction(SkillMenuAction parent) {
   }

   public final void run(ClickEvent event, GameScreen screen) {
      event.handled = true;
   }
}
