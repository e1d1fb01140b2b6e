/*
 * Lazily builds one shared instance that forwards two-argument events to the FacebookEventLogger
 * for the application context.
 */
package ads.nativead;

import android.content.Context;

/**
 * The app's event log, sent through {@link FacebookEventLogger}.
 */
public class EventLogger {
    private static EventLogger instance;

    private final BaseEventLogger logger;

    private EventLogger(Context context) {
        logger = FacebookEventLogger.getInstance(context.getApplicationContext());
    }

    /**
     * The context matters only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static EventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new EventLogger(context);
        }
        return instance;
    }

    public void logEvent(String eventName, String action) {
        logger.logEvent(eventName, action);
    }
}
