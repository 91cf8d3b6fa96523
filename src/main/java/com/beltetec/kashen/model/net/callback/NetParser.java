/*
 * Turns a raw NetRsp into a NetParserRsp for a requested data class. parseData records the HTTP
 * code and returns early when there is no request or response. For HTTP 200 it reads the body's
 * code and, when that isn't 200, its messages; other statuses get the body or a prompt derived
 * from the exception. Only HTTP 200 responses then reach parseDataByRsp, which reads the top-level
 * JSON fields and decodes the data node with the parser named by the class's @TypeBinding
 * annotation. Parsing problems are logged and leave defaults in place.
 */
package com.beltetec.kashen.model.net.callback;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.BaseApiParser;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求数据解析器
 */
@NBSInstrumented
public class NetParser<T> {

    private static final String TAG = "NetParse";

    private static final String KEY_CODE = "code";
    private static final String KEY_MESSAGES = "messages";
    private static final String KEY_DATA = "data";
    private static final String KEY_DATE = "date";
    private static final String KEY_REDIRECT = "redirect";

    /**
     * 将请求异常转换为提示信息
     */
    private String getErrorMessage(Exception exception) {

        // Messages are compared in lower case, and the three groups are tested in order, with the
        // first match winning; for example, "Unable to resolve host x" gives the retry prompt. A
        // null exception gives "", an empty message gives the class name, and an unmatched message
        // is returned as is.
        if (exception == null || exception.getClass() == null) {
            return "";
        }

        if (TextUtils.isEmpty(exception.getMessage())) {

            return exception.getClass().getName();

        } else {

            if (exception.getMessage().toLowerCase().contains("no address associated with hostname")
                    || exception.getMessage().toLowerCase().contains("failed to connect to")
                    || exception.getMessage().toLowerCase().contains("unable to resolve host")
                    || exception.getMessage().toLowerCase().contains("connection reset")
                    || exception.getMessage().toLowerCase().contains("no route to host")
                    || exception.getMessage().toLowerCase().contains("software caused connection abort")) {

                return "请求失败,请重新尝试";

            } else if (exception.getMessage().toLowerCase().contains("connection timed out")
                    || exception.getMessage().toLowerCase().contains("unexpected end of stream on")
                    || exception.getMessage().toLowerCase().contains("connect timed out")) {

                return "连接超时,请重新尝试";

            } else if (exception.getMessage().toLowerCase().contains("network is unreachable")) {

                return "请求失败,请检查网络连接";

            } else {

                return exception.getMessage();
            }

        }
    }

    /**
     * Fills netParserRsp, or a new one if it is null. The code and message read here replace the
     * ones parseData set, each with its own default, so a body without "code" ends with wakCode 0.
     */
    private NetParserRsp<T> parseDataByRsp(NetParserRsp<T> netParserRsp, Class<T> cls, String body) {

        LogUtils.infoWithTagAlt(TAG, "parseDataByRsp() " + (cls != null ? cls.getName() : " class is null, ")
                + " jsonStr= " + body);

        NetParserRsp<T> response = netParserRsp;

        if (response == null) {

            response = new NetParserRsp<T>();
        }

        if (TextUtils.isEmpty(body)) {
            // 无响应数据返回
            return response;
        }

        // 解析 body 内容
        JSONObject jDataObject = safeCreateJsonObject(body);

        // Plain text, an array or malformed JSON becomes the message itself.
        if (jDataObject == null) {
            // 无法解析 body 为 Json Object 格式，直接返回response
            response.setMessage(body);

            return response;
        }

        response.setWakCode(safeOptInt(jDataObject, KEY_CODE, 0));
        response.setMessage(jDataObject.optString(KEY_MESSAGES, ""));
        response.setRedirect(jDataObject.optString(KEY_REDIRECT, ""));

        // A positive parsed date wins. Otherwise the server date that parseData already set is
        // kept, and the current time is used only if that date is below 1.
        long date = AppUtils.safeTransferDateStr(jDataObject.optString(KEY_DATE, "0"), 0);

        if (date > 0) {

            response.setDate(date);

        } else {

            if (response.getDate() < 1) {
                response.setDate(System.currentTimeMillis());
            }
        }

        JSONObject jSubDataObject = jDataObject.optJSONObject(KEY_DATA);

        if (cls == null || jSubDataObject == null || jSubDataObject.length() == 0) {
            // 无 需要解析的 class 或者没有子数据节点(data),直接返回response
            return response;
        }

        TypeBinding typeBindingAnnotation = cls.getAnnotation(TypeBinding.class);

        Class<? extends BaseApiParser> parserClass = null;

        if (typeBindingAnnotation != null) {

            // The annotation's value must be a BaseApiParser subclass, since asSubclass throws
            // ClassCastException otherwise.
            parserClass = typeBindingAnnotation.value().asSubclass(BaseApiParser.class);
        }

        if (parserClass == null) {
            // 没有找到 该class 对应的解析类,直接返回response
            return response;
        }

        try {

            // The parser class needs an accessible no-argument constructor. A failure here, or a
            // JSONException from getData, is logged, and the response returns without data.
            BaseApiParser personParser = parserClass.newInstance();

            T t = (T) personParser.getData(cls, jSubDataObject instanceof JSONObject ?
                    NBSJSONObjectInstrumentation.toString(jSubDataObject) : jSubDataObject.toString());

            if (t != null) {

                response.setData(t);
            }

        } catch (InstantiationException e) {

            LogUtils.errorWithTag(TAG, "parseDataByRsp() " + parserClass.getName() + " parser  "
                    + parserClass.getName() + " failed, " + e.toString());

        } catch (IllegalAccessException e) {

            LogUtils.errorWithTag(TAG, "parseDataByRsp() " + parserClass.getName() + " parser  "
                    + parserClass.getName() + " failed, " + e.toString());

        } catch (JSONException e) {

            LogUtils.errorWithTag(TAG, "parseDataByRsp() " + parserClass.getName() + " parser  "
                    + parserClass.getName() + " failed, " + e.toString());
        }

        return response;
    }

    private JSONObject safeCreateJsonObject(String body) {

        JSONObject jSubDataObject = null;

        try {

            // Text that doesn't start with "{" and end with "}", such as "[1]" or "ok", gives null
            // without any parsing.
            if (body != null && body.length() > 0 && body.startsWith("{") && body.endsWith("}")) {

                jSubDataObject = NBSJSONObjectInstrumentation.init(body);
            }

        } catch (JSONException e) {

            LogUtils.errorWithTag(TAG, "safeCreateJsonObject() failed, " + e.toString());
        }

        return jSubDataObject;
    }

    private int safeOptInt(JSONObject jObject, String key, int dValue) {

        if (TextUtils.isEmpty(key) || jObject == null || !jObject.has(key)) {
            return dValue;
        }

        try {


            return jObject.optInt(key, dValue);

        } catch (Exception e) {

            LogUtils.warnWithTag(TAG, "safeOptInt() warning "
                    + " from " + jObject + " get [" + key + "] int value failed !");
        }

        return dValue;
    }

    /**
     * 解析 API 请求返回的数据
     */
    public NetParserRsp<T> parseData(Class<T> cls, ApiRequest params, NetRsp netRsp) {

        LogUtils.infoWithTagAlt(TAG, "parseData() " + (cls != null ? cls.getName() : "is null")
                + "params = " + params + ", result = " + netRsp);

        NetParserRsp<T> netParserRsp = new NetParserRsp<T>();
        // Set before any check, defaulting to 1 when there is no NetRsp, so the early returns
        // below carry it too.
        netParserRsp.setHttpCode(netRsp != null ? netRsp.getCode() : 1);

        if (params == null) {

            netParserRsp.setDate(System.currentTimeMillis());
            netParserRsp.setMessage("参数无效");
            return netParserRsp;
        }

        if (netRsp == null) {

            netParserRsp.setDate(System.currentTimeMillis());
            netParserRsp.setMessage("服务响应失败");
            return netParserRsp;
        }

        int netCode;
        int code = 0;
        String message = "";

        NetParserRsp<T> dataResult = null;

        netCode = netRsp.getCode();

        if (200 == netCode) {

            // The body code is read only if hasCodeField's text test passes; otherwise code stays
            // 0. Messages are read only when that code isn't 200, so a successful body keeps
            // message "" at this point.
            if (netRsp.hasCodeField()) {
                try {
                    code = NBSJSONObjectInstrumentation.init(netRsp.getBody()).optInt(KEY_CODE, 0);
                } catch (JSONException e) {
                    LogUtils.errorWithTag(TAG, "parseData()  get-code failed," + e.toString());
                }
            }

            if (200 != code) {

                if (netRsp.hasMessagesField()) {
                    try {
                        message = NBSJSONObjectInstrumentation.init(netRsp.getBody()).optString(KEY_MESSAGES, "");
                    } catch (JSONException e) {
                        LogUtils.errorWithTag(TAG, "parseData()  get-messages failed," + e.toString());
                    }
                }
            }

        } else {

            // Non-200 statuses use the raw body as the message, and an empty body falls back to
            // getErrorMessage or the generic retry prompt. For example, status 500 with an empty
            // body and the exception "connect timed out" gives the timeout prompt.
            message = netRsp.getBody();

            if (TextUtils.isEmpty(message)) {

                if (netRsp.getException() == null) {

                    message = "请求失败,请重新尝试";

                } else {

                    message = getErrorMessage(netRsp.getException());
                }
            }
        }

        netParserRsp.setWakCode(code);
        netParserRsp.setMessage(message);
        netParserRsp.setDate(netRsp.getResponseServerDate());

        // Non-200 responses return with only the code, message and server date set above.
        dataResult = 200 == netRsp.getCode() ? parseDataByRsp(netParserRsp, cls, netRsp.getBody()) : netParserRsp;

        return dataResult;
    }
}
