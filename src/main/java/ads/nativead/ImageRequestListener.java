package ads.nativead;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * Hears how an image request of ImageLoader.with ends; returning false lets the target get the
 * result as usual.
 */
public interface ImageRequestListener<T> {
    boolean onLoadFailed(GlideException e, Object model, ImageTarget<T> target, boolean isFirstResource);

    boolean onResourceReady(T resource, Object model, ImageTarget<T> target, DataSource dataSource, boolean isFirstResource);
}
