/*
 * Gives response parsers a shared base: subclasses turn a response string into a T through
 * getData, and the helpers here return null or a given default instead of throwing on malformed
 * input. addTimestempInFaceUrl goes through removeParamWithKeyInUri, so a URL stamped more than
 * once still carries a single t parameter. The class keeps no state besides its log tag.
 */
package com.beltetec.kashen.net;

import android.net.Uri;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.util.Logger;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public abstract class BaseApiParser<T> {
    private static final String TAG = "BaseApiParser";

    /**
     * The signature lets an implementation pass a JSONException from malformed text up to the
     * caller rather than catching it; clazz names the target type.
     */
    public abstract T getData(Class<T> clazz, String response) throws JSONException;

    private Uri removeParamWithKeyInUri(Uri originalUri, String key) {

        Logger.i(TAG, "addTimestempInFaceUrl(), originalUri = " + originalUri + ", key = " + key);

        // A null URI or empty key, a URI with no query, or a query without a parameter named key
        // all return the same Uri object untouched.
        if (originalUri == null || TextUtils.isEmpty(key)) {
            Logger.e(TAG, "removeParamWithKeyInUri(), uri is null or key is empty.");
            return originalUri;
        }

        Set<String> paramsName = originalUri.getQueryParameterNames();
        if (paramsName == null) {
            return originalUri;
        }

        if (!paramsName.contains(key)) {
            return originalUri;
        }

        // The query is cleared and the other parameters are appended again. Each keeps only its
        // first value, so repeated parameters collapse to one. Names come back already decoded,
        // and appendQueryParameter encodes them again.
        Uri.Builder newUriBuilder = originalUri.buildUpon().clearQuery().build().buildUpon();
        for (String param : paramsName) {
            if (!param.equals(key)) {
                newUriBuilder.appendQueryParameter(param, originalUri.getQueryParameter(param));
            }
        }

        return newUriBuilder.build();
    }

    /**
     * @param timestemp 时间戳
     */
    public String addTimestempInFaceUrl(String originalUrl, long timestemp) {

        Logger.i(TAG, "addTimestempInFaceUrl(), url = " + originalUrl + ", timestemp = " + timestemp);

        // A zero or negative stamp leaves the URL as given, so a t=0 parameter is never added.
        if (TextUtils.isEmpty(originalUrl) || timestemp <= 0) {
            Logger.e(TAG, "addTimestempInFaceUrl(), url is empty or timestemp < 0");
            return originalUrl;
        }

        Uri originalUri = Uri.parse(originalUrl);

        originalUri = removeParamWithKeyInUri(originalUri, "t");

        originalUri = originalUri.buildUpon().appendQueryParameter("t", Long.toString(timestemp)).build();

        originalUrl = originalUri.toString();

        return originalUrl;
    }

    public JSONArray safeCreateJsonArray(String jsonArrayStr) throws JSONException {
        JSONArray jsonArray = null;

        Logger.d(TAG, "safeCreateJsonArray() jsonStr = " + jsonArrayStr);

        try {
            // Nothing is trimmed, so text with leading or trailing whitespace fails the bracket
            // check and returns null, just as a parse error does; callers get null in both cases.
            if (jsonArrayStr == null || jsonArrayStr.length() <= 0
                    || !jsonArrayStr.startsWith("[") || !jsonArrayStr.endsWith("]")) {
                return null;
            }

            jsonArray = NBSJSONArrayInstrumentation.init(jsonArrayStr);

        } catch (JSONException exp) {
            Logger.e(TAG, "safeCreateJsonArray() failed, " + exp.toString());
        }
        return jsonArray;
    }

    public JSONObject safeCreateJsonObject(String jsonStr) {
        JSONObject jsonObject = null;

        try {
            // Uses the same checks as safeCreateJsonArray but with braces, so a JSON array or a
            // blank string returns null rather than throwing.
            if (jsonStr == null || jsonStr.length() <= 0
                    || !jsonStr.startsWith("{") || !jsonStr.endsWith("}")) {
                return null;
            }

            jsonObject = NBSJSONObjectInstrumentation.init(jsonStr);

        } catch (JSONException exp) {
            Logger.e(TAG, "safeCreateJsonObject() failed, " + exp.toString());
        }
        return jsonObject;
    }

    public String safeOptString(JSONObject jsonObject, String name, String defaultValue) {
        String value = defaultValue;

        if (jsonObject != null && !TextUtils.isEmpty(name)) {
            // The isNull check is needed because org.json's optString turns a JSON null into the
            // text "null". Here a null or missing entry gives defaultValue, while numbers and
            // booleans come back as text, e.g. 5 as "5".
            if (!jsonObject.isNull(name)) {
                value = jsonObject.optString(name, defaultValue);
            }
        }

        return value;
    }
}
