package com.brivanix.weather.weatherproject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.view.WelcomeLayout;

/**
 * The launcher: starts the background service, shows the splash and opens the main screen when its countdown ends.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, BackService.class));
        WelcomeLayout welcomeLayout = new WelcomeLayout(this);
        welcomeLayout.setListener(new WelcomeLayout.Listener() {
            @Override
            public void onEnd() {
                startActivity(new Intent(WelcomeActivity.this, MainAppActivity.class));
                finish();
            }
        });
        setContentView(welcomeLayout);
    }
}
