/*
 * Only marks the click event handled; keeps no state and ignores its constructor argument.
 */
package unnamed;

//战斗_(关闭技能)类

final class CloseSkillAction implements ActionHandler
{
    CloseSkillAction(final GameScreen gameScreen) {
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
    }
}
