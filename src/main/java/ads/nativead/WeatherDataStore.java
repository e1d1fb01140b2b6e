package ads.nativead;

import android.content.Context;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;

import java.util.List;

/**
 * Reads and writes of stored weather, through {@link WeatherRepository} and {@link WeatherHelper}.
 */
public class WeatherDataStore {
    public static WeatherNewCurrently getCurrentWeather(Context context, int cityId) {
        return WeatherRepository.getInstance().getCurrently(context, cityId);
    }

    public static List<WeatherNewDay> getDays(Context context, int cityId) {
        return WeatherRepository.getInstance().getDays(context, cityId);
    }

    public static List<WeatherNewDay> getDailyWeather(Context context, int cityId) {
        return getDays(context, cityId);
    }

    /** The day the evening reminder speaks of (tomorrow), null when not stored. */
    public static WeatherNewDay getRemindDay(Context context, int cityId) {
        String tomorrow = TimeUtils.formatDay(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
        for (WeatherNewDay day : getDays(context, cityId)) {
            if (TimeUtils.formatDay(day.getTime() * 1000L).equals(tomorrow)) {
                return day;
            }
        }
        return null;
    }

    /** Stores the days for their city (the first day's city id). */
    public static void saveDays(Context context, List<WeatherNewDay> days) {
        if (days != null && !days.isEmpty()) {
            WeatherHelper.saveDays(context, days.get(0).getCityId(), days);
        }
    }
}
