package ads.nativead;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brivanix.weather.weatherproject.MyApplication;

/**
 * Shortcuts to the ads plugin for callers without a context at hand.
 */
public class AdHelper {

    /** Starts loading the full-screen ad. */
    public static void preloadAd(String tag) {
        AdManager.getInstance(MyApplication.getAppContext()).loadFullAd();
    }

    /** Shows the slot's ad centered in the frame. */
    public static void showNativeAd(ViewGroup frame, int slot, String tag) {
        AdManager manager = AdManager.getInstance(frame.getContext());
        if (!manager.isLoaded(slot)) {
            manager.load(slot);
        }
        manager.showAd(slot, frame, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER), tag);
    }
}
