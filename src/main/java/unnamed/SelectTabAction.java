/*
 * Switches the game to GameScreen.MODE_MENU with the tab index fixed at construction; unlike the
 * other handlers here, it does not set clickEvent.handled.
 */
package unnamed;

// 菜单_(选择标签)类
final class SelectTabAction implements ActionHandler
{
    private final int  tab;    // 标签
    private final GameScreen   game;
    
    SelectTabAction(final GameScreen game, final int tab) {
        this.game = game;
        this.tab = tab;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        this.game.setMode(GameScreen.MODE_MENU, this.tab);
    }
}
