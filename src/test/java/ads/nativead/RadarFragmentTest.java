/*
 * Runs RadarFragment inside a FragmentActivity against a local HTTP server and checks the frame
 * bar. Each test writes the responses it wants under a temporary folder and points
 * weather.api.base at the server. It then shows the fragment and polls until the loading indicator
 * is gone. The seek bar and its label are read through RadarSeekbar's child order.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.view.RadarSeekbar;
import com.tools.accurate.weather.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import stubserver.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RadarFragmentTest {
    /**
     * Kept as base64 text and decoded with java.util.Base64 into the bytes of each served frame
     * file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StandInServer server;
    private View root;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private void write(String path, byte[] data) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    private String serve() throws Exception {
        // Started on port 0 and asked for its port afterwards, so the base address uses whatever
        // port it got.
        server = new StandInServer(tmp.getRoot(), 0);
        server.start();
        String base = "http://127.0.0.1:" + server.getPort();
        System.setProperty("weather.api.base", base);
        return base;
    }

    private void showRadarAndWait() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RadarFragment.newInstance(40.71, -74.01)).commitNow();
        root = activity.getSupportFragmentManager().getFragments().get(0).getView();
        waitLoaded();
    }

    private void waitLoaded() throws Exception {
        View loading = root.findViewById(R.id.pb_loading);
        // Polls up to 250 rounds of 20 ms, about 5 s, idling the main looper each time; the assert
        // fails the test if loading is still shown.
        for (int i = 0; i < 250 && loading.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());
    }

    private TextView value() {
        return (TextView) ((RadarSeekbar) root.findViewById(R.id.radar_seekbar)).getChildAt(0);
    }

    private SeekBar bar() {
        return (SeekBar) ((RadarSeekbar) root.findViewById(R.id.radar_seekbar)).getChildAt(1);
    }

    @Test
    public void framesFillTheSeekBarAndMovingShowsTheFrameTime() throws Exception {
        String base = serve();
        // The location search answers with key 349727, and the image list is written under that
        // key.
        write("locations/v1/cities/geoposition/search.json", "{\"Key\":\"349727\"}".getBytes(StandardCharsets.UTF_8));
        StringBuilder frames = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            // Three frames at half past 10, 11 and 12, each pointing at /frames/fN.png on this
            // server; only f0 and f1 are written below.
            frames.append(i > 0 ? "," : "").append("{\"Date\":\"2024-05-01T1").append(i)
                    .append(":30:00-04:00\",\"Url\":\"").append(base).append("/frames/f").append(i).append(".png\"}");
        }
        write("imagery/v1/maps/radsat/480x480/349727.json",
                ("{\"Satellite\":{\"Images\":[" + frames + "]}}").getBytes(StandardCharsets.UTF_8));
        for (int i = 0; i < 2; i++) {
            write("frames/f" + i + ".png", Base64.getDecoder().decode(PNG));
        }

        showRadarAndWait();
        // Three frames give a maximum of 2, and the label starts at frame 0's time.
        assertEquals(2, bar().getMax());
        assertEquals("10:30", value().getText().toString());

        // Moving the bar from code still reaches the fragment, since RadarSeekbar forwards every
        // change.
        bar().setProgress(1);
        waitLoaded();
        bar().setProgress(2);
        // The label changes as soon as the position does, before the frame finishes loading.
        assertEquals("12:30", value().getText().toString());
        waitLoaded(); // frame 2 fails to load (404)
    }

    @Test
    public void failingServerLeavesTheSeekBarEmpty() throws Exception {
        serve();
        // Stopped right after starting, so the property points at an address where nothing
        // answers.
        server.stop();
        // Set to null so tearDown does not stop the server a second time.
        server = null;
        showRadarAndWait();
        // Nothing loaded, so the bar keeps its starting state of maximum 0 and an empty label.
        assertEquals(0, bar().getMax());
        assertEquals("", value().getText().toString());
    }
}
