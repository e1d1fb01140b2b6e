/*
 * Declares the remote weather endpoints as a Retrofit interface, each returning an RxJava Flowable
 * of the parsed bean. Every call sends the API key as the apikey query parameter, and the location
 * or city id goes into the path where one is used. Because each path starts with a slash, Retrofit
 * resolves it against the host root of the base URL.
 */
package ads.nativead;

import com.brivanix.weather.weatherproject.bean.accu.Accu12HourWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.AccuAlertBean;
import com.brivanix.weather.weatherproject.bean.accu.CurrentWeatherBean;
import com.brivanix.weather.weatherproject.bean.accu.LocationBean;
import com.brivanix.weather.weatherproject.bean.accu.RadarImgBean;
import com.brivanix.weather.weatherproject.bean.accu.Weather10DailyBean;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface WeatherApiService {
    @GET("/currentconditions/v1/{id}")
    Flowable<List<CurrentWeatherBean>> getCurrentConditions(
            @Path("id") String id,
            @Query("apikey") String apiKey,
            @Query("language") String lang,
            @Query("details") String details
    );


    /**
     * Returns one bean for the whole 10-day forecast, while the current-conditions and hourly
     * calls return lists.
     */
    @GET("/forecasts/v1/daily/10day/{id}")
    Flowable<Weather10DailyBean> getDailyForecast(
            @Path("id") String id,
            @Query("apikey") String apiKey,
            @Query("language") String lang,
            @Query("details") String details,
            @Query("metric") String metric
    );

    @GET("/alerts/v1/{id}")
    Flowable<List<AccuAlertBean>> getAlerts(
            @Path("id") String id,
            @Query("apikey") String apiKey,
            @Query("language") String lang,
            @Query("details") String details
    );

    @GET("/forecasts/v1/hourly/12hour/{id}")
    Flowable<List<Accu12HourWeatherBean>> getHourlyForecast(
            @Path("id") String id,
            @Query("apikey") String apiKey,
            @Query("language") String lang,
            @Query("details") String details,
            @Query("metric") String metric
    );

    /**
     * Retrofit fills {size} and {id} by name, not by parameter order.
     */
    @GET("/imagery/v1/maps/radsat/{size}/{id}")
    Flowable<RadarImgBean> getRadarImage(
            @Path("size") String size,
            @Path("id") String id,
            @Query("apikey") String apiKey,
            @Query("language") String lang
    );

    /**
     * The only endpoint without a path id: the coordinates go in the q query parameter, and the
     * response is a single location bean.
     */
    @GET("/locations/v1/cities/geoposition/search")
    Flowable<LocationBean> getLocation(
            @Query("apikey") String apiKey,
            @Query("q") String coordinates,
            @Query("language") String lang,
            @Query("details") String details,
            @Query("toplevel") String topLevel
    );


}
