/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.api.model.TransactionData;
import com.networkbench.agent.impl.measurement.http.HttpTransactionMeasurement;

/** The agent would send each measurement to its service; the stand-in drops it. */
public final class TransactionRecorder {
    private TransactionRecorder() {
    }

    public static void record(TransactionData data, HttpTransactionMeasurement measurement) {
    }
}
