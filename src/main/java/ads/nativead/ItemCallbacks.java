package ads.nativead;

import android.view.ViewGroup;

/**
 * Provides listening methods that can be overridden
 * in order to receive ad events regarding a
 * native ad item.
 */

public abstract class ItemCallbacks {


    /**
     * Ad item loaded event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     */
    public void onAdLoaded(AdStatus adStatus, int position) {
    }

    /**
     * Ad item load failed event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     * @param message  error message
     */
    public void onAdFailed(AdStatus adStatus, int position, String message) {
    }

    /**
     * Ad item long click event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     */
    public void onItemLongClicked(AdStatus adStatus, int position) {
    }


    /**
     * Ad item binding event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     */
    public void onItemBound(AdStatus adStatus, int position) {
    }

    /**
     * Ad item click event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     */
    public void onAdClicked(AdStatus adStatus, int position) {
    }

    /**
     * Event called with the container view once it is attached; unlike item events it carries no
     * status or position. Every method here defaults to doing nothing, so subclasses override only
     * what they need.
     */
    public void onContainerAttached(ViewGroup containerView) {
    }
}
