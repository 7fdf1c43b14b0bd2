/*
 * Adds no state or behavior: its one constructor hands slots, position, size, content size and
 * flags unchanged to app.game.layout.Display.
 */
package engine.game.view;

/**
 * The widget layer under the name Widget uses for an embedded display; the layers of the menu
 * scenes and of the results screen are of this type.
 */
public class Display extends app.game.layout.Display {

    public Display(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        super(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }
}
