/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded.
 */
package com.networkbench.agent.impl.logging;

/** The agent's log: debug lines go to Android's log. */
public class AgentLog {
    public void debug(String message) {
        android.util.Log.d("NBSAgent", message);
    }
}
