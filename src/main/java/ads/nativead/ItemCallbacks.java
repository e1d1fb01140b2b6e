package ads.nativead;

import android.view.ViewGroup;

/**
 * Provides listening methods that can be overridden
 * in order to receive ad events regarding a
 * native ad item.
 */

public abstract class ItemCallbacks {


    /**
     * Ad item click event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     */
    public void onItemClicked(AdStatus adStatus, int position) {
    }

    /**
     * Ad item tag event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     * @param user     user name
     */
    public void onItemTagged(AdStatus adStatus, int position, String user) {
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
     * Ad item unbinding event.
     *
     * @param adStatus status of ad item
     * @param position position of item in pager
     */
    public void onItemUnbound(AdStatus adStatus, int position) {
    }

    /**
     * Event called with the container view once it is attached; unlike item events it carries no
     * status or position. Every method here defaults to doing nothing, so subclasses override only
     * what they need.
     */
    public void onContainerAttached(ViewGroup containerView) {
    }
}
