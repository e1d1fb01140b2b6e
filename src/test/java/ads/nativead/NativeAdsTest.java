/*
 * Runs the native ad classes on Robolectric and checks what ends up on screen and in the
 * callbacks. The shared listener keeps the container each ad builds and attaches it to a fresh
 * activity so its views can be looked up. It also counts successful loads and keeps the last
 * status code and failure message. Slot mode and placement are set on AdManager's config before
 * each ad is built. AdCache is static, so the cache test removes what it adds.
 */
package ads.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.facebook.ads.j;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ViewGroup container;
    private int successes;
    private int status;
    private String error;

    private final ItemCallbacks listener = new ItemCallbacks() {
        @Override
        public void onContainerAttached(ViewGroup containerView) {
            container = containerView;
            Robolectric.buildActivity(Activity.class).setup().get().setContentView(containerView);
        }

        @Override
        public void onAdLoaded(AdStatus adStatus, int position) {
            successes++;
            status = adStatus.code;
        }

        @Override
        public void onAdFailed(AdStatus adStatus, int position, String message) {
            error = message;
        }
    };

    @After
    public void tearDown() {
        j.setContent(null, null, null, null, null);
    }

    private String text(int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }

    private NativeGalleryAd galleryAd(int mode) {
        // Mode 1 loads and mode 0 leaves the slot off, as the two gallery tests show; both fields
        // are set before the ad is built and loadConfig runs.
        AdManager.get(app).getConfig().nativeSlot.mode = mode;
        AdManager.get(app).getConfig().nativeSlot.placementId = "gallery_p";
        NativeGalleryAd ad = new NativeGalleryAd(app);
        ad.loadConfig();
        ad.setListener(listener);
        return ad;
    }

    @Test
    public void galleryAdShowsLoadedAdAndNextReloads() {
        j.setContent("Title", "Body", "Install", null, null);
        galleryAd(1).loadAd();
        // Runs whatever the load queued on the main thread before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title", text(R.id.ads_plugin_native_ad_title));
        assertEquals("Body", text(R.id.ads_plugin_native_ad_body));
        assertEquals("Install", text(R.id.ads_plugin_native_ad_call_to_action));
        assertEquals(1, successes);
        assertEquals(10, status);

        // New values go in before the click, so the reload that next starts has different text to
        // show.
        j.setContent("Title 2", "Body 2", "Open", null, null);
        View next = container.findViewById(R.id.ads_plugin_native_next);
        next.performClick();
        // Next hides itself while the second load runs, then shows again once it finishes, with
        // ads_plugin_pb gone.
        assertEquals(View.GONE, next.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Title 2", text(R.id.ads_plugin_native_ad_title));
        assertEquals(2, successes);
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ads_plugin_pb).getVisibility());
    }

    @Test
    public void disabledSlotMakesNoRequest() {
        galleryAd(0).loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, successes);
        assertNull(error);
        // A disabled slot means no load, no failure, an empty title, and a next click that starts
        // nothing.
        assertEquals("", text(R.id.ads_plugin_native_ad_title));
        View next = container.findViewById(R.id.ads_plugin_native_next);
        next.performClick();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ads_plugin_pb).getVisibility());
        // No AppEventsLogger message may mention the placement, so no request for it was logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            assertTrue(item.msg, !item.msg.contains("gallery_p"));
        }
    }

    private SplashNativeAd splashWithImage(int color) throws Exception {
        // One file per color, so the second call does not reuse the first image.
        File png = new File(app.getCacheDir(), "ad" + color + ".png");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        j.setContent("Splash", null, "Go", null, png.getAbsolutePath());
        AdManager.get(app).getConfig().splashSlot.mode = 1;
        AdManager.get(app).getConfig().splashSlot.placementId = "splash_p";
        SplashNativeAd ad = new SplashNativeAd(app);
        ad.loadConfig();
        ad.setListener(listener);
        ad.loadAd();
        // Waits up to 200 rounds of 50 ms, about 10 s, for the first success. It then sleeps 200
        // ms and idles once more, so work queued after that callback has run before the checks.
        for (int i = 0; i < 200 && successes == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return ad;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void splashAdColorsTextsFromImage() throws Exception {
        splashWithImage(0xFFC8D2E6);
        assertEquals(1, successes);
        assertEquals(14, status);
        assertEquals("Splash", text(R.id.ads_plugin_native_ad_title));
        // A light image, RGB 200, 210, 230, gives black title and action text; the dark one below,
        // RGB 32, 48, 64, gives white.
        assertEquals(Color.BLACK, ((TextView) container.findViewById(R.id.ads_plugin_native_ad_title)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) container.findViewById(R.id.ads_plugin_native_ad_call_to_action)).getCurrentTextColor());

        // Reset so that the wait loop in splashWithImage waits for the second load instead of
        // stopping at once.
        successes = 0;
        splashWithImage(0xFF203040);
        assertEquals(1, successes);
        assertEquals(Color.WHITE, ((TextView) container.findViewById(R.id.ads_plugin_native_ad_title)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) container.findViewById(R.id.ads_plugin_native_ad_call_to_action)).getCurrentTextColor());
    }

    @Test
    public void adCacheKeepsAndDropsByRequestId() {
        AdCache.save("r1", "NATIVE", "p1");
        AdCache.save("r2", "NATIVE", "p2");
        // Entries are found by type and placement and removed by request id, and removing one
        // leaves the other.
        assertEquals("r1", AdCache.get("NATIVE", "p1").requestId);
        assertNull(AdCache.get("NATIVE", "p3"));
        AdCache.remove("r1");
        assertNull(AdCache.get("NATIVE", "p1"));
        assertEquals("r2", AdCache.get("NATIVE", "p2").requestId);
        // Empties the static cache so later tests start without these entries.
        AdCache.remove("r2");
    }
}
