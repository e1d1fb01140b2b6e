/*
 * Shows each saved city as a card with its name, temperature, weather icon and a background chosen
 * from the icon code, followed by one extra card that opens city search. Card size is computed
 * once from the screen width in the constructor, and the RecyclerView's height is set to match.
 * Taps on city cards go through the adapter's own onClick. Tapping a card marks it as current and
 * asks the activity to switch city. Tapping delete runs DeleteCityTask, which removes the city's
 * stored records on a background thread and then drops the row. Edit mode only toggles the delete
 * overlays and triggers a full rebind through the handler.
 */
package ads.nativead;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.activity.SearchCityActivity;
import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.tools.accurate.weather.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Card size in pixels, fixed at construction; every holder created later reuses these values.
     */
    private int itemWidth = 0;
    private int itemHeight = 0;

    /**
     * Backing list; the adapter keeps the caller's list reference, so removals in DeleteCityTask
     * change that same list.
     */
    private List<WeatherNewCurrently> cities = new ArrayList<>();

    private MainAppActivity activity = null;

    /**
     * View-type codes; getItemViewType returns addViewType only for the slot after the last city.
     */
    private final int cityViewType = 0;
    private final int addViewType = 1;

    /**
     * When true, every bound city card shows its delete overlay.
     */
    private boolean editMode = false;

    private Handler handler = new Handler();

    /**
     * City ids from CityPrefs; -1 only until the constructor reads them. currentCityId also
     * changes locally when a card is tapped.
     */
    private int currentCityId = -1;
    private int autoLocationCityId = -1;

    /**
     * Position of the card last bound as current; onClick rebinds it so the old selection mark is
     * cleared.
     */
    private int currentPosition = 0;

    /**
     * Decoded background bitmaps keyed by drawable resource id, so cards with the same weather
     * share one bitmap; nothing in this class removes entries.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<>();


    public CityListAdapter(MainAppActivity activity, List<WeatherNewCurrently> cities, RecyclerView recyclerView) {

        // Example: a 1080-pixel-wide screen at density 3 gives 1080 / 3 - 48 = 312 px wide and
        // (int)(312 * 1.45) = 452 px tall. The division by 3 is integer division.
        itemWidth = (int) ((activity.getResources().getDisplayMetrics().widthPixels) / 3 - (16 * activity.getResources().getDisplayMetrics().density));
        itemHeight = (int) (itemWidth * 1.45f);

        // The RecyclerView is made exactly one card tall.
        recyclerView.getLayoutParams().height = itemHeight;


        this.activity = activity;
        this.cities = cities;

        currentCityId = CityPrefs.getCurrentCityId(activity);
        autoLocationCityId = CityPrefs.getAutoLocationCityId(activity);
    }

    /**
     * Replaces the list and rereads both ids from CityPrefs before a full rebind, so the selection
     * and location marks follow changes made elsewhere.
     */
    public void updateCities(List<WeatherNewCurrently> cities) {
        this.cities = cities;
        currentCityId = CityPrefs.getCurrentCityId(activity);
        autoLocationCityId = CityPrefs.getAutoLocationCityId(activity);
        notifyDataSetChanged();
    }

    // The item after the last city is the "add city" button.
    @Override
    public int getItemViewType(int position) {
        // A null list still yields the add card at position 0, matching getItemCount's 0 + 1.
        return cities == null || position == cities.size() ? addViewType : cityViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        if (viewType == cityViewType) {
            view = LayoutInflater.from(activity).inflate(R.layout.menu_city_item_layout, null);
            // Only the width of contentLayout ends at itemWidth; its height is finally set to
            // match the parent, which the constructor sized to itemHeight.
            viewHolder = new CityViewHolder(view);
            ((CityViewHolder) viewHolder).contentLayout.getLayoutParams().width = itemWidth;
            ((CityViewHolder) viewHolder).contentLayout.getLayoutParams().height = itemHeight;
            ((CityViewHolder) viewHolder).contentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.city_item_add_layout, null);
            // The add card's button is sized the same way, so both view types line up.
            viewHolder = new AddCityViewHolder(view);
            ((AddCityViewHolder) viewHolder).addButton.getLayoutParams().width = itemWidth;
            ((AddCityViewHolder) viewHolder).addButton.getLayoutParams().height = itemHeight;
            ((AddCityViewHolder) viewHolder).addButton.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Default background, kept when the icon code is null, shorter than two characters, or has
        // no matching bg_ drawable.
        int bgResId = R.drawable.bg_clear_day;

        if (holder instanceof CityViewHolder) {
            CityViewHolder cityHolder = ((CityViewHolder) holder);
            WeatherNewCurrently city = cities.get(position);
            if (city != null) {
                cityHolder.cityNameView.setText(city.getCityName());
                cityHolder.weatherIconView.setImageBitmap(WeatherFormatter.getWeatherIcon(activity, city.getIcon()));
                cityHolder.cityTempView.setText(WeatherFormatter.formatTemperature((int) city.getTemperature(), activity, 38, 30));
                // Both clickable views carry the holder as a tag, so the shared onClick reads the
                // adapter position at tap time rather than this bind-time position.
                cityHolder.contentLayout.setTag(cityHolder);
                cityHolder.contentLayout.setOnClickListener(this);

                cityHolder.deleteButton.setTag(cityHolder);
                cityHolder.deleteButton.setOnClickListener(this);

                // Example: an icon code "partly-cloudy-day" becomes the resource name
                // bg_partly_cloudy_day. getIdentifier returns 0 when no such drawable exists,
                // which leaves the default.
                if (city.getIcon() != null && city.getIcon().length() >= 2) {
                    String resourceName = city.getIcon().replace("-", "_");
                    int resource = activity.getResources().getIdentifier("bg_" + resourceName, "drawable", activity.getPackageName());
                    if (resource > 0) {
                        bgResId = resource;
                    }
                }

                // Decoding happens once per resource id; later cards reuse the cached bitmap.
                if (bitmapCache.containsKey(bgResId)) {
                    cityHolder.bgView.setImageBitmap(bitmapCache.get(bgResId));
                } else {
                    bitmapCache.put(bgResId, WeatherFormatter.decodeBitmap(activity, bgResId));
                    cityHolder.bgView.setImageBitmap(bitmapCache.get(bgResId));
                }

                // The location marker shows only for the city whose id matches the auto-location
                // id.
                if (city.getCity_id() == autoLocationCityId) {
                    cityHolder.selectIcon.setVisibility(View.VISIBLE);
                    cityHolder.autoLocationIcon.setVisibility(View.VISIBLE);
                } else {
                    cityHolder.autoLocationIcon.setVisibility(View.GONE);
                }

                // The current city's card records its position so that a later tap can rebind it;
                // every other card hides the selection mark.
                if (city.getCity_id() == currentCityId) {
                    currentPosition = position;
                    cityHolder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    cityHolder.selectIcon.setVisibility(View.GONE);
                }

                // Edit mode is applied on every bind, so toggling it needs the full rebind that
                // refreshTask posts.
                if (editMode) {
                    cityHolder.deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    cityHolder.deleteLayout.setVisibility(View.GONE);
                }

            }
        } else {
            ((AddCityViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the tap, then opens city search with the fromMain flag; the activity
                    // receives the result under request code 400.
                    ClickLogger.getInstance(activity).logEvent("\u6309\u94ae\u70b9\u51fb",
                            "\u83dc\u5355\u9875\u9762\u6dfb\u52a0\u57ce\u5e02\u6309\u94ae");
                    Intent intent = new Intent(activity, SearchCityActivity.class);
                    intent.putExtra("fromMain", true);
                    activity.startActivityForResult(intent, 400);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One more than the city count, for the trailing add card; a null list gives 1.
        return (cities == null ? 0 : cities.size()) + 1;
    }


    /**
     * Sets the flag, then posts refreshTask with no delay so that every card rebinds with its
     * delete overlay shown.
     */
    public void startEditMode(long delay) {
        editMode = true;
        handler.postDelayed(refreshTask, 0L);
    }

    /**
     * Clears the flag and posts the same rebind, hiding the overlays.
     */
    public void stopEditMode(long delay) {
        editMode = false;
        handler.postDelayed(refreshTask, 0L);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Holds one city card's child views, looked up once by id when the holder is created.
     */
    class CityViewHolder extends RecyclerView.ViewHolder {
        TextView cityNameView;
        TextView cityTempView;
        ImageView weatherIconView;
        View contentLayout;
        ImageView bgView;
        ImageView autoLocationIcon;
        FrameLayout deleteLayout;

        ImageButton deleteButton;

        ImageView selectIcon;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityNameView = (TextView) itemView.findViewById(R.id.city_name);
            cityTempView = (TextView) itemView.findViewById(R.id.city_temp);
            weatherIconView = (ImageView) itemView.findViewById(R.id.city_weather_icon);
            contentLayout = itemView.findViewById(R.id.content_layout);
            bgView = (ImageView) itemView.findViewById(R.id.city_weather_bg);
            autoLocationIcon = (ImageView) itemView.findViewById(R.id.auto_location);

            deleteLayout = (FrameLayout) itemView.findViewById(R.id.delete_layout);
            deleteButton = (ImageButton) itemView.findViewById(R.id.delete_btn);
            selectIcon = (ImageView) itemView.findViewById(R.id.city_select);
        }
    }

    /**
     * Holds the single button of the add card.
     */
    class AddCityViewHolder extends RecyclerView.ViewHolder {
        ImageButton addButton;

        public AddCityViewHolder(View itemView) {
            super(itemView);
            addButton = (ImageButton) itemView.findViewById(R.id.contentImg);
        }
    }

    /**
     * Full rebind posted through the handler by the edit-mode toggles.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    /**
     * The content layout and the delete button both carry their CityViewHolder as a tag. A tap at
     * a position outside the list, such as -1 while the holder is being removed, is ignored.
     */
    @Override
    public void onClick(View v) {
        // The tag must be a CityViewHolder, as set in onBindViewHolder for both views that use
        // this listener.
        CityViewHolder holder = ((CityViewHolder) v.getTag());
        int position = holder.getAdapterPosition();
        if (position < 0 || position >= cities.size()) {
            return;
        }
        WeatherNewCurrently city = cities.get(position);

        switch (v.getId()) {
            // Selecting a card: the old current card and the tapped card are rebound so the mark
            // moves, then the activity switches to the city.
            case R.id.content_layout:
                if (city != null) {
                    currentCityId = city.getCity_id();
                    // currentPosition still holds the previous selection here; binding the tapped
                    // card updates it.
                    notifyItemChanged(currentPosition);
                    notifyItemChanged(position);
                    activity.switchCity(city.getCity_id(), city);
                }
                break;
            case R.id.delete_btn:
                // The holder is kept in a field so the task can find the row's position when the
                // delete finishes.
                pendingDeleteHolder = holder;
                DeleteCityTask task = new DeleteCityTask();
                task.execute(city);
                break;
        }
    }


    /**
     * Row waiting for DeleteCityTask to finish; cleared in onDeleteResult whether or not the
     * delete worked. While it is null, deleteCity removes nothing and reports false.
     */
    CityViewHolder pendingDeleteHolder = null;

    /**
     * Runs in three steps: onPreExecute shows the loading dialog, doInBackground removes the
     * stored records, and onPostExecute hides the dialog and updates the list.
     */
    class DeleteCityTask extends AsyncTask<WeatherNewCurrently, Void, Boolean> {
        /**
         * Id of the city being deleted; set in deleteCity before any record is removed, and
         * compared with the current city id afterwards.
         */
        private int deletedCityId = -2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity.showLoadingDialog();
        }

        @Override
        protected Boolean doInBackground(WeatherNewCurrently... params) {
            return deleteCity(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onDeleteResult(success);
        }

        /**
         * Removes the hourly, daily and forecast records before the city record itself. Any
         * exception stops the chain and returns false, so some records may already be gone by
         * then.
         */
        protected Boolean deleteCity(WeatherNewCurrently... city) {
            WeatherNewCurrently currently = city[0];
            Boolean result = false;
            if (currently != null && pendingDeleteHolder != null) {
                try {
                    deletedCityId = currently.getCity_id();

                    WeatherHelper.deleteCityHourlyRecords(activity, deletedCityId);
                    WeatherHelper.deleteCityDailyRecords(activity, deletedCityId);
                    WeatherHelper.deleteCityForecastRecords(activity, deletedCityId);
                    WeatherHelper.deleteCityRecord(activity, deletedCityId);

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                result = true;
            }
            return result;
        }

        /**
         * Runs on the main thread. On success the row is removed from the list and from the
         * RecyclerView. If the deleted city was the current one, the activity switches with -1 and
         * null; otherwise it only refreshes its list.
         */
        protected void onDeleteResult(Boolean success) {
            super.onPostExecute(success);
            activity.dismissLoadingDialog();
            if (success && pendingDeleteHolder != null) {
                Toast.makeText(activity, R.string.delete_success, Toast.LENGTH_SHORT).show();
                // A negative position means the row is no longer bound, so the list is left as it
                // is.
                if (pendingDeleteHolder.getAdapterPosition() >= 0) {
                    cities.remove(pendingDeleteHolder.getAdapterPosition());
                    notifyItemRemoved(pendingDeleteHolder.getAdapterPosition());
                }
                if (deletedCityId == CityPrefs.getCurrentCityId(activity)) {
                    activity.switchCity(-1, null);
                } else {
                    activity.refreshCityList();
                }
            } else {
                Toast.makeText(activity, R.string.delete_failed, Toast.LENGTH_SHORT).show();
            }
            pendingDeleteHolder = null;
        }
    }
}
