/*
 * Base for the game's GL view, which also serves as its own renderer. Subclasses supply the pause
 * flag and handlers for activity destruction and activity results, which PMActivity calls from its
 * lifecycle methods.
 */
package dk.progressivemedia.android;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;

/**
 * The game's GL surface, its own renderer. PMActivity hands it the activity's pause, destroy and
 * results through these hooks.
 */
public abstract class PMGLSurface extends GLSurfaceView implements GLSurfaceView.Renderer {

    protected PMGLSurface(Context context) {
        super(context);
    }

    public abstract boolean isPaused();

    public abstract void setPaused(boolean paused);

    public abstract void onActivityDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
}
