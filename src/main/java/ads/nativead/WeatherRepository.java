/*
 * Builds the web API client and runs a city's full refresh. requestUpdate moves the work onto an
 * io thread. update makes four blocking calls with the city's stored location key, converts the
 * answers into the stored forms and saves them through WeatherHelper, and a broadcast then reports
 * success or failure. Reads of stored weather pass straight through to WeatherHelper. The API
 * client is cached and rebuilt only when the base-address property changes.
 */
package ads.nativead;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.accu.Accu12HourWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.AccuAlertBean;
import com.brivanix.weather.weatherproject.bean.accu.CurrentWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.Weather10DailyBean;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches weather through {@link WeatherApiService} and reads what is stored.
 */
public class WeatherRepository {
    private static final String TAG = "WeatherRepository";
    private static final String LANGUAGE = "en-us";

    /** The days the evening reminder shows. */
    public static ArrayList<WeatherNewDay> latestDays;

    private static WeatherRepository instance;
    private static WeatherApiService apiService;
    private static String apiBase;

    public static WeatherRepository getInstance() {
        if (instance == null) {
            instance = new WeatherRepository();
        }
        return instance;
    }

    public WeatherNewCurrently getCurrently(Context context, int cityId) {
        return WeatherHelper.getCurrently(context, cityId);
    }

    public ArrayList<WeatherNewDay> getDays(Context context, int cityId) {
        return WeatherHelper.getDays(context, cityId);
    }

    /**
     * The API, at the address of the system property "weather.api.base" (default AccuWeather's).
     */
    public static synchronized WeatherApiService getApiService() {
        String base = System.getProperty("weather.api.base", "http://dataservice.accuweather.com/");
        // The client is rebuilt when the property differs from the address it was made for. The
        // method is synchronized so two threads never build it at once or see apiBase and
        // apiService out of step.
        if (apiService == null || !base.equals(apiBase)) {
            apiService = new Retrofit.Builder().baseUrl(base)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(WeatherApiService.class);
            apiBase = base;
        }
        return apiService;
    }

    public static String getApiKey(Context context) {
        return context.getString(R.string.accu_api_key);
    }

    /**
     * Off the main thread: fetches the city's current conditions, days, hours and alerts, stores
     * them, stamps the update time and broadcasts weather_success_action (weather_fail_action on
     * any failure).
     */
    public static void requestUpdate(final Context context, final int cityId) {
        // Using the application context means the queued task keeps no activity alive.
        final Context app = context.getApplicationContext();
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                String action = "weather_success_action";
                // Any exception from update, such as a city id with no row or an empty response
                // list, turns the action into weather_fail_action. The broadcast goes out either
                // way.
                try {
                    update(app, cityId);
                } catch (Exception e) {
                    Log.w(TAG, "update failed", e);
                    action = "weather_fail_action";
                }
                app.sendBroadcast(new Intent(action));
            }
        });
    }

    private static void update(Context context, int cityId) {
        WeatherNewCurrently city = WeatherHelper.getCity(context, cityId);
        String key = city.getLocationKey();
        String apiKey = getApiKey(context);
        WeatherApiService api = getApiService();
        // Each blockingFirst waits on this io thread and rethrows if its call failed. All four
        // fetches finish before anything is stored, so a failed fetch leaves the stored weather
        // unchanged.
        CurrentWeatherBean now = api.getCurrentConditions(key, apiKey, LANGUAGE, "true").blockingFirst().get(0);
        List<Weather10DailyBean.DailyForecastsBean> daily = api.getDailyForecast(key, apiKey, LANGUAGE, "true", "false")
                .blockingFirst().getDailyForecasts();
        List<Accu12HourWeatherBean> hours = api.getHourlyForecast(key, apiKey, LANGUAGE, "true", "false").blockingFirst();
        List<AccuAlertBean> alerts = api.getAlerts(key, apiKey, LANGUAGE, "true").blockingFirst();

        ArrayList<WeatherNewDay> days = new ArrayList<>();
        for (Weather10DailyBean.DailyForecastsBean d : daily) {
            WeatherNewDay day = new WeatherNewDay();
            day.setCityId(cityId);
            day.setTime(d.getEpochDate());
            day.setIcon(iconName(d.getDay().getIcon()));
            day.setTemperatureMin(d.getTemperature().getMinimum().getValue());
            day.setTemperatureMax(d.getTemperature().getMaximum().getValue());
            days.add(day);
        }
        // The first daily entry gives today's min, max and sun times. An empty list throws here.
        Weather10DailyBean.DailyForecastsBean today = daily.get(0);
        // Changes are written onto the row read from the database, so any field not set here keeps
        // its stored value.
        city.setIcon(iconName(now.getWeatherIcon()));
        city.setSummary(now.getWeatherText());
        city.setTemperature(now.getTemperature().getImperial().getValue());
        city.setFeelsLike(now.getRealFeelTemperature().getImperial().getValue());
        city.setWindSpeed(now.getWind().getSpeed().getImperial().getValue());
        city.setHumidity(now.getRelativeHumidity());
        city.setTemperatureMin(today.getTemperature().getMinimum().getValue());
        city.setTemperatureMax(today.getTemperature().getMaximum().getValue());
        // When there is no sun data, sunrise and sunset keep what was stored before.
        if (today.getSun() != null) {
            city.setSunriseTime(today.getSun().getEpochRise());
            city.setSunsetTime(today.getSun().getEpochSet());
        }
        // Only the first alert's localized description is kept as the title. With no alerts, null
        // is stored.
        city.setTitle(alerts == null || alerts.isEmpty() ? null : alerts.get(0).getDescription().getLocalized());

        // Current weather, days and hours are saved in that order. The update time is stamped only
        // after all three are saved.
        WeatherHelper.saveCurrently(context, city);
        WeatherHelper.saveDays(context, cityId, days);
        WeatherHelper.saveHours(context, cityId, hours);
        CityPrefs.setLastUpdateTime(context, System.currentTimeMillis());
    }

    /** The app's icon name for an AccuWeather icon number. */
    static String iconName(int accuIcon) {
        // 13 gives rain and 33 gives clear-night. Any number not listed, such as 1 or 5, falls
        // through to clear-day. builder and getWeatherIcon later turn - into _ to form the
        // drawable name.
        switch (accuIcon) {
            case 3: case 4:
                return "partly-cloudy-day";
            case 6: case 7: case 8: case 38:
                return "cloudy";
            case 11:
                return "fog";
            case 12: case 13: case 14: case 15: case 16: case 17: case 18:
            case 39: case 40: case 41: case 42:
                return "rain";
            case 19: case 20: case 21: case 22: case 23: case 43: case 44:
                return "snow";
            case 24: case 25: case 26: case 29:
                return "sleet";
            case 32:
                return "wind";
            case 33: case 34: case 37:
                return "clear-night";
            case 35: case 36:
                return "partly-cloudy-night";
            default:
                return "clear-day";
        }
    }
}
