/*
 * Holds one parsed API result: HTTP status, the body's code and message, redirect, date, decoded
 * data and an exception. NetParser fills it, and NetServerTask copies its fields into a
 * BaseResult. As a Serializable, it serializes only if its data and exception are serializable
 * too.
 */
package com.beltetec.kashen.model.net.callback;

import java.io.Serializable;

public class NetParserRsp<T> implements Serializable {

    /**
     * httpCode starts at 1 and wakCode at 0; NetParser.parseData also uses 1 as the HTTP code when
     * it has no response.
     */
    private int httpCode = 1;
    private int wakCode = 0;
    private String message = "";
    /**
     * Stays 0 until set; parseDataByRsp treats any date below 1 as unset.
     */
    private long date;
    private String redirect = "";
    private T data;
    private Exception exception;

    public T getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public Exception getException() {
        return exception;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }

    public int getWakCode() {
        return wakCode;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public void setWakCode(int wakCode) {
        this.wakCode = wakCode;
    }

    @Override
    public String toString() {
        return "NetParserRsp{" +
                "httpCode=" + httpCode +
                ", wakCode=" + wakCode +
                ", message='" + message + '\'' +
                ", date=" + date +
                ", redirect='" + redirect + '\'' +
                ", data=" + data +
                ", exception=" + (exception != null ? exception.toString() : "") +
                '}';
    }

}
