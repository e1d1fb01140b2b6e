/*
 * Shows a native ad in a container that is built lazily, with a next button that asks for a fresh
 * ad. loadConfig supplies the placement and the enabled flag. loadAd builds the container on first
 * use, creates the ad object, attaches an AdListener and issues the request; on success the
 * listener fills the title, body, action, icon, media and ad-choices views. The loading flag and
 * lastLoadTime, shared between loadAd and the callbacks, throttle repeat requests. Requests, loads
 * and clicks are recorded through AdManager's stats and forwarded to ItemCallbacks with
 * AdStatus(10).
 */
package ads.nativead;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.a_2;

import java.util.ArrayList;
import java.util.List;

public class NativeGalleryAd {

    private Context context;
    /**
     * Starts empty, so loadAd returns early until loadConfig has set a placement.
     */
    private String placementId = "";
    /**
     * Created by the first loadAd call that passes the SDK check, and then reused for every later
     * load.
     */
    private AdContainer container;
    private View nextButton;
    private View progressBar;
    private ItemCallbacks listener;
    private com.facebook.ads.j nativeAd;
    private boolean adLoaded;
    /**
     * Set when a request is issued and cleared by either onError or onAdLoaded; together with
     * lastLoadTime it decides whether loadAd may start another request.
     */
    private boolean loading;
    private long lastLoadTime;
    /**
     * False until loadConfig reads a nativeSlot mode of 1, so every loadAd before that returns
     * without requesting.
     */
    private boolean enabled;

    public NativeGalleryAd(Context context) {
        this.context = context;
    }

    public void loadConfig() {
        AdConfig config = AdManager.get(context).getConfig();
        enabled = config.nativeSlot.mode == 1;
        placementId = config.nativeSlot.placementId;
    }

    /**
     * Must be set before the first loadAd for the listener to receive onContainerAttached, because
     * that call happens only when the container is first created.
     */
    public void setListener(ItemCallbacks listener) {
        this.listener = listener;
    }

    /**
     * The layout is inflated against the container without attaching it, then added with
     * MATCH_PARENT width, WRAP_CONTENT height and centered gravity; the progress bar starts hidden
     * so only the next button shows.
     */
    private void inflateView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.adsplugin_native_gallery_layout, container, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        container.addView(contentView, params);
        progressBar = container.findViewById(R.id.ads_plugin_pb);
        progressBar.setVisibility(View.GONE);
        nextButton = container.findViewById(R.id.ads_plugin_native_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping next swaps the button for the progress bar while a request is under way.
                // showNextButton swaps them back on both success and error.
                loadAd();
                if (loading) {
                    progressBar.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showNextButton() {
        progressBar.setVisibility(View.GONE);
        nextButton.setVisibility(View.VISIBLE);
    }

    public void loadAd() {
        // Below API 14 the method returns before even creating the container, so no container is
        // ever handed to the listener.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return;
        }
        if (container == null) {
            container = new AdContainer(context);
            inflateView();
            if (listener != null) {
                listener.onContainerAttached(container);
            }
        }

        // A load still in progress blocks new requests until the reload interval has passed
        if (TextUtils.isEmpty(placementId) || loading && System.currentTimeMillis() - lastLoadTime < AdManager.RELOAD_INTERVAL) {
            // Because && binds tighter than ||, an empty placement always returns, while a pending
            // load returns only within RELOAD_INTERVAL of lastLoadTime. Once that interval has
            // passed, a new request goes ahead even though the earlier one never reported back.
            return;
        }
        if (!enabled) {
            return;
        }
        // Both values are set before the request is issued, so a second tap during the request
        // hits the throttle above.
        loading = true;
        lastLoadTime = System.currentTimeMillis();
        // c() is called on the previous ad object before the field is reassigned, while that
        // object is still reachable.
        if (nativeAd != null) {
            nativeAd.c();
        }
        nativeAd = new com.facebook.ads.j(context, placementId);
        nativeAd.a(new AdListener() {

            @Override
            public void onError(a_2 ad, com.facebook.ads.c adError) {
                // Clearing loading lets the next tap request immediately, with no wait for the
                // reload interval.
                loading = false;
                adLoaded = false;
                showNextButton();
                if (listener != null) {
                    listener.onAdFailed(new AdStatus(10), 0, adError.b());
                }
            }

            @Override
            public void onAdLoaded(a_2 ad) {
                // Restores the next button before anything else, so the user can ask for another
                // ad even if populating the views fails.
                showNextButton();
                AdManager.get(context).getStats().record("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u52a0\u8f7d\u6210\u529f");
                adLoaded = true;
                loading = false;
                if (nativeAd != null) {
                    nativeAd.w();
                }
                View adUnit = container.findViewById(R.id.ads_plugin_native_ad_unit);

                ImageView adIcon = (ImageView) container.findViewById(R.id.ads_plugin_native_ad_icon);
                TextView adTitle = (TextView) container.findViewById(R.id.ads_plugin_native_ad_title);
                MediaView adMedia = (MediaView) container.findViewById(R.id.ads_plugin_native_ad_media);
                TextView adBody = (TextView) container.findViewById(R.id.ads_plugin_native_ad_body);
                Button btnAction = (Button) container.findViewById(R.id.ads_plugin_native_ad_call_to_action);

                // The views are registered with the ad through a(container, clickableViews) before
                // their text is filled in.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adMedia);
                clickableViews.add(adBody);
                clickableViews.add(btnAction);
                nativeAd.a(container, clickableViews);

                // Each view is filled only if the inflated layout contains it.
                if (adTitle != null) {
                    adTitle.setText(nativeAd.j());
                }
                if (adBody != null) {
                    adBody.setText(nativeAd.l());
                }
                if (btnAction != null) {
                    btnAction.setText(nativeAd.m());
                }
                com.facebook.ads.j.a adIconImage = nativeAd.h();
                if (adIcon != null && adIconImage != null) {
                    com.facebook.ads.j.a(adIconImage, adIcon);
                }

                if (adMedia != null) {
                    adMedia.setNativeAd(nativeAd);
                }

                LinearLayout adChoicesContainer = (LinearLayout) container.findViewById(R.id.ads_plugin_ad_choices_container);
                if (adChoicesContainer != null) {
                    // Clearing first keeps repeated loads from stacking ad-choices views in the
                    // same container.
                    adChoicesContainer.removeAllViews();
                    com.facebook.ads.b adChoicesView = new com.facebook.ads.b(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                }

                // The listener hears of the load only after every view has been populated.
                if (listener != null) {
                    listener.onAdLoaded(new AdStatus(10), 0);
                }
            }

            @Override
            public void onAdClicked(a_2 ad) {
                AdManager.get(context).getStats().record("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u70b9\u51fb");
                if (listener != null) {
                    listener.onAdClicked(new AdStatus(10), 0);
                }
            }

            @Override
            public void onLoggingImpression(a_2 ad) {

            }
        });
        // b() runs only after the listener is attached, so no callback can arrive unhandled; the
        // request statistic is recorded afterwards.
        nativeAd.b();
        AdManager.get(context).getStats().record("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u8bf7\u6c42");
    }
}
