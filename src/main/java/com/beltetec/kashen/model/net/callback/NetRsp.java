/*
 * Carries the raw result of one HTTP call: status code, body text, request and response sizes,
 * time taken, the server's date and any exception. NetParser reads the code, body, exception and
 * server date from it. The has...Field checks are cheap text tests that NetParser runs before it
 * parses the body as JSON.
 */
package com.beltetec.kashen.model.net.callback;

import android.text.TextUtils;

import java.io.Serializable;

public class NetRsp implements Serializable {

    /**
     * Stays 1 until setCode is called; only a code of exactly 200 makes NetParser read the body as
     * JSON.
     */
    private int code = 1;
    private String body = "";
    private long reqSize = 0;
    private long rspSize = 0;
    private long millisecondsConsume = 0;
    private long responseServerDate = 0;
    private Exception exception = null;

    public String getBody() {
        return body;
    }

    public int getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }

    public long getMillisecondsConsume() {
        return millisecondsConsume;
    }

    public long getReqSize() {
        return reqSize;
    }

    public long getResponseServerDate() {
        return responseServerDate;
    }

    public long getRspSize() {
        return rspSize;
    }

    /**
     * body 是否为含 "code" 字段的 JSON 对象
     */
    public boolean hasCodeField() {

        // This is a text test, not a JSON parse. The body must start with "{", end with "}", and
        // contain the quoted key anywhere. {"code":200} alone returns true, so NetParser reads
        // the code from it here.
        if (!TextUtils.isEmpty(body)
                && body.contains("\"code\"") && body.startsWith("{") && body.endsWith("}")) {

            return true;

        } else {

            return false;
        }

    }

    /**
     * body 是否为含 "messages" 字段的 JSON 对象
     */
    public boolean hasMessagesField() {

        // This is the same text test as hasCodeField, applied to "messages", so a nested key
        // counts too: {"data":{"messages":1}} returns true, and NetParser's top-level optString
        // then yields "".
        if (!TextUtils.isEmpty(body)
                && body.contains("\"messages\"") && body.startsWith("{") && body.endsWith("}")) {

            return true;

        } else {

            return false;
        }

    }

    /**
     * Accepts null; both has...Field checks then return false, and NetParser treats a null body
     * like an empty one.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setMillisecondsConsume(long millisecondsConsume) {
        this.millisecondsConsume = millisecondsConsume;
    }

    public void setReqSize(long reqSize) {
        this.reqSize = reqSize;
    }

    public void setResponseServerDate(long responseServerDate) {
        this.responseServerDate = responseServerDate;
    }

    public void setRspSize(long rspSize) {
        this.rspSize = rspSize;
    }

    @Override
    public String toString() {
        return "NetRsp{" +
                "code=" + code +
                ", body='" + body + '\'' +
                ", reqSize=" + reqSize +
                ", rspSize=" + rspSize +
                ", millisecondsConsume=" + millisecondsConsume +
                ", responseServerDate=" + responseServerDate +
                ", exception=" + exception +
                '}';
    }
}
