/*
 * Keeps in one lazily created instance the activity showing the lock screen and its
 * ScreenCenterView page. createPager records both, shows the stored background and returns a
 * two-page ViewPager that opens on the center page. Selecting the blank page calls dismiss, which
 * finishes the activity, removes any overlay window and forgets the page. changeBg advances the
 * stored background index and redraws the page still held.
 */
package ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.view.lockview.ScreenCenterView;

/**
 * Builds the lock screen shown by ScreenActivity or LockScreenWindow, dismisses it and changes its
 * background. "bg_count" in prefs "lock_screen_bg" indexes BACKGROUNDS, the skin shop's order.
 */
public class LockScreenHelper {
    /**
     * The stored bg_count is a position in this array, so adding or reordering entries changes
     * which image an existing setting shows.
     */
    public static final int[] BACKGROUNDS = {R.drawable.wallpager1, R.drawable.wallpager2,
            R.drawable.wallpager3, R.drawable.wallpager4, R.drawable.bg_fog, R.drawable.bg_snow};
    private static LockScreenHelper instance;
    /**
     * Null when the pager lives in the overlay window; dismiss finishes the activity once and then
     * clears this.
     */
    private Activity screen;
    /**
     * Held so changeBg can redraw a visible lock screen; after dismiss it is null and changeBg
     * only saves the index.
     */
    private View page;

    public static LockScreenHelper getInstance() {
        if (instance == null) {
            instance = new LockScreenHelper();
        }
        return instance;
    }

    /**
     * The lock screen's pages: an empty page whose selection dismisses (swipe to unlock) and
     * ScreenCenterView. screen is the activity that shows them, or null for the overlay window.
     */
    public static ViewPager createPager(Context context, Activity screen) {
        // Recorded before the center view is built, so a dismiss during that build already
        // finishes this activity.
        getInstance().screen = screen;
        final ViewPager pager = new ViewPager(context);
        final View center = new ScreenCenterView(context, pager);
        getInstance().page = center;
        showBg(center);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Page 0 is a blank view and page 1 the center view; moving from page 1 to page 0
                // unlocks.
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new blank view each time page 0 is instantiated; page 1 always reuses the
                // single center view built above.
                View view = position == 1 ? center : new View(container.getContext());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set before the listener is added, so opening on page 1 fires no onPageSelected on it;
        // only a later move to page 0 dismisses.
        pager.setCurrentItem(1);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    dismiss(pager.getContext());
                }
            }
        });
        return pager;
    }

    public static void dismiss(Context context) {
        LockScreenHelper helper = getInstance();
        // Clearing screen after finish means a second dismiss does nothing to the activity.
        if (helper.screen != null) {
            helper.screen.finish();
            helper.screen = null;
        }
        // Also removes the overlay window if one is showing, so one dismiss covers both ways the
        // lock screen is shown.
        if (LockScreenWindow.getCurrent() != null) {
            LockScreenWindow.getCurrent().dismiss();
        }
        helper.page = null;
    }

    /** Saves the next background and shows it on the lock screen being shown. */
    public void changeBg() {
        Context context = MyApplication.getAppContext();
        // Example: with 6 backgrounds a stored 5 becomes (5 + 1) % 6 = 0, wrapping to the first
        // image.
        int index = context.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE).getInt("bg_count", 0);
        context.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE).edit()
                .putInt("bg_count", (index + 1) % BACKGROUNDS.length).commit();
        // showBg reads the key again, so the new index must be stored before this redraw.
        if (page != null) {
            showBg(page);
        }
    }

    private static void showBg(View page) {
        // changeBg's modulo keeps every index it writes inside BACKGROUNDS; the default 0 picks
        // the first image.
        int index = page.getContext().getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE).getInt("bg_count", 0);
        ((ImageView) page.findViewById(R.id.bg)).setImageResource(BACKGROUNDS[index]);
    }
}
