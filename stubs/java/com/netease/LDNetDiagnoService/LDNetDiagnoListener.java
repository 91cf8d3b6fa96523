/*
 * Stand-in for NetEase's network diagnosis SDK (com.netease.LDNetDiagnoService), which no registry
 * serves. It runs the diagnosis in plain Java: for each domain a DNS lookup and a TCP connect to
 * port 80, each timed; the SDK's native traceroute and connect are not there.
 */
package com.netease.LDNetDiagnoService;

public interface LDNetDiagnoListener {
    /** The whole log, once the diagnosis has ended. */
    void OnNetDiagnoFinished(String log);

    /** The text added since the last update. */
    void OnNetDiagnoUpdated(String log);
}
