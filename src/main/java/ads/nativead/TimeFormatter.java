/*
 * Passes each argument unchanged to one TimeUtils method, so the patterns and locale come from
 * there. formatTime gives HH:mm, and getWeekName gives today's full week day.
 */
package ads.nativead;

/**
 * The lock screen's time texts, through {@link TimeUtils}.
 */
public class TimeFormatter {
    public static String formatTime(long ms) {
        return TimeUtils.formatTime(ms);
    }

    public static String getWeekName() {
        return TimeUtils.getWeekDay();
    }

    public static String formatMonth(long ms) {
        return TimeUtils.formatMonth(ms);
    }

    public static String formatWeekDay(long ms) {
        return TimeUtils.formatWeekDay(ms);
    }
}
