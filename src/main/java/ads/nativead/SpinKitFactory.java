package ads.nativead;

import com.github.ybq.android.spinkit.Style;

/**
 * Makes the spinner drawable for a SpinKit style. Every style is drawn as a circle of dots.
 */
public class SpinKitFactory {

    public static SpinDrawable create(Style style) {
        return new SpinDrawable();
    }
}
