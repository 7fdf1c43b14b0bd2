/*
 * GL surface that drives the game. Its onDrawFrame runs a small state machine: first it prepares
 * graphics, then it initializes input, game logic and content, and from then on it loops
 * Game.update until a frame is ready. The pause and resume callbacks pause and resume the platform
 * state, the clock and any open dialog. The surface-change callback centres a fixed 1280 by 720
 * area, and activity results go to the Facebook session.
 */
package game.view;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import game.content.Content;
import game.graphics.Graphics;
import game.graphics.Textures;
import game.logic.Game;
import game.logic.GameClock;
import game.platform.Dialog;
import game.platform.PlatformState;
import game.social.FacebookService;
import game.social.ServiceRegistry;
import game.social.SocialService;
import game.world.Input;
import game.world.WorldView;

import dk.progressivemedia.android.PMActivity;
import dk.progressivemedia.android.PMGLSurface;
import dk.progressivemedia.android.PMOS;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GameSurface extends PMGLSurface {

    private boolean paused;
    /**
     * 0 means graphics setup is pending, 1 means game setup is pending, and 3 means the game is
     * running. The code assigns no value 2, and the frame loop runs whenever the value exceeds 1.
     */
    private int renderState;

    public GameSurface(Context activity) {

        super(activity);

        renderState = 0;

        setEGLConfigChooser(true);
        setRenderer(this);

        PMOS.determineAPI();
        
        Dialog.init();
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void onActivityDestroy() {
        
        Graphics.shutdown();
        Dialog.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        SocialService service = ServiceRegistry.getCurrent();

        // The cast relies on ServiceRegistry.createCurrent setting a FacebookService as auth.
        // getCurrent stays null until that has run.
        if (service != null) {

            ((FacebookService) service.auth).session.authorizeCallback(requestCode, resultCode, data);

        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
 
        if (!paused) {

            Graphics.beginFrame();
        }

        switch (renderState) {

            // initialize framework
            case 0:

                // Setup spans two frames: this one only prepares graphics, and the next
                // initializes the game.
                renderState = 1;

                Graphics.reset();
                Graphics.prepare();

                break;

            // initialize game
            case 1:


                Input.init();

                Game.init();

                Content.load();

                renderState = 3;

                break;

        }

        // The loop is skipped on the first frame only. The second frame initializes the game and
        // then updates in the same call.
        if (renderState > 1) {

            boolean frameReady = false;

            // keep updating until a frame is ready or the view gets paused

            while (frameReady == false && paused == false) {

                Input.poll();

                // Updates repeat until one reports a ready frame, so several logic steps may run
                // for one drawn frame.
                frameReady = Game.update();

                // A value of -1 in either the current or the next state exits the activity. The
                // break leaves the loop so that endFrame still runs.
                if (Game.state == -1 || Game.nextState == -1) {

                    PMActivity.exit();

                    break;
                }
            }

            Graphics.endFrame();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The search key is consumed here and never reaches WorldView, on both key down and key up.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {

            return true;
        }

        return WorldView.keyDown(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_SEARCH) {

            return true;
        }

        return WorldView.keyUp(event);
    }

    @Override
    public void onPause() {

        // Pausing stops the dialog before the platform state and clock. onResume resumes the
        // platform state first.
        super.onPause();

        if (Dialog.current != null) {

            Dialog.current.pause();
        }

        PlatformState.pause();
        GameClock.pause();
    }

    @Override
    public void onResume() {

        super.onResume();

        PlatformState.resume();
        
        if (Dialog.current != null) {

            Dialog.current.resume();
        }

        GameClock.resume();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        // Centres a 1280 by 720 area, with 32 more taken off the height. For example, a 1366 by
        // 800 surface gives offsetX (1366-1280)/2 = 43 and offsetY (800-720-32)/2 = 24. Smaller
        // surfaces give negative offsets.
        Input.offsetX = (width - 1280) / 2;
        Input.offsetY = (height - 720 - 32) / 2;

        DisplayMetrics metrics = new DisplayMetrics();
        PMActivity.instance.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // A density above 1 selects the high-resolution viewport.
        boolean isHiRes = metrics.density > 1;

        Graphics.setViewport(Input.offsetX, Input.offsetY, isHiRes);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        Graphics.setGL(gl);
        Graphics.initGL();

        // the surface was recreated after the game was initialized
        if (renderState == 3) {

            // Once the game is running, a recreated GL context needs graphics state and textures
            // rebuilt. Before that, onDrawFrame's setup does this work.
            Graphics.reset();

            Graphics.prepare();

            Textures.reload();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Both branches forward the event. Below API level 5 the thread also sleeps 10 ms after
        // each event.
        if (PMOS.API_LEVEL >= 5) {

            Input.onTouch(event);

        } else {
            
            Input.onTouch(event);

            try {
                Thread.sleep(10);

            } catch (InterruptedException e) {

            }
        }

        return true;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
