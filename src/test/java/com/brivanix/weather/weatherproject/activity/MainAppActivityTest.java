/*
 * Drives the main screen and the splash with two cities, Paris and Oslo, written into storage
 * before each test, each with current conditions and one forecast day. AsyncTasks are made to run
 * at once on the calling thread, so loads finish within the calls that start them and idling the
 * main looper settles the UI. The tests read the RecyclerView's city cards by adapter position and
 * click them. They check the stored current city, the broadcast, the radar and news fragments,
 * deletion across all three stores and the add card's search request.
 */
package com.brivanix.weather.weatherproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.news.ui.NewsFragment;
import com.brivanix.weather.weatherproject.service.BackService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import ads.nativead.CityPrefs;
import ads.nativead.WeatherHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAppActivityTest {
    private Context ctx;
    /**
     * Ids assigned by WeatherHelper.addCity, kept to check selection and deletion.
     */
    private int paris;
    private int oslo;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        // Latitude and longitude are 1,2 for Paris and 3,4 for Oslo, and the radar check below
        // adds them.
        paris = addCity("Paris", 70, "rain", 1, 2);
        oslo = addCity("Oslo", 30, "snow", 3, 4);
        // Runs every AsyncTask inline, so background loads in the activity complete before setup
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private int addCity(String name, double tempF, String icon, double lat, double lon) {
        // The second argument is a key built from the name, here kParis and kOslo.
        int id = WeatherHelper.addCity(ctx, name, "k" + name, lat, lon);
        WeatherNewCurrently w = new WeatherNewCurrently();
        w.setCity_id(id);
        w.setTemperature(tempF);
        w.setIcon(icon);
        WeatherHelper.saveCurrently(ctx, w);
        // One empty day per city lets the deletion test see one city's days go while the other's
        // stay.
        WeatherHelper.saveDays(ctx, id, Collections.singletonList(new WeatherNewDay()));
        return id;
    }

    private MainAppActivity start() {
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
        // Lets work posted during creation run, so the list is filled before the tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(MainAppActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_city_list);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void splashOpensMainScreen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainAppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertEquals(BackService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void listsCitiesAndSelects() {
        MainAppActivity activity = start();
        RecyclerView list = list(activity);
        // Two city cards plus the add card at the end.
        assertEquals(3, list.getChildCount());
        // Only the first two characters are compared, the stored Fahrenheit digits, leaving out
        // whatever unit text follows.
        assertEquals("Paris 70", text(card(list, 0), R.id.city_name) + " " + text(card(list, 0), R.id.city_temp).substring(0, 2));
        assertEquals("Oslo 30", text(card(list, 1), R.id.city_name) + " " + text(card(list, 1), R.id.city_temp).substring(0, 2));
        assertTrue(card(list, 2).findViewById(R.id.contentImg) != null);

        // Selecting Oslo stores it as current, sends weather_change_action as the first broadcast
        // and retitles the screen.
        select(list, 1);
        assertEquals(oslo, CityPrefs.getCurrentCityId(ctx));
        assertEquals("weather_change_action", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("Oslo", text(activity.findViewById(android.R.id.content), R.id.tv_city_name));
        Fragment radar = activity.getSupportFragmentManager().findFragmentById(R.id.fl_radar);
        // The radar arguments carry Oslo's coordinates: 3 + 4 = 7.
        assertEquals(7.0, radar.getArguments().getDouble("data_lat") + radar.getArguments().getDouble("data_lon"), 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_news) instanceof NewsFragment);
        select(list, 0);
        assertEquals(paris, CityPrefs.getCurrentCityId(ctx));
        // Only the current city's card shows the selection mark.
        assertEquals(View.VISIBLE, card(list, 0).findViewById(R.id.city_select).getVisibility());
        assertEquals(View.GONE, card(list, 1).findViewById(R.id.city_select).getVisibility());

        addCity("Rome", 60, "fog", 5, 6);
        // Rome is saved after the screen started, so the list shows it only after this refresh.
        activity.refreshCityList();
        // laid out here: idling the looper would run the whole animation
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, list.getHeight());
        // With three cities the add card sits at position 3. Right after layout it starts at half
        // scale while Rome at position 2 is full size, and one second of looper time brings it to
        // full scale.
        assertEquals(1f, card(list, 2).getScaleX(), 0.01f);
        assertEquals(0.5f, card(list, 3).getScaleX(), 0.01f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, card(list, 3).getScaleY(), 0.01f);
    }

    private static View card(RecyclerView list, int position) {
        // Throws for a position with no laid-out holder, since the finder then returns null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void select(RecyclerView list, int position) {
        card(list, position).findViewById(R.id.content_layout).performClick();
        // One second of looper time lets the click's posted updates and animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void deletesCity() {
        // Paris is current, so deleting it must also remove its radar.
        CityPrefs.setCurrentCityId(ctx, paris);
        MainAppActivity activity = start();
        // A bare RoboMenuItem is enough to switch the cards into delete mode, as the next
        // assertion checks.
        activity.onOptionsItemSelected(new RoboMenuItem());
        shadowOf(Looper.getMainLooper()).idle();
        View deleteLayout = card(list(activity), 0).findViewById(R.id.delete_layout);
        assertEquals(View.VISIBLE, deleteLayout.getVisibility());
        deleteLayout.findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the removed card's button, tapped once more: its holder has no position now
        deleteLayout.findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Checked after both taps: Paris is gone from the city, current and day stores, while Oslo
        // keeps its one day. Two cards remain, Oslo and the add card.
        assertEquals(ctx.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(WeatherHelper.getCity(ctx, paris));
        assertNull(WeatherHelper.getCurrently(ctx, paris));
        assertTrue(WeatherHelper.getDays(ctx, paris).isEmpty());
        assertEquals(1, WeatherHelper.getDays(ctx, oslo).size());
        assertEquals(2, list(activity).getChildCount());
        assertEquals("Oslo", text(card(list(activity), 0), R.id.city_name));
        // With the current city gone, no radar fragment is left in its container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fl_radar));
    }

    @Test
    public void addCardOpensSearch() {
        MainAppActivity activity = start();
        card(list(activity), 2).findViewById(R.id.contentImg).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The add card asks for the search screen with request code 400.
        assertEquals(400, started.requestCode);
        assertEquals(SearchCityActivity.class.getName(), started.intent.getComponent().getClassName());
    }
}
