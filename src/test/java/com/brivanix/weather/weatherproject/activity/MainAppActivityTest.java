package com.brivanix.weather.weatherproject.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    private int paris;
    private int oslo;

    @Before
    public void setUp() {
        ctx = RuntimeEnvironment.getApplication();
        paris = addCity("Paris", 70, "rain");
        oslo = addCity("Oslo", 30, "snow");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private int addCity(String name, double tempF, String icon) {
        int id = WeatherHelper.addCity(ctx, name, "k" + name, 1, 2);
        WeatherNewCurrently w = new WeatherNewCurrently();
        w.setCity_id(id);
        w.setTemperature(tempF);
        w.setIcon(icon);
        WeatherHelper.saveCurrently(ctx, w);
        return id;
    }

    private MainAppActivity start() {
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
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
    }

    @Test
    public void listsCitiesAndSelects() {
        MainAppActivity activity = start();
        RecyclerView list = list(activity);
        assertEquals(3, list.getChildCount());
        assertEquals("Paris", text(list.getChildAt(0), R.id.city_name));
        assertTrue(text(list.getChildAt(0), R.id.city_temp).startsWith("70"));
        assertEquals("Oslo", text(list.getChildAt(1), R.id.city_name));
        assertTrue(text(list.getChildAt(1), R.id.city_temp).startsWith("30"));
        assertTrue(list.getChildAt(2).findViewById(R.id.contentImg) != null);

        list.getChildAt(1).findViewById(R.id.content_layout).performClick();
        assertEquals(oslo, CityPrefs.getCurrentCityId(ctx));
        assertEquals("weather_change_action", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("Oslo", ((TextView) activity.findViewById(R.id.tv_city_name)).getText().toString());
    }

    @Test
    public void deletesCity() {
        MainAppActivity activity = start();
        list(activity).getChildAt(0).findViewById(R.id.delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ctx.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertNull(WeatherHelper.getCity(ctx, paris));
        assertNull(WeatherHelper.getCurrently(ctx, paris));
        assertEquals(2, list(activity).getChildCount());
        assertEquals("Oslo", text(list(activity).getChildAt(0), R.id.city_name));
    }

    @Test
    public void addCardOpensSearch() {
        MainAppActivity activity = start();
        list(activity).getChildAt(2).findViewById(R.id.contentImg).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(400, started.requestCode);
        assertEquals(SearchCityActivity.class.getName(), started.intent.getComponent().getClassName());
    }
}
