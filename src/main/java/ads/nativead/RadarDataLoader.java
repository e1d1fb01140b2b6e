/*
 * Chains two API calls for radar. The first turns a latitude,longitude pair into a location, and
 * that location's key feeds the second, which returns the radar images. Both run on the io
 * scheduler and deliver on the main thread, so showFrames can touch the activity, the ImageView
 * and Glide. Every ending, whether success or an error at either step, reports to the caller's
 * Handler with message 10. A success also posts the frame list before that.
 */
package ads.nativead;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.bean.accu.LocationBean;
import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads a location's radar frames: geoposition -> location key -> radar images. Posts 12 with the
 * frames as JSON, shows the first frame and posts 10 when done or failed.
 */
public class RadarDataLoader {

    private static final String SIZE = "480x480";
    private static final String LANGUAGE = "en-us";
    /**
     * The loader keeps no per-call state, so one shared instance serves all calls.
     */
    private static RadarDataLoader instance;

    public static synchronized RadarDataLoader getInstance() {
        if (instance == null) {
            instance = new RadarDataLoader();
        }
        return instance;
    }

    public void load(final Activity activity, double lat, double lon, final ImageView imageView, final Handler handler) {
        final WeatherApiService api = WeatherRepository.getApiService();
        final String apiKey = WeatherRepository.getApiKey(activity);
        // One error consumer serves both requests, so a failure at either step ends the same way.
        final Consumer<Throwable> onError = new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                DebugLog.log("radar failed: " + throwable);
                handler.sendEmptyMessage(10);
            }
        };
        // The doubles are joined as text, so 40.7 and -74.0 become "40.7,-74.0".
        api.getLocation(apiKey, lat + "," + lon, LANGUAGE, null, null)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationBean>() {
                    @Override
                    public void accept(LocationBean location) {
                        // This request starts only after the location arrives, and it has its own
                        // subscription apart from the outer one.
                        api.getRadarImage(SIZE, location.getKey(), apiKey, LANGUAGE)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<RadarImgBean>() {
                                    @Override
                                    public void accept(RadarImgBean radar) {
                                        showFrames(activity, radar, imageView, handler);
                                    }
                                }, onError);
                    }
                }, onError);
    }

    private void showFrames(Activity activity, RadarImgBean radar, ImageView imageView, final Handler handler) {
        List<RadarImgBean.SatelliteBean.ImagesBean> images =
                radar.getSatellite() == null ? null : radar.getSatellite().getImages();
        // The method ends early with 10 when the satellite part is missing, when there are no
        // images, or when the activity is destroyed. Glide.with refuses a destroyed activity.
        if (images == null || images.isEmpty() || activity.isDestroyed()) {
            handler.sendEmptyMessage(10);
            return;
        }
        // The frames are posted before the first one loads, so the receiver has the list even if
        // the image fails.
        handler.obtainMessage(12, new Gson().toJson(images)).sendToTarget();
        Glide.with(activity).load(images.get(0).getUrl()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                handler.sendEmptyMessage(10);
                // Returning false from either callback lets Glide carry on with its normal
                // handling. On success, that means the first frame is still set into the
                // ImageView.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                handler.sendEmptyMessage(10);
                return false;
            }
        }).into(imageView);
    }
}
