/*
 * Builds a splash native ad whose container, 75% of the screen height, exists from construction
 * and is handed to each listener that is set. loadConfig supplies the placement and the enabled
 * flag. loadAd consumes any cached entry for the placement, creates the ad object and requests it;
 * the listener then fills the title, action, icon and ad-choices views and loads the main image
 * through ImageLoader. When the image arrives, applyAdColors picks text and background colors from
 * its dominant color on a worker thread and posts the UI changes to the main looper, reporting
 * onAdLoaded with AdStatus(14) only then. loading and imageApplied gate loadAd; a click saves the
 * request id to AdCache, the next loadAd consumes it, and an impression clears it.
 */
package ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.R;
import com.bestgo.adsplugin.graphics.ColorAnalyzer;
import com.facebook.ads.AdListener;
import com.facebook.ads.a_2;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class SplashNativeAd {

    private Context context;
    private String placementId = "";
    private AdContainer container;
    private ItemCallbacks listener;
    private com.facebook.ads.j nativeAd;
    private boolean loading;
    private boolean clicked;
    /**
     * Set only once the image colors have been applied, and cleared by an error or a click; while
     * it is true, loadAd issues no new request.
     */
    private boolean imageApplied;
    private long lastLoadTime;
    private boolean enabled;
    /**
     * Bound to the main looper so that color updates computed on the worker thread touch views on
     * the UI thread.
     */
    private Handler handler;

    /**
     * The container is built before any listener can be set, so setListener always has a container
     * to hand over.
     */
    public SplashNativeAd(Context context) {
        this.context = context;
        inflateView();
        handler = new Handler(Looper.getMainLooper());
    }

    public void loadConfig() {
        AdConfig config = AdManager.get(context).getConfig();
        enabled = config.splashSlot.mode == 1;
        placementId = config.splashSlot.placementId;
    }

    /**
     * Each call passes the same container to the new listener, so setting a listener again
     * re-sends it.
     */
    public void setListener(ItemCallbacks listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onContainerAttached(container);
        }
    }

    private void inflateView() {
        // container is still null when this line runs, so the layout is inflated with no parent;
        // the explicit params below supply its size.
        View contentView = LayoutInflater.from(context).inflate(R.layout.adsplugin_splash_native_layout, container, false);
        // On a screen 1920 pixels tall this gives (int)(1920 * 0.75) = 1440 pixels.
        int height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.75f);
        container = new AdContainer(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.CENTER);
        container.addView(contentView, params);
    }

    public void loadAd() {

        // Unlike the gallery ad, a pending request blocks a new one no matter how much time has
        // passed; only onError clears loading.
        if (TextUtils.isEmpty(placementId) || imageApplied || loading) {
            return;
        }
        if (!enabled) {
            return;
        }
        loading = true;
        clicked = false;
        lastLoadTime = System.currentTimeMillis();
        if (nativeAd != null) {
            nativeAd.c();
        }
        nativeAd = new com.facebook.ads.j(context, placementId);
        // A cached entry for this placement is consumed before the new request
        AdCache.AdCacheEntry cacheEntry = AdCache.get(com.facebook.ads.internal.l.a.NATIVE.toString(), placementId);
        if (cacheEntry != null) {
            AdCache.remove(cacheEntry.requestId);
            nativeAd.a(true);
        }

        nativeAd.a(new AdListener() {

            // Each loadAd creates its own listener, so this id always belongs to the request that
            // listener serves.
            private String requestId = null;

            @Override
            public void onError(a_2 ad, com.facebook.ads.c adError) {
                loading = false;
                // Clearing imageApplied as well as loading leaves the next loadAd free to request
                // again.
                imageApplied = false;
                if (listener != null) {
                    listener.onAdFailed(new AdStatus(14), 0, adError.b());
                }
            }

            @Override
            public void onAdLoaded(a_2 ad) {
                // Kept so a later click can save this request to AdCache.
                requestId = ad.getRequestId();
                AdManager.get(context).getStats().record("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u52a0\u8f7d\u6210\u529f");
                loading = false;
                if (nativeAd != null) {
                    nativeAd.w();
                }
                // These are final because the image-loading listener and applyAdColors use them
                // after this callback returns.
                final View adUnit = container.findViewById(R.id.ads_plugin_native_ad_unit);

                final ImageView adIcon = (ImageView) container.findViewById(R.id.ads_plugin_native_ad_icon);
                final TextView adTitle = (TextView) container.findViewById(R.id.ads_plugin_native_ad_title);
                final ImageView adMedia = (ImageView) container.findViewById(R.id.ads_plugin_native_ad_media);
                final TextView btnAction = (TextView) container.findViewById(R.id.ads_plugin_native_ad_call_to_action);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adTitle);
                clickableViews.add(adMedia);
                clickableViews.add(btnAction);
                nativeAd.a(container, clickableViews);

                if (adTitle != null) {
                    adTitle.setText(nativeAd.j());
                }
                if (btnAction != null) {
                    btnAction.setText(nativeAd.m());
                }

                com.facebook.ads.j.a adIconImage = nativeAd.h();
                if (adIcon != null && adIconImage != null) {
                    com.facebook.ads.j.a(adIconImage, adIcon);
                }

                if (adMedia != null) {
                    // The listener's onAdLoaded depends on this image: if loading fails or is
                    // cancelled, applyAdColors never runs, imageApplied stays false and the
                    // listener is never told of the load.
                    ImageLoader.get(context).load(nativeAd.i().a(), adMedia, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            applyAdColors(loadedImage, btnAction, adTitle, adUnit);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }

                LinearLayout adChoicesContainer = (LinearLayout) container.findViewById(R.id.ads_plugin_ad_choices_container);
                if (adChoicesContainer != null) {
                    adChoicesContainer.removeAllViews();
                    com.facebook.ads.b adChoicesView = new com.facebook.ads.b(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                }
            }

            @Override
            public void onAdClicked(a_2 ad) {
                AdManager.get(context).getStats().record("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u70b9\u51fb");
                // Clearing imageApplied lets the next loadAd fetch a new ad after the click.
                imageApplied = false;
                clicked = true;
                if (listener != null) {
                    listener.onAdClicked(new AdStatus(14), 0);
                }
                // The saved entry is what the next loadAd finds and consumes for this placement.
                if (requestId != null) {
                    AdCache.save(requestId, com.facebook.ads.internal.l.a.NATIVE.toString(), placementId);
                }
            }

            @Override
            public void onLoggingImpression(a_2 ad) {
                // An impression drops the cache entry for this request, so a displayed ad is not
                // consumed again.
                AdCache.remove(ad.getRequestId());
            }
        });
        nativeAd.b();
        AdManager.get(context).getStats().record("ADSDK_\u5e7f\u544a\u4f4d", placementId, "\u8bf7\u6c42");

    }

    // Colors the ad from the image first, then replaces the background with a blurred copy.
    // Light backgrounds get black text, all others white.
    private void applyAdColors(final Bitmap bitmap, final TextView cta, final TextView title, final View adUnit) {
        // Palette analysis and blurring run on a new thread; every view change is posted through
        // handler to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ColorAnalyzer palette = new ColorAnalyzer(bitmap);
                final int color = palette.getDominantColor();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The alpha byte is masked out. For example, 0xFFE0F0D0 gives r = 224, g =
                        // 240, b = 208, all at least 200, so the text turns black; 0xFF3366CC
                        // gives r = 51, so the text turns white.
                        int r = (color & 0x00ff0000) >> 16;
                        int g = (color & 0x0000ff00) >> 8;
                        int b = color & 0x000000ff;
                        if (r >= 200 && g >= 200 && b >= 200) {
                            title.setTextColor(Color.BLACK);
                            cta.setTextColor(Color.BLACK);
                        } else {
                            title.setTextColor(Color.WHITE);
                            cta.setTextColor(Color.WHITE);
                        }
                        adUnit.setBackgroundColor(color);
                        // imageApplied and onAdLoaded are set on this first, solid-color pass,
                        // before the blur is finished.
                        imageApplied = true;
                        if (listener != null) {
                            listener.onAdLoaded(new AdStatus(14), 0);
                        }
                    }
                });
                // The blur starts after the first post is queued, so the solid color appears
                // without waiting for it.
                final Bitmap blurred = BitmapBlur.blur(bitmap, 10.0F);
                // If the blur returns null, the solid dominant color stays as the background.
                if (blurred != null) {
                    final int blurredColor = new ColorAnalyzer(blurred).getDominantColor();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int r = (blurredColor & 0x00ff0000) >> 16;
                            int g = (blurredColor & 0x0000ff00) >> 8;
                            int b = blurredColor & 0x000000ff;
                            // The blurred image's dominant color can differ from the original's,
                            // so the same 200 threshold may flip the text color on this second
                            // pass.
                            if (r >= 200 && g >= 200 && b >= 200) {
                                title.setTextColor(Color.BLACK);
                                cta.setTextColor(Color.BLACK);
                            } else {
                                title.setTextColor(Color.WHITE);
                                cta.setTextColor(Color.WHITE);
                            }
                            adUnit.setBackgroundDrawable(new BitmapDrawable(blurred));
                        }
                    });
                }
            }
        }).start();
    }

}
