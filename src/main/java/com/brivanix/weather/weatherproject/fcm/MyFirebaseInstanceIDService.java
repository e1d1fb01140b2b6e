package com.brivanix.weather.weatherproject.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import ads.nativead.EventLogger;

/**
 * Subscribes to the topic CommonService handles each time this service is created, and logs every
 * refreshed token as the user id.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onCreate() {
        super.onCreate();
        //永远订阅这个主题
        FirebaseMessaging.getInstance().subscribeToTopic("weather12_fcm_one");
    }

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("MyFirebaseIIDService", "Refreshedtoken");

        //将token作为user_id打点
        saveUserId(refreshedToken);
    }

    private void saveUserId(String userId){
        EventLogger.getInstance(this).logEvent("user_id",userId);
    }
}
