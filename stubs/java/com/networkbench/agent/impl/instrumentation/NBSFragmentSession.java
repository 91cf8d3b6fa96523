/*
 * Stand-in for the networkbench APM agent (not served by any registry): no tracing is recorded;
 * each instrumentation call hands straight on to the plain call.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.ViewGroup;

public final class NBSFragmentSession {
    private static final NBSFragmentSession INSTANCE = new NBSFragmentSession();

    public static NBSFragmentSession getInstance() {
        return INSTANCE;
    }

    public void fragmentSessionStarted(String name, String owner) {
    }

    public void fragmentSessionPause(String name, boolean visible) {
    }

    public static void fragmentOnCreateEnd(String name) {
    }

    public static void fragmentOnCreateViewBegin(String name, String owner, ViewGroup container) {
    }

    public static void fragmentOnCreateViewEnd(String name, String owner) {
    }

    public static void fragmentStartEnd(String name, String owner) {
    }

    public static void fragmentSessionResumeBegin(String name, String owner) {
    }

    public static void fragmentSessionResumeEnd(String name, String owner) {
    }
}
