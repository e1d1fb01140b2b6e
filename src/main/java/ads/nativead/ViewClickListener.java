package ads.nativead;

import android.view.View;

/**
 * Listener for view clicks
 */
public interface ViewClickListener {

    /**
     * Indicates a click event occurred upon a view.
     *
     * @param view the view that received the click.
     */
    void onViewClicked(final View view);
}
