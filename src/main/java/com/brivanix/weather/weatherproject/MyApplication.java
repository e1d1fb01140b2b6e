package com.brivanix.weather.weatherproject;

import android.app.Application;
import android.content.Context;

import ads.nativead.AdManager;

/**
 * The app: starts the ads plugin and keeps the app context and screen width at hand.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static int screenWidth;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdManager.getInstance(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
