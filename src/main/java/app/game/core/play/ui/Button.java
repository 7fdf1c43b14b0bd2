package app.game.core.play.ui;

/** The 854x480 rendition's button: ui.widget.Widget under its own member names. */
public class Button extends ui.widget.Widget {
    public Button(int id, int type, int image, int flags) { super(id, type, image, flags); }
    public int getAction() { return getId(); }
}
