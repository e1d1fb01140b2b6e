package com.brivanix.weather.weatherproject.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.bean.accu.LocationBean;

import ads.nativead.CityPrefs;
import ads.nativead.WeatherHelper;
import ads.nativead.WeatherRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The add-city screen. The weather API searches only by geoposition, so the entry is
 * "latitude,longitude"; the location found is stored as a city and its weather requested.
 */
public class SearchCityActivity extends AppCompatActivity {

    private EditText locationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        locationView = (EditText) findViewById(R.id.et_location);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(locationView.getText().toString());
            }
        });
    }

    private void search(String entry) {
        final double[] position = new double[2];
        try {
            String[] parts = entry.split(",");
            position[0] = Double.parseDouble(parts[0].trim());
            position[1] = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            Toast.makeText(this, R.string.search_bad_entry, Toast.LENGTH_SHORT).show();
            return;
        }
        WeatherRepository.getApiService()
                .getLocation(WeatherRepository.getApiKey(this), position[0] + "," + position[1], null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LocationBean>() {
                    @Override
                    public void accept(LocationBean location) {
                        int cityId = WeatherHelper.addCity(SearchCityActivity.this, location.getLocalizedName(),
                                location.getKey(), position[0], position[1]);
                        if (CityPrefs.getCurrentCityId(SearchCityActivity.this) == -1) {
                            CityPrefs.setCurrentCityId(SearchCityActivity.this, cityId);
                        }
                        WeatherRepository.requestUpdate(SearchCityActivity.this, cityId);
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(SearchCityActivity.this, R.string.search_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
