package ads.nativead;

/**
 * Provides listening methods that can be overridden
 * in order to receive pager events.
 */
public abstract class PageChangeListener {

    /**
     * Event called when the pager is reset.
     */

    public void onPageReset() {

    }

    /**
     * Event called when a page is selected.
     *
     * @param index index of the page
     */
    public void onPageSelected(int index) {
    }

    /**
     * Event called when a page is removed.
     *
     * @param index index of the page
     */
    public void onPageRemoved(int index) {

    }

    /**
     * Event called when the pager state changes. Does nothing unless overridden; the meaning of
     * state values isn't defined here.
     */
    public void onPageStateChanged(int state) {

    }
}
