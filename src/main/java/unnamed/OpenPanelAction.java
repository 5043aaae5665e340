/*
 * Marks the click handled and switches the game to GameScreen.MODE_PANEL, with 0 as the second
 * argument to setMode.
 */
package unnamed;

//菜单_(打开面板)类

final class OpenPanelAction implements ActionHandler
{
    private final GameScreen    game;
    
    OpenPanelAction(final GameScreen game) {
        this.game = game;
    }
    
    @Override
    public final void run(final ClickEvent clickEvent, final GameScreen gameScreen) {
        clickEvent.handled = true;
        this.game.setMode(GameScreen.MODE_PANEL, 0);
    }
}
