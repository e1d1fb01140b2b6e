/*
 * Fills a NewsFragment's view fields from a source through a ButterKnife Finder and connects the
 * reload button to the fragment's onViewClick; unbind nulls those fields and removes the click
 * listener. The reload view is held outside the fragment, so unbind can still detach its listener
 * after nulling the fragment's reload_bt in the same call.
 */
package ads.nativead;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.news.ui.NewsFragment;
import com.github.ybq.android.spinkit.SpinKitView;
import com.tools.accurate.weather.R;

/**
 * Binds the views of NewsFragment and the reload button's click handler. Every lookup is required
 * and fails at once if the layout lacks the id. unbind may run only once.
 */
public class FragmentUnbinder<T extends NewsFragment> implements Unbinder {
    protected T target;
    /**
     * Needed because target.reload_bt is already null when unbind removes the listener.
     */
    private View reloadView;

    public FragmentUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.no_net = finder.findRequiredViewAsType(source, R.id.no_net, "field 'no_net'", TextView.class);
        // Looked up as a plain View first because it serves both the field and the click binding,
        // and the error description names both.
        View view = finder.findRequiredView(source, R.id.reload_bt, "field 'reload_bt' and method 'onViewClick'");
        // Casts the view already found, failing if it is not a TextView.
        target.reload_bt = finder.castView(view, R.id.reload_bt, "field 'reload_bt'", TextView.class);
        this.reloadView = view;
        // ButterKnife's debouncing listener ignores further clicks until a reset it posts to the
        // main thread has run, so a rapid double tap calls onViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is the final constructor parameter, not this.target, so clicks would
                // still reach the fragment after unbind if the listener stayed on the view.
                target.onViewClick(view);
            }
        });
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycleview, "field 'recyclerView'", RecyclerView.class);
        target.spinKitView = finder.findRequiredViewAsType(source, R.id.spin_kit, "field 'spinKitView'", SpinKitView.class);
        target.relativeLayout = finder.findRequiredViewAsType(source, R.id.no_data_rl, "field 'relativeLayout'", RelativeLayout.class);
        target.frameLayout = finder.findRequiredViewAsType(source, R.id.ad_frame, "field 'frameLayout'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.no_net = null;
        target.reload_bt = null;
        target.recyclerView = null;
        target.spinKitView = null;
        target.relativeLayout = null;
        target.frameLayout = null;

        // Detaches the anonymous listener, which holds the fragment, from the view.
        this.reloadView.setOnClickListener(null);
        this.reloadView = null;

        this.target = null;
    }
}
