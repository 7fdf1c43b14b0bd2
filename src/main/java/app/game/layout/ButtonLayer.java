/*
 * Keeps its buttons in add order next to the Display that places their widgets, so a fired widget
 * can be mapped back to its button by identity.
 */
package app.game.layout;

import java.util.ArrayList;
import java.util.List;

/** The widget layer of another rendition: lays out its buttons in the Display it holds. */
public class ButtonLayer<B extends Button> {
    protected final Display display;
    private final List<B> buttons = new ArrayList<>();
    public ButtonLayer(int slots, int x, int y, int width, int height, int contentWidth, int contentHeight, int flags) {
        display = new Display(slots, x, y, width, height, contentWidth, contentHeight, flags);
    }
    public void add(B button, int x, int y, int anchor) {
        buttons.add(button);
        display.add(button.widget, x, y, anchor);
    }
    public void setMode(int mode) { display.setMode(mode); }
    /** The button whose widget was clicked, or null. */
    protected B clicked() {
        // getClicked consumes the fire flag; a widget found fired inside an embedded display
        // matches no button here unless it was also added here, which gives null.
        ui.widget.Widget clicked = display.getClicked();
        for (B button : buttons) {
            if (button.widget == clicked) {
                return button;
            }
        }
        return null;
    }
}
