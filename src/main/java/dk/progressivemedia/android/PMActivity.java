/*
 * Builds the game surface when the activity is created and forwards lifecycle events, activity
 * results and keys to it. The static instance lets other code reach the running activity, and
 * exit() finishes it.
 */
package dk.progressivemedia.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import game.view.GameSurface;

/**
 * The game's activity. instance is the running activity, set when it is created. Its content is the
 * game's surface, which it hands its pause, resume, destroy, results and keys.
 */
public class PMActivity extends Activity {

    public static PMActivity instance;

    public PMGLSurface surface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // instance is assigned before the surface is built, so code run while building it can
        // already reach the activity.
        instance = this;
        surface = new GameSurface(this);
        setContentView(surface);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The game is marked paused before the GL view pauses. On resume the order is mirrored:
        // the view resumes first, then the pause flag is cleared.
        surface.setPaused(true);
        surface.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        surface.onResume();
        surface.setPaused(false);
    }

    @Override
    protected void onDestroy() {
        // The surface is told before the activity's own destruction runs.
        surface.onActivityDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        surface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default key handling runs only when the surface does not consume the key.
        return surface.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return surface.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /**
     * Ends the activity.
     */
    public static void exit() {

        // Does nothing if no activity has been created yet.
        if (instance != null) {
            instance.finish();
        }
    }
}
