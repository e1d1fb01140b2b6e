/*
 * Shows a sequence of radar images for a latitude and longitude, picked with a seek bar, along
 * with an ad container. onCreate reads the coordinates that newInstance stored and schedules a
 * refresh 15 minutes later. onCreateView wires the seek bar and calls loadData, which hands the
 * handler to RadarDataLoader. Results return as handler messages: 12 carries a JSON image list
 * that resets the seek bar, 10 and 11 hide the loading bar, and 1 reloads and then reschedules
 * itself. Moving the seek bar loads that frame's URL with Glide into radarImage.
 */
package ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.brivanix.weather.weatherproject.view.RadarSeekbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tools.accurate.weather.R;

import java.util.List;

/**
 * 雷达图
 */
public class RadarFragment extends Fragment {

    private View rootView;
    private ImageView radarImage;
    private RadarSeekbar seekBar;
    private ProgressBar loadingBar;
    private double latitude;
    private  double longitude;
    private List<RadarImgBean.SatelliteBean.ImagesBean> imageList;
    private FrameLayout adContainer;

    /**
     * Codes 10 and 12 are not sent within this class, and the handler is passed to RadarDataLoader
     * in loadData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refresh();
                    // 15 * 60 * 1000 is 900000 ms, and rescheduling after each refresh keeps the
                    // chain going until onDestroy removes message 1.
                    handler.sendEmptyMessageDelayed(1, 15 * 60 * 1000);
                    EventTracker.getInstance(getActivity()).trackEvent("雷达图数据", "自动刷新");
                    break;
                case 10:
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 11:
                    loadingBar.setVisibility(View.GONE);
                    break;
                case 12:
                    String json = msg.obj.toString();
                    // Empty JSON leaves the previous list and the seek bar state untouched.
                    if (!TextUtils.isEmpty(json)) {
                        Gson gson = new Gson();
                        imageList = gson.fromJson(json,
                                new TypeToken<List<RadarImgBean.SatelliteBean.ImagesBean>>() {
                                }.getType());
                        seekBar.setValue(formatDate(imageList.get(0).getDate()));
                        // The maximum is the size minus 1, so progress indexes the list directly:
                        // 8 images give a range of 0 to 7.
                        seekBar.setMax(imageList.size() - 1);
                        seekBar.setProgress(0);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The coordinates travel in the arguments bundle, and the keys must match the ones onCreate
     * reads.
     */
    public static RadarFragment newInstance(double lat,double lon){
        Bundle bundle = new Bundle();
        bundle.putDouble("data_lat",lat);
        bundle.putDouble("data_lon",lon);
        RadarFragment fragment = new RadarFragment();
        fragment.setArguments(bundle);
        return  fragment;
    }

    public RadarFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        latitude = bundle.getDouble("data_lat");
        longitude = bundle.getDouble("data_lon");
        // The first automatic refresh comes 15 minutes after creation, while the initial load
        // starts in onCreateView.
        handler.sendEmptyMessageDelayed(1, 15 * 60 * 1000);
        EventTracker.getInstance(getActivity()).trackEvent("页面展示", "RadarFragment页面");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log("雷达----------------onCreateView");
        rootView = inflater.inflate(R.layout.fragment_radar, container, false);
        radarImage = (ImageView) rootView.findViewById(R.id.piv_radar);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
        seekBar = (RadarSeekbar) rootView.findViewById(R.id.radar_seekbar);
        adContainer = (FrameLayout)rootView.findViewById(R.id.fl_ad);
        seekBar.setProgressListener(new RadarSeekbar.ProgressListener() {
            @Override
            public void process(int progress) {
                // This guard covers a progress event that arrives before any list is parsed or
                // that lies beyond the list.
                if (imageList != null && imageList.size() > progress) {
                    seekBar.setValue(formatDate(imageList.get(progress).getDate()));
                    loadingBar.setVisibility(View.VISIBLE);
                    // A load, done or failed, posts 11 to hide the loading bar.
                    Glide.with(getActivity()).load(imageList.get(progress).getUrl()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            handler.sendEmptyMessage(11);
                            // Returning false lets Glide go on with its usual handling of the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            System.out.println("------------------AccuWeatherManager.onResourceReady");
                            handler.sendEmptyMessage(11);
                            return false;
                        }
                    }).into(radarImage);
                }
            }
        });
        loadData();
        EventTracker.getInstance(getActivity()).trackEvent("雷达图数据", "初始化");
        loadAdView(adContainer,5);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        seekBar.clear();
    }

    private void loadData() {
        DebugLog.log("加载数据------------");
        // The loading bar stays visible until message 10 or 11 arrives.
        loadingBar.setVisibility(View.VISIBLE);
        RadarDataLoader.getInstance().load(getActivity(),latitude, longitude, radarImage, handler);
    }

    public void refresh() {
        DebugLog.log("刷新数据-----------");
        loadData();
    }

    // Reduces an ISO date-time to its time part without seconds and zone
    private String formatDate(String text) {
        StringBuffer buffer = new StringBuffer();
        // Time part 14:30:00+08:00 splits on + or - to 14:30:00, then every field except the last
        // is appended with a colon to give "14:30:", and the trailing colon is cut to 14:30.
        String[] firstStrings = text.split("T");
        if (firstStrings.length == 2) {
            // A '-' before a negative offset is cut off the same way as a '+'.
            String[] lastStrings = firstStrings[1].split("[+-]");
            if (lastStrings.length >= 1) {
                String temp = lastStrings[0];
                String[] times = temp.split(":");
                for (int i = 0; i < times.length; i++) {
                    if (i != times.length - 1) {
                        buffer.append(times[i]);
                        buffer.append(":");
                    }
                }
            }
        }
        // An empty buffer means the text had no single 'T' or had no colon after it, so the text
        // is returned whole.
        if (buffer != null && buffer.length() > 0) {
            Log.d("debug", "--------->" + buffer.toString());
            return buffer.substring(0,buffer.length()-1);
        }else {
            Log.d("debug", "--------->" + text);
            return text;
        }

    }


    /**
     * Starts loading the ad slot only when it is not yet loaded, then shows it full width and
     * centred under the tag "radar", using the application context for both calls.
     */
    private void loadAdView(final FrameLayout adContainer, int adgId){
        if(!AdManager.getInstance(getActivity().getApplicationContext()).isLoaded(adgId)){
            AdManager.getInstance(getActivity().getApplicationContext()).load(adgId);
        }


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        AdManager.getInstance(getActivity().getApplicationContext()).showAd(adgId,adContainer,params,"radar");
    }
}
