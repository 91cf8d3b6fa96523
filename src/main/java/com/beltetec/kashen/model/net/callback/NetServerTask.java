/*
 * Runs one ApiRequest as an AsyncTask. doInBackground sends the request given to the constructor
 * through NetRequest.doRequest and parses the result with NetParser on a worker thread, keeping
 * the raw NetRsp in a field for the UI-thread stage. onPostExecute builds a BaseResult and calls
 * the callback's onSuccess or onError, then always onStart. It then hands the result to
 * ResponseInterceptManager. start() runs the task on the shared thread pool.
 */
package com.beltetec.kashen.model.net.callback;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.beltetec.kashen.model.ResponseInterceptManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.util.LogUtils;

/**
 * AsyncTask 网络请求任务类
 */
public class NetServerTask<T> extends AsyncTask<ApiRequest, Integer, NetParserRsp<T>> {

    private static final String TAG = "NetServerTask";

    private ApiRequest request;
    private NetCallback<T> callback;
    /**
     * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the
     * main thread, so the raw code and body are available for the null-result error report.
     */
    private NetRsp netRsp;
    private Class<T> dataClass;

    public NetServerTask(Context context, Class<T> cls, NetCallback<T> callback, ApiRequest request) {
        this.callback = callback;
        this.request = request;
        this.dataClass = cls;
    }

    /**
     * 通知网络请求失败
     */
    private void notifyError(ApiRequest request, int netCode, int code, String message, Exception exception) {
        if (callback != null) {
            callback.onError(request, netCode, code, message, exception);
        }
    }

    /**
     * 请求结果处理完成后通知回调 onStart
     */
    private void notifyStart(ApiRequest request) {
        if (callback != null) {
            callback.onStart(request);
        }
    }

    /**
     * 通知服务端请求失败
     */
    private void notifyServerError(ApiRequest request, int code, String message) {
        if (callback != null) {
            callback.onServerError(request, code, message);
        }
    }

    /**
     * 通知网络请求成功
     */
    private void notifySuccess(ApiRequest request, BaseResult<T> baseResult) {
        if (callback != null) {
            callback.onSuccess(request, baseResult, false);
        }
    }

    @Override
    protected NetParserRsp<T> doInBackground(ApiRequest... params) {

        LogUtils.infoWithTagAlt(TAG, "doInBackground() " + request);

        NetParserRsp<T> netParserRsp = null;

        netRsp = NetRequest.doRequest(request);

        NetParser<T> netParser = new NetParser<T>();

        netParserRsp = netParser.parseData(dataClass, request, netRsp);

        LogUtils.infoWithTagAlt(TAG, "doInBackground() netParserRsp = " + netParserRsp);

        return netParserRsp;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(NetParserRsp<T> rsp) {

        BaseResult<T> baseResult = null;

        if (rsp == null) {

            notifyError(request, (netRsp != null ? netRsp.getCode() : 1), 0,
                    netRsp != null && !TextUtils.isEmpty(netRsp.getBody()) ? netRsp.getBody() : "请求失败", null);

        } else {

            baseResult = new BaseResult<>();

            baseResult.setCode(rsp.getWakCode());
            baseResult.setDate(rsp.getDate());
            baseResult.setMessage(rsp.getMessage());
            baseResult.setData(rsp.getData());
            baseResult.setRedirect(rsp.getRedirect());

            // Success needs both the HTTP code to equal CODE_OK and the body code to equal
            // CODE_SUCCESS. For example, an HTTP OK response whose body code differs from
            // CODE_SUCCESS goes to onError with that code and message.
            if (rsp.getHttpCode() == RequestHeaders.CODE_OK && rsp.getWakCode() == RequestHeaders.CODE_SUCCESS) {

                notifySuccess(request, baseResult);

            } else {

                notifyError(request, rsp.getHttpCode(), rsp.getWakCode(), rsp.getMessage(), rsp.getException());
            }
        }

        // onStart comes after onSuccess or onError on every path, including a null result.
        notifyStart(request);

        // The interceptor manager receives error results too, whenever rsp was not null.
        if (baseResult != null) {

            // 交由响应拦截管理器处理返回结果
            ResponseInterceptManager.getInstance().onInterceptNetResponse(request, baseResult);
        }


        super.onPostExecute(rsp);
    }

    /**
     * 启动去服务请求
     */
    public void start() {
        // THREAD_POOL_EXECUTOR lets several tasks run at once, unlike AsyncTask's default serial
        // execute(). Each task instance can be started only once.
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }
}
