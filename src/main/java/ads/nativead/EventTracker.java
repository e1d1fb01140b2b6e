/*
 * Lazily creates one shared tracker that passes each event name and action to the
 * FacebookEventLogger for the application context.
 */
package ads.nativead;

import android.content.Context;

/**
 * Page and feature tracking, sent through {@link FacebookEventLogger}.
 */
public class EventTracker {
    private static EventTracker instance;

    private final BaseEventLogger logger;

    private EventTracker(Context context) {
        logger = FacebookEventLogger.getInstance(context.getApplicationContext());
    }

    /**
     * Only the first call's context is used; every later call gets that same tracker back.
     */
    public static EventTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EventTracker(context);
        }
        return instance;
    }

    public void trackEvent(String eventName, String action) {
        logger.logEvent(eventName, action);
    }
}
