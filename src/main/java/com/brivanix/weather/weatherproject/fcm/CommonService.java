package com.brivanix.weather.weatherproject.fcm;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;

import com.brivanix.weather.weatherproject.MyApplication;
import com.brivanix.weather.weatherproject.dialog.NewsDialogActivity;
import com.brivanix.weather.weatherproject.dialog.WeatherDialogActivity;

import ads.nativead.AdHelper;
import ads.nativead.AdManager;
import ads.nativead.DateUtil;
import ads.nativead.DialogConfig;
import ads.nativead.DialogGuard;
import ads.nativead.EventLogger;
import ads.nativead.PrefsUtil;

import java.util.Random;

/**
 * Receives FCM topic messages forwarded as intents and decides whether to show a weather or news
 * dialog, keeping a per-day show count and last-show time in prefs.
 */
public class CommonService extends Service {

    private static final String TAG = CommonService.class.getSimpleName();
    private Handler handler;
    private Random random;
    String welcomeMessage = "welcom";
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        random=new Random();
       // The intent can be null when the system restarts a sticky service; handleIntent skips a
       // null intent.
       handleIntent(intent);
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starting a new instance as soon as this one is destroyed brings the service back without
        // waiting for another message.
        Intent intent = new Intent(this, CommonService.class);
        startService(intent);
    }


    /**
     * 处理fcm消息
     */
    private void handleIntent(Intent intent){
        //按消息类型分发
        if(intent!=null&& DialogGuard.canShowDialog(this)){
            String type = intent.getStringExtra("FirebaseMessagingType");
            String content = intent.getStringExtra("FirebaseMessagingContent");
            try {
                // A null type throws in the string switch and the catch below swallows it; any
                // other type does nothing.
                switch (type){
                    case "weather12_fcm_one":
                        solveFcmMessage(content);
                        break;
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * 在这里进行对消息进行计次，逻辑
     */
    private void solveFcmMessage(final String content){
        //判断最后一次时间是否是今天
       Long lastDate= (Long) PrefsUtil.get(MyApplication.getAppContext(),"show_fcm_dialog_last_date", System.currentTimeMillis());
       boolean isDay= DateUtil.isToday(lastDate);
        //如果不是,就将展示的counj 归零
        if(!isDay){
            PrefsUtil.put(MyApplication.getAppContext(),"show_fcm_dialog_count",0);
        }
        if(!DialogGuard.canShowDialog(this))return;
        //判断是否超过次数
        int count= (int) PrefsUtil.get(MyApplication.getAppContext(), "show_fcm_dialog_count",0);
        // Returns once count reaches the max; with a max of 3, counts 0 to 2 pass.
        if(count>=DialogConfig.getMaxShowCount())return;
        //判断当前时间是否符合配置
        if(!DateUtil.isInTimeRange(System.currentTimeMillis(), DialogConfig.getShowTimeRange())){
            return;
        }
        // Here the default is 0, so with no recorded show the interval check always passes.
        long lastShowDialogDate= (long) PrefsUtil.get(MyApplication.getAppContext(),"show_fcm_dialog_last_date",0L);
        int minute=DialogConfig.getShowIntervalMinutes();
        // Minutes to ms in int arithmetic; 30 minutes gives 30*60*1000 = 1,800,000.
        if((System.currentTimeMillis()-lastShowDialogDate)<minute*60*1000)return;
        if(DialogConfig.isDialogEnabled()){
            Log.d(TAG, "solveFcmMessage: ");
            AdHelper.preloadAd("CommonService");
            if(handler==null){
                // Bound to the calling thread's looper; onStartCommand runs on the main thread, so
                // the delayed task runs there too.
                handler = new Handler(Looper.myLooper());
            }
            // The ad is preloaded first and checked only after the configured delay; if it is not
            // ready then, nothing is shown and nothing is counted.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: ");
                    if(AdManager.getInstance(MyApplication.getAppContext()).isAdReady()){
                        Log.d(TAG, "run: aaaaa");
                        EventLogger.getInstance(MyApplication.getAppContext()).logEvent("commeonservice","receive_message_go_dialog");
                        showFcmDialog();
                    }
                }
            },DialogConfig.getShowDelay());
        }
    }

    /**
     * Picks either dialog with equal odds, then bumps the daily count and stamps the last-show
     * time that the reset and interval checks read.
     */
    private void showFcmDialog(){
            if(random.nextInt(2)==0){
                WeatherDialogActivity.start(this);
            }else {
                NewsDialogActivity.start(this);
            }
        int count= (int) PrefsUtil.get(this,"show_fcm_dialog_count",0);
            //展示dialog次数打点
            PrefsUtil.put(MyApplication.getAppContext(),"show_fcm_dialog_count",count+1);
            //上次展示dialog时间打点
            PrefsUtil.put(MyApplication.getAppContext(),"show_fcm_dialog_last_date", System.currentTimeMillis());
    }

}
