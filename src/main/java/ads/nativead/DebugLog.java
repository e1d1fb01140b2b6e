package ads.nativead;

import com.brivanix.weather.weatherproject.MyApplication;

/**
 * Debug messages, sent through {@link FacebookEventLogger} under the event "debug".
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String message) {
        FacebookEventLogger.getInstance(MyApplication.getAppContext()).logEvent("debug", message);
    }
}
