package com.u51.android.permission;

/**
 * What to do with the outcome of a request (the permissions granted, or denied).
 */
public interface Action<T> {
    void onAction(T data);
}
