/*
 * Back-button step run on the UI thread: goes back in the embedded page history, or closes the
 * overlay when none remains.
 */
package com.callalin.marchinglegions.android;

import android.webkit.WebView;

class BackPressTask implements Runnable {
    final WebViewOverlay outer;

    BackPressTask(WebViewOverlay outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // The page view is looked up by tag inside the overlay container; if absent, the overlay
        // closes.
        WebView webView = (WebView) outer.webView.findViewWithTag("webView");
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            outer.removeWebView();
        }
    }
}
