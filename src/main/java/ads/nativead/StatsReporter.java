/*
 * Keeps a single reporter built from the first caller's context. It forwards each event name and
 * action to a logger obtained from the application context.
 */
package ads.nativead;

import android.content.Context;

/**
 * Usage statistics, sent through {@link FacebookEventLogger}.
 */
public class StatsReporter {
    private static StatsReporter instance;

    private final BaseEventLogger logger;

    private StatsReporter(Context context) {
        // Using the application context means the singleton holds no activity.
        logger = FacebookEventLogger.getInstance(context.getApplicationContext());
    }

    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new StatsReporter(context);
        }
        return instance;
    }

    public void sendEvent(String eventName, String action) {
        logger.logEvent(eventName, action);
    }
}
