package ads.nativead;

import com.brivanix.weather.weatherproject.MyApplication;

/**
 * Remote settings of the push dialogs, read through AdManager.getConfig with these defaults.
 */
public class DialogConfig {

    private static String get(String key, String defaultValue) {
        return AdManager.getInstance(MyApplication.getAppContext()).getConfig(key, defaultValue);
    }

    public static int getMaxShowCount() {
        return Integer.parseInt(get("fcm_dialog_max_count", "3"));
    }

    public static int getShowIntervalMinutes() {
        return Integer.parseInt(get("fcm_dialog_interval_minutes", "30"));
    }

    /** Hours of the day the dialogs may show, "startHour-endHour". */
    public static String getShowTimeRange() {
        return get("fcm_dialog_time_range", "8-22");
    }

    /** Milliseconds from the message to the dialog, time for the preloaded ad. */
    public static long getShowDelay() {
        return Long.parseLong(get("fcm_dialog_delay", "5000"));
    }

    public static boolean isDialogEnabled() {
        return "1".equals(get("fcm_dialog_switch", "1"));
    }
}
