/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect), which no registry
 * serves. QQ sign-in and sharing need the QQ app and service, which cannot be had: there is no
 * session, and login, user info and shares end in onError.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
