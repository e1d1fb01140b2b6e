/*
 * Exercises push handling. MyFirebaseMessagingService turns a topic message into a start of
 * CommonService, which after a 5-second delay opens either the weather or the news dialog. That
 * show is subject to a count cap, a minimum interval since the last show and an allowed hour
 * range, read from AdManager config and PrefsUtil. Sender messages and token refreshes only log
 * the instance token under the AppEventsLogger tag. The dialog tests check both buttons and the
 * weather dialog's binding to the current city.
 */
package com.brivanix.weather.weatherproject.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.dialog.NewsDialogActivity;
import com.brivanix.weather.weatherproject.dialog.WeatherDialogActivity;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import ads.nativead.AdManager;
import ads.nativead.CityPrefs;
import ads.nativead.PrefsUtil;
import ads.nativead.WeatherHelper;

@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {
    private Application app;
    private AdManager ads;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ads = AdManager.getInstance(app);
        // An hour range of 0-24 admits any hour and the full ad is marked ready, so only the
        // condition each test changes can block a dialog.
        ads.setConfig("fcm_dialog_time_range", "0-24");
        ads.setFullAdReady(true);
    }

    private Map<String, String> data() {
        return Collections.singletonMap("notificationMessage", "hello");
    }

    /** Runs CommonService on a topic intent through the delay; the dialog it opened, or null. */
    private String show(Intent intent) {
        // Creates the service and delivers one start command, then moves the looper 5000 ms, the
        // delay the first test pins down, before taking the next started activity.
        Robolectric.buildService(CommonService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // getNextStartedActivity removes what it returns, so each call sees only activities
        // started since the last read.
        Intent started = shadowOf(app).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private String show() {
        // Uses the same type string as the topic name in the message the first test sends.
        return show(new Intent(app, CommonService.class).putExtra("FirebaseMessagingType", "weather12_fcm_one"));
    }

    private boolean logged(String text) {
        // Only exact message matches count.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            if (item.msg.equals(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void topicMessageOpensADialogAfterTheDelay() {
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage("/topics/weather12_fcm_one", data()));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CommonService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(CommonService.class, service).create().startCommand(0, 1);
        // At 4999 ms nothing is open and one more millisecond opens the dialog, so the delay is
        // exactly 5000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        String dialog = shadowOf(app).getNextStartedActivity().getComponent().getClassName();
        // Either of the two dialogs is accepted; the test does not fix which one.
        assertTrue(dialog.equals(WeatherDialogActivity.class.getName()) || dialog.equals(NewsDialogActivity.class.getName()));
        // Each show raises the stored count, here from 0 to 1.
        assertEquals(1, PrefsUtil.get(app, "show_fcm_dialog_count", 0));
    }

    @Test
    public void showsStayWithinCountIntervalAndTimeRange() {
        // An interval of 0 minutes takes the spacing rule out, so the count is tested first: at 2
        // one more show passes and the next is refused.
        ads.setConfig("fcm_dialog_interval_minutes", "0");
        PrefsUtil.put(app, "show_fcm_dialog_last_date", System.currentTimeMillis());
        PrefsUtil.put(app, "show_fcm_dialog_count", 2);
        assertTrue(show() != null);
        assertNull(show());

        PrefsUtil.put(app, "show_fcm_dialog_count", 0);
        // With the count reset, a 30-minute interval measured from the show just made refuses the
        // next one.
        ads.setConfig("fcm_dialog_interval_minutes", "30");
        assertNull(show());

        ads.setConfig("fcm_dialog_interval_minutes", "0");
        // Picks the half of the day that excludes the current hour, for example the range 12-24 at
        // hour 9, so the show falls outside it.
        ads.setConfig("fcm_dialog_time_range", Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "12-24" : "0-12");
        assertNull(show());
    }

    @Test
    public void senderMessageOnlyLogs() {
        // The token is read first so the expected log line can be built.
        String token = FirebaseInstanceId.getInstance().getToken();
        // The message comes from the sender id in the resources rather than a topic, so no service
        // may start and only the token is logged.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(app.getString(R.string.firebase_fcm_sendid), data()));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(logged("user_id action=" + token));
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertTrue(logged("user_id action=" + FirebaseInstanceId.getInstance().getToken()));
    }

    @Test
    public void dialogButtonsOpenTheAppAndClose() {
        for (Class<? extends Activity> dialog : Arrays.asList(WeatherDialogActivity.class, NewsDialogActivity.class)) {
            Activity opened = Robolectric.buildActivity(dialog).setup().get();
            opened.findViewById(R.id.button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The main button opens the app through WelcomeActivity and closes the dialog.
            assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(opened.isFinishing());

            Activity closed = Robolectric.buildActivity(dialog).setup().get();
            // The close icon closes the dialog without starting anything.
            closed.findViewById(R.id.iv_close).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertTrue(closed.isFinishing());
        }
    }

    @Test
    public void weatherDialogShowsTheCurrentCity() {
        WeatherNewCurrently now = new WeatherNewCurrently();
        now.setCity_id(WeatherHelper.addCity(app, "Oslo", "K", 1, 1));
        now.setIcon("rain");
        now.setTemperature(72);
        now.setFeelsLike(68);
        now.setHumidity(65);
        WeatherHelper.saveCurrently(app, now);
        CityPrefs.setCurrentCityId(app, now.getCity_id());
        // Fahrenheit display, so the stored 72 and 68 appear unchanged with the ℉ sign, and
        // humidity 65 appears as a percentage.
        CityPrefs.setFahrenheit(app, true);

        WeatherDialogActivity dialog = Robolectric.buildActivity(WeatherDialogActivity.class).setup().get();
        assertEquals("Oslo", dialog.weather_title.getText().toString());
        assertEquals("72℉", dialog.today_weather_temp.getText().toString());
        assertEquals("65%", dialog.today_weather_humidity.getText().toString());
        assertEquals("68℉", dialog.today_weather_feelslike.getText().toString());
        assertTrue(dialog.weather_icon.getDrawable() != null);
    }
}
