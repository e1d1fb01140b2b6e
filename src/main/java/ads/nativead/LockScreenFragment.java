/*
 * Shows a grid of lock-screen background images beneath a header that holds an ad, and keeps the
 * chosen image in the "lock_screen_bg" preferences under "bg_count". onCreateView builds the grid,
 * adds the header and calls loadAd to fill its ad container. A tap reports the position to two
 * trackers, stores the derived index and redraws the grid, so that getView can place the check
 * mark on the item whose adapter position equals the stored value.
 */
package ads.nativead;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brivanix.weather.weatherproject.view.HeaderGridView;
import com.tools.accurate.weather.R;

public class LockScreenFragment extends Fragment {

    private View rootView;
    private SharedPreferences prefs;
    private SkinAdapter adapter;
    private HeaderGridView gridView;
    private View headerView;
    private  FrameLayout adContainer;

    /**
     * The order of this array sets the adapter positions, and so the indices stored in bg_count.
     */
    private int[] backgroundImages = {R.drawable.wallpager1,
            R.drawable.wallpager2,R.drawable.wallpager3,
            R.drawable.wallpager4,R.drawable.bg_fog,
            R.drawable.bg_snow};

    private boolean loaded = false;
    private int headerHeight = 0;

    public LockScreenFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.lock_screen_shop,null);
        // These preferences are shared with SkinAdapter, which reads the selection back for every
        // row it draws.
        prefs = getActivity().getSharedPreferences("lock_screen_bg",Context.MODE_PRIVATE);

        gridView = (HeaderGridView)rootView.findViewById(R.id.lv_skin_list);
        headerView = View.inflate(getActivity(),R.layout.head_view,null);
        adContainer = (FrameLayout)headerView.findViewById(R.id.adview4);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // headerHeight is the screen height less 100 dp, so a 1920 px screen at density 3 gives
        // 1920 minus 300, which is 1620.
        int adapH = (int)( getResources().getDisplayMetrics().density * 100);
        headerHeight = screenHeight - adapH;
        gridView.addHeaderView(headerView);
        adapter = new SkinAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatsReporter.getInstance(getActivity()).sendEvent("商城锁屏皮肤点击", position+"");
                EventTracker.getInstance(getActivity()).trackEvent("商城锁屏皮肤点击", position+"");
                // The stored value is the click position minus 2, and getView compares it with its
                // own position, so the two must stay in step. commit writes synchronously before
                // the redraw.
                prefs.edit().putInt("bg_count", position-2).commit();
                adapter.notifyDataSetChanged();
            }
        });


        loadAd();
        return  rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void loadAd(){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Ad slot 2 is shown full width and centred in the header's container, under the tag
        // "lock_screen".
        AdManager.getInstance(getContext()).showAd(2,adContainer,layoutParams,"lock_screen");


    }

    /**
     * Serves one grid cell per background image and reuses inflated cells through a SkinHolder set
     * as the view's tag.
     */
    class SkinAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return backgroundImages.length;
        }

        @Override
        public Object getItem(int position) {
            return backgroundImages[position];
        }

        @Override
        public long getItemId(int position) {
            // All items report id 0, so the click handler relies on the position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a newly inflated cell creates a holder, and recycled cells reuse the one stored
            // in their tag.
            if (convertView == null){
                convertView = View.inflate(getActivity(), R.layout.item_lock_skin,null);
                SkinHolder holder = new SkinHolder();
                holder.skinImage = (ImageView) convertView.findViewById(R.id.skin);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.check);
                convertView.setTag(holder);
            }

            SkinHolder holder = (SkinHolder)convertView.getTag();
            holder.skinImage.setImageResource(backgroundImages[position]);

            // With nothing saved the default is 0, so the first image shows as checked, and the
            // value read is written back unchanged.
            int index = prefs.getInt("bg_count",0);
            prefs.edit().putInt("bg_count", index).apply();
            if(index==position){
                holder.checkImage.setVisibility(View.VISIBLE);
            }else{
                holder.checkImage.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    class SkinHolder{
        ImageView skinImage;
        ImageView checkImage;
    }

}
