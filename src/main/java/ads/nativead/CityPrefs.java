/*
 * Reads and writes typed settings through PrefsUtil.get and put under fixed string keys, each
 * getter passing a default and casting the returned Object to its own type. getCityId and
 * getCurrentCity both return getCurrentCityId, so all three read one key. saveRemindDate writes
 * TimeUtils.formatDay of the current time, and getLastRemindDate returns that string.
 */
package ads.nativead;

import android.content.Context;

/**
 * The app's settings and time stamps, kept through {@link PrefsUtil}.
 */
public class CityPrefs {
    public static int getCurrentCityId(Context context) {
        // -1 when no city was stored. The cast needs an Integer under this key; a value of another
        // type would throw ClassCastException.
        return (int) PrefsUtil.get(context, "current_city_id", -1);
    }

    public static void setCurrentCityId(Context context, int cityId) {
        PrefsUtil.put(context, "current_city_id", cityId);
    }

    public static int getCityId(Context context) {
        // Returns exactly getCurrentCityId.
        return getCurrentCityId(context);
    }

    public static int getCurrentCity(Context context) {
        // Returns exactly getCurrentCityId.
        return getCurrentCityId(context);
    }

    public static int getAutoLocationCityId(Context context) {
        // -1 when no auto-located city was stored.
        return (int) PrefsUtil.get(context, "auto_location_city_id", -1);
    }

    public static boolean isFahrenheit(Context context) {
        // Fahrenheit when nothing was stored.
        return (boolean) PrefsUtil.get(context, "fahrenheit", true);
    }

    public static void setFahrenheit(Context context, boolean fahrenheit) {
        PrefsUtil.put(context, "fahrenheit", fahrenheit);
    }

    /** Auto refresh interval in ms, 0 = off. */
    public static long getAutoRefreshTime(Context context) {
        // The 0L literal makes the default a Long, which the (long) cast needs; a plain 0 would
        // box to Integer and the cast would throw ClassCastException.
        return (long) PrefsUtil.get(context, "auto_refresh_time", 0L);
    }

    public static void setAutoRefreshTime(Context context, long ms) {
        PrefsUtil.put(context, "auto_refresh_time", ms);
    }

    public static long getLastPopTime(Context context) {
        // 0 when the pop window was never recorded.
        return (long) PrefsUtil.get(context, "last_pop_time", 0L);
    }

    public static void setLastPopTime(Context context, long time) {
        PrefsUtil.put(context, "last_pop_time", time);
    }

    /** When the pop window was last closed, -1 when never. */
    public static long getPopCloseTime(Context context) {
        return (long) PrefsUtil.get(context, "pop_close_time", -1L);
    }

    public static void setPopCloseTime(Context context, long time) {
        PrefsUtil.put(context, "pop_close_time", time);
    }

    public static long getLastUpdateTime(Context context) {
        // 0 when no update time was stored.
        return (long) PrefsUtil.get(context, "last_update_time", 0L);
    }

    public static void setLastUpdateTime(Context context, long time) {
        PrefsUtil.put(context, "last_update_time", time);
    }

    public static boolean isNotificationEnabled(Context context) {
        // Notifications, lock screen and reminder all default to enabled.
        return (boolean) PrefsUtil.get(context, "notification_enabled", true);
    }

    public static void setNotificationEnabled(Context context, boolean enabled) {
        PrefsUtil.put(context, "notification_enabled", enabled);
    }

    public static boolean isLockScreenEnabled(Context context) {
        return (boolean) PrefsUtil.get(context, "lock_screen_enabled", true);
    }

    public static void setLockScreenEnabled(Context context, boolean enabled) {
        PrefsUtil.put(context, "lock_screen_enabled", enabled);
    }

    public static boolean isRemindEnabled(Context context) {
        return (boolean) PrefsUtil.get(context, "remind_enabled", true);
    }

    public static void setRemindEnabled(Context context, boolean enabled) {
        PrefsUtil.put(context, "remind_enabled", enabled);
    }

    /** The evening reminder's hour: 21 (9 pm). */
    public static int getRemindHour(Context context) {
        return (int) PrefsUtil.get(context, "remind_hour", 21);
    }

    public static int getRemindMinute(Context context) {
        // Minute 0 by default, so with the default hour the reminder time is 21:00.
        return (int) PrefsUtil.get(context, "remind_minute", 0);
    }

    /** The day (yyyy-MM-dd) the reminder was last shown, "" when never. */
    public static String getLastRemindDate(Context context) {
        return (String) PrefsUtil.get(context, "last_remind_date", "");
    }

    public static void saveRemindDate(Context context) {
        // Stores today's formatted day, so on the same day getLastRemindDate returns the string
        // this call wrote.
        PrefsUtil.put(context, "last_remind_date", TimeUtils.formatDay(System.currentTimeMillis()));
    }
}
