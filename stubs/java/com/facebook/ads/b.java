/*
 * Stand-in for part of the Facebook Audience Network SDK (native ads), under the names the code
 * calls it by. No ad service is reached: see j.setContent for the ad a run or test gives.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

/** The ad choices mark shown beside a native ad. */
public class b extends TextView {
    public b(Context context, j nativeAd, boolean expandable) {
        super(context);
        setText("i");
        setTextColor(Color.GRAY);
    }
}
