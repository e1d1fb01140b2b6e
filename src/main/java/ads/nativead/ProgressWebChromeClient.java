package ads.nativead;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * The chrome client a web page reports its load progress and title to.
 */
public class ProgressWebChromeClient extends WebChromeClient {
}
