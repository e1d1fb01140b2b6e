/*
 * Passes the frame, slot and tag unchanged to AdHelper.showNativeAd.
 */
package ads.nativead;

import android.view.ViewGroup;

/**
 * A banner ad slot.
 */
public class AdBanner {

    public static void show(ViewGroup frame, int slot, String tag) {
        AdHelper.showNativeAd(frame, slot, tag);
    }
}
