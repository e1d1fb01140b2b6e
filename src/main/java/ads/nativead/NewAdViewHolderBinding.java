package ads.nativead;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;
import com.tools.accurate.weather.R;

/**
 * Binds the ad row holder's frame. The lookup is required and fails at once if the layout lacks
 * the id. unbind may run only once.
 */
public class NewAdViewHolderBinding<T extends NewsAdapter.NewAdViewHolder> implements Unbinder {
    protected T target;

    public NewAdViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.ad_frame = finder.findRequiredViewAsType(source, R.id.ad_frame, "field 'ad_frame'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.ad_frame = null;

        this.target = null;
    }
}
