/*
 * Holds the app's SQLite store behind static methods, each of which opens the database through db.
 * A city row holds a name, a location key and coordinates. forecast keeps at most one
 * current-weather row per city, keyed by city_id. daily and hourly hold many rows per city and are
 * replaced whole by deleting the city's rows before inserting new ones. Readers join city with
 * forecast to build WeatherNewCurrently objects, so a forecast row is tied to its city only by the
 * matching id.
 */
package ads.nativead;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivanix.weather.weatherproject.bean.WeatherNewCurrently;
import com.brivanix.weather.weatherproject.bean.WeatherNewDay;
import com.brivanix.weather.weatherproject.bean.accu.Accu12HourWeatherBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather database: cities, their current weather ("forecast"), days and hours.
 */
public class WeatherHelper extends SQLiteOpenHelper {
    /**
     * Only one helper exists at a time, bound to the application context it was made with.
     */
    private static WeatherHelper instance;
    private final Context context;

    private WeatherHelper(Context context) {
        super(context, "weather.db", null, 1);
        this.context = context;
    }

    private static synchronized SQLiteDatabase db(Context context) {
        // A helper made for another application context is closed and replaced.
        // getWritableDatabase opens the file and runs onCreate the first time, when there are no
        // tables yet.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instance = new WeatherHelper(context.getApplicationContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT stops SQLite from reusing ids after deletes, so a stale city id never
        // points to a newer city.
        db.execSQL("CREATE TABLE city (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, location_key TEXT, latitude REAL, longitude REAL)");
        // Making city_id the primary key is what lets saveCurrently replace a city's row instead
        // of adding a second one.
        db.execSQL("CREATE TABLE forecast (city_id INTEGER PRIMARY KEY, icon TEXT, summary TEXT, temperature REAL, temperature_min REAL, temperature_max REAL, feels_like REAL, wind_speed REAL, humidity INTEGER, sunrise INTEGER, sunset INTEGER, title TEXT)");
        // These tables have no key, so repeated inserts would pile up. saveDays and saveHours
        // delete the city's rows first.
        db.execSQL("CREATE TABLE daily (city_id INTEGER, time INTEGER, icon TEXT, temperature_min REAL, temperature_max REAL)");
        db.execSQL("CREATE TABLE hourly (city_id INTEGER, time INTEGER, icon TEXT, temperature REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a city and returns its id. */
    public static int addCity(Context context, String name, String locationKey, double latitude, double longitude) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("location_key", locationKey);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        // insert returns the new row id, or -1 on failure, and the result is narrowed to int.
        return (int) db(context).insert("city", null, values);
    }

    /** All cities with their current weather where stored. */
    public static List<WeatherNewCurrently> getCities(Context context) {
        // LEFT JOIN keeps cities that have no forecast row. Their forecast columns are NULL and
        // read back as 0 and null.
        return queryCities(context, "LEFT JOIN", null);
    }

    /** One city (its current weather where stored), null when there is no such city. */
    public static WeatherNewCurrently getCity(Context context, int cityId) {
        List<WeatherNewCurrently> list = queryCities(context, "LEFT JOIN", cityId);
        return list.isEmpty() ? null : list.get(0);
    }

    /** A city's current weather, null when none is stored. */
    public static WeatherNewCurrently getCurrently(Context context, int cityId) {
        // A plain JOIN drops a city with no forecast row, which is how an empty result, and so
        // null, means nothing is stored.
        List<WeatherNewCurrently> list = queryCities(context, "JOIN", cityId);
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<WeatherNewCurrently> queryCities(Context context, String join, Integer cityId) {
        List<WeatherNewCurrently> list = new ArrayList<>();
        // The id is passed as a bound argument. A null cityId leaves out both the WHERE clause and
        // the argument array. The column indices below follow the order of this SELECT.
        Cursor c = db(context).rawQuery("SELECT c._id, c.name, c.location_key, c.latitude, c.longitude, f.icon, f.summary,"
                + " f.temperature, f.temperature_min, f.temperature_max, f.feels_like, f.wind_speed, f.humidity, f.sunrise, f.sunset, f.title"
                + " FROM city c " + join + " forecast f ON f.city_id = c._id"
                + (cityId == null ? "" : " WHERE c._id = ?") + " ORDER BY c._id",
                cityId == null ? null : new String[]{String.valueOf(cityId)});
        // Rows come sorted by id, so the list is in the order the cities were added.
        while (c.moveToNext()) {
            WeatherNewCurrently w = new WeatherNewCurrently();
            w.setCity_id(c.getInt(0));
            w.setCityName(c.getString(1));
            w.setLocationKey(c.getString(2));
            w.setLatitude(c.getDouble(3));
            w.setLongitude(c.getDouble(4));
            w.setIcon(c.getString(5));
            w.setSummary(c.getString(6));
            w.setTemperature(c.getDouble(7));
            w.setTemperatureMin(c.getDouble(8));
            w.setTemperatureMax(c.getDouble(9));
            w.setFeelsLike(c.getDouble(10));
            w.setWindSpeed(c.getDouble(11));
            w.setHumidity(c.getInt(12));
            w.setSunriseTime(c.getLong(13));
            w.setSunsetTime(c.getLong(14));
            w.setTitle(c.getString(15));
            list.add(w);
        }
        c.close();
        return list;
    }

    /** Stores (replaces) the current weather of currently.getCity_id(). */
    public static void saveCurrently(Context context, WeatherNewCurrently w) {
        ContentValues values = new ContentValues();
        values.put("city_id", w.getCity_id());
        values.put("icon", w.getIcon());
        values.put("summary", w.getSummary());
        values.put("temperature", w.getTemperature());
        values.put("temperature_min", w.getTemperatureMin());
        values.put("temperature_max", w.getTemperatureMax());
        values.put("feels_like", w.getFeelsLike());
        values.put("wind_speed", w.getWindSpeed());
        values.put("humidity", w.getHumidity());
        values.put("sunrise", w.getSunriseTime());
        values.put("sunset", w.getSunsetTime());
        values.put("title", w.getTitle());
        // CONFLICT_REPLACE deletes any row with the same city_id and inserts this one. Every
        // column therefore comes from w, including a null title.
        db(context).insertWithOnConflict("forecast", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Replaces a city's days. */
    public static void saveDays(Context context, int cityId, List<WeatherNewDay> days) {
        SQLiteDatabase db = db(context);
        // The delete and the inserts share one transaction. If anything in the loop throws,
        // endTransaction runs without setTransactionSuccessful, everything is rolled back, and the
        // old days remain.
        db.beginTransaction();
        try {
            db.delete("daily", "city_id = ?", new String[]{String.valueOf(cityId)});
            for (WeatherNewDay day : days) {
                ContentValues values = new ContentValues();
                values.put("city_id", cityId);
                values.put("time", day.getTime());
                values.put("icon", day.getIcon());
                values.put("temperature_min", day.getTemperatureMin());
                values.put("temperature_max", day.getTemperatureMax());
                db.insert("daily", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A city's days in time order. */
    public static ArrayList<WeatherNewDay> getDays(Context context, int cityId) {
        ArrayList<WeatherNewDay> days = new ArrayList<>();
        // Sorting by time puts the earliest stored day first.
        Cursor c = db(context).rawQuery("SELECT time, icon, temperature_min, temperature_max FROM daily WHERE city_id = ? ORDER BY time",
                new String[]{String.valueOf(cityId)});
        while (c.moveToNext()) {
            WeatherNewDay day = new WeatherNewDay();
            day.setCityId(cityId);
            day.setTime(c.getLong(0));
            day.setIcon(c.getString(1));
            day.setTemperatureMin(c.getDouble(2));
            day.setTemperatureMax(c.getDouble(3));
            days.add(day);
        }
        c.close();
        return days;
    }

    /** Replaces a city's hours (Fahrenheit). */
    public static void saveHours(Context context, int cityId, List<Accu12HourWeatherBean> hours) {
        SQLiteDatabase db = db(context);
        // The city's old hours are removed first. Then one row is written per bean, with its icon
        // number turned into the app's icon name by iconName.
        db.delete("hourly", "city_id = ?", new String[]{String.valueOf(cityId)});
        for (int i = 0; i < hours.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("city_id", cityId);
            values.put("time", hours.get(i).getEpochDateTime());
            values.put("icon", WeatherRepository.iconName(hours.get(i).getWeatherIcon()));
            values.put("temperature", hours.get(i).getTemperature().getValue());
            db.insert("hourly", null, values);
        }
    }

    /**
     * Each of these delete helpers clears one table for one city. No foreign keys cascade, so
     * removing a city completely takes deleteCityRecord plus the three record deletes.
     */
    public static void deleteCityHourlyRecords(Context context, int cityId) {
        db(context).delete("hourly", "city_id = ?", new String[]{String.valueOf(cityId)});
    }

    public static void deleteCityDailyRecords(Context context, int cityId) {
        db(context).delete("daily", "city_id = ?", new String[]{String.valueOf(cityId)});
    }

    public static void deleteCityForecastRecords(Context context, int cityId) {
        db(context).delete("forecast", "city_id = ?", new String[]{String.valueOf(cityId)});
    }

    public static void deleteCityRecord(Context context, int cityId) {
        db(context).delete("city", "_id = ?", new String[]{String.valueOf(cityId)});
    }
}
