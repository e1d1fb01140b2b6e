/*
 * Stand-in for part of the Facebook Audience Network SDK (native ads), under the names the code
 * calls it by. No ad service is reached: see j.setContent for the ad a run or test gives.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows a native ad's image. */
public class MediaView extends ImageView {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(j nativeAd) {
        if (nativeAd.i().a() != null) {
            j.a(nativeAd.i(), this);
        }
    }
}
