/*
 * Dispatches a page's call by name to a registered Java object, using reflection, and reports the
 * outcome as a JSON string. call() splits "namespace.method", finds the object in jsObjects, reads
 * _dscbstub, _trigger and data from the JSON argument, and picks a method taking a ResultCallback,
 * a JsCallback or just the data. Callback results are written into page script and run through
 * WBWebView.runJavascript, so callbacks may fire from any thread. Objects must be registered with
 * addJsObject before pages call them.
 */
package com.beltetec.kashen.browser;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WBJsBridge {
    private static final String TAG                       = "WBJsBridge";

    /**
     * 注册自定义的web与native交互类
     */
    private              Map<String, Object> jsObjects    = new HashMap<>();
    /**
     * Target for callback scripts; fixed at construction.
     */
    private              WBWebView           webView;


    /**
     * WBWebView builds this during init and passes itself, so callbacks run script in that same
     * view.
     */
    public WBJsBridge(WBWebView webView) {
        this.webView = webView;
    }

    /**
     * Splits at the last dot, so "ui.nav.setTitle" gives ["ui.nav", "setTitle"], and a name
     * without a dot such as "closePage" gives ["", "closePage"], which finds the object registered
     * under the empty name.
     */
    private String[] splitObjectAndMethod(String jsonName) {
        String objectName = "";
        String methodName = jsonName;

        int pos = jsonName.lastIndexOf('.');
        if (pos != -1) {
            objectName = jsonName.substring(0, pos);
            methodName = jsonName.substring(pos + 1);
        }

        return new String[]{objectName, methodName};
    }

    /**
     * 注册Java对象
     *
     * @param object: 注册对象
     * @param name:   js访问map名称
     */
    public void addJsObject(Object object, String name) {
        // A null name becomes the empty namespace, the one bare method names resolve to.
        if (name == null) {
            name = "";
        }

        // Null objects are ignored; a second object with the same name replaces the first.
        if (object != null) {
            jsObjects.put(name, object);
        }
    }

    /**
     * Returns a JSON string with "code" and, for a direct return, "data"; every early exit returns
     * the default {"code":-1}. jsonName must not be null, since trim() is called on it first.
     */
    @SuppressWarnings("unchecked")
    @JavascriptInterface
    @Keep
    public String call(String jsonName, String argStr) {
        jsonName = jsonName.trim();

        String[] stringArray = splitObjectAndMethod(jsonName);
        String methodName = stringArray[1];
        Object jsb = jsObjects.get(stringArray[0]);

        LogUtils.warnWithTag(TAG, "call() jsb = " + jsb +
                ", methodName " + methodName +
                ", argStr = " + argStr);

        // Set to code -1 first so that every failure path below can return this object unchanged.
        JSONObject retJsonObj = new JSONObject();
        try {
            retJsonObj.put("code", -1);
        } catch (JSONException e) {
            e.printStackTrace();
            String message = "Js bridge  called, but can't find a corresponded " +
                    "JavascriptInterface object , please check your code!";
            LogUtils.warnWithTag(TAG, "call() error = " + message);
        }
        if (jsb == null) {
            String message = "Js bridge  called, but can't find a corresponded " +
                    "JavascriptInterface object , please check your code!";
            LogUtils.warnWithTag(TAG, "call() error = " + message);
            return retJsonObj.toString();
        }

        JSONObject arg = null;
        Object paramData = null;
        String callback = null;
        String callbackStub = null;
        // argStr must parse as a JSON object; each of the three keys is optional and stays null
        // when absent, so a call with only "data" gets no script callback.
        try {
            arg = new JSONObject(argStr);
            if (arg.has("_dscbstub")) {
                callbackStub = arg.getString("_dscbstub");
            }

            if (arg.has("_trigger")) {
                callback = arg.getString("_trigger");
            }

            if (arg.has("data")) {
                paramData = arg.get("data");
            }
        } catch (JSONException e) {
            String errorMsg = String.format("The argument of \"%s\" must be a JSON object string!",
                    methodName);

            Log.w(TAG, "call()  error = " + errorMsg);
            e.printStackTrace();
            return retJsonObj.toString();
        }

        Class jsbCls = jsb.getClass();
        Log.i(TAG, "call() cls = " + jsbCls);

        boolean useRetCallback = false;
        boolean useNewCallback = false;
        Method method = null;
        try {
            // A non-empty _trigger selects the (Object, ResultCallback) signature, otherwise
            // (Object, JsCallback); if that lookup fails, an (Object) method is tried and both
            // flags stay false, so the direct-return branch runs. Example:
            // {"data":1,"_dscbstub":"cb7"} looks up name(Object, JsCallback).
            if (!TextUtils.isEmpty(callback)) {
                method = jsbCls.getMethod(methodName, Object.class, ResultCallback.class);
                useRetCallback = true;
            } else {
                method = jsbCls.getMethod(methodName, Object.class, JsCallback.class);
                useNewCallback = true;
            }
        } catch (Exception e) {
            try {
                method = jsbCls.getMethod(methodName, Object.class);
            } catch (Exception e2) {
                // ignore
            }
        }

        Log.e(TAG, "call() method= " + method);
        if (method == null) {
            String message = "Not find method \"" + methodName +
                    "\" implementation! please check if the  signature or namespace of the method is right ";
            Log.w(TAG, "call()  error = " + message);
            return retJsonObj.toString();
        }

        // On API 17 and above, methods without the JavascriptInterface annotation are refused with
        // code -1.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            JavascriptInterface annotation = method.getAnnotation(JavascriptInterface.class);
            if (annotation == null) {
                String message = "Method " + methodName + " is not invoked, since  it is " +
                        "not declared with JavascriptInterface annotation! ";
                Log.w(TAG, "call()  error = " + message);
                return retJsonObj.toString();
            }
        }

        // Allows invoking a public method declared on a class that is not public.
        method.setAccessible(true);
        try {
            // In this branch and the JsCallback branch the value returned synchronously stays
            // {"code":-1}; results reach the page only through the callback script.
            if (useRetCallback) {
                final String trigger = callback;
                method.invoke(jsb, paramData, new ResultCallback() {
                    @Override
                    public void onResult(Object retValue) {
                        Log.i(TAG, "onClick() retValue = " + retValue);
                        JSONObject retJsonObj = new JSONObject();
                        try {
                            retJsonObj.put("code", 0);
                            retJsonObj.put("data", retValue);

                            if (trigger != null) {
                                // Example: trigger "onNav" and value "x" yield
                                // "onNav({"code":0,"data":"x"}.data);", so the page function
                                // receives just the value.
                                String callbackJs = String.format("%s(%s.data);",
                                        trigger, retJsonObj.toString());
                                webView.runJavascript(callbackJs);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (useNewCallback) {
                // If the page sent no _dscbstub, cbStub is null and every callback from this
                // object sends nothing.
                final String cbStub = callbackStub;
                method.invoke(jsb, paramData, new JsCallback() {
                    // complete=true appends "delete window.<stub>;", so with stub "dscb3" and
                    // value "ok" the script is "dscb3({"code":0,"data":"ok"}.data);delete
                    // window.dscb3;", and later calls to the stub fail in the page.
                    private void complete(Object retValue, boolean complete) {
                        Log.i(TAG, "complete() complete = " + complete);
                        JSONObject retJsonObj = new JSONObject();
                        try {
                            retJsonObj.put("code", 0);
                            retJsonObj.put("data", retValue);

                            if (cbStub != null) {
                                String callbackJs = String.format("%s(%s.data);",
                                        cbStub, retJsonObj.toString());
                                if (complete) {
                                    callbackJs += "delete window." + cbStub + ";";
                                }
                                webView.runJavascript(callbackJs);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Keeps the page function, so progress can be reported any number of times
                    // before a final result.
                    @Override
                    public void onProgress(Object retValue) {
                        Log.i(TAG, "call() setProgressData() value = " + retValue);
                        complete(retValue, false);
                    }

                    @Override
                    public void onSuccess(Object retValue) {
                        Log.i(TAG, "call() complete() retValue = " + retValue);
                        complete(retValue, true);
                    }

                    // Passes null, and JSONObject.put removes a key given a null value, so the
                    // page function receives undefined.
                    @Override
                    public void complete() {
                        Log.i(TAG, "call() complete() ");
                        complete(null, true);
                    }
                });
            } else {
                // Only here does the method's return value reach the caller synchronously, as
                // "data" with code 0.
                Object retValueJsApi = method.invoke(jsb, paramData);
                retJsonObj.put("code", 0);
                retJsonObj.put("data", retValueJsApi);
            }
        } catch (Exception e) {
            // Reflection errors and exceptions thrown by the target method end here, leaving code
            // -1.
            e.printStackTrace();
            Log.w(TAG, "call () error = " + String.format("Call failed：The parameter of \"%s\" in Java is invalid.", methodName));
            return retJsonObj.toString();
        }

        return retJsonObj.toString();
    }
}
