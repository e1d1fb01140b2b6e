package com.brivanix.weather.weatherproject.appwidgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import com.brivanix.weather.weatherproject.service.BackService;

/**
 * Home-screen widget; BackService fills it with the weather.
 */
public class WeatherSmallWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        context.startService(new Intent(context, BackService.class));
    }
}
