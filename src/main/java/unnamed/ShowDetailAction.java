/*
 * Opens the detail view for the active fighter, passing 1 plus the fixed offset as the first
 * value, e.g. offset 2 gives 3, together with the fighter's extraA field.
 */
package unnamed;

// 显示人物信息

final class ShowDetailAction implements ActionHandler
{
    private final int        offset;
    private final GameScreen game;
    
    ShowDetailAction(final GameScreen game, final int offset) {
        this.game = game;
        this.offset = offset;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        GameScreen.showDetail(this.game, 1 + this.offset, 1, 1, this.game.fighters[this.game.activeIndex].extraA, "");
    }
}
