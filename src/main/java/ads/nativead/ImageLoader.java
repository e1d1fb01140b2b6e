/*
 * Creates a new loader on each get call, and load asks Glide for the URL as a bitmap shown in the
 * given ImageView. Glide's target callbacks are turned into the Universal Image Loader listener's
 * started, failed, complete and cancelled calls, and Glide ties the request to the context given
 * to get.
 */
package ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads images into views through Glide: get(ctx).load(url, view, listener) reports each stage.
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    /**
     * listener must not be null; every callback calls it without a check.
     */
    public void load(final String url, final ImageView view, final ImageLoadingListener listener) {
        // BitmapImageViewTarget puts the bitmap and placeholders on the view. Each override calls
        // super first, so the view is updated before the listener hears of it.
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(view) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                listener.onLoadingStarted(url, view);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // Glide's error is not passed on; the listener always gets type UNKNOWN with a
                // null cause.
                listener.onLoadingFailed(url, view, new FailReason(FailReason.FailType.UNKNOWN, null));
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                listener.onLoadingComplete(url, view, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                // Glide clears a target when its request is cancelled or replaced, for example by
                // a new load into the same view, so the listener reports cancelled then.
                listener.onLoadingCancelled(url, view);
            }
        });
    }
}
