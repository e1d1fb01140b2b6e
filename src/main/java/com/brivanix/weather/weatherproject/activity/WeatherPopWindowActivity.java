package com.brivanix.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;

import ads.nativead.CityPrefs;
import ads.nativead.WeatherFormatter;
import ads.nativead.WeatherRepository;
import ads.nativead.WindowAdHelper;

/**
 * The morning pop window: today's weather of the current city.
 */
public class WeatherPopWindowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_pop_window);
        WeatherNewCurrently currently = WeatherRepository.getInstance().getCurrently(this, CityPrefs.getCityId(this));
        if (currently != null) {
            ((TextView) findViewById(R.id.tv_city)).setText(currently.getCityName());
            ((ImageView) findViewById(R.id.iv_icon)).setImageBitmap(WeatherFormatter.getWeatherIcon(this, currently.getIcon()));
            ((TextView) findViewById(R.id.tv_temp)).setText(WeatherFormatter.formatTemperature((int) currently.getTemperature(), this, 40, 20));
            ((TextView) findViewById(R.id.tv_descript)).setText(currently.getSummary());
            ((TextView) findViewById(R.id.tv_max_min)).setText(TextUtils.concat(
                    WeatherFormatter.formatTemperature((int) currently.getTemperatureMin(), this, 16, 14), " / ",
                    WeatherFormatter.formatTemperature((int) currently.getTemperatureMax(), this, 16, 14)));
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityPrefs.setPopCloseTime(WeatherPopWindowActivity.this, System.currentTimeMillis());
                finish();
            }
        });
        WindowAdHelper.showMorningAd(this);
    }
}
