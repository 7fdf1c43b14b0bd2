package dk.progressivemedia.android;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's activity. instance is the running activity, set when it is created.
 */
public class PMActivity extends Activity {

    public static PMActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        instance = this;
    }

    /**
     * Ends the activity.
     */
    public static void exit() {

        if (instance != null) {
            instance.finish();
        }
    }
}
