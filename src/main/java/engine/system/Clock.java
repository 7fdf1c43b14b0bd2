/*
 * now returns the same app clock that GameClock pauses and resumes.
 */
package engine.system;

/** The 1280x752 rendition's clock: hands each call to app.engine.system.Clock. */
public final class Clock {
    public static long now() { return app.engine.system.Clock.now(); }
}
