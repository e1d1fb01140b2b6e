/*
 * Keeps the app's weather notification, its three home-screen widget sizes and its timed pop-up
 * activities up to date from a started service. A broadcast receiver registered in onCreate turns
 * app broadcasts and screen on/off events into work, most of it posted as numbered messages to a
 * main-looper Handler: 1 rebuilds the notification, 2 draws a frame of the widget refresh spinner,
 * 3 shows the severe-weather notice, 4 fills the float view, 5 times a ten-minute screen-on
 * window, 6 adds the float view. onStartCommand starts a 30-second Timer that checks the reminder
 * and pop-window rules and refreshes widget date, time and click targets, plus a 5-minute Timer
 * that reloads widget weather, and arms a daily repeating alarm. Fields such as currentWeather,
 * popupCount and refreshRequested are shared by the handler, the receiver, the timer threads and a
 * spinner thread.
 */
package com.brivanix.weather.weatherproject.service;

import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.activity.RemindActivity;
import com.brivanix.weather.weatherproject.activity.ScreenActivity;
import com.brivanix.weather.weatherproject.activity.SkinShopActivity;
import com.brivanix.weather.weatherproject.activity.WeatherPopWindowActivity;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;
import com.brivanix.weather.weatherproject.appwidgets.WeatherBigWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherNormalWidget;
import com.brivanix.weather.weatherproject.appwidgets.WeatherSmallWidget;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;

import ads.nativead.WeatherRepository;
import ads.nativead.ClickLogger;
import ads.nativead.WeatherFormatter;
import ads.nativead.PopWindowPolicy;
import ads.nativead.EventLogger;
import ads.nativead.LockScreenWindow;
import ads.nativead.KeyguardHelper;
import ads.nativead.WeatherDataStore;
import ads.nativead.NotificationHelper;
import ads.nativead.CityPrefs;
import ads.nativead.TimeUtils;
import ads.nativead.AdManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BackService extends Service {


	/**
	 * Both alarm fields are nulled by cancelAlarm, so scheduleDailyAlarm fetches the manager again
	 * and rebuilds the PendingIntent when either is null.
	 */
	private AlarmManager alarmManager;
	private PendingIntent alarmIntent;
	private AppWidgetManager appWidgetManager;
	/**
	 * Preferences file that holds the notification style index under "notification" and the
	 * red-dot flag under "isshownotificationred".
	 */
	private SharedPreferences prefs;
	/**
	 * Refreshed from prefs by message 1; the skin_change branch also uses it as one of its two
	 * triggers for opening the skin shop.
	 */
	int notificationStyle;



	private ImageView iconView;
	private TextView tempView;
	/**
	 * Written by the spinner thread for every frame and read by message 2 on the main thread.
	 */
	private Bitmap rotatedRefreshBitmap;
	private NotificationHelper notificationHelper;

	/**
	 * Start of the current ten-minute screen-on window; message 5 compares the clock against it.
	 */
	private long lastScreenOnTime;

	private Bitmap fogBitmap, sleetBitmap, clearDayBitmap, clearNightBitmap, windBitmap, snowBitmap, cloudyBitmap, partlyCloudyDayBitmap, partlyCloudyNightBitmap, rainBitmap;
	/**
	 * Indexed by the notification style after message 1 clamps it to 0..5.
	 */
	private Bitmap[] skinBitmaps;
	private KeyguardHelper keyguardHelper;

	public void onCreate() {
		super.onCreate();
		notificationHelper = new NotificationHelper(BackService.this);

		// Must run before message 1 is handled, since the notification uses these bitmaps; the
		// message posted below runs only after onCreate returns because the handler is on the main
		// looper, where onCreate also runs.
		createNotificationIconBitmaps();
		ClickLogger.getInstance(this).sendEvent("通知栏", "出现");
		EventLogger.getInstance(this).logEvent("通知栏", "出现");
		prefs = getSharedPreferences("lock_screen_bg", MODE_PRIVATE);
		// Builds the first notification, or cancels it if the user turned it off.
		handler.sendEmptyMessageDelayed(1, 0);

		// Stored in a static field so the float view can be added and removed through it by
		// messages 5 and 6.
		windowManager = (WindowManager) this.getApplicationContext().getSystemService(WINDOW_SERVICE);

		IntentFilter filter = new IntentFilter();
		filter.addAction("weather_success_action");
		filter.addAction("click_refresh_9");
		filter.addAction("notification_switch");
		filter.addAction("skin_change");
		filter.addAction("shop_skin_change");
		filter.addAction("weather_fail_action");
		filter.addAction("weather_refresh_action");
		filter.addAction("weather_change_action");
		filter.addAction("weather_temp_unit_change");
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction("weather_lock_screen_dismis");
		// Unregistered in onDestroy; broadcasts are delivered on the main thread, so the receiver
		// and the handler do not run at the same time.
		registerReceiver(receiver, filter);

		// Auto refresh starts only for a non-zero interval; scheduleRefresh additionally skips
		// negative values.
		if(CityPrefs.getAutoRefreshTime(this) != 0){
			scheduleRefresh();
		}
	}

	private void createNotificationIconBitmaps() {
		// All six skin slots are decoded from the same drawable, so every clamped style index
		// yields the same notification background.
		skinBitmaps = new Bitmap[6];
		clearDayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_clear_day);
		clearNightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_clear_night);
		cloudyBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_cloudy);
		partlyCloudyDayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_partly_cloudy_day);
		fogBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_fog);
		partlyCloudyNightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_partly_cloudy_night);
		rainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_rain);
		sleetBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_sleet);
		snowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_snow);
		windBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.widget_wind);

		skinBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
		skinBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
		skinBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
		skinBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
		skinBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
		skinBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.no_skin5);
	}

	private void scheduleRefresh(){
		long refreshInterval = CityPrefs.getAutoRefreshTime(this);
		// Removing the pending run first means repeated calls from onCreate and onStartCommand
		// leave at most one refreshRunnable queued; an interval of 0 or less only cancels it.
		// Example: 3,600,000 ms gives a first run one hour later, after which the runnable reposts
		// itself.
		handler.removeCallbacks(refreshRunnable);
		if(refreshInterval > 0){
			handler.postDelayed(refreshRunnable, refreshInterval);
		}
	}

	/**
	 *
	 * 一天最多出现三次悬浮窗：七点-十点之间一次，十二点-十四点之间一次，十六点-十八点之间一次
	 */
	public void checkPopWindow() {
		// Called on the 30-second timer thread; nothing is shown when the policy says no or when
		// the app has any activity counted as open.
		if (!PopWindowPolicy.isAllowed(this)||AdManager.getInstance(this).getActivityCount()>0) {
			return;
		}
		Calendar calendar = Calendar.getInstance();
		int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		long lastPopTime = CityPrefs.getLastPopTime(this);
		long popCloseTime = CityPrefs.getPopCloseTime(this);

		// Morning slot covers hours 7 through 10, i.e. up to 10:59; it fires only when the last
		// pop was on an earlier day, as compared by formatDay.
		if (hourOfDay >= 7 && hourOfDay <= 10) {
			//当天第一次弹出
			if (!TimeUtils.formatDay(System.currentTimeMillis()).equals(TimeUtils.formatDay(lastPopTime))) {
				popupCount = popupCount + 1;

				ClickLogger.getInstance(BackService.this).sendEvent("桌面悬浮窗", "7点出现");
				EventLogger.getInstance(BackService.this).logEvent("桌面悬浮窗", "7点出现");

				showWeatherPopWindow();
			}
		} else if (hourOfDay > 18 || popCloseTime == -1 || !TimeUtils.formatDay(popCloseTime).equals(TimeUtils.formatDay(System.currentTimeMillis()))) {
			if (hourOfDay >= 12 && hourOfDay <= 14) {
				// The counter plus lastPopTime stop repeats on later ticks. Trace: morning pop
				// leaves the count at 1; at 12:00 1 <= 1 passes and the count becomes 2; 30 s
				// later 2 > 1 and the last pop is today, so it stops. With no morning pop the
				// count jumps from 0 to 2. The count rises even when popupShowing blocks the
				// window or showWeatherPopWindow returns early.
				if (popupCount <= 1 || !TimeUtils.formatDay(System.currentTimeMillis()).equals(TimeUtils.formatDay(lastPopTime))) {
					if (popupCount == 0) {
						popupCount = popupCount + 2;
					} else {
						popupCount = popupCount + 1;
					}
					if (!popupShowing) {

						ClickLogger.getInstance(BackService.this).sendEvent("桌面悬浮窗", "12点出现");
						EventLogger.getInstance(BackService.this).logEvent("桌面悬浮窗", "12点出现");

						showWeatherPopWindow();
					}
				}
			} else if (hourOfDay >= 16 && hourOfDay <= 18) {
				// Same rule as midday with a threshold of 2: a count of 2 becomes 3 and the slot
				// fires once, or a count of 0 jumps straight to 3.
				if (popupCount <= 2 || !TimeUtils.formatDay(System.currentTimeMillis()).equals(TimeUtils.formatDay(lastPopTime))) {
					if (popupCount == 0) {
						popupCount = popupCount + 3;
					} else {
						popupCount = popupCount + 1;
					}
					if (!popupShowing) {

						ClickLogger.getInstance(BackService.this).sendEvent("桌面悬浮窗", "16点出现");
						EventLogger.getInstance(BackService.this).logEvent("桌面悬浮窗", "16点出现");

						showWeatherPopWindow();
					}
				}
			} else if (hourOfDay > 18) {
				// The counter lives only in memory, so this evening reset and any service restart
				// both start a fresh day at 0.
				popupCount = 0;
			}
		}
	}


	private void showWeatherPopWindow(){
		// Without any stored forecast days for the current city nothing is launched and
		// lastPopTime stays unchanged.
		List<WeatherNewDay> newDays = WeatherDataStore.getDays(this, CityPrefs.getCityId(this));
		if(newDays == null || newDays.size() < 1){
			return;
		}
		Intent pop = new Intent(this, WeatherPopWindowActivity.class);
		pop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(pop);
		// Recorded only after a launch, which is what makes the morning slot's same-day test block
		// further pops until tomorrow.
		CityPrefs.setLastPopTime(BackService.this, System.currentTimeMillis());
	}





	/**
	 * Last loaded current conditions; set by message 1 and by updateWidgetWeather, which also runs
	 * on the timer thread, and read by messages 3 and 4 and by refreshRunnable.
	 */
	private WeatherNewCurrently currentWeather = null;
	/**
	 * Bound to the main looper so work posted from the timer threads and the spinner thread
	 * touches views and the notification on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				if(CityPrefs.isNotificationEnabled(BackService.this)){
					currentWeather = WeatherRepository.getInstance().getCurrently(BackService.this, CityPrefs.getCityId(BackService.this));

					if(currentWeather != null) {
						Drawable drawableRedCircle;
						// The red dot shows until the first skin_change click stores false under
						// this key.
						boolean isShowRed =prefs.getBoolean("isshownotificationred", true);
						if (isShowRed) {
							drawableRedCircle = BackService.this.getResources().getDrawable(R.drawable.red_circle);
						} else {
							drawableRedCircle = BackService.this.getResources().getDrawable(R.drawable.nothing_bg);
						}

						notificationStyle = prefs.getInt("notification", 0);
						// Clamps the stored style into 0..5. Each line tests notificationStyle, so
						// the last matching one wins: 6 gives 5, -2 gives 0, 9 gives 5, and 3
						// stays 3.
						int skinIndex = notificationStyle==6?5:notificationStyle;
						skinIndex = notificationStyle<0?0:skinIndex;
						skinIndex = notificationStyle>5?5:skinIndex;
						Bitmap redCircle = WeatherFormatter.drawableToBitmap(drawableRedCircle);
						// Temperatures are cast to int before formatting; the wind label appends
						// the literal "mph" to the raw speed.
						notificationHelper.showWeatherNotification(BackService.this, currentWeather.getCityName(), (int) currentWeather.getTemperature(),
								currentWeather.getSummary(), TimeUtils.formatTime(CityPrefs.getLastUpdateTime(BackService.this)), getIconBitmap(currentWeather.getIcon()),
								currentWeather.getIcon(),
								WeatherFormatter.formatTemperature((int) currentWeather.getTemperatureMax(), BackService.this, 13, 12),
								WeatherFormatter.formatTemperature((int) currentWeather.getTemperatureMin(), BackService.this, 13, 12), currentWeather.getWindSpeed() + "mph", skinBitmaps[skinIndex], redCircle);

						// A non-null title marks severe weather, which gets a second notification
						// on top of the regular one.
						if(currentWeather.getTitle() != null) {
							ClickLogger.getInstance(BackService.this).sendEvent("恶劣天气通知栏", "显示");
							EventLogger.getInstance(BackService.this).logEvent("恶劣天气通知栏", "显示");

							notificationHelper.showSevereWeatherNotification(BackService.this, getIconBitmap(currentWeather.getIcon()), currentWeather);
						}

					}
				} else {
					// Notification turned off in settings: any shown weather notification is
					// removed instead.
					notificationHelper.cancelNotification(BackService.this);
				}
			}else if (msg.what == 2) {
				AppWidgetManager manager = AppWidgetManager.getInstance(BackService.this);
				// Java's % keeps the sign, so the angle walks 0, -1, ..., -359 and back to 0. The
				// spinner thread reads it for the next bitmap, so each frame is drawn at the angle
				// set by the previous message.
				rotationAngle = (rotationAngle - 1) % 360;
				RemoteViews normalView = new RemoteViews(getPackageName(), R.layout.weather_normal_widget_christ);
				RemoteViews smallView = new RemoteViews(getPackageName(), R.layout.weather_small_widget_christ);
				normalView.setImageViewBitmap(R.id.iv_refresh, rotatedRefreshBitmap);
				smallView.setImageViewBitmap(R.id.iv_refresh, rotatedRefreshBitmap);

				// Partial updates change only the refresh icon and keep the rest of the normal and
				// small widgets as they are.
				manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(BackService.this, WeatherNormalWidget.class)), normalView);
				manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(BackService.this, WeatherSmallWidget.class)), smallView);
			}  else if(msg.what == 3){
				// Sent only by refreshRunnable after it has checked that currentWeather and its
				// title are non-null.
				notificationHelper.showSevereWeatherNotification(BackService.this, getIconBitmap(currentWeather.getIcon()), currentWeather);
			}else if(msg.what == 4){
				if(currentWeather!=null && iconView!=null){
					// Maps the icon name to a drawable such as "partly-cloudy-day" to
					// "no_partly_cloudy_day"; getIdentifier returns 0 for an unknown name, which
					// falls back to no_clear_day.
					String icon = currentWeather.getIcon().replace("-", "_");
					int drawableId = getResources().getIdentifier("no_" + icon, "drawable", getPackageName());
					if(drawableId <= 0){
						drawableId = R.drawable.no_clear_day;
					}
					iconView.setImageResource(drawableId);
					tempView.setText(WeatherFormatter.formatTemperature((int) currentWeather.getTemperature(), BackService.this, 14, 13));
				}
			} else if (msg.what == 5) {
			    // Poll step for the ten-minute window that starts at the first screen-on. After
			    // 600,000 ms it resets screenOnCount so the next screen-on can start a new window,
			    // and removes the float view. Only pending message 5 is dropped, so a pending
			    // refreshRunnable stays.
			    if (System.currentTimeMillis() - lastScreenOnTime >= 10 * 60 * 1000) {
					screenOnCount = 0;
			        if (floatView != null) {
			            try {
                            // Cleared before removal so the midday and afternoon pop slots can
                            // show again; a removal failure, such as a view not attached, is
                            // ignored.
                            popupShowing = false;
			                windowManager.removeView(floatView);
			            } catch (Exception e) {
			            }
			        }
					handler.removeMessages(5);
				} else {
					// Polls once a second, about 600 messages over a full window.
					handler.sendEmptyMessageDelayed(5, 1000);
				}

			} else if (msg.what == 6) {
                // Adds the static float view with the static layout params; failures such as
                // adding an already attached view are swallowed.
                try {
                    if (floatView != null) {
                        windowManager.addView(floatView, windowLayoutParams);
                    }
                } catch (Exception e) {
                }
            }
		}
	};

	private float rotationAngle = 0f;
	/**
	 * True from a widget refresh click until a success or fail broadcast; while true the spinner
	 * keeps running past its 3-second minimum.
	 */
	private Boolean refreshRequested = false;
	/**
	 * True while the spinner thread is running; together with refreshRequested it makes extra
	 * refresh clicks no-ops.
	 */
	private boolean refreshing;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("weather_success_action")) {
				// Loaded data is pushed to the widgets, the notification (message 1) and the float
				// view (message 4); clearing refreshRequested lets the spinner stop once 3 s have
				// passed.
				updateWidgetWeather();
				ClickLogger.getInstance(BackService.this).sendEvent("通知栏", "刷新数据");
				handler.sendEmptyMessageDelayed(1, 0);
				handler.sendEmptyMessageDelayed(4, 0);
				refreshRequested = false;
			} else if (intent.getAction().equals("click_refresh_9")) {
				ClickLogger.getInstance(context).sendEvent("小部件", "点击", "刷新");
				// Ignores further clicks while a request is pending or the spinner is still
				// turning.
				if (refreshRequested || refreshing) {
					return;
				}
				refreshRequested = true;
				WeatherRepository.requestUpdate(BackService.this, CityPrefs.getCityId(BackService.this));
				RemoteViews bigView = new RemoteViews(getPackageName(),R.layout.weather_big_widget_christ);
				bigView.setTextViewText(R.id.tv_week,TimeUtils.getWeekDay());
				RemoteViews extraView = new RemoteViews(getPackageName(), R.layout.widget_image_view);
				// Swaps the big widget's special_anim container contents for the widget_image_view
				// layout and binds its refresh button again.
				bigView.removeAllViews(R.id.special_anim);
				bigView.addView(R.id.special_anim, extraView);
				bigView.setOnClickPendingIntent(R.id.iv_refresh, PendingIntent.getBroadcast(BackService.this, 1,
						new Intent("click_refresh_9"), PendingIntent.FLAG_CANCEL_CURRENT));
				AppWidgetManager widgets = AppWidgetManager.getInstance(BackService.this);
				widgets.partiallyUpdateAppWidget(widgets.getAppWidgetIds(new ComponentName(BackService.this, WeatherBigWidget.class)), bigView);
				// Spinner thread: rotates the refresh drawable and posts message 2 about every 10
				// ms. It runs for at least 3 s and then until refreshRequested is false; if
				// success arrives at 1.2 s it still runs to 3 s, roughly 300 frames.
				new Thread(new Runnable() {
					@Override
					public void run() {
						refreshing = true;
						// Decoded once per spin; rotateBitmap makes a new bitmap for every frame.
						Bitmap temp = BitmapFactory.decodeResource(getResources(), R.drawable.refresh);
						long startTime = System.currentTimeMillis();
						while(true) {
							if(System.currentTimeMillis() - startTime > 3000 && !refreshRequested){
								break;
							}
							rotatedRefreshBitmap = rotateBitmap(temp, rotationAngle);
							handler.sendEmptyMessage(2);

							SystemClock.sleep(10);
						}
						refreshing = false;
					}
				}).start();
			} else if (intent.getAction().equals("notification_switch")) {
				ClickLogger.getInstance(BackService.this).sendEvent("通知栏", "刷新数据");
				// Message 1 re-reads the notification switch and either rebuilds or cancels the
				// notification.
				handler.sendEmptyMessageDelayed(1, 0);
			} else if (intent.getAction().equals("skin_change")) {
				ClickLogger.getInstance(BackService.this).sendEvent("通知栏", "换肤按钮");
				ClickLogger.getInstance(BackService.this).sendEvent("常驻通知栏", "换肤按钮点击");
				EventLogger.getInstance(BackService.this).logEvent("常驻通知栏", "换肤按钮点击");

				// commit writes synchronously, so the next message 1 already builds without the
				// red dot.
				prefs.edit().putBoolean("isshownotificationred", false).commit();
				skinChangeCount++;
				// Opens the skin shop when the current style is 3 or higher, or on every third
				// click during this service's lifetime. Trace at style 1: clicks one and two raise
				// the count to 1 and 2, the third reaches 3, opens the shop and resets it to 0.
				if(notificationStyle >= 3 || skinChangeCount >= 3){
					ClickLogger.getInstance(BackService.this).sendEvent("常驻通知栏", "3次进入皮肤商城");
					EventLogger.getInstance(BackService.this).logEvent("常驻通知栏", "3次换肤按钮点击");

					//3次换肤按钮进入皮肤商城
					Intent getSkin = new Intent(BackService.this, SkinShopActivity.class);
					getSkin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getSkin.putExtra("tablename", "notification");
					startActivity(getSkin);
					NotificationHelper.collapseStatusBar(BackService.this);

					skinChangeCount = 0;
				}
				Random r = new Random();
				// nextInt(6) gives 0..5; apply updates the in-memory prefs at once, so message 1
				// queued below reads the new style.
				int skinNum = r.nextInt(6);

				prefs.edit().putInt("notification", skinNum).apply();
				handler.sendEmptyMessageDelayed(1, 0);
			} else if (intent.getAction().equals("weather_fail_action")) {
				// A failed load also clears the flag, so the spinner stops after its 3-second
				// minimum.
				refreshRequested = false;
			} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) || intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
				//屏幕锁
				if (CityPrefs.isLockScreenEnabled(context)) {
					KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
					//进行解锁--在亮屏的时候解锁
					if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && !mKeyguardManager.isKeyguardSecure()) {
						KeyguardManager.KeyguardLock keyguardLock = mKeyguardManager.newKeyguardLock("unLock");
						try {
							keyguardLock.disableKeyguard();//直接解锁
						} catch (SecurityException e) {
						}
					}
					if (keyguardHelper == null) {
						keyguardHelper = new KeyguardHelper(context);
					}
					// Runs for both screen-off and screen-on: a locked device gets the lock-screen
					// window, otherwise ScreenActivity is started.
					if (keyguardHelper.isLocked()) {
						LockScreenWindow.show(context, true);
					} else {
						Intent i = new Intent(context, ScreenActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(i);
					}

					try {
						// On screen-off the current lock-screen window, if any, changes its
						// background; errors are only logged.
						if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
							if(LockScreenWindow.getCurrent()!=null) LockScreenWindow.getCurrent().changeBg();
						}
					} catch (Exception e) {
                        e.printStackTrace();
                        Log.e("BBB", "onReceive: ---123------->");
					} 
				}

                // Independent of the lock-screen setting: only the first screen-on since the last
                // reset starts the ten-minute window and its message 5 polling.
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if (screenOnCount == 0) {
                        screenOnCount ++;
                        lastScreenOnTime = System.currentTimeMillis();
                        handler.sendEmptyMessage(5);
                    }
                }
			} else if (intent.getAction().equals("weather_refresh_action") || intent.getAction().equals("weather_change_action")
			        || intent.getAction().equals("weather_temp_unit_change")) {
				// Same refresh as a success broadcast, but it leaves refreshRequested untouched,
				// so a pending spinner keeps turning.
				updateWidgetWeather();
				handler.sendEmptyMessageDelayed(1, 0);
				ClickLogger.getInstance(BackService.this).sendEvent("通知栏", "刷新数据");
				handler.sendEmptyMessageDelayed(4, 0);
			} else if(intent.getAction().equals("shop_skin_change")){
				// Picks up the style chosen in the skin shop; message 1 reads it from prefs again
				// anyway.
				notificationStyle = prefs.getInt("notification", 0);
				handler.sendEmptyMessageDelayed(1, 0);
				ClickLogger.getInstance(BackService.this).sendEvent("通知栏", "背景更换");
			}
		}
	};
	
	/**
	 * Pops counted today in memory: 0, then 1 after the morning slot, 2 after midday, 3 after the
	 * afternoon slot.
	 */
	private int popupCount = 0;
    /**
     * 0 or 1; it gates the start of message 5 polling and is reset when the ten-minute window
     * ends.
     */
    private int screenOnCount = 0;
    /**
     * When true, the midday and afternoon slots advance the counter without showing anything;
     * message 5 clears it.
     */
    private boolean popupShowing = false;
	private int skinChangeCount;
	/**
	 * Runs on the main thread through the handler. It re-reads the interval every time, so a
	 * changed interval applies from the next run and a value of 0 ends the chain.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			WeatherRepository.requestUpdate(BackService.this, CityPrefs.getCityId(BackService.this));
			// Uses the weather loaded before this request, since the update just requested has not
			// finished yet.
			if(currentWeather!=null && currentWeather.getTitle()!=null){
				handler.sendEmptyMessage(3);
			}

			long refreshInterval = CityPrefs.getAutoRefreshTime(BackService.this);
			if(refreshInterval > 0){
				handler.postDelayed(refreshRunnable, refreshInterval);
			}
		}
	};
	/**
	 * Matrix.setRotate turns about the origin; createBitmap sizes the result to the rotated
	 * bounds, so the bitmap is larger at angles that are not multiples of 90 degrees. true enables
	 * filtering.
	 */
	private Bitmap rotateBitmap(Bitmap bitmap, float angle) {
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.setRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}


	/**
	 * Returning null makes this a start-only service that cannot be bound.
	 */
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Public static so the float view, its layout params and the window manager can be reached
     * through the class; messages 5 and 6 and ScaleSpringListener use them.
     */
    public static WindowManager windowManager = null;
    public static View floatView = null;
    public static WindowManager.LayoutParams windowLayoutParams = null;
	private ScaleSpringListener springListener = new ScaleSpringListener();

	public int onStartCommand(Intent intent, int flags, int startId) {
		System.out.println("BackService.onStartCommand");
		// The handler and the receiver read prefs. onCreate assigns it before its message 1 runs.
		prefs = BackService.this.getSharedPreferences("lock_screen_bg", MODE_PRIVATE);
		// An auto_refresh_time extra only (re)schedules auto refresh when true; false leaves any
		// queued refreshRunnable in place.
		if (intent != null && intent.getExtras() != null && intent.hasExtra("auto_refresh_time")) {
			if (intent.getBooleanExtra("auto_refresh_time", false)) {
				scheduleRefresh();
			}
		} else if (intent == null || intent.getExtras() == null || !intent.hasExtra("show_notification")) {
			// Both start methods cancel their previous Timer first, so repeated starts do not
			// stack tasks.
			startWidgetUpdateTimer();
			startWidgetTimer();
			cancelAlarm();
			scheduleDailyAlarm();
		}
		// Asks the system to recreate the service after it is killed, with a null intent.
		return START_STICKY;
	}

	private Timer widgetTimer;
	private Timer refreshTimer;
	//每5分钟更新一次小部件的天气
	private void startWidgetTimer() {
		System.out.println("BackService.startWidgetTimerHour");
		// Cancels any earlier widget timer; the task below then runs after 1 s and every 300,000
		// ms on the Timer's own thread.
		stopWidgetTimer();
		widgetTimer = new Timer();
		widgetTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				updateWidgetWeather();
			}
		}, 1000, 300000);
	}

	private void checkRemindTime(){
		long current = System.currentTimeMillis();
		// Nothing is shown while any app activity is counted as open; the event is only logged.
		if(AdManager.getInstance(this).getActivityCount()>0){
			//It's not allowed.
			EventLogger.getInstance(this).logEvent("晚上９点弹窗", "在应用内不弹出");
		} else if(CityPrefs.isRemindEnabled(this) && !CityPrefs.getLastRemindDate(this).equals(TimeUtils.formatDay(current))) {
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);
			// Fires once a day during the configured hour once the minute is reached. Trace for
			// 21:30: 21:29 does nothing, 21:30 shows and saves today's date, 22:05 fails the hour
			// test; a day whose whole hour passes without a tick gets no reminder.
			if(hour == CityPrefs.getRemindHour(this) && minute >= CityPrefs.getRemindMinute(this)){
				int cityId = CityPrefs.getCityId(this);
				if (WeatherDataStore.getRemindDay(this, cityId) != null) {
					// The date is saved before the launch so later ticks the same day do not
					// launch again.
					CityPrefs.saveRemindDate(this);
					// Reloads the days and refreshes both the stored copy and the shared static
					// list before RemindActivity starts.
					ArrayList<WeatherNewDay> newDays = WeatherRepository.getInstance().getDays(this, cityId);
					WeatherDataStore.saveDays(this, newDays);
					WeatherRepository.latestDays = newDays;
					Intent pop = new Intent(this, RemindActivity.class);
					pop.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(pop);
				}
			}
		}
	}

	private void startWidgetUpdateTimer() {
		stopRefreshTimer();
		refreshTimer = new Timer();
		// Runs at once and then every 30,000 ms on the Timer thread: the reminder and pop checks
		// first, then the widget clock and click targets.
		refreshTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				long current = System.currentTimeMillis();
				checkRemindTime();
				checkPopWindow();
				onUpdateTick();
				String time = TimeUtils.formatTime(current);
				String date = TimeUtils.formatDate(current);

				appWidgetManager = AppWidgetManager.getInstance(BackService.this);
				RemoteViews normalWidgetRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_normal_widget_christ);
				RemoteViews smallWidgetRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_small_widget_christ);
				RemoteViews bigWidgetRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget_christ);
				normalWidgetRemoteViews.setTextViewText(R.id.tv_date, date);
				bigWidgetRemoteViews.setTextViewText(R.id.tv_time, time);
				bigWidgetRemoteViews.setTextViewText(R.id.tv_date, date);

				Intent refreshIntent = new Intent(BackService.this, WelcomeActivity.class);
				refreshIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tapping the widget body opens WelcomeActivity in a new task.
				PendingIntent pendIntent = PendingIntent.getActivity(BackService.this, 1, refreshIntent, 0);
				normalWidgetRemoteViews.setOnClickPendingIntent(R.id.rl_layout, pendIntent);
				smallWidgetRemoteViews.setOnClickPendingIntent(R.id.rl_layout, pendIntent);
				bigWidgetRemoteViews.setOnClickPendingIntent(R.id.rl_layout, pendIntent);

				// widget 中 刷新按钮的 click 事件
				Intent clickRefreshIntent = new Intent("click_refresh_9");
				// The refresh button sends the click_refresh_9 broadcast, which this service's own
				// receiver handles.
				PendingIntent clickRefreshPendingIntent = PendingIntent.getBroadcast(BackService.this, 1,
						clickRefreshIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				normalWidgetRemoteViews.setOnClickPendingIntent(R.id.iv_refresh, clickRefreshPendingIntent);
				smallWidgetRemoteViews.setOnClickPendingIntent(R.id.iv_refresh, clickRefreshPendingIntent);
				bigWidgetRemoteViews.setOnClickPendingIntent(R.id.iv_refresh, clickRefreshPendingIntent);

				ComponentName normalComponentName = new ComponentName(BackService.this, WeatherNormalWidget.class);
				ComponentName smallComponentName = new ComponentName(BackService.this, WeatherSmallWidget.class);
				ComponentName bigComponentName = new ComponentName(BackService.this, WeatherBigWidget.class);
				// An uncaught exception in a TimerTask cancels its Timer, so widget update
				// failures are caught here to keep the 30-second tick alive.
				try {
					appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(normalComponentName), normalWidgetRemoteViews);
					appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(smallComponentName), smallWidgetRemoteViews);
					appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(bigComponentName), bigWidgetRemoteViews);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}, 0, 30000);
	}

	private void stopRefreshTimer() {
		// Nulling after cancel lets the start method build a new Timer, since a cancelled Timer
		// cannot schedule again.
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	private void stopWidgetTimer() {
		if (widgetTimer != null) {
			widgetTimer.cancel();
			widgetTimer = null;
		}
	}

    /**
     * Maps the spring value 0..1 linearly onto a scale of 1..0.8 for the static float view; for
     * example 0.5 gives 0.9. A null view only prints the exception.
     */
    class ScaleSpringListener extends SimpleSpringListener {
        private ScaleSpringListener() {
        }

        @Override
        public void onSpringUpdate(Spring spring) {
            float mappedValue = (float) SpringUtil.mapValueFromRangeToRange(spring.getCurrentValue(), 0, 1, 1, 0.8);
            try {
                floatView.setScaleX(mappedValue);
                floatView.setScaleY(mappedValue);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

	private final BaseSpringSystem springSystem = SpringSystem.create();
	private void onUpdateTick() {
	}


	public void onDestroy() {
		super.onDestroy();
		System.out.println("BackService.onDestroy");
		// Stops the self-reposting refresh, both timers, the daily alarm and the receiver before
		// the restart below.
		handler.removeCallbacks(refreshRunnable);
		stopRefreshTimer();
		stopWidgetTimer();
		cancelAlarm();
		unregisterReceiver(receiver);
		Intent intent = new Intent(this, BackService.class);
		// Restarts the service with a plain intent, which takes the timer branch of
		// onStartCommand.
		startService(intent);
	}

	/**
	 * Creates the PendingIntent that starts this service with the show_notification extra.
	 */
	public void createAlarmIntent() {
		// FLAG_UPDATE_CURRENT with request code 1 reuses one PendingIntent across calls and
		// refreshes its extras.
		Intent alarmIntent = new Intent(this, BackService.class);
		alarmIntent.putExtra("show_notification", true);
		this.alarmIntent = PendingIntent.getService(this, 1, alarmIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * 设置每天重复一次的闹钟
	 */
	public void scheduleDailyAlarm() {
		// Cancels any earlier arm of the alarm so only one repeating alarm exists.
		if (alarmIntent != null && alarmManager != null) {
			alarmManager.cancel(alarmIntent);
		}
		if (alarmIntent == null) {
			createAlarmIntent();
		}
		long dailyAlarmTime = TimeUtils.getDailyAlarmTime(System.currentTimeMillis());
		// A time already past today moves to tomorrow. Example: run at 15:00 with an 08:00 target
		// schedules 08:00 the next day.
		if (dailyAlarmTime < System.currentTimeMillis()) {
			dailyAlarmTime += AlarmManager.INTERVAL_DAY;
		}
		// Fetched after the cancel step because cancelAlarm may have nulled the field.
		alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		System.out.println("time------->" + TimeUtils.formatDateTime(dailyAlarmTime));
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, dailyAlarmTime, AlarmManager.INTERVAL_DAY, alarmIntent);
	}

	/**
	 * Builds complete widget views and replaces each widget's whole layout through
	 * updateAppWidget; fields with no data keep the layout defaults. It runs on the main thread
	 * from the receiver and on a timer thread from the 5-minute task.
	 */
	private void updateWidgetWeather() {
		int[] resArray = new int[] { R.id.tv_day_1, R.id.tv_day_2, R.id.tv_day_3, R.id.tv_day_4, R.id.tv_day_5 };
		int[] resMinMax = new int[] { R.id.tv_day_temp_min_max_1, R.id.tv_day_temp_min_max_2,
				R.id.tv_day_temp_min_max_3, R.id.tv_day_temp_min_max_4, R.id.tv_day_temp_min_max_5 };
		int[] resIcon = new int[] { R.id.iv_day_icon_1, R.id.iv_day_icon_2, R.id.iv_day_icon_3, R.id.iv_day_icon_4,
				R.id.iv_day_icon_5 };
		System.out.println("BackService.updateWidgetWeatherMessage");
		String weekDay;
		WeatherNewCurrently currently = WeatherRepository.getInstance().getCurrently(this, CityPrefs.getCityId(this));
		List<WeatherNewDay> newDays = WeatherRepository.getInstance().getDays(BackService.this, CityPrefs.getCityId(BackService.this));
		String city = "";
		String describe = "";
		String temp = "";
		Bitmap iconBit = null;

		if(currently!=null) {
			currentWeather = currently;
			city = currentWeather.getCityName();
			describe = currentWeather.getSummary();
			iconBit = getIconBitmap(currentWeather.getIcon());
			// Values are treated as Fahrenheit; they pass through toCelsius only when Celsius is
			// selected.
			if (!CityPrefs.isFahrenheit(this)) {
				temp = WeatherFormatter.toCelsius((int) currentWeather.getTemperature()) + "℃";
			} else {
				temp = (int) currentWeather.getTemperature() + "℉";
			}
		}

		appWidgetManager = AppWidgetManager.getInstance(this);
		RemoteViews normalWidgetRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_normal_widget_christ);
		RemoteViews smallWidgetRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_small_widget_christ);
		RemoteViews bigWidgetRemoteViews = new RemoteViews(getPackageName(), R.layout.weather_big_widget_christ);
		String unitSign = "";
		if (CityPrefs.isFahrenheit(this)) {
			unitSign = getString(R.string.tem_fahrenheit_icon);
		} else {
			unitSign = getString(R.string.tem_celsius_icon);
		}
		smallWidgetRemoteViews.setTextViewText(R.id.tv_temp_icon, unitSign);
		bigWidgetRemoteViews.setTextViewText(R.id.tv_temp_icon, unitSign);
		bigWidgetRemoteViews.setTextViewText(R.id.tv_week, TimeUtils.getWeekDay());

		boolean isF = CityPrefs.isFahrenheit(this);
		// The five-day strip is filled only when at least five days exist, and only the first five
		// are used.
		if (newDays != null && newDays.size() >= 5) {
			for (int i = 0; i < newDays.size() && i <= 4; i++) {

				WeatherNewDay day = newDays.get(i);
				if (day != null) {
					int max = (int) day.getTemperatureMax();
					int min = (int) day.getTemperatureMin();
					if (!isF) {
						max = WeatherFormatter.toCelsius((int) day.getTemperatureMax());
						min = WeatherFormatter.toCelsius((int) day.getTemperatureMin());
					}
					weekDay = TimeUtils.getDayName(day.getTime(), this, false);
					Bitmap iconBitmap = getIconBitmap(day.getIcon());

					bigWidgetRemoteViews.setTextViewText(resArray[i], weekDay);
					// Shows min, a slash, max and the unit string from resources, so the lower
					// value comes first.
					bigWidgetRemoteViews.setTextViewText(resMinMax[i],
							min + "/" + max + (CityPrefs.isFahrenheit(this) ? getString(R.string.tem_fahrenheit_icon) : getString(R.string.tem_celsius_icon)));

					if (iconBitmap != null)
						bigWidgetRemoteViews.setImageViewBitmap(resIcon[i], iconBitmap);
				}
			}
		}
		if (!TextUtils.isEmpty(city)) {
			normalWidgetRemoteViews.setTextViewText(R.id.tv_city, city);
			bigWidgetRemoteViews.setTextViewText(R.id.tv_city, city);
			bigWidgetRemoteViews.setTextViewText(R.id.city, city);
		}

		if (!TextUtils.isEmpty(describe)) {
			normalWidgetRemoteViews.setTextViewText(R.id.tv_descript, describe);
			bigWidgetRemoteViews.setTextViewText(R.id.tv_descript, describe);
		}
		if (iconBit != null) {
			normalWidgetRemoteViews.setImageViewBitmap(R.id.iv_icon, iconBit);
			smallWidgetRemoteViews.setImageViewBitmap(R.id.iv_icon, iconBit);
			bigWidgetRemoteViews.setImageViewBitmap(R.id.iv_icon, iconBit);
		}
		if (!TextUtils.isEmpty(temp)) {
			normalWidgetRemoteViews.setTextViewText(R.id.tv_temp, temp);
			smallWidgetRemoteViews.setTextViewText(R.id.tv_temp, temp);
			bigWidgetRemoteViews.setTextViewText(R.id.tv_temp, temp);
		}

		ComponentName normalComponentName = new ComponentName(this, WeatherNormalWidget.class);
		ComponentName smallComponentName = new ComponentName(this, WeatherSmallWidget.class);
		ComponentName bigComponentName = new ComponentName(this, WeatherBigWidget.class);
		// A RuntimeException from the widget update is ignored so the timer thread and receiver
		// carry on.
		try {
			appWidgetManager.updateAppWidget(normalComponentName, normalWidgetRemoteViews);
			appWidgetManager.updateAppWidget(bigComponentName, bigWidgetRemoteViews);
			appWidgetManager.updateAppWidget(smallComponentName, smallWidgetRemoteViews);
		} catch (RuntimeException e) {
		}
	}



	/**
	 * cancel alarm
	 */
	public void cancelAlarm() {
		if (alarmManager != null && alarmIntent != null) {
			alarmManager.cancel(alarmIntent);
		}
		// Nulling both fields makes the next scheduleDailyAlarm rebuild the PendingIntent and
		// fetch the manager again.
		alarmManager = null;
		alarmIntent = null;
	}

	/**
	 * 获得微件中的天气图片
	 *
	 * @param weatherIconName 图片名称
	 * @return bitmap
	 */
	private Bitmap getIconBitmap(String weatherIconName) {
		// Null, empty and unrecognized names all get the clear-day bitmap; every result is one of
		// the shared bitmaps decoded in onCreate, not a copy.
		Bitmap icon = clearDayBitmap;
		if (weatherIconName == null || weatherIconName.length() == 0) {
			return icon;
		}
		if (weatherIconName.equals("clear-day")) {
			icon = clearDayBitmap;
		} else if (weatherIconName.equals("clear-night")) {
			icon = clearNightBitmap;
		} else if (weatherIconName.equals("rain")) {
			icon = rainBitmap;
		} else if (weatherIconName.equals("snow")) {
			icon = snowBitmap;
		} else if (weatherIconName.equals("sleet")) {
			icon = sleetBitmap;
		} else if (weatherIconName.equals("wind")) {
			icon = windBitmap;
		} else if (weatherIconName.equals("fog")) {
			icon = fogBitmap;
		} else if (weatherIconName.equals("cloudy")) {
			icon = cloudyBitmap;
		} else if (weatherIconName.equals("partly-cloudy-day")) {
			icon = partlyCloudyDayBitmap;
		} else if (weatherIconName.equals("partly-cloudy-night")) {
			icon = partlyCloudyNightBitmap;
		}
		return icon;
	}


}
