/*
 * Lets Scene obtain particle kinds by number; each get call builds a new instance, and nothing is
 * cached.
 */
package app.client.runtime.game.core;

/**
 * Scene's name for a particle kind, app.game.effect.Cursor.
 */
public final class Cursor extends app.game.effect.Cursor {

    private Cursor(int kind) {
        super(kind);
    }

    public static Cursor get(int kind) {
        return new Cursor(kind);
    }
}
