/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.measurement.http;

import com.networkbench.agent.impl.api.model.TransactionData;

public class HttpTransactionMeasurement {
    private final TransactionData data;

    public HttpTransactionMeasurement(TransactionData data) {
        this.data = data;
    }
}
