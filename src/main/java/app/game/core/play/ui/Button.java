/*
 * Adds one accessor: getAction is getId, the wrapped widget's source id.
 */
package app.game.core.play.ui;

/** The 854x480 rendition's button: an app.game.layout.Button whose id is its action. */
public final class Button extends app.game.layout.Button {
    public Button(int id, int type, int image, int flags) { super(id, type, image, flags); }
    public int getAction() { return getId(); }
}
