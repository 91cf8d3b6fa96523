/*
 * Holds one decoded server reply: a status code, a message, a payload of type T, a long date and
 * an optional redirect link. The setters fill it and callers read it back. isSucceed and
 * needRedirect are the two checks made on it.
 */
package com.beltetec.kashen.net;

import android.net.Uri;
import android.text.TextUtils;

import com.beltetec.kashen.model.request.RequestHeaders;

import java.io.Serializable;

/**
 * Serializing an instance also serializes data, so a T that isn't Serializable makes writeObject
 * throw NotSerializableException.
 */
public class BaseResult<T> implements Serializable {

    public static final String CODE_RSP_INVALID = "-1";//接口返回字段code为-1，说明返回数据无效

    private int code = 0;

    private String message = "";

    private T data;

    private long date;

    private String redirect = "";

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public long getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public String getRedirect() {
        return redirect;
    }

    /**
     * Success means equality with RequestHeaders.CODE_SUCCESS. code starts at 0, so an instance
     * whose code was never set counts as successful only if that constant is 0.
     */
    public boolean isSucceed() {
        return code == RequestHeaders.CODE_SUCCESS;
    }

    public boolean needRedirect() {
        String redirect = getRedirect();

        if (TextUtils.isEmpty(redirect)) {
            return false;
        }

        try {
            Uri uri = Uri.parse(redirect);
            String scheme = uri.getScheme();

            if (TextUtils.isEmpty(scheme)) {
                return false;
            }

            if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("wak")) {
                return true;
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", date=" + date +
                ", redirect='" + redirect + '\'' +
                '}';
    }
}
