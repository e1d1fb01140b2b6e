package ads.nativead;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

/**
 * Opens a jsoup connection for fetching and parsing a web page.
 */
public class HttpConnector {

    public static Connection connect(String url) {
        return Jsoup.connect(url);
    }
}
