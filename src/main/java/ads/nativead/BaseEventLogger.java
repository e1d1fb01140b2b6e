package ads.nativead;

/**
 * An analytics backend: an event name with an action, or with an action and a label.
 */
public abstract class BaseEventLogger {

    public abstract void logEvent(String eventName, String action);

    public abstract void logEvent(String eventName, String action, String label);
}
