/*
 * Tests the news list and its article viewer against an HTML page served locally, whose address
 * reaches NewsFragment through the news.url system property. The first test builds a seven-story
 * page and waits for the fragment to parse and list it. It checks that a reload leaves the rows
 * unchanged and that the order includes an ad row and drops one story. It then follows a row into
 * NewWebActivity and checks the progress bar and back handling. The second test removes the active
 * network and checks the offline panel.
 */
package com.brivanix.weather.weatherproject.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.brivanix.weather.weatherproject.R;
import com.brivanix.weather.weatherproject.news.ui.NewWebActivity;
import com.brivanix.weather.weatherproject.news.ui.NewsFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StandInServer;

/**
 * A 1500 dp tall screen lets all seven rows be laid out at once, so findViewByPosition finds each
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp")
public class NewsTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private StandInServer server;

    @After
    public void tearDown() {
        // Guarded because only the first test starts a server.
        if (server != null) {
            server.stop();
        }
        System.clearProperty("news.url");
    }

    /**
     * commitNow adds the fragment synchronously, so its views exist when this returns.
     */
    private NewsFragment show(FragmentActivity activity) {
        NewsFragment fragment = new NewsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pageFillsListWithAdRowAndRowOpensWebPage() throws Exception {
        StringBuilder page = new StringBuilder("<html><body>");
        // Builds seven story blocks with the same markup, each with a relative link, a title and a
        // source numbered by i.
        for (int i = 1; i <= 7; i++) {
            page.append("<div jsmodel=\"zT6vwb\"><div class=\"ZulkBc qNiaOd\"><a href=\"/story").append(i)
                    .append(".html\"><span>Title ").append(i).append("</span></a></div><time class=\"WW6dff\">1 hour ago</time>")
                    .append("<div class=\"PNwZO zhsNkd\"><span class=\"Kbnj8\">Source ").append(i).append("</span></div>");
            // Story 4 gets no image, and the expected rows below do not contain it.
            if (i != 4) {
                page.append("<img class=\"tvs3Id dIH98c\" src=\"/img").append(i).append(".png\">");
            }
            page.append("</div>");
        }
        Files.write(new File(dir.getRoot(), "news.html").toPath(), page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        server = new StandInServer(dir.getRoot(), 0);
        server.start();
        String base = "http://127.0.0.1:" + server.getPort();
        // A relative href such as /story3.html is expected back as this base plus the path.
        System.setProperty("news.url", base + "/news.html");

        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        NewsFragment fragment = show(activity);
        RecyclerView list = fragment.recyclerView;
        // Loading runs off the main thread. Each of up to 100 rounds sleeps 100 ms, about 10
        // seconds in all, until at least seven rows are listed.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 7; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        fragment.reload_bt.performClick(); // a Reload shows the same rows, none twice
        // Waits the same way for the reload's spinner to hide.
        for (int i = 0; i < 100 && fragment.spinKitView.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.GONE, fragment.spinKitView.getVisibility());
        // Expected row contents by position: 0 marks the ad row at position 2, and the stories
        // follow in page order without 4. Six stories plus the ad make seven rows.
        int[] items = {1, 2, 0, 3, 5, 6, 7};
        for (int i = 0; i < items.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            if (items[i] == 0) {
                assertNotNull(row.findViewById(R.id.ad_frame));
                assertNull(row.findViewById(R.id.textView_title));
            } else {
                assertEquals("Title " + items[i], text(row, R.id.textView_title));
                assertEquals("Source " + items[i], text(row, R.id.from));
            }
        }

        // Position 3 holds story 3, whose click must open the web page at its absolute link.
        list.getLayoutManager().findViewByPosition(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(base + "/story3.html", intent.getStringExtra("url"));

        NewWebActivity web = Robolectric.buildActivity(NewWebActivity.class, intent).setup().get();
        ShadowWebView page1 = shadowOf(web.x5WebView);
        assertEquals(base + "/story3.html", page1.getLastLoadedUrl());
        // Progress below 100 shows the bar with that value, and 100 hides it.
        page1.getWebChromeClient().onProgressChanged(web.x5WebView, 40);
        assertEquals(View.VISIBLE, web.mPageLoadingProgressBar.getVisibility());
        assertEquals(40, web.mPageLoadingProgressBar.getProgress());
        page1.getWebChromeClient().onProgressChanged(web.x5WebView, 100);
        assertEquals(View.GONE, web.mPageLoadingProgressBar.getVisibility());

        // Two history entries let the first Back go back one page instead of closing; with one
        // page left, the second Back finishes the activity.
        page1.pushEntryToHistory(base + "/story3.html");
        page1.pushEntryToHistory(base + "/story5.html");
        pressBack(web);
        assertEquals(1, page1.getGoBackInvocations());
        assertFalse(web.isFinishing());
        pressBack(web);
        assertTrue(web.isFinishing());
    }

    private static void pressBack(NewWebActivity web) {
        // Sends both halves of a key press, as the hardware back key would.
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void offlineShowsPanelAndHidesSpinner() {
        Context context = RuntimeEnvironment.getApplication();
        // No active network info is reported, and the fragment must then show its offline panel
        // and hide the spinner.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewsFragment fragment = show(Robolectric.setupActivity(FragmentActivity.class));
        assertEquals(View.VISIBLE, fragment.relativeLayout.getVisibility());
        assertEquals(context.getString(R.string.load_failed_network), fragment.no_net.getText().toString());
        assertEquals(View.GONE, fragment.spinKitView.getVisibility());
    }
}
