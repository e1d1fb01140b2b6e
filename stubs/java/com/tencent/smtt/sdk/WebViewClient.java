/*
 * Stand-in for Tencent X5's page client (com.tencent.smtt.sdk.WebViewClient): the system one,
 * which opens followed links inside the view.
 */
package com.tencent.smtt.sdk;

public class WebViewClient extends android.webkit.WebViewClient {
}
