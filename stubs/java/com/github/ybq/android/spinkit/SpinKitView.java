/*
 * Stand-in for SpinKit's loading view (com.github.ybq.android.spinkit.SpinKitView, library not
 * served): an indeterminate ProgressBar that spins whatever drawable it is given.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
