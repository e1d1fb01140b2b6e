package ads.nativead;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Hears the stages of an ImageLoader.get load.
 */
public interface ImageLoadListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, com.a.a.b.a.b failReason);

    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
