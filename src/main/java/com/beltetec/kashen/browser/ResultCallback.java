/*
 * Single-result callback that WBJsApiImpl passes through to NativeBridge.setNavBarRightItems.
 */
package com.beltetec.kashen.browser;

/**
 * 回调
 *
 */

public interface ResultCallback<T> {

    void onResult(T t);
}
