package ads.nativead;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options of an image request: cache policy, center crop, placeholder.
 */
public class ImageOptions {
    RequestOptions options = new RequestOptions();

    public ImageOptions cachePolicy(ImageCachePolicy policy) {
        options = options.diskCacheStrategy(policy.strategy);
        return this;
    }

    public ImageOptions crop() {
        options = options.centerCrop();
        return this;
    }

    public ImageOptions placeholder(int resId) {
        options = options.placeholder(resId);
        return this;
    }
}
