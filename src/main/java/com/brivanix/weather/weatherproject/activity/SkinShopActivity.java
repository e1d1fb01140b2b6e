package com.brivanix.weather.weatherproject.activity;

import android.support.v7.app.AppCompatActivity;

// Shell: its issue fills it in.
public class SkinShopActivity extends AppCompatActivity {
}
