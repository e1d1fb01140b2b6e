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

import butterknife.ButterKnife;

/**
 * Push dialog inviting to the news; its button opens the app.
 */
public class NewsDialogActivity extends AppCompatActivity {
    public LinearLayout content;
    public TextView button;
    public ImageView top_img;
    public TextView weather_title;
    public ImageView iv_close;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewsDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_dialog);
        ButterKnife.bind(this);
    }

    public void onViewclick(View view) {
        if (view.getId() == R.id.button) {
            startActivity(new Intent(this, WelcomeActivity.class));
        }
        finish();
    }
}
