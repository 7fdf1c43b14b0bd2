/*
 * Each call maps to one Widget call: press to setPressed, release to tryActivate, setState to
 * setKind and getId to getSourceId.
 */
package app.game.layout;

import ui.widget.Widget;

/** A button of another rendition: holds the ui.widget.Widget that its layer lays out and hands each call on. */
public class Button {
    /** The widget, the one a ButtonLayer lays out. */
    public final Widget widget;
    public Button(int id, int type, int image, int flags) { widget = new Widget(id, type, image, flags); }
    public void press() { widget.setPressed(); }
    public void release() { widget.tryActivate(); }
    public void setState(int state) { widget.setKind(state); }
    public int getId() { return widget.getSourceId(); }
}
