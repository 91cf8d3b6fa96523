/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.util;

import com.networkbench.agent.impl.instrumentation.NBSTransactionState;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The transactions still waiting for their response. */
public final class TransactionStateCache {
    public static final Set<NBSTransactionState> activeStates =
            Collections.synchronizedSet(new HashSet<NBSTransactionState>());

    private TransactionStateCache() {
    }
}
