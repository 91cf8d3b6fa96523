/*
 * Builds single analytics events and uploads them. reportEvent rejects an empty event name, wraps
 * one event from buildReportEvent in a list and hands it to sendEvents. buildReportEvent fills the
 * common fields from the application, location, login and device singletons at call time.
 * sendEvents signs the batch with an MD5 of the user or device id joined to the current time,
 * serializes the list with Gson, then gzips and Base64-encodes the JSON. It passes the timestamp,
 * signature and payload to a new WikApiManager request; events are not kept between calls, and the
 * only shared state is the lazily created instance.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.security.util.SecurityUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPOutputStream;

@NBSInstrumented
public class WIKReportManager {

    private static final String TAG         = "WIKReportManager";

    /**
     * Assigned only in getInstance, on the first call that finds it null.
     */
    private static WIKReportManager instance;

    // 字段名即上报 JSON 的键名
    private class ReportEvent {
        private long                 t;                    // 发生时间
        private String               os;                   // 操作系统
        private String               si;                   // 来源标识
        private String               c;                    // 渠道号
        private String               v;                    // 版本号
        private String               ct;                   // 所在城市
        private String               u;                    // 用户ID
        private String               ud;                   // 设备唯一标识
        /**
         * Filled from the application's app key in buildReportEvent.
         */
        private String               op;
        /**
         * Filled from the application's uuid in buildReportEvent.
         */
        private String               n;
        /**
         * Stays null when no location is known; otherwise latitude and longitude joined by a
         * comma, for example 31.2,121.4.
         */
        private String               l;                    // 经纬度
        private String               url;                  // 页面url
        private String               refer;                // 来源页
        private String               e;                    // 所对应的事件
        private HashMap<String, String> ev;                // 事件参数

        public String getC() {
            return this.c;
        }

        public String getCt() {
            return this.ct;
        }

        public String getE() {
            return this.e;
        }

        public HashMap<String, String> getEv() {
            return this.ev;
        }

        public String getL() {
            return this.l;
        }

        public String getN() {
            return this.n;
        }

        public String getOp() {
            return this.op;
        }

        public String getOs() {
            return this.os;
        }

        public String getRefer() {
            return this.refer;
        }

        public String getSi() {
            return this.si;
        }

        public long getT() {
            return this.t;
        }

        public String getU() {
            return this.u;
        }

        public String getUd() {
            return this.ud;
        }

        public String getUrl() {
            return this.url;
        }

        public String getV() {
            return this.v;
        }

        public void setC(String c) {
            this.c = c;
        }

        public void setCt(String ct) {
            this.ct = ct;
        }

        public void setE(String e) {
            this.e = e;
        }

        public void setEv(HashMap<String, String> ev) {
            this.ev = ev;
        }

        public void setL(String l) {
            this.l = l;
        }

        public void setN(String n) {
            this.n = n;
        }

        public void setOp(String op) {
            this.op = op;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public void setSi(String si) {
            this.si = si;
        }

        public void setT(long t) {
            this.t = t;
        }

        public void setU(String u) {
            this.u = u;
        }

        public void setUd(String ud) {
            this.ud = ud;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setV(String v) {
            this.v = v;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ReportEvent{");
            sb.append("t=").append(this.t);
            sb.append(", os='").append(this.os).append('\'');
            sb.append(", si='").append(this.si).append('\'');
            sb.append(", c='").append(this.c).append('\'');
            sb.append(", v='").append(this.v).append('\'');
            sb.append(", ct='").append(this.ct).append('\'');
            sb.append(", u='").append(this.u).append('\'');
            sb.append(", ud='").append(this.ud).append('\'');
            sb.append(", op='").append(this.op).append('\'');
            sb.append(", n='").append(this.n).append('\'');
            sb.append(", l='").append(this.l).append('\'');
            sb.append(", url='").append(this.url).append('\'');
            sb.append(", refer='").append(this.refer).append('\'');
            sb.append(", e='").append(this.e).append('\'');
            sb.append(", ev=").append(this.ev);
            sb.append('}');
            return sb.toString();
        }

    }

    /**
     * Stamps the event with the current time and copies platform, channel, version, city, user,
     * device, app key and uuid from singletons on every call, so each event reflects the state at
     * the moment it is reported.
     */
    private ReportEvent buildReportEvent(String url, String event, HashMap<String, String> evParams) {
        ReportEvent reportEvent = new ReportEvent();
        reportEvent.setT(System.currentTimeMillis());
        reportEvent.setOs(WIKApplication.getInstance().getPlatform());
        // The source tag is the same fixed value for every event.
        reportEvent.setSi("kashen");
        reportEvent.setC(WIKApplication.getInstance().getAppChannel());
        reportEvent.setV(WIKApplication.getInstance().getAppVersion());
        reportEvent.setCt(LocationManager.getInstance().getCityId());
        reportEvent.setU(LoginUserDbUtils.getInstance().getValidUserId());
        reportEvent.setUd(DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()));
        reportEvent.setOp(WIKApplication.getInstance().getAppKey());
        reportEvent.setN(WIKApplication.getInstance().getUuid());
        // When no location is available, l stays null and Gson's default settings leave the key
        // out of the JSON.
        LocationEntity location = LocationManager.getInstance().getLocation();
        if (location != null) {
            reportEvent.setL(location.getLat()+","+location.getLng());
        }
        reportEvent.setUrl(url);
        reportEvent.setE(event);
        // A null or empty parameter map leaves ev null, so the ev key is omitted rather than
        // written as an empty object.
        if (evParams != null && !evParams.isEmpty()) {
            reportEvent.setEv(evParams);
        }
        return reportEvent;
    }

    /**
     * Returns the same object on every call after the first.
     */
    public static WIKReportManager getInstance() {
        if (instance == null) {
            instance = new WIKReportManager();
        }
        return instance;
    }

    public void release(Context context) {
    }

    // GZIP 压缩后 Base64 编码
    private static String gzipBase64(String str) {
        // Null or empty input is returned unchanged, so the caller gets null or an empty string
        // instead of an encoded empty gzip stream.
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gos = new GZIPOutputStream(os);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            ByteArrayInputStream is = new ByteArrayInputStream(str.getBytes());
            int count = 0;
            byte[] buffer = new byte[1024];
            // Copies through in 1024-byte chunks; a 2500-byte string is written as 1024, 1024 and
            // 452 bytes.
            while ((count = is.read(buffer)) != -1) {
                gos.write(buffer, 0, count);
            }
            gos.flush();
            // close writes the gzip trailer, so the buffer must be read only after it for a
            // complete stream.
            gos.close();
        } catch (IOException e) {
        }
        // NO_WRAP keeps the Base64 text on one line with no line breaks.
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Returns false only for a null or empty list; otherwise true once the request is handed off,
     * without waiting for or checking a response, since the callback passed is null.
     */
    private boolean sendEvents(ArrayList<ReportEvent> reportEvents) {
        if (reportEvents == null || reportEvents.size() < 1) {
            return false;
        }

        LoginUserDbUtils userDb = LoginUserDbUtils.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        String str = "";
        // The seed is the logged-in user id, or the device id when no user is logged in, joined to
        // the timestamp, e.g. 42-1234567890123, hashed to 32 lowercase hex characters.
        if (userDb.isLoggedIn()) {
            str = userDb.getUserId() + "-" + currentTimeMillis;
        } else {
            str = DeviceManager.getInstance().getDeviceId(WIKApplication.getInstance()) + "-" + currentTimeMillis;
        }
        String sign = SecurityUtils.getStringMd5(str);

        // The whole list is serialized as a JSON array, so even one event is sent as an array of
        // one object.
        String eventsJson = NBSGsonInstrumentation.toJson(new Gson(), reportEvents);
        String zipEventJson = gzipBase64(eventsJson);
        WikApiManager manager = new WikApiManager();
        // The same timestamp that went into the signature seed is sent alongside it.
        manager.requestReportEventSubmit(currentTimeMillis, sign, zipEventJson, null);
        return true;
    }

    /**
     * Reports one event right away; context is not used. Returns false for a null or empty event
     * name, otherwise the result of sendEvents, which is true for the one-element list built here.
     */
    public boolean reportEvent(Context context, String pageUrl, String event, HashMap<String, String> eventParams) {

        if (TextUtils.isEmpty(event)) {
            return false;
        }

        ArrayList<ReportEvent> events = new ArrayList<WIKReportManager.ReportEvent>();
        ReportEvent buildReportEvent = buildReportEvent(pageUrl, event, eventParams);
        events.add(buildReportEvent);
        return sendEvents(events);
    }

}
