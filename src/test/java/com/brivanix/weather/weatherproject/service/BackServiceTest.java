/*
 * Robolectric tests for BackService that seed one city with current weather and five forecast
 * days, start the service through a ServiceController, and then drive it with broadcasts, direct
 * onStartCommand and checkPopWindow calls, and main-looper idling. They check notifications,
 * widget views, started activities, scheduled alarms and HTTP requests. ShadowWidgets gives each
 * widget its provider and partial updates, so widget views can be read back. Network tests set the
 * system property weather.api.base to a local server that records request paths, and clear it
 * afterwards. Hour-dependent tests shift the default time zone, which tearDown restores.
 */
package com.brivanix.weather.weatherproject.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.activity.RemindActivity;
import com.brivanix.weather.weatherproject.activity.ScreenActivity;
import com.brivanix.weather.weatherproject.activity.SkinShopActivity;
import com.brivanix.weather.weatherproject.activity.WeatherPopWindowActivity;
import com.brivanix.weather.weatherproject.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherSmallWidget;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.nativead.AdManager;
import ads.nativead.CityPrefs;
import ads.nativead.TimeUtils;
import ads.nativead.WeatherDataStore;
import ads.nativead.WeatherHelper;

/**
 * The Config registers ShadowWidgets for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackServiceTest.ShadowWidgets.class)
public class BackServiceTest {
    /**
     * Robolectric leaves updates by provider and partial updates out: hand them to each widget.
     * As documented, a widget that has had no full update ignores a partial one.
     */
    @Implements(AppWidgetManager.class)
    public static class ShadowWidgets extends ShadowAppWidgetManager {
        /**
         * Ids of widgets that have had a full update; a concurrent set, so adds from threads other
         * than the test thread are not lost.
         */
        private final Set<Integer> updated = ConcurrentHashMap.newKeySet();

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Hands the provider's ids to the array overload, so each widget of that provider gets
            // the views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void updateAppWidget(int id, RemoteViews views) {
            // Marks the id before the update, so later partial updates to it are applied.
            updated.add(id);
            super.updateAppWidget(id, views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            for (int id : ids) {
                if (updated.contains(id)) {
                    // reapply changes the widget's existing view in place rather than replacing
                    // it; ids never fully updated are skipped.
                    views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
                }
            }
        }
    }

    /**
     * Captured when JUnit builds the instance for each test, before any setHour call, so tearDown
     * can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    private ServiceController<BackService> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As on a device, a full update replaces what a widget showed.
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
        // The id string 254946 is what the auto-refresh test expects to find in the request path.
        int cityId = WeatherHelper.addCity(app, "Oslo", "254946", 59.9, 10.7);
        CityPrefs.setCurrentCityId(app, cityId);
        WeatherNewCurrently now = WeatherHelper.getCity(app, cityId);
        // 50℉ is the reading the tests expect; after the unit switch it reads 10℃, since (50 − 32)
        // × 5 / 9 = 10.
        now.setTemperature(50);
        now.setSummary("Rain");
        now.setIcon("rain");
        // The title becomes the title of the severe notification.
        now.setTitle("Flood Warning");
        WeatherHelper.saveCurrently(app, now);
        ArrayList<WeatherNewDay> days = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            WeatherNewDay day = new WeatherNewDay();
            day.setCityId(cityId);
            // Times are in seconds, one day apart, starting now.
            day.setTime(System.currentTimeMillis() / 1000 + i * 86400L);
            // Minimums run 40 to 44 with a maximum of 60, so the fifth day reads "44/60℉".
            day.setTemperatureMin(40 + i);
            day.setTemperatureMax(60);
            days.add(day);
        }
        WeatherDataStore.saveDays(app, days);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // Resets the shadow flag set in setUp.
        shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(false);
        if (service != null) {
            // Destroys the service built by start, if the test built one.
            service.destroy();
        }
    }

    /** The daily alarm's start (no timers, the test drives the service); null: the app's start. */
    private BackService start(Intent intent) {
        // startCommand passes flags 0 and startId 0.
        service = Robolectric.buildService(BackService.class, intent).create().startCommand(0, 0);
        // Runs the main-thread work that create and startCommand posted.
        idle();
        return service.get();
    }

    private BackService start() {
        // Carries the same show_notification extra that the daily alarm's intent is asserted to
        // carry.
        return start(new Intent().putExtra("show_notification", true));
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        // Runs the receivers, which the broadcast only queues on the main looper.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the default time zone so that the clock now reads the given hour. */
    private static void setHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // For example, at 14 UTC with hour 8: (8 − 14) % 24 = −6, then (−6 + 24) % 24 = 18.
        // Because 18 > 12 the zone is GMT-6, and 14 − 6 = 8. With hour 21 the offset is 7, giving
        // GMT+7.
        int off = ((hour - utc) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (off > 12 ? "-" + (24 - off) : "+" + off)));
    }

    private String started() {
        // getNextStartedActivity consumes what it returns, so each call sees the next start; it
        // gives null when nothing more was started.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A weather server on this machine that answers 404 and records each path asked for. */
    private static HttpServer serve(final List<String> paths) throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 means the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The path is recorded before replying; the handler runs on the server's own
                // thread, so callers pass a thread-safe list.
                paths.add(exchange.getRequestURI().getPath());
                // A length of −1 sends no response body.
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        // The base address uses the port the system picked.
        System.setProperty("weather.api.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void notificationShowsWeatherAndAlert_switchOffCancels() {
        start();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = null, severe = null;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // The ongoing notification is taken as the weather one, and any other as the alert.
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) ongoing = n; else severe = n;
        }
        // Inflates the RemoteViews into a throwaway parent, so their text can be read.
        View view = ongoing.contentView.apply(app, new FrameLayout(app));
        assertEquals("Oslo", text(view, R.id.tv_city));
        assertEquals("50℉", text(view, R.id.tv_temp));
        assertEquals("Flood Warning", severe.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        CityPrefs.setNotificationEnabled(app, false);
        send("notification_switch");
        // Once the switch is off, only one notification remains.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void lockScreenSettingsSwitchUnitAndNotificationOff() {
        start();
        MainAppActivity activity = Robolectric.buildActivity(MainAppActivity.class,
                new Intent(app, MainAppActivity.class).putExtra("act", "setting")).setup().get();
        // The settings dialog's list starts with items 0 and 1 checked; clicking both turns them
        // off.
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertTrue(items.isItemChecked(0) && items.isItemChecked(1));
        items.performItemClick(null, 0, 0);
        items.performItemClick(null, 1, 1);
        idle();
        // The city list and the header now both show Celsius.
        assertEquals("10℃", text(((RecyclerView) activity.findViewById(R.id.rv_city_list)).getChildAt(0), R.id.city_temp));
        assertEquals("10℃  Rain", text(activity.getWindow().getDecorView(), R.id.tv_city_weather));
        // The broadcasts are expected in this order: unit change first, then the notification
        // switch.
        assertEquals("weather_temp_unit_change", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("notification_switch", shadowOf(app).getBroadcastIntents().get(1).getAction());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void widgetsStartServiceAndShowWeatherAndFiveDays() throws Exception {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int big = widgets.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget_christ);
        int normal = widgets.createWidget(WeatherNormalWidget.class, R.layout.weather_normal_widget_christ);
        int small = widgets.createWidget(WeatherSmallWidget.class, R.layout.weather_small_widget_christ);
        // Creating a widget started the service before the test's own start call.
        assertEquals(BackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        start();
        send("weather_refresh_action");
        View view = widgets.getViewFor(big);
        assertEquals("Oslo", text(view, R.id.tv_city));
        assertEquals("50℉", text(view, R.id.tv_temp));
        // The fifth day shows the minimum of day five, 40 + 4 = 44.
        assertEquals("44/60℉", text(view, R.id.tv_day_temp_min_max_5));
        assertTrue(text(view, R.id.tv_day_5).length() > 0);
        assertEquals("Oslo", text(widgets.getViewFor(normal), R.id.tv_city));
        assertEquals("50℉", text(widgets.getViewFor(small), R.id.tv_temp));

        // The app's start: the 30-second tick sets the date and keeps the weather.
        service.get().onStartCommand(new Intent(app, BackService.class), 0, 0);
        // The date arrives without looper idling, so this waits up to 100 × 20 ms = 2 s of
        // wall-clock time.
        for (int i = 0; i < 100 && text(widgets.getViewFor(normal), R.id.tv_date).isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(TimeUtils.formatDate(System.currentTimeMillis()), text(widgets.getViewFor(normal), R.id.tv_date));
        assertEquals("Oslo", text(widgets.getViewFor(normal), R.id.tv_city));
    }

    @Test
    public void widgetRefreshRequestsOneUpdateWhileRunning() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = serve(paths);
        try {
            ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
            int big = widgets.createWidget(WeatherBigWidget.class, R.layout.weather_big_widget_christ);
            int normal = widgets.createWidget(WeatherNormalWidget.class, R.layout.weather_normal_widget_christ);
            start();
            send("weather_refresh_action");
            // Two refresh taps are sent while the refresh from the previous line runs; the test
            // expects one request in all.
            app.sendBroadcast(new Intent("click_refresh_9"));
            app.sendBroadcast(new Intent("click_refresh_9"));
            // Here the spinner's 10 ms sleep takes no time, so its frames never pause: take a
            // hundred at a time.
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // Runs for 3.5 s of wall-clock time. Each pass runs at most 100 main-looper tasks and
            // then sleeps 50 ms, so work on other threads can progress.
            long end = System.currentTimeMillis() + 3500;
            while (System.currentTimeMillis() < end) {
                for (int i = 0; i < 100 && !looper.isIdle(); i++) {
                    looper.runOneTask();
                }
                Thread.sleep(50);
            }
            // The refresh action and both taps together produce a single request to the server.
            assertEquals(1, paths.size());
            // The spinner's frames leave the weather in place.
            assertEquals("Oslo", text(widgets.getViewFor(big), R.id.tv_city));
            assertEquals("Oslo", text(widgets.getViewFor(normal), R.id.tv_city));
        } finally {
            // Cleared in finally, so later tests do not reach the stopped server.
            System.clearProperty("weather.api.base");
            server.stop(0);
        }
    }

    @Test
    public void skinButtonSavesStyleAndThirdClickOpensShop() {
        start();
        for (int click = 1; click <= 3; click++) {
            // Resets the stored style to 2 before each click; the test checks only that the result
            // stays in the range 0 to 5.
            app.getSharedPreferences("lock_screen_bg", 0).edit().putInt("notification", 2).commit();
            // Not idled on its own: the idle inside send runs both this receiver and the
            // skin_change one.
            app.sendBroadcast(new Intent("shop_skin_change"));
            send("skin_change");
            int style = app.getSharedPreferences("lock_screen_bg", 0).getInt("notification", -1);
            assertTrue(style >= 0 && style <= 5);
            // Only the third click starts SkinShopActivity.
            assertEquals(click == 3 ? SkinShopActivity.class.getName() : null, started());
        }
    }

    @Test
    public void screenOnOpensLockScreenOnlyWhenEnabled() {
        start();
        send(Intent.ACTION_SCREEN_ON);
        assertEquals(ScreenActivity.class.getName(), started());
        // With the lock screen off, turning the screen on starts nothing.
        CityPrefs.setLockScreenEnabled(app, false);
        send(Intent.ACTION_SCREEN_ON);
        assertNull(started());
    }

    @Test
    public void morningPopWindowOncePerDayAndNotOverTheApp() {
        // 8 in the morning on the shifted clock.
        setHour(8);
        BackService s = start();
        // Creates the AdManager singleton before the activity starts, so its lifecycle callbacks
        // count the pop window as started.
        AdManager.getInstance(app);
        ActivityController<WeatherPopWindowActivity> open = Robolectric.buildActivity(WeatherPopWindowActivity.class).setup();
        assertEquals("Oslo", text(open.get().getWindow().getDecorView(), R.id.tv_city));
        // While the pop window is open, checkPopWindow starts nothing.
        s.checkPopWindow();
        assertNull(started());
        open.get().findViewById(R.id.iv_close).performClick();
        // Closing the window records a close time.
        assertTrue(CityPrefs.getPopCloseTime(app) > 0);
        // Stopping the activity takes the started-activity count back down.
        open.pause().stop().destroy();
        s.checkPopWindow();
        // With no activity open, the pop window opens.
        assertEquals(WeatherPopWindowActivity.class.getName(), started());
        s.checkPopWindow();
        // A second check on the same day opens nothing.
        assertNull(started());
    }

    /** BackService reads the time through Robolectric's clock, so the ten-minute window can end. */
    @Test
    @Config(instrumentedPackages = "com.brivanix.weather.weatherproject.service")
    public void autoRefreshOutlivesScreenOnWindow_dailyAlarmAtEight() throws Exception {
        List<String> paths = new CopyOnWriteArrayList<>();
        HttpServer server = serve(paths);
        try {
            // 3600000 ms is one hour.
            CityPrefs.setAutoRefreshTime(app, 3600000);
            // Reads the same Robolectric clock that the instrumented service reads.
            long now = ShadowSystem.currentTimeMillis();
            // An intent without show_notification stands for the app's start.
            BackService s = start(new Intent(app, BackService.class));
            List<ShadowAlarmManager.ScheduledAlarm> alarms =
                    shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
            assertEquals(1, alarms.size());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarms.get(0).getTriggerAtMs());
            // The alarm falls within the next 24 hours, at 8:00 sharp, and repeats every 86400000
            // ms, which is one day.
            assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + 86400000L);
            assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            assertEquals(86400000L, alarms.get(0).getIntervalMs());
            Intent alarm = shadowOf(alarms.get(0).operation).getSavedIntent();
            assertEquals(BackService.class.getName(), alarm.getComponent().getClassName());
            assertTrue(alarm.getBooleanExtra("show_notification", false));

            // Turns on auto-refresh, and the screen-on broadcast that follows opens the ten-minute
            // window.
            s.onStartCommand(new Intent(app, BackService.class).putExtra("auto_refresh_time", true), 0, 0);
            send(Intent.ACTION_SCREEN_ON);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // 59 minutes of looper time stay under the hour, so no request is expected; the 500 ms
            // sleep gives a request made in error time to arrive.
            looper.idleFor(Duration.ofMinutes(59));
            Thread.sleep(500);
            assertTrue(paths.isEmpty());
            // Two more minutes pass the hour mark, so the test waits up to 5 s for the one
            // request, which names the city id.
            looper.idleFor(Duration.ofMinutes(2));
            for (int i = 0; i < 100 && paths.isEmpty(); i++) {
                Thread.sleep(50);
            }
            assertEquals(1, paths.size());
            assertTrue(paths.get(0).contains("254946"));
        } finally {
            System.clearProperty("weather.api.base");
            server.stop(0);
        }
    }

    @Test
    public void eveningReminderOncePerDay() throws Exception {
        // 9 in the evening on the shifted clock.
        setHour(21);
        // A null intent stands for the app's start.
        BackService s = start(null);
        Intent remind = null;
        // Polls for up to 100 × 50 ms = 5 s, since the reminder arrives without looper idling.
        for (int i = 0; i < 100 && remind == null; i++) {
            Thread.sleep(50);
            remind = shadowOf(app).getNextStartedActivity(); 
        }
        assertEquals(RemindActivity.class.getName(), remind.getComponent().getClassName());
        RemindActivity activity = Robolectric.buildActivity(RemindActivity.class, remind).setup().get();
        // One row for each of the five days seeded in setUp.
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.ll_days)).getChildCount());
        // A second start on the same evening must open no further reminder within a second.
        s.onStartCommand(null, 0, 0);
        Thread.sleep(1000);
        assertNull(started());
    }
}
