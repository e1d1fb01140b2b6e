/*
 * Shows a web page in an X5WebView under a toolbar, with a loading progress bar and a banner ad
 * frame. onCreate binds the views, sets up the toolbar and progress bar, and then loads the URL
 * from the launching intent's "url" extra. A chrome client moves the bar as the page loads. A new
 * intent reloads the view, Back steps through web history before leaving, and the web view is
 * destroyed together with the activity.
 */
package com.brivanix.weather.weatherproject.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.utils.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import ads.nativead.AdBanner;
import ads.nativead.EventLogger;

public class NewWebActivity extends AppCompatActivity {

    @BindView(R.id.webView)
    public X5WebView x5WebView;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.progressBar1)
    public ProgressBar mPageLoadingProgressBar;
    @BindView(R.id.ad_frame)
    public FrameLayout ad_frame;


    /**
     * Simple class name, used as the log tag in loadWeb and in the progress callback.
     */
    String tag = this.getClass().getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_web);
        // The annotated fields are filled here, so each setup call below must come after this line
        // or it would find null views.
        ButterKnife.bind(this);
        EventLogger.getInstance(NewWebActivity.this).logEvent("进入", "NewWebActivity");
        setupToolbar();//toolbar初始化
        // Runs before loadWeb so the bar's maximum of 100 is already set when the first progress
        // callback arrives.
        setupProgressBar();//加载进度条初始化
        loadWeb();//加载网页
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, not only after creation, so the banner is requested again each
        // time the screen comes back to the front.
        AdBanner.show(ad_frame, 5, NewWebActivity.class.getSimpleName());

    }

    //toolbar初始化
    private void setupToolbar() {
        toolbar.setTitle(R.string.weather_news);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow acts like the system back action.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Does nothing unless the intent carries a data URI; the page that is then loaded comes
        // from the "url" extra, not from that URI.
        if (intent == null || x5WebView == null || intent.getData() == null)
            return;
        x5WebView.loadUrl(intent.getStringExtra("url"));
    }


    private void loadWeb() {
        String url = getIntent().getStringExtra("url");
        Log.d(tag, "loadWeb: " + url);
        x5WebView.loadUrl(url);
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                Log.d(tag, "onProgressChanged: " + i);
                // Progress runs from 0 to 100. At 100 the bar is hidden. Any other value shows the
                // bar again if it was hidden and moves it, so 40 fills 40 of 100.
                if (i == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE)
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    mPageLoadingProgressBar.setProgress(i);
                }
            }
        });
    }

    //初始化进度条样式
    private void setupProgressBar() {
        mPageLoadingProgressBar.setMax(100);
        mPageLoadingProgressBar.setProgress(0);
        mPageLoadingProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.shape_seekbar));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first walks the web view's history; only when there is no earlier page does the
        // default handling run and close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5WebView.canGoBack()) {
            x5WebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // Releases the web view before the activity's own teardown.
        x5WebView.destroy();
        super.onDestroy();
    }
}
