/*
 * Checks WeatherRepository.requestUpdate against a local HTTP server that is started before each
 * test and stopped after it, with its responses written as files under a temporary folder. A city
 * is added with WeatherHelper.addCity and the update is requested. The test then polls the
 * application's broadcasts for the success or fail action before reading what WeatherRepository,
 * WeatherDataStore and CityPrefs stored.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(folder.getRoot(), 0);
        server.start();
        // Points weather.api.base at the server's address, here with a trailing slash.
        System.setProperty("weather.api.base", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void write(String path, String json) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private String awaitBroadcast() throws InterruptedException {
        // Polls up to 200 rounds of 50 ms, about 10 s, and returns the first broadcast's action,
        // or null if none was sent.
        for (int i = 0; i < 200; i++) {
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            if (!sent.isEmpty()) {
                return sent.get(0).getAction();
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void requestUpdateStoresWeatherAndBroadcastsSuccess() throws Exception {
        // Responses for location key K1: current conditions, a two-day entry in the 10-day
        // forecast, a 12-hour forecast and one alert.
        write("currentconditions/v1/K1.json", "[{\"WeatherText\":\"Showers\",\"WeatherIcon\":12,"
                + "\"Temperature\":{\"Imperial\":{\"Value\":68.0}},\"RealFeelTemperature\":{\"Imperial\":{\"Value\":66.0}},"
                + "\"RelativeHumidity\":80,\"Wind\":{\"Speed\":{\"Imperial\":{\"Value\":9.0}}}}]");
        write("forecasts/v1/daily/10day/K1.json", "{\"DailyForecasts\":[{\"EpochDate\":1700000000,"
                + "\"Sun\":{\"EpochRise\":1699990000,\"EpochSet\":1700030000},"
                + "\"Temperature\":{\"Minimum\":{\"Value\":55.0},\"Maximum\":{\"Value\":72.0}},\"Day\":{\"Icon\":1}},"
                + "{\"EpochDate\":1700086400,\"Temperature\":{\"Minimum\":{\"Value\":50.0},\"Maximum\":{\"Value\":60.0}},\"Day\":{\"Icon\":22}}]}");
        write("forecasts/v1/hourly/12hour/K1.json", "[{\"EpochDateTime\":1700000000,\"WeatherIcon\":33,\"Temperature\":{\"Value\":64.0}}]");
        write("alerts/v1/K1.json", "[{\"Description\":{\"Localized\":\"Flood Warning\"}}]");
        // K1 ties the new city to the files written above.
        int cityId = WeatherHelper.addCity(app, "Springfield", "K1", 39.8, -89.6);

        WeatherRepository.requestUpdate(app, cityId);

        assertEquals("weather_success_action", awaitBroadcast());
        WeatherNewCurrently now = WeatherRepository.getInstance().getCurrently(app, cityId);
        assertEquals("Springfield", now.getCityName());
        // WeatherIcon 12 comes out as rain.
        assertEquals("rain", now.getIcon());
        assertEquals(68.0, now.getTemperature(), 0);
        // Min and max come from the first daily forecast, 55 and 72, not from current conditions.
        assertEquals(55.0, now.getTemperatureMin(), 0);
        assertEquals(72.0, now.getTemperatureMax(), 0);
        // Sunrise is the first day's Sun.EpochRise, kept in epoch seconds as given.
        assertEquals(1699990000L, now.getSunriseTime());
        // The alert's localized description becomes the title.
        assertEquals("Flood Warning", now.getTitle());
        List<WeatherNewDay> days = WeatherDataStore.getDays(app, cityId);
        assertEquals(2, days.size());
        // On the second day, Icon 22 maps to snow and the maximum is 60.
        assertEquals("snow", days.get(1).getIcon());
        assertEquals(60.0, days.get(1).getTemperatureMax(), 0);
        // A successful update also records a positive last update time.
        assertTrue(CityPrefs.getLastUpdateTime(app) > 0);
    }

    @Test
    public void failingServerBroadcastsFail() throws Exception {
        // No files exist for K2, so the update fails and nothing is stored for the city.
        int cityId = WeatherHelper.addCity(app, "Nowhere", "K2", 0, 0);

        WeatherRepository.requestUpdate(app, cityId);

        assertEquals("weather_fail_action", awaitBroadcast());
        assertEquals(null, WeatherDataStore.getCurrentWeather(app, cityId));
    }

    @Test
    public void accuWeatherIconsMapToAppIcons() {
        // Pairs match by index, so both arrays must keep the same length and order; for example, 1
        // is clear-day and 33 is clear-night.
        int[] accu = {1, 3, 7, 11, 18, 22, 25, 32, 33, 35};
        String[] names = {"clear-day", "partly-cloudy-day", "cloudy", "fog", "rain", "snow", "sleet",
                "wind", "clear-night", "partly-cloudy-night"};
        for (int i = 0; i < accu.length; i++) {
            assertEquals(names[i], WeatherRepository.iconName(accu[i]));
        }
    }
}
