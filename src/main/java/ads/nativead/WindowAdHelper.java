/*
 * Shows a full-screen ad for the night and morning windows when the matching config switch is
 * exactly "1"; a missing value is read as "0". Both methods follow the same steps: log whether the
 * ad is ready, start a load if it is not, then call showFullAd either way.
 */
package ads.nativead;

import android.content.Context;
import android.text.TextUtils;

public class WindowAdHelper {

    public static void showNightAd(Context context) {
        String showFull = AdManager.getInstance(context).getConfig("window_night_9_switch", "0");
        if (!TextUtils.isEmpty(showFull) && showFull.equals("1")) {
            if (!AdManager.getInstance(context).isFullAdReady()) {
                EventLogger.getInstance(context)
                        .logEvent("ad_show_no_ready", "windowNight9ShowFullAd");
                AdManager.getInstance(context).loadFullAd();
            } else {
                EventLogger.getInstance(context)
                        .logEvent("ad_show_ready", "windowNight9ShowFullAd");
            }
            // showFullAd runs on both branches, right after loadFullAd when the ad was not ready.
            AdManager.getInstance(context).showFullAd();
        }
    }

    public static void showMorningAd(Context context) {
        String showFull = AdManager.getInstance(context).getConfig("window_morning_7_switch", "0");
        if (!TextUtils.isEmpty(showFull) && showFull.equals("1")) {
            if (!AdManager.getInstance(context).isFullAdReady()) {
                EventLogger.getInstance(context)
                        .logEvent("ad_show_no_ready", "windowMorning7ShowFullAd");
                AdManager.getInstance(context).loadFullAd();
            } else {
                EventLogger.getInstance(context)
                        .logEvent("ad_show_ready", "windowMorning7ShowFullAd");
            }
            AdManager.getInstance(context).showFullAd();
        }
    }
}
