package com.beltetec.kashen.entity.credit;

import java.io.Serializable;

public class CreditUnionRepayEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 请求头, sent with the entry as JSON */
    public final Header header = new Header();

    public static class Header implements Serializable {

        private static final long serialVersionUID = 1L;

        private String city_id;
        private int os;
        private String token;
        private String udid;
        private String user_id;
        private String version;

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setOs(int os) {
            this.os = os;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUdid(String udid) {
            this.udid = udid;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    private String bindId = "";
    private int channel;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    @Override
    public String toString() {
        return "CreditUnionRepayEntry [bindId=" + bindId + ", channel=" + channel + "]";
    }
}
