/*
 * Stand-in for Tencent X5's chrome client (com.tencent.smtt.sdk.WebChromeClient): the page
 * progress and title callbacks the stand-in WebView reports.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView webView, int progress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }
}
