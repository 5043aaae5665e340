package unnamed;

/**
 * What a menu or dialog option does when it is chosen.
 */
public interface ActionHandler
{
    /**
     * The pop-up is already closed when this runs, so a handler may open it again or show another
     * one.
     */
    void run(ClickEvent event, GameScreen screen);
}
