package ads.nativead;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.news.adapter.NewsAdapter;
import com.tools.accurate.weather.R;

/**
 * Binds the views of a news row holder. Every lookup is required and fails at once if the layout
 * lacks the id. unbind may run only once.
 */
public class NewsViewHolderBinding<T extends NewsAdapter.NewsViewHolder> implements Unbinder {
    protected T target;

    public NewsViewHolderBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.textTitle = finder.findRequiredViewAsType(source, R.id.textView_title, "field 'textTitle'", TextView.class);
        target.from = finder.findRequiredViewAsType(source, R.id.from, "field 'from'", TextView.class);
        target.img = finder.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.relativeLayout = finder.findRequiredViewAsType(source, R.id.parent, "field 'relativeLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.textTitle = null;
        target.from = null;
        target.img = null;
        target.relativeLayout = null;

        this.target = null;
    }
}
