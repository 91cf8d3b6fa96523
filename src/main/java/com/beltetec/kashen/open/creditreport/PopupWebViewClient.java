/*
 * Web client for popup windows created in CustomWebChromeClient.onCreateWindow: instead of loading
 * anything itself, it sends each requested URL to the activity's main WebView.
 */
package com.beltetec.kashen.open.creditreport;

import android.webkit.WebView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;

@NBSInstrumented
class PopupWebViewClient extends NBSWebViewClient {


    final CustomWebChromeClient chromeClient;

    PopupWebViewClient(CustomWebChromeClient _chromeClient) {
        chromeClient = _chromeClient;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the popup WebView from also loading the URL itself.
        chromeClient.activity.webView.loadUrl(url);
        return true;
    }

}
