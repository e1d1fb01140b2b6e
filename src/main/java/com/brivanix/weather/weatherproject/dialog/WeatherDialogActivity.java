/*
 * Shows the stored weather for the current city in a small screen that closes on any handled
 * click. start can launch it from any context, and onCreate inflates the layout, binds the view
 * fields and fills them from WeatherDataStore. onViewclick opens WelcomeActivity for the button
 * and then always finishes.
 */
package com.brivanix.weather.weatherproject.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;

import ads.nativead.CityPrefs;
import ads.nativead.WeatherDataStore;
import ads.nativead.WeatherFormatter;
import butterknife.ButterKnife;

/**
 * Push dialog showing the current city's weather; its button opens the app.
 */
public class WeatherDialogActivity extends AppCompatActivity {
    /**
     * ButterKnife assigns fields from outside the class, which is why these are not private;
     * onCreate assumes bind has set them before it writes to them.
     */
    public LinearLayout content;
    public TextView button;
    public TextView weather_title;
    public ImageView weather_icon;
    public TextView today_weather_temp;
    public TextView today_weather_humidity;
    public TextView today_weather_feelslike;

    public static void start(Context context) {
        Intent intent = new Intent(context, WeatherDialogActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as a
        // service or receiver, where Android would otherwise refuse the start.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_dialog);
        // Must follow setContentView, since binding looks the views up in the layout that was just
        // set.
        ButterKnife.bind(this);
        WeatherNewCurrently currently = WeatherDataStore.getCurrentWeather(this, CityPrefs.getCurrentCity(this));
        // With no stored weather for the city, the views keep whatever the layout gives them.
        if (currently != null) {
            weather_title.setText(currently.getCityName());
            weather_icon.setImageBitmap(WeatherFormatter.getWeatherIcon(this, currently.getIcon()));
            // The cast drops the fraction before formatting, so 68.7 shows as 68; the feels-like
            // value below is cut the same way.
            today_weather_temp.setText(WeatherFormatter.formatTemperature((int) currently.getTemperature(), this, 40, 24));
            today_weather_humidity.setText(currently.getHumidity() + "%");
            today_weather_feelslike.setText(WeatherFormatter.formatTemperature((int) currently.getFeelsLike(), this, 16, 14));
        }
    }

    public void onViewclick(View view) {
        if (view.getId() == R.id.button) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }
}
