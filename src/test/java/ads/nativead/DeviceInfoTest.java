/*
 * Checks on Robolectric that DeviceInfo.buildEncodedInfo returns URL-encoded JSON carrying the OS
 * name, model, release and screen size.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

    @Test
    public void encodesNonEmptyDeviceFieldsAsUrlEncodedJson() throws Exception {
        String encoded = DeviceInfo.buildEncodedInfo(RuntimeEnvironment.getApplication());

        // A raw brace would mean the JSON was not URL-encoded.
        assertFalse(encoded.contains("{"));
        JSONObject info = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
        assertEquals("Android", info.getString("_os"));
        assertEquals(Build.MODEL, info.getString("_device"));
        assertEquals(Build.VERSION.RELEASE, info.getString("_os_version"));
        // Width and height as digits joined by x, e.g. 320x470.
        assertTrue(info.getString("_resolution").matches("\\d+x\\d+"));
        // The default test application has no deep link, and the key is expected to be left out
        // rather than written empty.
        assertFalse(info.has("_deep_link"));
    }
}
