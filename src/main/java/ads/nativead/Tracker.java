package ads.nativead;

import android.app.Activity;
import android.content.Context;

/**
 * Every method here has an empty body, so tracking calls have no effect.
 */
public class Tracker {
    /**
     * Shared instance; public and not final, so callers may reassign it.
     */
    public static Tracker instance = new Tracker();

    /**
     * Initializes tracking.
     */
    public void init() {

    }

    /**
     * Sends specified event
     * @param context Activity context
     * @param eventName Event name
     */
    public void trackEvent(Context context, String eventName) {

    }

    public void startSession (Activity activity) {

    }

    public void endSession (Activity activity) {

    }
}
