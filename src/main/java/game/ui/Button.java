/*
 * Subclass of app.game.layout.Button whose only code passes its four constructor arguments on.
 */
package game.ui;

/** The 1280x752 rendition's button: an app.game.layout.Button. */
public final class Button extends app.game.layout.Button {
    public Button(int id, int type, int image, int flags) { super(id, type, image, flags); }
}
