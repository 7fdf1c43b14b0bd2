package game.overlay;

/** The 1280x752 rendition's modal dialog: app.ui.game.Transition under its own member names. */
public class Transition extends app.ui.game.Transition {
    public Transition(int type, app.game.layout.Display content) { super(type, content); }
    public boolean isActive() { return isRunning(); }
}
