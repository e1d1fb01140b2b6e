package ads.nativead;

import java.util.Calendar;

/**
 * Date checks for the push dialogs.
 */
public class DateUtil {

    public static boolean isToday(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * range is "startHour-endHour" (e.g. "8-22"): true from the start hour up to, not including,
     * the end hour.
     */
    public static boolean isInTimeRange(long time, String range) {
        String[] hours = range.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= Integer.parseInt(hours[0].trim()) && hour < Integer.parseInt(hours[1].trim());
    }
}
