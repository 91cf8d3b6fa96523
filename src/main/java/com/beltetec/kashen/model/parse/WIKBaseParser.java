/*
 * Base for the response parsers. getEntity turns a raw response string into a BaseRspEntity
 * holding code, message, date and the raw data text, which subclasses then parse further. The JSON
 * helpers first check the bracket shape of the text. On a parse failure they log, report an
 * analytics event tagged with the caller's parse tag, and return null. safeTransferDateStr
 * normalises server timestamps to milliseconds.
 */
package com.beltetec.kashen.model.parse;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WIKBaseParser {

    private static final String TAG    = "BaseParser";

    /** 基本响应包 */
    private BaseRspEntity       entity = null;

    public Object getEntity(String responseStr) throws JSONException {
        // Null or empty input, or text that is not a JSON object, returns null, which the
        // subclasses pass back unchanged.
        if (!TextUtils.isEmpty(responseStr)) {
            JSONObject responseJSON = safeCreateJsonObject(responseStr,
                BaseRspEntity.class.getCanonicalName());
            if (responseJSON != null) {
                entity = new BaseRspEntity();

                // Keys that are absent or JSON null are skipped, leaving the new entity's own
                // defaults for those fields.
                if (responseJSON.has("code") && !responseJSON.isNull("code")) {
                    entity.setCode(responseJSON.optString("code"));
                }

                if (responseJSON.has("messages") && !responseJSON.isNull("messages")) {
                    entity.setMessage(responseJSON.optString("messages"));
                }

                if (responseJSON.has("date") && !responseJSON.isNull("date")) {
                    // A present date is converted to milliseconds, and the current time is the
                    // fallback when it cannot be read.
                    entity.setDate(safeTransferDateStr(
                        responseJSON.optString("date", String.valueOf(System.currentTimeMillis())),
                        System.currentTimeMillis()));
                }

                if (responseJSON.has("data") && !responseJSON.isNull("data")) {
                    // optString keeps a nested object as its JSON text, so subclasses rebuild a
                    // JSONObject from this string.
                    entity.setData(responseJSON.optString("data"));
                }

                return entity;
            }
        }
        return null;
    }

    /**
     * 创建 JSONObject 实例，安全处理，避免出现异常
     */
    public JSONObject safeCreateJsonObject(String responseStr, String parseTag) {
        try {
            // The text must start with "{" and end with "}"; anything else, including text with
            // leading whitespace, returns null without a log entry or analytics event.
            if (responseStr != null && responseStr.length() > 0 && responseStr.startsWith("{")
                    && responseStr.endsWith("}")) {
                return NBSJSONObjectInstrumentation.init(responseStr);
            }
        } catch (JSONException e) {
            LogController.e(TAG, "safeCreateJsonObject() failed, " + e.toString());
            WIKAnalyticsManager.getInstance().onEvent(WIKApplication.getInstance(),
                R.string.api_parser_error, "JSONObject-" + parseTag);
        }
        return null;
    }

    /**
     * 创建 JSONArray 实例，安全处理，避免出现异常
     */
    public JSONArray safeCreateJsonArray(String responseStr, String parseTag) throws JSONException {
        try {
            if (responseStr != null && responseStr.length() > 0 && responseStr.startsWith("[")
                    && responseStr.endsWith("]")) {
                return NBSJSONArrayInstrumentation.init(responseStr);
            }
        } catch (JSONException e) {
            LogController.e(TAG, "safeCreateJsonArray() failed, " + e.toString());
            WIKAnalyticsManager.getInstance().onEvent(WIKApplication.getInstance(),
                R.string.api_parser_error, "JSONArray-" + parseTag);
        }
        return null;
    }

    /**
     * 安全转换日期字符串，避免解析失败
     */
    public long safeTransferDateStr(String dateStr, long defaultV) {
        if (!TextUtils.isEmpty(dateStr)) {
            // Ten characters are taken as seconds and padded to milliseconds, e.g. "1234567890"
            // becomes 1234567890000; other lengths are converted as is with defaultV as the
            // fallback, and null or empty input returns defaultV.
            if (dateStr.length() == 10) {
                defaultV = WIKUtils.formatStringToLong(dateStr + "000", defaultV);
            }
            else {
                defaultV = WIKUtils.formatStringToLong(dateStr, defaultV);
            }
        }
        return defaultV;
    }
}
