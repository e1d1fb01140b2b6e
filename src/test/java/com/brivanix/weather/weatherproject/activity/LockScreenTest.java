/*
 * Checks the lock-screen weather screen, its overlay window and the skin shop against weather rows
 * written straight into storage through WeatherHelper and CityPrefs. storeCity seeds one city, its
 * current conditions in Fahrenheit and five daily forecasts, selects that city and switches the
 * display to Celsius, so the tests can assert converted numbers. Activities are built and their
 * views read or clicked directly, with the main looper idled where the screen posts its work. The
 * skin tests follow the bg_count value in the lock_screen_bg preferences file.
 */
package com.brivanix.weather.weatherproject.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.nativead.CityPrefs;
import ads.nativead.LockScreenHelper;
import ads.nativead.LockScreenWindow;
import ads.nativead.TimeFormatter;
import ads.nativead.WeatherHelper;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Read to follow the count that the skin button and the shop store.
     */
    private final SharedPreferences bgPrefs = ctx.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);

    /**
     * Returns the first forecast day's time in seconds, which the weekday assertion converts to
     * milliseconds.
     */
    private long storeCity() {
        int id = WeatherHelper.addCity(ctx, "Oslo", "254946", 59.9, 10.7);
        WeatherNewCurrently now = new WeatherNewCurrently();
        now.setCity_id(id);
        now.setCityName("Oslo");
        now.setIcon("rain");
        now.setSummary("Light rain");
        // Stored in Fahrenheit: 50 and 68 show as 10 and 20 in Celsius.
        now.setTemperatureMin(50);
        now.setTemperatureMax(68);
        WeatherHelper.saveCurrently(ctx, now);
        long start = 1700000000L;
        List<WeatherNewDay> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            WeatherNewDay day = new WeatherNewDay();
            day.setCityId(id);
            // Days lie 86,400 seconds, one day, apart.
            day.setTime(start + i * 86400L);
            // The fifth day has no icon, and the test expects it to show the clear-day drawable.
            day.setIcon(i < 4 ? "snow" : null);
            // Minima of 32 to 36 Fahrenheit become 0 to 2 in Celsius, and every maximum of 59
            // becomes 15.
            day.setTemperatureMin(32 + i);
            day.setTemperatureMax(59);
            days.add(day);
        }
        WeatherHelper.saveDays(ctx, id, days);
        CityPrefs.setCurrentCityId(ctx, id);
        // Celsius, so every assertion compares converted values with the Celsius sign string.
        CityPrefs.setFahrenheit(ctx, false);
        return start;
    }

    private String text(ScreenActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsCurrentCityWeatherInChosenUnit() {
        long start = storeCity();
        ScreenActivity a = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // Runs work the screen posted during setup before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        String c = ctx.getString(R.string.tem_celsius_icon);
        assertFalse(a.isFinishing());
        assertEquals("Oslo", text(a, R.id.lock_screen_city));
        assertEquals("20" + c, text(a, R.id.lock_screen_max));
        assertEquals("10" + c, text(a, R.id.lock_screen_min));
        assertEquals("Light rain", text(a, R.id.lock_screen_summery));
        // Only the shape is checked, two digits, a colon and two digits, since the value depends
        // on the clock.
        assertTrue(text(a, R.id.hhmm_time).matches("\\d\\d:\\d\\d"));
        // Labels read maximum then minimum: 59 and 32 Fahrenheit give 15 and 0, and the fifth
        // day's 36 gives 2.
        assertEquals("15" + c + "/0" + c, text(a, R.id.tv_day_temp_min_max_1));
        assertEquals("15" + c + "/2" + c, text(a, R.id.tv_day_temp_min_max_5));
        assertEquals(TimeFormatter.formatWeekDay((start + 4 * 86400L) * 1000L), text(a, R.id.tv_day_5));
        assertEquals(R.drawable.widget_snow, shadowOf(((ImageView) a.findViewById(R.id.iv_day_icon_1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.widget_clear_day, shadowOf(((ImageView) a.findViewById(R.id.iv_day_icon_5)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Counts the receivers registered on the application whose filter carries the time-tick
     * action.
     */
    private int timeTickReceivers() {
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += w.getIntentFilter().hasAction(Intent.ACTION_TIME_TICK) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dismissedOverlayStopsItsClockAndTimeTicks() {
        storeCity();
        // Opens the overlay window rather than the activity; once the looper runs, exactly one
        // time-tick receiver must be registered.
        LockScreenWindow.show(ctx, true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idle();
        assertEquals(1, timeTickReceivers());
        LockScreenHelper.dismiss(ctx);
        // Eleven seconds of looper time let any delayed clock updates fire. Afterwards no receiver
        // may remain and nothing may be left scheduled on the main looper.
        looper.idleFor(Duration.ofSeconds(11));
        assertEquals(0, timeTickReceivers());
        assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
    }

    @Test
    public void withoutStoredWeatherDismissesItself() {
        // Nothing is stored in this test, so the screen finishes itself during setup.
        ScreenActivity a = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingWeatherOpensAppAndDismisses() {
        storeCity();
        ScreenActivity a = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        // The whole weather area is the tap target. It must start MainAppActivity with the
        // lockstart extra and finish the lock screen.
        a.findViewById(R.id.lock_screen_layout).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MainAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lockstart", started.getStringExtra("lockstart"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void skinButtonChangesBackgroundAndThirdTapOpensShop() {
        storeCity();
        ScreenActivity a = Robolectric.buildActivity(ScreenActivity.class).setup().get();
        View skin = a.findViewById(R.id.lock_screen_skin);
        ImageView bg = a.findViewById(R.id.bg);
        // A count of 0 shows the first wallpaper. Each tap raises the stored count by one and
        // swaps the picture, as the first tap shows with count 1 and the second wallpaper.
        assertEquals(R.drawable.wallpager1, shadowOf(bg.getDrawable()).getCreatedFromResId());
        skin.performClick();
        assertEquals(1, bgPrefs.getInt("bg_count", 0));
        assertEquals(R.drawable.wallpager2, shadowOf(bg.getDrawable()).getCreatedFromResId());
        skin.performClick();
        // Reading the next started activity also removes it, so this null shows that the second
        // tap opened nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        skin.performClick();
        // At the third tap, with the count at 3, the shop opens instead and the lock screen
        // closes.
        assertEquals(3, bgPrefs.getInt("bg_count", 0));
        assertEquals(SkinShopActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /**
     * GridView keeps children only for visible items, so the adapter position is shifted by the
     * first visible one to find the child.
     */
    private View check(GridView grid, int position) {
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.check);
    }

    @Test
    public void shopTapMovesCheckMarkAndSavesSkin() {
        SkinShopActivity a = Robolectric.buildActivity(SkinShopActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = a.findViewById(R.id.lv_skin_list);
        // With no count stored the check mark sits on item 2; tapping item 3 stores count 1 and
        // moves the mark there.
        assertEquals(View.VISIBLE, check(grid, 2).getVisibility());
        assertEquals(View.INVISIBLE, check(grid, 3).getVisibility());
        // Passes the child view, position 3 and id 0, as a real tap on that cell would.
        grid.performItemClick(grid.getChildAt(3 - grid.getFirstVisiblePosition()), 3, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bgPrefs.getInt("bg_count", 0));
        assertEquals(View.INVISIBLE, check(grid, 2).getVisibility());
        assertEquals(View.VISIBLE, check(grid, 3).getVisibility());
    }
}
