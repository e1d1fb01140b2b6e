package com.brivanix.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import ads.nativead.LockScreenFragment;

/** The skin shop: LockScreenFragment's grid of lock-screen backgrounds. */
public class SkinShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LockScreenFragment()).commit();
        }
    }
}
