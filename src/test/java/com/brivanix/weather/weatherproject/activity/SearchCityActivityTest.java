/*
 * Tests the add-city search screen against a local HTTP endpoint whose address is passed through
 * the weather.api.base system property. One test serves a prepared geoposition answer and checks
 * that the found city is stored and made current. The other points at a socket that never answers
 * and checks that a malformed entry is refused before any request is sent.
 */
package com.brivanix.weather.weatherproject.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.brivanix.weather.weatherproject.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

import ads.nativead.CityPrefs;
import ads.nativead.WeatherHelper;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchCityActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void tearDown() {
        // Cleared so that this test's address does not reach later tests in the same JVM.
        System.clearProperty("weather.api.base");
    }

    /**
     * Types the entry and presses search on a freshly built screen, leaving the wait for a result
     * to the caller.
     */
    private static Activity search(String entry) {
        Activity activity = Robolectric.buildActivity(SearchCityActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_location)).setText(entry);
        activity.findViewById(R.id.btn_search).performClick();
        return activity;
    }

    @Test
    public void searchAddsCity() throws Exception {
        // The file's path under the server root matches the request path, below the base address,
        // that the search must use for this test to pass.
        File file = new File(folder.getRoot(), "locations/v1/cities/geoposition/search.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"Key\":\"178087\",\"LocalizedName\":\"Berlin\"}".getBytes("UTF-8"));
        // The port is read back with getPort once the server has started, so 0 is passed here.
        StandInServer server = new StandInServer(folder.getRoot(), 0);
        server.start();
        System.setProperty("weather.api.base", "http://127.0.0.1:" + server.getPort() + "/");
        try {
            // A space after the comma is accepted. The stored latitude, 52.52, comes from the
            // entry, while the name comes from LocalizedName.
            Activity activity = search("52.52, 13.4");
            // The request runs off the main thread. Each of up to 100 rounds sleeps 50 ms real
            // time, about 5 seconds in all, then runs posted main-thread work until the screen
            // finishes.
            for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("Berlin", WeatherHelper.getCities(activity).get(0).getCityName());
            assertEquals(52.52, WeatherHelper.getCities(activity).get(0).getLatitude(), 0);
            assertEquals(WeatherHelper.getCities(activity).get(0).getCity_id(), CityPrefs.getCurrentCityId(activity));
        } finally {
            server.stop();
        }
    }

    @Test
    public void badEntryIsRefusedWithoutRequest() throws Exception {
        // A listening socket that never answers serves as the API address, so any request would
        // show up as a connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("weather.api.base", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            Activity activity = search("abc");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.search_bad_entry), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
            assertTrue(WeatherHelper.getCities(activity).isEmpty());
            // If accept returns within 500 ms a connection was made and the test fails; the
            // timeout is the passing path.
            socket.setSoTimeout(500);
            try {
                socket.accept();
                fail("request made");
            } catch (SocketTimeoutException expected) {
            }
        }
    }
}
