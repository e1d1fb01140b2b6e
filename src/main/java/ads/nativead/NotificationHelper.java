/*
 * Builds and posts two notifications on one low-importance channel: an ongoing weather card drawn
 * from a RemoteViews layout and a severe-weather alert that clears on tap. Both go through
 * builder, which picks the small icon from an icon name and makes a tap open WelcomeActivity. The
 * constructor must run before any post, because it fetches the NotificationManager and, on Android
 * O and later, creates the channel that every builder names. collapseStatusBar stands apart and
 * needs no instance.
 */
package ads.nativead;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;

/**
 * The ongoing weather notification (custom view with a skin button that broadcasts skin_change)
 * and the severe-weather notification.
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "weather";
    /**
     * Fixed ids mean a new post with the same id replaces the old one. So there is at most one
     * weather card and one severe alert at a time, and cancelNotification can reach the card
     * through WEATHER_ID.
     */
    private static final int WEATHER_ID = 1;
    private static final int SEVERE_ID = 2;
    /**
     * With FLAG_UPDATE_CURRENT, a matching PendingIntent that already exists takes the new
     * intent's extras. FLAG_IMMUTABLE must be stated explicitly by apps that target Android 12 or
     * later.
     */
    private static final int FLAGS = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one that already exists updates its name and
        // keeps the importance the user may have changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void showWeatherNotification(Context context, String city, int temperature, String summary,
                                        String updateTime, Bitmap icon, String iconName, CharSequence max,
                                        CharSequence min, String wind, Bitmap skin, Bitmap redCircle) {
        // The number is drawn at 30 dp and the unit sign at 16 dp, so 72 shows large and its unit
        // sign small.
        CharSequence temp = WeatherFormatter.formatTemperature(temperature, context, 30, 16);
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_weather);
        view.setImageViewBitmap(R.id.iv_bg, skin);
        view.setImageViewBitmap(R.id.iv_icon, icon);
        view.setImageViewBitmap(R.id.iv_red, redCircle);
        view.setTextViewText(R.id.tv_city, city);
        view.setTextViewText(R.id.tv_temp, temp);
        view.setTextViewText(R.id.tv_descript, summary);
        view.setTextViewText(R.id.tv_max, max);
        view.setTextViewText(R.id.tv_min, min);
        view.setTextViewText(R.id.tv_wind, wind);
        view.setTextViewText(R.id.tv_time, updateTime);
        // setPackage limits the skin_change broadcast to receivers inside this app.
        Intent skinChange = new Intent("skin_change").setPackage(context.getPackageName());
        view.setOnClickPendingIntent(R.id.iv_skin, PendingIntent.getBroadcast(context, 2, skinChange, FLAGS));
        // Joining temp into a String drops its size spans, so the collapsed text is plain.
        // setOngoing stops the user from swiping the card away.
        Notification notification = builder(context, iconName).setCustomContentView(view)
                .setContentTitle(city).setContentText(temp + " " + summary).setOngoing(true).build();
        manager.notify(WEATHER_ID, notification);
    }

    public void showSevereWeatherNotification(Context context, Bitmap icon, WeatherNewCurrently currently) {
        manager.notify(SEVERE_ID, builder(context, currently.getIcon()).setLargeIcon(icon)
                .setContentTitle(currently.getTitle()).setContentText(currently.getCityName())
                .setAutoCancel(true).build());
    }

    public void cancelNotification(Context context) {
        manager.cancel(WEATHER_ID);
    }

    public static void collapseStatusBar(Context context) {
        try {
            Object statusBar = context.getSystemService("statusbar");
            // The statusbar service is reached by reflection. The method is collapse up to API 16
            // and collapsePanels after that. Any failure is swallowed and the bar stays as it is.
            statusBar.getClass().getMethod(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN ? "collapse" : "collapsePanels").invoke(statusBar);
        } catch (Exception e) {
        }
    }

    private NotificationCompat.Builder builder(Context context, String iconName) {
        // Names map the same way as in getWeatherIcon, so partly-cloudy-day becomes
        // widget_partly_cloudy_day. getIdentifier returns 0 when no such drawable exists, and that
        // selects no_clear_day. A null iconName becomes widget_null.
        int small = context.getResources().getIdentifier(("widget_" + iconName).replace('-', '_'),
                "drawable", context.getPackageName());
        Intent open = new Intent(context, WelcomeActivity.class);
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(small > 0 ? small : R.drawable.no_clear_day)
                .setContentIntent(PendingIntent.getActivity(context, 0, open, FLAGS));
    }
}
