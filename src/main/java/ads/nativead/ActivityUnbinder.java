/*
 * Fills a NewWebActivity's web view, toolbar, progress bar and ad frame from a view source through
 * a ButterKnife Finder, then nulls those fields in unbind. The binder keeps the activity it
 * filled, so the constructor must run before unbind, and unbind clears the fields before dropping
 * its own reference.
 */
package ads.nativead;

import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.news.ui.NewWebActivity;
import com.brivanix.weather.weatherproject.news.utils.X5WebView;
import com.tools.accurate.weather.R;

/**
 * Binds the views of NewWebActivity. Every lookup is required and fails at once if the layout
 * lacks the id. unbind may run only once.
 */
public class ActivityUnbinder<T extends NewWebActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled at the end of unbind; a null here is how unbind detects a
     * repeat call.
     */
    protected T target;

    public ActivityUnbinder(T target, Finder finder, Object source) {
        this.target = target;

        // The description string goes into the exception thrown when the id is missing or the view
        // has another type.
        target.x5WebView = finder.findRequiredViewAsType(source, R.id.webView, "field 'x5WebView'", X5WebView.class);
        target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mPageLoadingProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar1, "field 'mPageLoadingProgressBar'", ProgressBar.class);
        target.ad_frame = finder.findRequiredViewAsType(source, R.id.ad_frame, "field 'ad_frame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // Checked before any field is written, so a repeat call throws without touching the
        // activity.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.x5WebView = null;
        target.toolbar = null;
        target.mPageLoadingProgressBar = null;
        target.ad_frame = null;

        this.target = null;
    }
}
