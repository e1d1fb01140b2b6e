package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void temperatureShowsInChosenUnit() {
        CityPrefs.setFahrenheit(app, true);
        CharSequence f = WeatherFormatter.formatTemperature(72, app, 20, 10);
        assertEquals("72℉", f.toString());
        assertEquals(10, ((Spanned) f).getSpans(2, 3, AbsoluteSizeSpan.class)[0].getSize());
        CityPrefs.setFahrenheit(app, false);
        assertEquals("22℃", WeatherFormatter.formatTemperature(72, app, 20, 10).toString());
    }

    @Test
    public void deletingCityRemovesItsRecordsOnly() {
        int gone = WeatherHelper.addCity(app, "A", "KA", 1, 1);
        int kept = WeatherHelper.addCity(app, "B", "KB", 2, 2);
        for (int id : new int[]{gone, kept}) {
            WeatherNewCurrently now = new WeatherNewCurrently();
            now.setCity_id(id);
            WeatherHelper.saveCurrently(app, now);
            WeatherNewDay day = new WeatherNewDay();
            WeatherHelper.saveDays(app, id, Collections.singletonList(day));
        }

        WeatherHelper.deleteCityHourlyRecords(app, (float) gone);
        WeatherHelper.deleteWeatherDailyRecordByLongitude(app, (float) gone);
        WeatherHelper.deleteCityForecastRecords(app, gone);
        WeatherHelper.deleteCityRecord(app, gone);

        assertNull(WeatherHelper.getCity(app, gone));
        assertNull(WeatherDataStore.getCurrentWeather(app, gone));
        assertTrue(WeatherDataStore.getDays(app, gone).isEmpty());
        assertEquals(1, WeatherHelper.getCities(app).size());
        assertEquals("B", WeatherDataStore.getCurrentWeather(app, kept).getCityName());
        assertEquals(1, WeatherDataStore.getDays(app, kept).size());
    }

    @Test
    public void prefsGetReturnsDefaultsType() {
        PrefsUtil.put(app, "count", 3);
        PrefsUtil.put(app, "date", 5L);
        assertEquals(3, PrefsUtil.get(app, "count", 0));
        assertEquals(5L, PrefsUtil.get(app, "date", 0L));
        assertEquals(7L, PrefsUtil.get(app, "missing", 7L));
        assertEquals(true, PrefsUtil.get(app, "flag", true));
    }

    @Test
    public void eventLoggerReachesAppEvents() {
        EventLogger.getInstance(app).logEvent("screen", "shown");
        assertEquals("screen action=shown", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }
}
