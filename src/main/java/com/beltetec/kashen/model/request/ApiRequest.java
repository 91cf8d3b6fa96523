/*
 * Describes one API call, built through the nested Builder, which gathers URL, action, method,
 * parameters, headers, attachments and flags. build() attaches any one-shot ticket registered for
 * the action and hands its own parameter and header maps to the new request. It then sets the body
 * to a Base64 signature of the parameters and finally adds a timestamp header plus a SHA-1 header
 * over the parameters. Tickets live in a static map shared by every builder, and a build removes
 * the ticket it takes. The request holds the builder's maps themselves, so later changes through
 * the builder still show on the built request.
 */
package com.beltetec.kashen.model.request;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.net.ActionCode;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.security.util.SecurityUtils;

import java.io.Serializable;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * 基础请求参数信息
 */
public class ApiRequest implements Serializable {

    public static enum HttpMethod {

        POST("POST"),

        GET("GET");

        /**
         * The "GET" default is always replaced by the constructor argument, so each constant
         * carries its own name.
         */
        String value = "GET";

        HttpMethod(String method) {
            this.value = method;
        }

        public String getValue() {
            return this.value;
        }
    }

    /**
     * Seed built once per process from a fixed prefix and the app channel. buildSignature puts it
     * in front of the joined parameter values.
     */
    private static String signSeed = "SIGN_SEED_PLACEHOLDER-" + WIKApplication.getInstance().getChannel();

    /**
     * Precomputed Base64 of the seed alone, used as the body whenever no signed parameter was
     * added.
     */
    private static String emptySign = SecurityUtils.base64EncodeToString(signSeed);

    /**
     * One pending ticket per action. Registering again for the same action overwrites the earlier
     * ticket.
     */
    private static Map<ActionCode, String> tickets = new HashMap<ActionCode, String>();

    public static void registerTicket(ActionCode actionCode, String ticket) {
        if (actionCode == null) {
            return;
        }
        if (tickets == null) {
            tickets = new HashMap<ActionCode, String>();
        }
        tickets.put(actionCode, ticket);
    }

    /**
     * Reading a ticket removes it, so only the next build for that action gets it. A missing
     * action or ticket gives "".
     */
    private static String takeTicket(ActionCode actionCode) {
        if (actionCode != null && tickets != null && tickets.containsKey(actionCode)) {
            String ticket = tickets.get(actionCode);
            tickets.remove(actionCode);
            return ticket;
        }
        return "";
    }

    private ActionCode action;

    private String url;

    /**
     * Defaults to GET when a request is made without a method.
     */
    private String method = HttpMethod.GET.getValue();

    /**
     * 请求参数
     */
    private Map<String, Object> params = new HashMap<String, Object>();

    // 请求头
    private Map<String, Object> headers = new HashMap<String, Object>();

    /**
     * body
     */
    private String body = "";

    /**
     * content type
     */
    private String contentType = "application/x-www-form-urlencoded";

    /**
     * 是否使用缓存，默认使用缓存
     */
    private boolean cacheEnabled = true;

    /**
     * 是否对参数签名，默认签名
     */
    private boolean signEnabled = true;

    /**
     * 附件（文件等）
     */
    private FormFile[] attachments;

    @Deprecated
    public void setAttachments(FormFile[] attachments) {
        this.attachments = attachments;
    }

    @Deprecated
    public void setHeaders(Map<String, Object> headers) {
        this.headers = headers;
    }

    @Deprecated
    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    @Deprecated
    public void setMethod(String method) {
        this.method = method;
    }

    public ActionCode getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        // A null body is turned into "" and stored back, so callers never receive null.
        body = TextUtils.isEmpty(this.body) ? "" : this.body;
        return body;
    }

    public String getContentType() {
        return contentType;
    }


    public FormFile[] getAttachments() {
        return attachments;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isSignEnabled() {
        return signEnabled;
    }

    @Deprecated
    public void setAction(ActionCode action) {
        this.action = action;
    }

    @Deprecated
    public void setUrl(String url) {
        this.url = url;
    }

    @Deprecated
    public void setBody(String body) {
        this.body = body;
    }

    @Deprecated
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Deprecated
    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Deprecated
    public void setSignEnabled(boolean signEnabled) {
        this.signEnabled = signEnabled;
    }

    /**
     * The constructors are private, so instances come only from Builder.build() or create().
     */
    private ApiRequest() {
        super();
    }

    private ApiRequest(ActionCode action, String url, String method) {
        super();
        this.action = action;
        this.url = url;
        this.method = method;
    }

    /**
     * 请求信息构建器
     */
    public static class Builder {
        private String url = "";

        private ActionCode action = null;

        private HttpMethod method = HttpMethod.GET;

        /**
         * Holds only keys added with isSign true. buildSignature uses it only to choose between
         * its two branches, and the joined values come from params.
         */
        private Map<String, Object> signParams = new HashMap<>();

        private Map<String, Object> params = new HashMap<>();

        private Map<String, Object> headers = new HashMap<>();

        private FormFile[] attachments = null;

        private boolean cacheEnabled = true;

        private boolean signEnabled = true;

        private String ticket = "";

        /**
         * Without an explicit method the request is a GET.
         */
        public Builder(ActionCode action, String url) {
            this.url = url;
            this.action = action;
            params.clear();
            method = HttpMethod.GET;
        }

        public Builder(ActionCode action, String url, HttpMethod method) {
            this.url = url;
            this.action = action;
            params.clear();
            this.method = method;
        }

        /**
         * 添加签名请求头：x-wak-t（时间戳）和 x-wak-s（参数按key倒序拼接后的签名）
         */
        private void addSignHeaders() {
            // One timestamp is taken so the x-wak-t header and the value folded into x-wak-s are
            // identical.
            long timestamp = System.currentTimeMillis();
            headers.put("x-wak-t", timestamp);
            // With no parameters only the timestamp header is set and x-wak-s is left out.
            if (params != null && !params.isEmpty()) {
                // Keys are sorted in descending order. For params {a:1, b:2} the order is x-wak-t,
                // b, a, so the hashed text is the timestamp, then "2", then "1", then the salt.
                Map<String, Object> params = new TreeMap<String, Object>(new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return rhs.compareTo(lhs);
                    }
                });
                params.clear();
                // x-wak-t需要加入参数中
                params.put("x-wak-t", timestamp);
                // Added after the timestamp, so a parameter named x-wak-t replaces the timestamp
                // value in the signed text.
                params.putAll(this.params);
                Iterator<String> keySet = params.keySet().iterator();
                String param = "";
                while (keySet.hasNext()) {
                    String key = keySet.next();
                    // Values are joined with no separator. String.valueOf turns a null value into
                    // "null".
                    String value = String.valueOf(params.get(key));
                    param += value;
                }
                // Salt is the day of the month halved by the shift: day 15 gives "7", day 1 gives
                // "0". The signature therefore changes as the date moves.
                String salt = String.valueOf(DateTimeUtils.getDayOfMonth(timestamp) >> 1);
                param += salt;
                headers.put("x-wak-s", SecurityUtils.sha1(param));
            }
        }

        /**
         * 生成body签名：无签名参数时使用默认签名，否则将参数按key顺序以“-”拼接后编码
         */
        private String buildSignature() {
            // Sorts all params by ascending key and joins the values with "-". For {a:1, b:2} the
            // text is seed + "-1-2", which is then Base64-encoded.
            String signParam = "";
            if (signParams != null && !signParams.isEmpty()) {
                Map<String, Object> params = new TreeMap<String, Object>(new Comparator<String>() {
                    @Override
                    public int compare(String lhs, String rhs) {
                        return lhs.compareTo(rhs);
                    }
                });
                params.clear();
                params.putAll(this.params);
                Iterator<String> keySet = params.keySet().iterator();
                String param = "";
                while (keySet.hasNext()) {
                    String key = keySet.next();
                    Object object = params.get(key);
                    // A separator is added only once the joined text is non-empty. An empty first
                    // value therefore leaves no leading "-": values "" and "x" join to "x".
                    if (TextUtils.isEmpty(param)) {
                        param = param + object;
                    } else {
                        param += "-" + object;
                    }
                }
                signParam = signSeed + "-" + param;
                if (!TextUtils.isEmpty(signParam)) {
                    signParam = SecurityUtils.base64EncodeToString(signParam);
                }
            } else {
                signParam = emptySign;
            }
            return signParam;
        }

        /**
         * A null array leaves earlier attachments in place. Calling with no arguments passes an
         * empty array, which replaces them.
         */
        public Builder attachments(FormFile... attachments) {
            if (attachments != null) {
                this.attachments = attachments;
            }
            return this;
        }

        /**
         * 添加请求头信息<br>
         * 参考：{@link #param(String, Object)}
         * 
         * @param key header
         * @param value header值
         */
        public Builder header(String key, Object value) {
            if (headers == null) {
                headers = new HashMap<String, Object>();
            }
            // Empty or null keys are ignored, so the signing code never sees a null key; values
            // may still be null.
            if (!TextUtils.isEmpty(key)) {
                headers.put(key, value);
            }
            return this;
        }

        /**
         * 添加请求参数
         * 
         * @param key 参数key
         * @param value 参数值
         */
        public Builder param(String key, Object value) {

            if (params == null) {
                params = new HashMap<String, Object>();
            }
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }

            return this;
        }

        /**
         * 添加请求参数，并是否加入签名
         * 
         * @param key 参数key
         * @param value 参数值
         * @param isSign 是否加入签名
         */
        public Builder paramWithSign(String key, Object value, boolean isSign) {
            if (params == null) {
                params = new HashMap<String, Object>();
            }
            if (!TextUtils.isEmpty(key)) {
                params.put(key, value);
            }

            // The pair always goes into params, and into signParams only when isSign is true.
            if (isSign) {
                if (!TextUtils.isEmpty(key)) {
                    if (signParams == null) {
                        signParams = new HashMap<String, Object>();
                    }
                    signParams.put(key, value);
                }
            }
            return this;
        }

        /**
         * 设置是否使用缓存，默认使用缓存
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 设置是否对参数进行签名
         */
        public Builder setSignEnabled(boolean signEnabled) {
            this.signEnabled = signEnabled;
            return this;
        }

        /**
         * 设置请求方法
         * 
         * @param method 参考方法{@link HttpMethod}
         */
        public Builder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        // The request classes call the builder under these names too.

        public Builder addParam(String key, Object value) {
            return param(key, value);
        }

        public Builder putParam(String key, Object value) {
            return param(key, value);
        }

        public Builder add(String key, Object value) {
            return param(key, value);
        }

        public Builder put(String key, Object value) {
            return param(key, value);
        }

        public Builder addParam(String key, Object value, boolean isSign) {
            return paramWithSign(key, value, isSign);
        }

        public Builder putParam(String key, Object value, boolean isSign) {
            return paramWithSign(key, value, isSign);
        }

        public Builder param(String key, Object value, boolean isSign) {
            return paramWithSign(key, value, isSign);
        }

        public Builder setParam(String key, Object value, boolean isSign) {
            return paramWithSign(key, value, isSign);
        }

        public Builder addStringParam(String key, String value, boolean isSign) {
            return paramWithSign(key, value, isSign);
        }

        public Builder method(HttpMethod method) {
            return setMethod(method);
        }

        public Builder setHttpMethod(HttpMethod method) {
            return setMethod(method);
        }

        public Builder cache(boolean cacheEnabled) {
            return setCacheEnabled(cacheEnabled);
        }

        public Builder setCacheable(boolean cacheEnabled) {
            return setCacheEnabled(cacheEnabled);
        }

        public Builder setSigned(boolean signEnabled) {
            return setSignEnabled(signEnabled);
        }

        /**
         * Same result as build(), including taking the action's ticket.
         */
        public ApiRequest create() {
            return build();
        }

        public ApiRequest build() {
            // A null method falls back to GET.
            ApiRequest apiRequest = new ApiRequest(this.action, this.url, method == null ? HttpMethod.GET.getValue() : method.getValue());
            // Taking the ticket removes it from the shared map. A second build from the same
            // builder gets "", but the ticket header from the first build stays in the map.
            ticket = takeTicket(this.action);
            if (!TextUtils.isEmpty(ticket)) {
                headers.put("ticket", ticket);
            }
            apiRequest.attachments = this.attachments;
            apiRequest.cacheEnabled = this.cacheEnabled;
            apiRequest.signEnabled = this.signEnabled;

            // The maps are handed over, not copied. The signature headers added below therefore
            // still land in the request's headers.
            apiRequest.params = this.params;
            apiRequest.headers = this.headers;

            // The body holds the parameter signature, either emptySign or the encoded joined
            // values.
            apiRequest.body = buildSignature();
            
            // Runs last so that the parameters and headers it reads are final, with the ticket
            // header already present.
            addSignHeaders();
            return apiRequest;
        }
    }
}
