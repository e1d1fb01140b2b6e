/*
 * Binds the views of the NewsDialogActivity layout to that activity's fields and sends clicks on
 * the button and the close icon to onViewclick. The constructor looks up each view by id in source
 * through Finder; the required lookups fail when an id is absent. unbind nulls the fields and
 * removes both listeners, and it can succeed only once, because a second call throws
 * IllegalStateException.
 */
package ads.nativead;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.brivanix.weather.weatherproject.dialog.NewsDialogActivity;
import com.tools.accurate.weather.R;

public class NewsDialogActivityBinder<T extends NewsDialogActivity> implements Unbinder {
    protected T target;
    public NewsDialogActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewclick'");
        target.button = finder.castView(view, R.id.button, "field 'button'", TextView.class);
        // The view is kept so that unbind can detach its listener later.
        this.buttonView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewclick(view);
            }
        });


        target.top_img = finder.findRequiredViewAsType(source, R.id.top_img, "field 'top_img'", ImageView.class);
        target.weather_title = finder.findRequiredViewAsType(source, R.id.weather_title, "field 'weather_title'", TextView.class);


        // The close icon is both assigned to a field and wired to the same onViewclick method as
        // the button.
        View view2 = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onViewclick'");
        target.iv_close = finder.castView(view2, R.id.iv_close, "field 'iv_close'", ImageView.class);
        this.closeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewclick(view);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target.content = null;
            target.button  = null;
            target.top_img  = null;
            target.weather_title  = null;
            target.iv_close = null;

            // Removing the listeners drops the anonymous classes that hold the target, so the
            // activity is no longer reachable through these views.
            this.buttonView.setOnClickListener(null);
            this.buttonView = null;
            this.closeView.setOnClickListener(null);
            this.closeView  =  null;

            this.target = null;
        }
    }


    /**
     * These two views are held only between construction and unbind.
     */
    private View buttonView;
    private View closeView;

}
