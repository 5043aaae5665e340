/*
 * Adds four stat amounts, fixed when the handler is built, to the fighter that game.activeIndex
 * selects at click time, then calls GameScreen.refreshStats so the shown values follow the change.
 */
package unnamed;

//分配属性点并刷新

final class ApplyPointsAction implements ActionHandler
{
    private final int          statC;
    private final int          statB;
    private final int          statA;
    private final GameScreen   game;
    private final int          statD;
    
    ApplyPointsAction(final GameScreen game, final int statA, final int statB, final int statC, final int statD) {
        this.game = game;
        this.statA = statA;
        this.statB = statB;
        this.statC = statC;
        this.statD = statD;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        // The fighter is looked up on every run, so a change of active fighter between clicks
        // changes who receives the points.
        this.game.fighters[this.game.activeIndex].addStats(this.statA, this.statB, this.statC, this.statD);
        GameScreen.refreshStats(this.game);
    }
}
