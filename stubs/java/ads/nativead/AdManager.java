/*
 * Stand-in for the ads plugin and its remote config: ad slots, the full-screen ad and the
 * remote config values are not fetched from any service here. A slot shows a plain placeholder
 * (one solid shape with the word "Ad"); config values are those a run or test sets with
 * setConfig (else the caller's default); the full-screen ad is ready only when a run or test
 * says so with setFullAdReady. Stats go to the app's event log.
 */
package ads.nativead;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdManager {
    private static final String TAG = "AdManager";

    public static final long RELOAD_INTERVAL = 60 * 1000L;

    private static AdManager instance;

    private final Context context;
    private final AdConfig config = new AdConfig();
    private final Map<String, String> remoteConfig = new HashMap<>();
    private final Set<Integer> loadedSlots = new HashSet<>();
    private final Stats stats;
    private boolean fullAdReady;
    private int activityCount;

    private AdManager(Context context) {
        this.context = context;
        stats = new Stats(context);
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    activityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    activityCount--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /** One instance per application context. */
    public static synchronized AdManager getInstance(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (instance == null || instance.context != app) {
            instance = new AdManager(app);
        }
        return instance;
    }

    public static AdManager get(Context ctx) {
        return getInstance(ctx);
    }

    public String getConfig(String key, String defaultValue) {
        String value = remoteConfig.get(key);
        return value != null ? value : defaultValue;
    }

    /** Sets a remote config value (a run or test stands in for the config service). */
    public void setConfig(String key, String value) {
        remoteConfig.put(key, value);
    }

    /** The slot settings; a run or test sets their fields. */
    public AdConfig getConfig() {
        return config;
    }

    public Stats getStats() {
        return stats;
    }

    public void load(int slot) {
        stats.record("ADSDK_slot", String.valueOf(slot), "load");
        loadedSlots.add(slot);
    }

    public boolean isLoaded(int slot) {
        return loadedSlots.contains(slot);
    }

    /** Puts the placeholder ad into the container, replacing what it held. */
    public void showAd(int slot, ViewGroup container, ViewGroup.LayoutParams params, String tag) {
        AdContainer ad = new AdContainer(context);
        TextView shape = new TextView(context);
        shape.setText("Ad");
        shape.setTextColor(Color.WHITE);
        shape.setBackgroundColor(0xFF3F7FBF);
        shape.setGravity(Gravity.CENTER);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        shape.setPadding(pad, pad, pad, pad);
        ad.addView(shape, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.removeAllViews();
        container.addView(ad, params);
        stats.record("ADSDK_slot", String.valueOf(slot), "show_" + tag);
    }

    public void loadFullAd() {
        stats.record("ADSDK_full", "full", "load");
    }

    public boolean isFullAdReady() {
        return fullAdReady;
    }

    public boolean isAdReady() {
        return isFullAdReady();
    }

    /** A run or test marks the full-screen ad ready (or not). */
    public void setFullAdReady(boolean ready) {
        fullAdReady = ready;
    }

    /** Shows the full-screen ad when ready; it is used up by showing. */
    public void showFullAd() {
        if (fullAdReady) {
            fullAdReady = false;
            stats.record("ADSDK_full", "full", "show");
        }
    }

    public void openAdDisplay() {
        Log.i(TAG, "openAdDisplay");
        stats.record("ADSDK_display", "display", "open");
    }

    /** Activities of the app now started. */
    public int getActivityCount() {
        return activityCount;
    }

    public static class Stats {
        private final Context context;

        Stats(Context context) {
            this.context = context;
        }

        public void record(String category, String action, String label) {
            FacebookEventLogger.getInstance(context).logEvent(category, action, label);
        }
    }
}
