/*
 * Keeps navigation inside the detail WebView by loading each requested URL into the same view.
 */
package com.lorlatra.vintegration.activity.mime.giftpack;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class GiftDetailWebClient extends WebViewClient {
    final GiftDetailActivity activity;

    GiftDetailWebClient(GiftDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true marks the load as handled, so no outside browser is asked to open it.
        view.loadUrl(url);
        return true;
    }
}
