package ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads images into views through Glide: with(ctx).load(url)...into(view), or
 * get(ctx).load(url, view, listener) reporting each stage.
 */
public class ImageLoader {
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader get(Context context) {
        return new ImageLoader(context);
    }

    public Request load(String url) {
        return new Request(Glide.with(context).load(url));
    }

    public void load(final String url, final ImageView view, final ImageLoadListener listener) {
        Glide.with(context).asBitmap().load(url).into(new BitmapImageViewTarget(view) {
            @Override
            public void onLoadStarted(@Nullable Drawable placeholder) {
                super.onLoadStarted(placeholder);
                listener.onLoadingStarted(url, view);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                listener.onLoadingFailed(url, view, new com.a.a.b.a.b());
            }

            @Override
            public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                super.onResourceReady(resource, transition);
                listener.onLoadingComplete(url, view, resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
                listener.onLoadingCancelled(url, view);
            }
        });
    }

    public static class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        public Request apply(ImageOptions options) {
            builder = builder.apply(options.options);
            return this;
        }

        public Request listener(final ImageRequestListener<Drawable> listener) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return listener.onLoadFailed(e, model, new ImageTarget<>(), isFirstResource);
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return listener.onResourceReady(resource, model, new ImageTarget<>(), dataSource, isFirstResource);
                }
            });
            return this;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
