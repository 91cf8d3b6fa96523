/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded;
 * each instrumentation call hands straight on to the plain call.
 */
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public final class NBSOkHttp3Instrumentation {
    private NBSOkHttp3Instrumentation() {
    }

    public static OkHttpClient builderInit(OkHttpClient.Builder builder) {
        return builder.build();
    }
}
