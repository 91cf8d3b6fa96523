/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.instrumentation;

import com.networkbench.agent.impl.api.model.TransactionData;

/** One HTTP transaction being measured. */
public class NBSTransactionState {
    private final long startTime = System.currentTimeMillis();
    private long bytesReceived;
    private long endTime;

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public TransactionData end() {
        return new TransactionData(bytesReceived, endTime - startTime);
    }
}
