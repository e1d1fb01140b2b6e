/*
 * Sends app events to Facebook App Events, putting the action, and the label when given, into the
 * event's parameter bundle. One shared instance is created on the first getInstance call and keeps
 * that first Context; the SDK logger itself is built lazily on first use.
 */
package ads.nativead;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class FacebookEventLogger extends BaseEventLogger {
    private Context context;

    private AppEventsLogger facebookLogger;//facebook log

    public FacebookEventLogger(Context context) {
        this.context = context;
    }

    private static FacebookEventLogger instance = null;

    public static FacebookEventLogger getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookEventLogger(context);
        }

        return instance;
    }

    /**
     * If creation throws, the exception is swallowed and the field stays null, so the next call
     * tries again.
     */
    private AppEventsLogger getLogger() {
        if (facebookLogger == null) {
            try {
                facebookLogger = AppEventsLogger.newLogger(context);
            } catch (Exception e) {

            }

        }
        return facebookLogger;
    }

    @Override
    public void logEvent(String eventName, String event) {
        Bundle params = new Bundle();
        params.putString("action", event);
        getLogger().logEvent(eventName, params);
    }

    @Override
    public void logEvent(String eventName, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        getLogger().logEvent(eventName, params);
    }
}
