/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.logging;

public final class AgentLogManager {
    private static final AgentLog LOG = new AgentLog();

    private AgentLogManager() {
    }

    public static AgentLog getAgentLog() {
        return LOG;
    }
}
