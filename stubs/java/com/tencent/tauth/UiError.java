/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth, com.tencent.connect), which no registry
 * serves. QQ sign-in and sharing need the QQ app and service, which cannot be had: there is no
 * session, and login, user info and shares end in onError.
 */
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }

    /** What every call of the stand-in reports. */
    static UiError unavailable() {
        return new UiError(-1, "QQ is not available", null);
    }
}
