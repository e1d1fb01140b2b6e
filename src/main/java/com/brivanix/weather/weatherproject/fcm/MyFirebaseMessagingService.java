package com.brivanix.weather.weatherproject.fcm;

import android.content.Intent;
import android.util.Log;

import com.brivanix.weather.weatherproject.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ads.nativead.EventLogger;

import java.util.Map;

/**
 * Messages from the sender id resource, or with no sender, are only logged; topic messages go to
 * CommonService.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "message: "+remoteMessage.getFrom() );
        String from = remoteMessage.getFrom();
        String myTopic = getResources().getString(R.string.firebase_fcm_sendid);
        // Messages matching here return early and never reach CommonService.
        if (from == null||from.equals(myTopic)) {
            Map<String, String> myData = remoteMessage.getData();
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification != null) {
                Log.e(TAG, "onMessageReceived: 没有主题" + notification.getTitle() +notification.getBody());
            }
            if (myData != null) {
                String title = myData.get("notificationTitle");
                String message= myData.get("notificationMessage");
                String url= myData.get("notificationUrl");
                String videoId= myData.get("notificationContent");

                Log.e(TAG, "onMessageReceived: 没有主题 message"+message);
                Log.e(TAG, "onMessageReceived: 没有主题 title"+title);
                Log.e(TAG, "onMessageReceived: 没有主题 url"+url);
                Log.e(TAG, "onMessageReceived: 没有主题 videoId"+videoId);

            }
            //修改用户信息 userId相当于一个设备码
            String userId = FirebaseInstanceId.getInstance().getToken();
            EventLogger.getInstance(this).logEvent("user_id", userId);
            return;
        }

        //主题消息交给 CommonService 处理
        EventLogger.getInstance(getApplicationContext()).logEvent("weather----",from);
        Log.e(TAG, "onMessageReceived:  "+from );
        if ("/topics/weather12_fcm_one".equals(from)) {
            // A missing notificationMessage key gives null content; the content is passed along
            // but the dialog logic does not read it.
            startCommonService("weather12_fcm_one",remoteMessage.getData().get("notificationMessage"));

        }

        //修改用户信息 userId相当于一个设备吗
        String userId = FirebaseInstanceId.getInstance().getToken();
        EventLogger.getInstance(getApplicationContext()).logEvent("user_id", userId);
    }

    /**
     * The extra keys must match the ones handleIntent reads, or the message is dropped there.
     */
    private void startCommonService(String type, String content){
        Intent intent = new Intent(MyFirebaseMessagingService.this, CommonService.class);
        intent.putExtra("FirebaseMessagingType", type);
        intent.putExtra("FirebaseMessagingContent", content);
        startService(intent);
    }
}
