/*
 * Checks on Robolectric that EventLogger.logEvent writes under the AppEventsLogger tag, joining
 * its two arguments as in screen action=shown.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventLoggerReachesAppEvents() {
        EventLogger.getInstance(app).logEvent("screen", "shown");
        // Reads only the first entry, so nothing else may log under that tag before this call.
        assertEquals("screen action=shown", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }
}
