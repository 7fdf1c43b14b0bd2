/*
 * Adds only a constructor passing id, type, image and flags to the superclass in order.
 */
package app.game.core.logic.widgets;

/** The 480x320 rendition's button: an app.game.layout.Button. */
public final class Button extends app.game.layout.Button {
    public Button(int id, int type, int image, int flags) { super(id, type, image, flags); }
}
