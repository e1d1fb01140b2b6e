package ads.nativead;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts (times in ms unless named seconds). {@link TimeFormatter} hands on to it.
 */
public class TimeUtils {
    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    public static String formatDay(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    public static String formatTime(long ms) {
        return format("HH:mm", ms);
    }

    public static String formatDate(long ms) {
        return format("MM/dd", ms);
    }

    public static String formatDateTime(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    public static String formatMonth(long ms) {
        return format("MMM dd", ms);
    }

    public static String formatWeekDay(long ms) {
        return format("EEE", ms);
    }

    /** Today's week day name, e.g. "Monday". */
    public static String getWeekDay() {
        return format("EEEE", System.currentTimeMillis());
    }

    /** The week day of a time in seconds, its full name or (full false) the short one. */
    public static String getDayName(long seconds, Context context, boolean full) {
        return format(full ? "EEEE" : "EEE", seconds * 1000L);
    }

    /** Today at 8:00 (ms), the daily alarm's time. */
    public static long getDailyAlarmTime(long now) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
