/*
 * Binds the views of the WeatherDialogActivity layout to that activity's fields and sends clicks
 * on the button and the close icon to onViewclick. The constructor looks up each view by id in
 * source through Finder, which fails on a missing required id. Unlike the button, the close icon
 * is never stored in a field of the target, so the binder holds it only to detach its listener.
 * unbind nulls the seven fields and removes both listeners, and a second call throws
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

import com.brivanix.weather.weatherproject.dialog.WeatherDialogActivity;
import com.tools.accurate.weather.R;

public class WeatherDialogActivityBinder<T extends WeatherDialogActivity> implements Unbinder {
    protected T target;
    public WeatherDialogActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;

        target.content = finder.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
        View view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewclick'");
        target.button = finder.castView(view, R.id.button, "field 'button'", TextView.class);
        // The button view is kept so that unbind can detach its listener.
        this.buttonView = view;
        // The debouncing listener drops a repeated click that arrives before the previous one has
        // been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewclick(view);
            }
        });

        // The four weather views below are required lookups and are assigned without any listener.
        target.weather_title = finder.findRequiredViewAsType(source, R.id.weather_title, "field 'weather_title'", TextView.class);

        target.weather_icon = finder.findRequiredViewAsType(source, R.id.weather_icon, "field 'weather_icon'", ImageView.class);

        target.today_weather_temp = finder.findRequiredViewAsType(source, R.id.today_weather_temp, "field 'today_weather_temp'", TextView.class);

        target.today_weather_humidity = finder.findRequiredViewAsType(source, R.id.today_weather_humidity, "field 'today_weather_humidity'", TextView.class);

        target.today_weather_feelslike = finder.findRequiredViewAsType(source, R.id.today_weather_feelslike, "field 'today_weather_feelslike'", TextView.class);
        
        // The close icon is found only for its click handler and has no matching field to clear
        // later.
        this.closeView = finder.findRequiredView(source, R.id.iv_close, "method 'onViewclick'");
        this.closeView.setOnClickListener(new DebouncingOnClickListener() {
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
            target.weather_title  = null;
            target.weather_icon  = null;
            target.today_weather_temp  = null;
            target.today_weather_humidity  = null;
            target.today_weather_feelslike  = null;

            // Clearing the listeners drops the anonymous classes that hold the target, before the
            // target reference itself is released.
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
