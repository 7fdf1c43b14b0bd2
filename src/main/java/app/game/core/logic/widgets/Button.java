package app.game.core.logic.widgets;

/** The 480x320 rendition's button: hands each call to the ui.widget.Widget it holds. */
public final class Button {
    /** The widget, the one a Playfield lays out. */
    public final ui.widget.Widget widget;
    public Button(int id, int type, int image, int flags) { widget = new ui.widget.Widget(id, type, image, flags); }
    public void press() { widget.setPressed(); }
    public void release() { widget.tryActivate(); }
    public void setState(int state) { widget.setKind(state); }
    public int getId() { return widget.getSourceId(); }
}
