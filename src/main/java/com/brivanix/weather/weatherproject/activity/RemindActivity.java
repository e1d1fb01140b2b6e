package com.brivanix.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;

import java.util.List;

import ads.nativead.TimeUtils;
import ads.nativead.WeatherFormatter;
import ads.nativead.WeatherRepository;
import ads.nativead.WindowAdHelper;

/**
 * The evening reminder: the coming days BackService left in WeatherRepository.latestDays.
 */
public class RemindActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        ViewGroup list = (ViewGroup) findViewById(R.id.ll_days);
        List<WeatherNewDay> days = WeatherRepository.latestDays;
        for (int i = 0; days != null && i < days.size() && i < 5; i++) {
            WeatherNewDay day = days.get(i);
            View row = getLayoutInflater().inflate(R.layout.item_remind_day, list, false);
            ((TextView) row.findViewById(R.id.tv_day)).setText(TimeUtils.getDayName(day.getTime(), this, false));
            ((ImageView) row.findViewById(R.id.iv_icon)).setImageBitmap(WeatherFormatter.getWeatherIcon(this, day.getIcon()));
            ((TextView) row.findViewById(R.id.tv_temp)).setText(TextUtils.concat(
                    WeatherFormatter.formatTemperature((int) day.getTemperatureMin(), this, 16, 14), " / ",
                    WeatherFormatter.formatTemperature((int) day.getTemperatureMax(), this, 16, 14)));
            list.addView(row);
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WindowAdHelper.showNightAd(this);
    }
}
