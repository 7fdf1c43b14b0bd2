package app.game.core.play.overlay;

/** The 854x480 rendition's results screen: app.ui.game.GameScreen under its own member names. */
public class Playback extends app.ui.game.GameScreen {
    public app.game.layout.Display getSource() { return getRootScreen(); }
    public void close() { releaseWakeLock(); }
}
