/*
 * Lazily builds one shared instance holding the FacebookEventLogger for the application context
 * and forwards each call to it. logEvent and the two-argument sendEvent do exactly the same thing.
 */
package ads.nativead;

import android.content.Context;

/**
 * Click and display events, sent through {@link FacebookEventLogger}.
 */
public class ClickLogger {
    private static ClickLogger instance;

    private final BaseEventLogger logger;

    private ClickLogger(Context context) {
        // Uses the application context, so the shared instance is not tied to whichever activity
        // first asked for it.
        logger = FacebookEventLogger.getInstance(context.getApplicationContext());
    }

    public static ClickLogger getInstance(Context context) {
        if (instance == null) {
            instance = new ClickLogger(context);
        }
        return instance;
    }

    public void logEvent(String eventName, String action) {
        logger.logEvent(eventName, action);
    }

    public void sendEvent(String eventName, String action) {
        // Same call as logEvent.
        logger.logEvent(eventName, action);
    }

    public void sendEvent(String eventName, String action, String label) {
        logger.logEvent(eventName, action, label);
    }
}
