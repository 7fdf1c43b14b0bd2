package game.overlay;

/** The 1280x752 rendition's results screen: app.ui.game.GameScreen under its own member names. */
public class FadeEffect extends app.ui.game.GameScreen {
    public app.game.layout.Display getTarget() { return getRootScreen(); }
    public void finish() { releaseWakeLock(); }
}
