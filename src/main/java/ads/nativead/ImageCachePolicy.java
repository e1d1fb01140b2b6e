package ads.nativead;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How loaded images are kept on disk.
 */
public class ImageCachePolicy {
    public static final ImageCachePolicy DEFAULT_POLICY = new ImageCachePolicy(DiskCacheStrategy.AUTOMATIC);

    final DiskCacheStrategy strategy;

    private ImageCachePolicy(DiskCacheStrategy strategy) {
        this.strategy = strategy;
    }
}
