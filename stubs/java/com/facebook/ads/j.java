/*
 * Stand-in for part of the Facebook Audience Network SDK (native ads), under the names the code
 * calls it by. No ad service is reached: see j.setContent for the ad a run or test gives.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A native ad. b() loads it: on the main thread it then reports onAdLoaded with the content a run
 * or test set through setContent (by default the placement id as title and no image), or onError
 * when setError gave a message. Taps on the registered views report clicks; the impression is
 * reported once the registered container is attached to a window.
 */
public class j implements a_2 {
    private static String title;
    private static String body;
    private static String callToAction;
    private static String iconUrl;
    private static String imageUrl;
    private static String error;

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<View> registered = new ArrayList<>();
    private AdListener listener;
    private String requestId;
    private boolean loaded;

    /** Sets the content the next ads load with; null title means the placement id. */
    public static void setContent(String title, String body, String callToAction, String iconUrl, String imageUrl) {
        j.title = title;
        j.body = body;
        j.callToAction = callToAction;
        j.iconUrl = iconUrl;
        j.imageUrl = imageUrl;
    }

    /** Makes the next loads fail with this message (null: they succeed). */
    public static void setError(String message) {
        error = message;
    }

    public j(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    /** Marks the ad as following a cached request; the stand-in has no cache. */
    public void a(boolean fromCache) {
    }

    /** Loads the ad. */
    public void b() {
        final String message = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (message != null) {
                    listener.onError(j.this, new c(message));
                    return;
                }
                requestId = UUID.randomUUID().toString();
                loaded = true;
                listener.onAdLoaded(j.this);
            }
        });
    }

    /** Destroys the ad: no more callbacks, registered views released. */
    public void c() {
        listener = null;
        w();
    }

    /** Releases the views registered before. */
    public void w() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }

    /** Registers the ad's views: taps report clicks, the container's attachment an impression. */
    public void a(View container, List<View> clickableViews) {
        for (View view : clickableViews) {
            if (view != null) {
                registered.add(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(j.this);
                        }
                    }
                });
            }
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(j.this);
                }
            }
        });
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public String j() {
        return loaded ? (title != null ? title : placementId) : null;
    }

    public String l() {
        return loaded ? body : null;
    }

    public String m() {
        return loaded ? callToAction : null;
    }

    public a h() {
        return loaded && iconUrl != null ? new a(iconUrl) : null;
    }

    public a i() {
        return loaded ? new a(imageUrl) : null;
    }

    /** Shows an ad image in the view. */
    public static void a(a image, ImageView view) {
        Glide.with(view.getContext()).load(image.a()).into(view);
    }

    /** An ad image address. */
    public static class a {
        private final String url;

        public a(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }
}
