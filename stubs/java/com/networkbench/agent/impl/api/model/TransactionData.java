/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.api.model;

/** What one finished HTTP transaction measured. */
public class TransactionData {
    private final long bytesReceived;
    private final long durationMillis;

    public TransactionData(long bytesReceived, long durationMillis) {
        this.bytesReceived = bytesReceived;
        this.durationMillis = durationMillis;
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
