/*
 * Drives the app through its start-up on the Robolectric host. It idles the splash until the
 * splash launches the main screen, then, for each entry of start.cities, replays the add card and
 * the search screen. It lets the main looper settle, prints every visible non-empty text and saves
 * a PNG of the window. The main activity is built from the splash's own next intent, and each
 * search activity from the main screen's request intent, so data passes between screens as it
 * would on a device.
 */
package com.brivanix.weather.weatherproject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.activity.MainAppActivity;
import com.brivanix.weather.weatherproject.activity.SearchCityActivity;
import com.brivanix.weather.weatherproject.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run on the Robolectric host (not a test): the splash, then the main screen.
 * -Dstart.cities="lat,lon;lat,lon" adds those cities through the add-city screen first (needs the
 * stand-in server, -Dweather.api.base). Prints the shown texts and writes target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void run() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Twelve seconds of looper time let the splash's delayed start of the next screen run, and
        // the intent it recorded is read right after.
        looper.idleFor(Duration.ofSeconds(12));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        MainAppActivity main = Robolectric.buildActivity(MainAppActivity.class, next).setup().get();
        // An unset property gives an empty string, which split turns into one empty entry that is
        // skipped; "1,2;3,4" gives two searches.
        for (String entry : System.getProperty("start.cities", "").split(";")) {
            if (entry.isEmpty()) continue;
            // The first view with this id is the add card's image, whose tap asks for the search
            // screen with a result.
            main.findViewById(R.id.contentImg).performClick();
            ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
            Activity activity = Robolectric.buildActivity(SearchCityActivity.class, search.intent).setup().get();
            ((EditText) activity.findViewById(R.id.et_location)).setText(entry);
            activity.findViewById(R.id.btn_search).performClick();
            // The search works off the main thread, so each round sleeps real time and then runs
            // what it posted. It stops after at most 50 rounds of 100 ms, about 5 seconds, even if
            // the screen has not finished.
            for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
                Thread.sleep(100);
                looper.idle();
            }
            // Hands the search screen's result code back to the main screen with no data intent,
            // as a return from that screen would.
            shadowOf(main).receiveResult(search.intent, shadowOf(activity).getResultCode(), null);
        }
        // Thirty rounds of 100 ms real sleep plus 100 ms of looper time, about 3 seconds of each,
        // let refreshes started by the new cities finish before the screen is read.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            looper.idleFor(Duration.ofMillis(100));
        }
        View screen = main.getWindow().getDecorView();
        print(screen);
        // The bitmap takes the decor view's laid-out size on the configured 360 by 640 dp xhdpi
        // screen; native graphics mode is what lets draw fill it with real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must exist there or
        // the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/app-start.png");
    }

    /**
     * Walks the view tree depth-first in child order and prints each shown TextView that has text;
     * EditText and Button extend TextView, so typed entries and button labels print too.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
