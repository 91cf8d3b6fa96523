package com.beltetec.kashen.model.net;

import android.content.Context;
import android.os.AsyncTask;

import com.beltetec.kashen.model.parse.Parse;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * 网络请求任务: sends one WIKNetParams request with WIKNetRequest (GET or POST as the params
 * say), parses the answer with Parse for its action code, and hands the result code and the
 * parsed entity (or the error text) to the callback on the main thread.
 */
public class WIKNetServerTask extends AsyncTask<WIKNetParams, Integer, Object> {

    private static final String TAG = "WIKNetServerTask";

    /** 请求结果回调 */
    public interface NetDataCallBack {
        /**
         * @param resultCode WIKNetRequest.NET_REQUEST_CODE_OK or one of its error codes
         * @param params the request
         * @param netData the parsed entity, or the error text when the request failed
         */
        void callBack(int resultCode, WIKNetParams params, Object netData);
    }

    private final NetDataCallBack callBack;
    private final WIKNetParams params;
    private int resultCode = WIKNetRequest.NET_REQUEST_CODE_ERROR_OTHER;

    public WIKNetServerTask(Context context, NetDataCallBack callBack, WIKNetParams params) {
        this.callBack = callBack;
        this.params = params;
        WIKNetRequest.setContext(context == null ? null : context.getApplicationContext());
    }

    @Override
    protected Object doInBackground(WIKNetParams... args) {
        String[] result = WIKNetParams.SUBMIT_GET.equalsIgnoreCase(params.getSubmit())
                ? WIKNetRequest.doGet(params) : WIKNetRequest.post(params);
        try {
            resultCode = Integer.parseInt(result[0]);
        } catch (NumberFormatException e) {
            resultCode = WIKNetRequest.NET_REQUEST_CODE_ERROR_OTHER;
        }
        Object data = new Parse().parseData(params, result);
        LogController.i(TAG, "doInBackground() resultCode = " + resultCode + ", data = " + data);
        return data;
    }

    @Override
    protected void onPostExecute(Object data) {
        if (callBack != null) {
            callBack.callBack(resultCode, params, data);
        }
    }

    /** 启动请求 */
    public void start() {
        executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
