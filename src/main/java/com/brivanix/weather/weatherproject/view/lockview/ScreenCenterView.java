/*
 * Builds the lock-screen centre page. The constructor inflates the layout, injects the annotated
 * views with xUtils and logs an appearance event to ClickLogger and EventLogger. Then init fills
 * the clock, the current weather and a five-day forecast for the current city from
 * WeatherDataStore, and missing weather data calls LockScreenHelper.dismiss. The clock is
 * refreshed by a self-reposting 10 s runnable and by the minute ACTION_TIME_TICK broadcast, both
 * started in init and stopped in onDetachedFromWindow. Click handlers open the main activity, the
 * skin shop or the ad display, and each one that starts an activity also dismisses the lock
 * screen.
 */
package com.brivanix.weather.weatherproject.view.lockview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.activity.SkinShopActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ads.nativead.AdManager;
import ads.nativead.ClickLogger;
import ads.nativead.EventLogger;
import ads.nativead.LockScreenHelper;
import ads.nativead.WeatherDataStore;
import ads.nativead.CityPrefs;
import ads.nativead.TimeFormatter;
import ads.nativead.WeatherFormatter;

import java.util.List;

public class ScreenCenterView extends FrameLayout implements View.OnClickListener{
	/**
	 * 3,600,000 ms; the int product fits, and ONE_DAY_MILLIS multiplies this long constant by 24,
	 * giving 86,400,000 ms.
	 */
	public static final long ONE_HOUR_MILLIS = 1000*60*60;
	public static final long ONE_DAY_MILLIS = ONE_HOUR_MILLIS*24;
	private Context mContext;
	@ViewInject(R.id.month_name)
	TextView mMonthName;
	@ViewInject(R.id.shop_button)
	ImageButton mShop;
	@ViewInject(R.id.lock_screen_skin)
	ImageButton mChangeSkin;
	@ViewInject(R.id.lock_screen_city)
	TextView mCityName;

	@ViewInject(R.id.hhmm_time)
	TextView mHHMMTime;
	@ViewInject(R.id.week_name)
	TextView mWeekName;
	@ViewInject(R.id.bg)
	ImageView mBg;

	@ViewInject(R.id.lock_screen_max)
	TextView mTempMax;
	@ViewInject(R.id.lock_screen_min)
	TextView mTempMin;
	@ViewInject(R.id.notification_weather_icon)
	ImageView mWeatherIcon;
	@ViewInject(R.id.lock_screen_summery)
	TextView mSummary;
	@ViewInject(R.id.day_layout)
	LinearLayout mWeatherDayLayout;
	@ViewInject(R.id.lock_screen_layout)
	LinearLayout mWeatherLayout;
	@ViewInject(R.id.iv_ad_display)
	ImageButton mADPlayer;
	private ViewPager mViewPager;
	@ViewInject(R.id.iv_asnc_logo1)
	ImageView mIvAsncLogo;
	private FrameLayout mAdView1;
	private boolean mIsHide;
	private int[] mLockScreenSkinId = new int[6];
	/**
	 * Presses of the skin button since the last automatic trip to the skin shop; reset to 0 on the
	 * third.
	 */
	private int clickCount;
	/**
	 * Opened in init on the private "lock_screen_bg" file; the shop button writes isshowred there.
	 */
	private SharedPreferences sharedPreferences;

	public ScreenCenterView(Context context,ViewPager viewPager) {
		super(context);
		mContext = context;
		mViewPager = viewPager;
		LayoutInflater.from(mContext).inflate(R.layout.screen_center_layout, this);
		// Fills every @ViewInject field by id from the hierarchy just inflated into this view. It
		// must run after inflate and before init, which uses those fields.
		ViewUtils.inject(this);
		ClickLogger.getInstance(mContext).sendEvent("锁屏页面new", "出现");
		EventLogger.getInstance(mContext).logEvent("锁屏页面new", "出现");
		// mHandler, mTimeRunnable, mTimeReceiver and the row id arrays are declared further down,
		// but field initializers run before this constructor body, so they are already set when
		// init uses them.
		init();
	}

	private void init() {

		sharedPreferences = mContext.getSharedPreferences("lock_screen_bg", Context.MODE_PRIVATE);
		// createFromAsset throws a RuntimeException if the font path is not in the app's assets.
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "font/number_font.ttf");
		mHHMMTime.setTypeface(typeFace);
		// A delay of 0 posts the first clock update to the main looper instead of running it
		// inline. The runnable then reposts itself every 10 s until the view is detached.
		mHandler.postDelayed(mTimeRunnable, 0);

		// Each of these may call LockScreenHelper.dismiss when its data is null. Neither returns
		// early from init, so the listeners and the time receiver below are still set up.
		initCurrentData();
		initDailyData();

        initListener();
        mADPlayer.setOnClickListener(this);
        mIvAsncLogo.setOnClickListener(this);
		// ACTION_TIME_TICK is sent once a minute and reaches only receivers registered in code;
		// this registration is undone only in onDetachedFromWindow.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);

		mContext.registerReceiver(mTimeReceiver, intentFilter);

	}

	private void initListener() {
		// Tapping the current-weather block, or the forecast row in the next listener, opens
		// MainAppActivity with the lockstart extra and then dismisses the lock screen.
		// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the view's
		// Context, which need not be an Activity.
		mWeatherLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickLogger.getInstance(mContext).sendEvent("锁屏页面new", "进入应用");
				EventLogger.getInstance(mContext).logEvent("锁屏页面new", "进入应用");
				Intent intent = new Intent(mContext, MainAppActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("lockstart", "lockstart");
				mContext.startActivity(intent);
				LockScreenHelper.dismiss(mContext);
			}
		});

		mWeatherDayLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickLogger.getInstance(mContext).sendEvent("锁屏页面new", "进入应用");
				EventLogger.getInstance(mContext).logEvent("锁屏页面new", "进入应用");
				Intent intent = new Intent(mContext, MainAppActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("lockstart", "lockstart");
				mContext.startActivity(intent);
				LockScreenHelper.dismiss(mContext);
			}
		});

		mShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so isshowred is already false in the preferences
				// before the shop opens.
				sharedPreferences.edit().putBoolean("isshowred", false).commit();
				ClickLogger.getInstance(mContext).sendEvent("锁屏页面new", "皮肤商城");
				EventLogger.getInstance(mContext).logEvent("锁屏页面new", "皮肤商城");
				Intent intent = new Intent(mContext, SkinShopActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				LockScreenHelper.dismiss(mContext);
			}
		});

		mChangeSkin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClickLogger.getInstance(mContext).sendEvent("锁屏页面new", "换肤按钮点击");
				EventLogger.getInstance(mContext).logEvent("锁屏页面new", "换肤按钮点击");
				// Every press changes the background, and the third also opens the skin shop and
				// resets the count. For example, presses 1 and 2 only change the skin; press 3
				// opens the shop, dismisses the lock screen, sets clickCount back to 0 and still
				// changes the skin.
				clickCount++;
				if (clickCount >= 3) {
					ClickLogger.getInstance(mContext).sendEvent("锁屏页面new", "3次进入皮肤商城");
					EventLogger.getInstance(mContext).logEvent("锁屏页面new", "3次进入皮肤商城");
					Intent intent = new Intent(mContext, SkinShopActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					LockScreenHelper.dismiss(mContext);
					clickCount = 0;
				}
                LockScreenHelper.getInstance().changeBg();
			}
		});
	}


	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		Log.e("BBB", "onVisibilityChanged: ------->");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The logo opens MainAppActivity with act=setting instead of the lockstart extra.
			case R.id.iv_asnc_logo1:
				Intent intent = new Intent(mContext,MainAppActivity.class);
				intent.putExtra("act","setting");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				LockScreenHelper.dismiss(mContext);
				break;
			// The ad display opens without dismissing the lock screen. The shop and skin buttons
			// are hidden, and nothing in this class shows them again.
			case R.id.iv_ad_display:
				AdManager.getInstance(mContext).openAdDisplay();
				EventLogger.getInstance(mContext).logEvent("广告展示器","打开");
				mShop.setVisibility(GONE);
				mChangeSkin.setVisibility(GONE);
				break;
			default:
				break;
		}
	}
	/**
	 * Bound to the looper of the thread constructing the view; mTimeRunnable and the attach-time
	 * measurement both run through it.
	 */
	Handler mHandler = new Handler();
	/**
	 * Sets the time, the weekday with a trailing comma and the month, then reposts itself 10 s
	 * later. The chain continues until removeCallbacks in onDetachedFromWindow.
	 */
	private Runnable mTimeRunnable = new Runnable() {
		@Override
		public void run() {
			mHHMMTime.setText(TimeFormatter.formatTime(System.currentTimeMillis()));
			mWeekName.setText(TimeFormatter.getWeekName() + ",");
			mMonthName.setText(TimeFormatter.formatMonth(System.currentTimeMillis()));
			mHandler.postDelayed(this, 1000 * 10);
		}
	};
	/**
	 * Refreshes only the hh:mm text on each minute tick; weekday and month are left to
	 * mTimeRunnable.
	 */
	private BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
				mHHMMTime.setText(TimeFormatter.formatTime(System.currentTimeMillis()));
			}
		}
	};

	public void startShakeAnimation() {
	}

	public void stopShakeAnimation() {
	}

	public void changeAd() {
	}

	private void initDailyData() {

		// If the forecast list is null the lock screen is dismissed, yet the method carries on and
		// the size check below skips every row.
		List<WeatherNewDay> weatherNewDays = WeatherDataStore.getDailyWeather(mContext, CityPrefs.getCurrentCity(mContext));
		if(weatherNewDays == null){
			LockScreenHelper.dismiss(mContext);
		}
		boolean isFahrenheit = CityPrefs.isFahrenheit(mContext);

        // Rows are filled only when there are at least five days; a shorter list leaves all five
        // rows as the layout defines them.
        if(weatherNewDays != null && weatherNewDays.size() >= 5){
            // Index i picks the matching entry in dayTVMaxMinId, dayTvDayId and dayIVId, so row
            // i+1 shows day i. Each day's time is multiplied by 1000L, turning seconds into
            // milliseconds as a long.
            for (int i = 0; i < 5; i++){
				WeatherNewDay day = weatherNewDays.get(i);
				// A null day leaves just that row unchanged.
				if(day == null){
					continue;
				}
                // The casts truncate, so 71.8 becomes 71.
                int maxTemp = (int)day.getTemperatureMax();
                int minTemp = (int)day.getTemperatureMin();
                // Stored temperatures are treated as Fahrenheit: shown as-is when the Fahrenheit
                // preference is on, otherwise converted with fahrenheitToCelsius. The row text is
                // max, unit, "/", min, unit, so 72 and 55 become 72 plus the unit string, a slash,
                // then 55 plus the unit string.
                if(!isFahrenheit){
                    maxTemp = WeatherFormatter.fahrenheitToCelsius((int)day.getTemperatureMax());
                    minTemp = WeatherFormatter.fahrenheitToCelsius((int)day.getTemperatureMin());
                }

                // A null icon name becomes an empty string, so the replace and the lookup below
                // still run without a null check.
                String icon = day.getIcon() == null ? "" : day.getIcon();
                // Icon names use dashes while drawables use underscores, so "clear-day" becomes
                // widget_clear_day. getIdentifier returns 0 for an unknown or missing name, which
                // falls back to the clear-day drawable.
                icon = icon.replace("-", "_");
                int iconInt = getResources().getIdentifier("widget_"+icon, "drawable", mContext.getPackageName());
                if(iconInt <= 0){
                    iconInt = R.drawable.widget_clear_day;
                }
                ((TextView) findViewById(dayTVMaxMinId[i])).setText(maxTemp + (CityPrefs.isFahrenheit(mContext)?(mContext.getResources().getString(R.string.tem_fahrenheit_icon)):(mContext.getResources().getString(R.string.tem_celsius_icon)))
						+ "/"
                        + minTemp + (CityPrefs.isFahrenheit(mContext)?(mContext.getResources().getString(R.string.tem_fahrenheit_icon)):(mContext.getResources().getString(R.string.tem_celsius_icon))));
                ((TextView) findViewById(dayTvDayId[i])).setText(TimeFormatter.formatWeekDay(day.getTime()*1000L));
                ((ImageView) findViewById(dayIVId[i])).setImageResource(iconInt);
            }
        }
	}

	/**
	 * The three id arrays are parallel: position k holds row k+1's weekday text, temperature text
	 * and icon. Each needs at least five entries for the loop above.
	 */
	int[] dayTvDayId = new int[]{
			R.id.tv_day_1,
			R.id.tv_day_2,
			R.id.tv_day_3,
			R.id.tv_day_4,
			R.id.tv_day_5,
	};
	int[] dayTVMaxMinId = new int[]{
			R.id.tv_day_temp_min_max_1,
			R.id.tv_day_temp_min_max_2,
			R.id.tv_day_temp_min_max_3,
			R.id.tv_day_temp_min_max_4,
			R.id.tv_day_temp_min_max_5,
	};
	int[] dayIVId = new int[]{
			R.id.iv_day_icon_1,
			R.id.iv_day_icon_2,
			R.id.iv_day_icon_3,
			R.id.iv_day_icon_4,
			R.id.iv_day_icon_5,
	};
	private void initCurrentData(){
		WeatherNewCurrently currently = WeatherDataStore.getCurrentWeather(mContext, CityPrefs.getCurrentCity(mContext));
		// When the current-weather entry is null the lock screen is dismissed and the header views
		// keep their layout contents.
		if(currently == null){
			LockScreenHelper.dismiss(mContext);
		}else {
			mCityName.setText(currently.getCityName());
			// The casts truncate toward zero before formatting, so 55.9 becomes 55.
			int min = (int)currently.getTemperatureMin();
			int max = (int)currently.getTemperatureMax();
			mTempMin.setText(WeatherFormatter.formatTemperature(min, mContext,12,11));
			mTempMax.setText(WeatherFormatter.formatTemperature(max, mContext,12,11));
			mSummary.setText(currently.getSummary());
			// The icon is replaced only for a name of two or more characters; a null or shorter
			// name keeps the image from the layout. Dashes become underscores and an unknown name
			// falls back to widget_clear_day, as in initDailyData.
			if(currently.getIcon() != null && currently.getIcon().length() >= 2){
				String icon = currently.getIcon();
				icon = icon.replace("-", "_");
				int iconInt = getResources().getIdentifier("widget_"+icon, "drawable", mContext.getPackageName());
				if(iconInt <= 0){
					iconInt = R.drawable.widget_clear_day;
				}
				mWeatherIcon.setImageResource(iconInt);
			}
		}
	}

	private boolean playAdAnim1 = false;
	private int adBottomLine = 0;
	/**
	 * Window coordinates of the ad button's centre, filled in by onAttachedToWindow.
	 */
	private int[] mDisplayXY = new int[2];

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Measured 1000 ms after attach, because before the first layout pass getWidth and
		// getHeight are 0 and the location is not yet final.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 记录广告按钮中心点在窗口中的坐标
				mADPlayer.getLocationInWindow(mDisplayXY);
				// Shifts the top-left corner to the centre: a 120 x 120 button at (40, 1600) gives
				// (100, 1660).
				mDisplayXY[0] += mADPlayer.getWidth()/2;
				mDisplayXY[1] += mADPlayer.getHeight()/2;
			}
		}, 1000);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The lock screen is gone: the clock stops and the time-tick receiver is released.
		mHandler.removeCallbacks(mTimeRunnable);
		// Pairs with the registerReceiver call in init, which runs once per construction.
		mContext.unregisterReceiver(mTimeReceiver);
	}
}
