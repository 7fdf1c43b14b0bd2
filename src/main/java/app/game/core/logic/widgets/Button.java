package app.game.core.logic.widgets;

/** The 480x320 rendition's button: ui.widget.Widget under its own name. */
public class Button extends ui.widget.Widget {
    public Button(int id, int type, int image, int flags) { super(id, type, image, flags); }
}
