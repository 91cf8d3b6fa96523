package com.beltetec.kashen.model.net.callback;

import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;

/**
 * AsyncTask 网络请求回调类
 */
public interface NetCallback<T> {

    /**
     * 请求结果处理完成后回调
     *
     * @param request
     */
    void onStart(ApiRequest request);

    /**
     * 请求执行失败
     *
     * @param netCode 网络访问的状态码，如200 、502 等
     * @param code    服务端返回的业务码
     * @param message 返回消息
     */
    void onError(ApiRequest request, int netCode, int code, String message, Exception exception);

    /**
     * 服务端返回请求失败
     *
     * @param request
     * @param code    服务端返回的业务码
     * @param message
     */
    void onServerError(ApiRequest request, int code, String message);


    /**
     * 网络请求成功逻辑在该方法处理
     *
     * @param baseResult
     * @param isCacheResult 是否是返回的缓存数据
     */
    void onSuccess(ApiRequest request, BaseResult<T> baseResult, boolean isCacheResult);

    /**
     * 网络请求执行结束的回调方法
     *
     * @param request
     */
    void onFinish(ApiRequest request);

}
