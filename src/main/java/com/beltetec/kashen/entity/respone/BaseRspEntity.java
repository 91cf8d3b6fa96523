package com.beltetec.kashen.entity.respone;

import java.io.Serializable;

/**
 * 基本响应包: the envelope that every parser of model/parse reads first (code, messages, date,
 * data); the data stays raw JSON text for the subclass parser.
 */
public class BaseRspEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 响应码 */
    private String code;
    /** 响应消息 */
    private String message;
    /** 服务器时间 (ms) */
    private long date;
    /** 数据 (JSON) */
    private String data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toStringWithoutData() {
        return "code=" + code + ", message=" + message + ", date=" + date;
    }

    @Override
    public String toString() {
        return "BaseRspEntity [" + toStringWithoutData() + ", data=" + data + "]";
    }
}
