package ads.nativead;

import com.bumptech.glide.request.target.Target;

/**
 * The target an image request loads into.
 */
public class ImageTarget<T> {
    final Target<T> target;

    ImageTarget(Target<T> target) {
        this.target = target;
    }
}
