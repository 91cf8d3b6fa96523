package com.u51.android.permission;

/**
 * Goes on with (execute) or gives up (cancel) a request that waited for a rationale.
 */
public interface RequestExecutor {
    void execute();

    void cancel();
}
