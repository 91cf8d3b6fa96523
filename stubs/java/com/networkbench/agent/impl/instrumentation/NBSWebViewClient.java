/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded;
 * each instrumentation call hands straight on to the plain call.
 */
package com.networkbench.agent.impl.instrumentation;

import android.webkit.WebViewClient;

public class NBSWebViewClient extends WebViewClient {
}
