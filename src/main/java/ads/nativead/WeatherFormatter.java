/*
 * Turns Fahrenheit values into sized text with a unit sign, in the unit the city setting picks. It
 * also turns drawable resources and Drawables into Bitmaps. Icon lookup falls back to a default
 * drawable when no matching name exists.
 */
package ads.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.brivanix.weather.weatherproject.R;

/**
 * Temperature texts and weather icon bitmaps.
 */
public class WeatherFormatter {
    /**
     * A Fahrenheit temperature in the unit CityPrefs.isFahrenheit picks: the number at numberSize
     * dp, the unit sign at unitSize dp.
     */
    public static CharSequence formatTemperature(int tempF, Context context, int numberSize, int unitSize) {
        boolean fahrenheit = CityPrefs.isFahrenheit(context);
        // In Fahrenheit mode 50 stays 50; in Celsius mode it becomes 10.
        String number = String.valueOf(fahrenheit ? tempF : fahrenheitToCelsius(tempF));
        String unit = context.getString(fahrenheit ? R.string.tem_fahrenheit_icon : R.string.tem_celsius_icon);
        SpannableString text = new SpannableString(number + unit);
        text.setSpan(new AbsoluteSizeSpan(numberSize, true), 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new AbsoluteSizeSpan(unitSize, true), number.length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public static int fahrenheitToCelsius(int tempF) {
        // (tempF - 32) * 5 is integer math, but dividing by 9f is not, so rounding sees the
        // fraction. 33 gives 5 / 9 = 0.56, which rounds to 1, and -40 gives -40.
        return Math.round((tempF - 32) * 5 / 9f);
    }

    public static int toCelsius(int tempF) {
        return fahrenheitToCelsius(tempF);
    }

    /** The drawable widget_<icon> ("-" as "_"), widget_clear_day when there is none. */
    public static Bitmap getWeatherIcon(Context context, String icon) {
        // A null icon skips the lookup. Every - becomes _, so clear-night reads
        // widget_clear_night.
        int resId = icon == null ? 0 : context.getResources().getIdentifier(
                "widget_" + icon.replace("-", "_"), "drawable", context.getPackageName());
        return decodeBitmap(context, resId > 0 ? resId : R.drawable.widget_clear_day);
    }

    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1, and createBitmap rejects sizes below 1, so
        // each side has a floor of 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap's size makes the drawable fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
