package app.game.core.logic.ui;

/** The 480x320 rendition's results screen: app.ui.game.GameScreen under its own member names. */
public class DialogTransition extends app.ui.game.GameScreen {
    public app.game.layout.Display getContent() { return getRootScreen(); }
    public void dispose() { releaseWakeLock(); }
}
