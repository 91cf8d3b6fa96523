/*
 * Runs API requests on NetServerTask and reports back through NetCallback, with optional per-user
 * caching in UserCacheDbManager keyed by the request body. Every path first calls dispatchStart,
 * then ends in dispatchSuccess, dispatchFailure or dispatchCustomFailure. These notify the caller
 * and record analytics, and failures may also show a toast on the top activity.
 * fetchWithCachePolicy loads the cache into the result field before choosing between cache and
 * network. Its network callback reads that field again on error and writes successful data back to
 * the cache.
 */
package com.beltetec.kashen.model.request;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.ActivityStackManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.download.FileDownloader;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.model.net.callback.NetServerTask;
import com.beltetec.kashen.model.request.progress.UploadListener;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * 网络相关管理服务
 */
public class NetManager<T> {

	private static final String TAG = "WIKNetManager";

    /**
     * Any policy value other than the three below skips the cache read, though
     * fetchWithCachePolicy still saves a successful network result.
     */
    public static final int CACHE_NONE = 0x0;
    /**
     * 有效期内可使用缓存(若数据失效则执行网络请求加载新数据)
     */
    public static final int LOAD_CACHE_IF_EFFECTIVE = 0x1;
    /**
     * 网络加载失败后再加载缓存
     */
    public static final int LOAD_CACHE_ON_FAIL = 0x2;
    /**
     * 仅加载缓存
     */
    public static final int LOAD_CACHE_ONLY = 0x3;

    /**
     * Shared between fetchWithCachePolicy and its anonymous callback; each fetch resets it before
     * the cache read, so an instance holds only its latest fetch's cache.
     */
    private BaseResult<T> result = null;

	public NetManager() {
	}

    public static void download(String url, String saveDirectory, String cacheFileName, final UploadListener listener) {
        // Wraps the listener to log each stage, then forwards to it; with a null listener there is
        // only logging.
        FileDownloader.download(url, saveDirectory, cacheFileName, new UploadListener() {

            @Override
            public void onStart(String url, String error) {
                LogUtils.infoWithTagAlt(TAG, "download onFailure() url = " + url + "， error = " + error);
                if (null != listener) {
                    listener.onStart(url, error);
                }
            }

            @Override
            public void onProgress(String url, long sizeReceived, long totalSize, boolean isFinished) {
                LogUtils.infoWithTagAlt(TAG, "download onProgress() url = " + url + "， progress = " + sizeReceived + "/" + totalSize + ", isFinished = " + isFinished);
                if (null != listener) {
                    listener.onProgress(url, sizeReceived, totalSize, isFinished);
                }
            }

            @Override
            public void onFileReady(String url, File file) throws IOException {
                LogUtils.infoWithTagAlt(TAG, "download onSucceed() url = " + url + "， file = " + (null != file? file.getPath():"file is null"));

                if (null != listener) {
                    listener.onFileReady(url, file);
                }
            }
        });
    }

    /**
     * 网络是否可用
     *
     * @return
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connManger = (ConnectivityManager) WIKApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (null != connManger) {
            info = connManger.getActiveNetworkInfo();
        }
        // A null connectivity service and a missing active network both count as offline.
        return null != info ? info.isConnected() : false;
    }

    private void dispatchFailure(final NetCallback<T> callback, ApiRequest request, int errorType, int code, String message, Exception e) {
        // The toast rules run first and dereference the request, as does the analytics URL below,
        // so request must not be null.
        showErrorToast(request, errorType, code, message);
        if (null != callback) {
            callback.onError(request, errorType, code, message, e);
            // onStart follows onError here, making it the last notification on failure.
            callback.onStart(request);
        }

        //errorType不为CODE_OK的错误算进去 errorType=CODE_OK code ！= CODE_SUCCESS的也算进去
        if( errorType != RequestHeaders.CODE_OK || (errorType == RequestHeaders.CODE_OK && RequestHeaders.CODE_SUCCESS != code)){
            // The condition reduces to "unless errorType and code are both 200". Example: the
            // offline failure (6, 0) is reported, while a (200, 200) pair is not.
            AnalyticsManager.getInstance().onRequestErrorEvent(WIKApplication.getInstance(), errorType, code, request.getUrl(),message, e);
        }
    }

    private void dispatchCustomFailure(final NetCallback<T> callback, ApiRequest request, int errorType, String message) {
        if (null != callback) {
            // Only the callback is told: no toast and no analytics.
            callback.onServerError(request, errorType, message);
        }
    }

    private void dispatchStart(final NetCallback<T> callback, ApiRequest request) {
        if (null != callback) {
            // The start notice goes out through the callback's onFinish method, before any cache
            // or network work.
            callback.onFinish(request);
        }
    }

    /**
     * 统一处理Api请求成功
     *
     * @param request
     * @param result
     * @param callback
     * @param fromCache 是否来自于缓存
     * @param code
     * @param appCode
     * @param message
     */
    private void dispatchSuccess(final NetCallback<T> callback, ApiRequest request, BaseResult<T> result, boolean fromCache, int code, int appCode, String message) {
        if (null != callback) {
            callback.onSuccess(request, result, fromCache);
            // onStart follows onSuccess, as in dispatchFailure.
            callback.onStart(request);
        }

        if(fromCache) {
            // Each cache delivery is logged with the codes and message that explain why the cache
            // was used, e.g. "LOAD_ONLY_CACHE" with (0, 0).
            AnalyticsManager.getInstance().onApiErrorUseCache(WIKApplication.getInstance(), request.getUrl(), code, appCode, message);
        }
    }

    /**
     * 加载指定的数据缓存
     *
     * @param cls
     * @param request
     * @param expireMills 用于判断是否有效的时间
     * @return
     */
    private BaseResult<T> loadCache(Class<T> cls, ApiRequest request, long expireMills) {
        if(null == cls || null == request) {
            return null;
        }

        // The request body is the cache tag, so two requests with equal bodies share one entry.
        // The lookup is also scoped to the current user, and expireMills is passed as its
        // lifetime.
        T data = UserCacheDbManager.getInstance().findFirstWithExpire(cls, request.getBody(), expireMills);
        if (null == data) {
            return null;
        }

        // Only the data is cached, so the rebuilt result carries CODE_SUCCESS and the current
        // time, not the original response's values.
        BaseResult<T> result = new BaseResult<>();
        result.setData(data);
        result.setCode(RequestHeaders.CODE_SUCCESS);
        result.setDate(System.currentTimeMillis());

        return result;
    }

    /**
     * 发起网络请求，搭配类似：HomeRecoListResult.class 这种类型使用
     *
     * @param cls      结果数据类型，不带泛型
     * @param request
     * @param callback
     */
    private void doRequest(Class<T> cls, ApiRequest request, NetCallback<T> callback) {
        dispatchStart(callback, request);

        // Offline requests fail at once with CODE_SIX and CODE_ZERO and never start a task.
        if (!isNetworkAvailable()) {
            dispatchFailure(callback, request,
                    RequestHeaders.CODE_SIX, RequestHeaders.CODE_ZERO, "请检查网络连接或确认已开启应用网络权限", null);
            return;
        }

        // Adapter whose onStart and onFinish do nothing, so the caller's start and end notices
        // come only from the dispatch methods. Unlike fetchWithCachePolicy, a success here writes
        // nothing to the cache.
        NetCallback<T> netCallback = new NetCallback<T>() {

            @Override
            public void onStart(ApiRequest request) {

            }

            @Override
            public void onError(ApiRequest request, int errorCode, int code, String errMsg, Exception e) {
                dispatchFailure(callback, request,
                        errorCode, code, errMsg, e);
            }

            @Override
            public void onServerError(ApiRequest request, int errorCode, String message) {
                dispatchCustomFailure(callback, request, errorCode, message);
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<T> result, boolean fromCache) {

                // Forwards fromCache as the task gives it, with fixed 200 codes.
                dispatchSuccess(callback, request, result, fromCache, RequestHeaders.CODE_OK, RequestHeaders.CODE_SUCCESS, "");
            }

            @Override
            public void onFinish(ApiRequest request) {

            }
        };
        // 启动后台异步请求
        NetServerTask<T> task = new NetServerTask<>(WIKApplication.getInstance(), cls, netCallback, request);
        task.start();
    }

    /**
     * 检查定义在ApiRequest里面的错误提示规则是否允许错误提示
     *
     * @param request 具体某一个Api请求
     * @param errorType    错误http code
     * @param code    服务器返回code
     * @param message 错误信息
     */
    private void showErrorToast(final ApiRequest request, int errorType, int code, String message ){
        // Toast gate: when both request flags are false, nothing is shown.
        if( !request.isCacheEnabled()
                && !request.isSignEnabled() ){
            return;
        }

        /*非成功的http*/
        if (errorType != RequestHeaders.CODE_OK) {
            // HTTP-level failures toast only when isCacheEnabled is true. Example: errorType 6
            // with a null message shows "[6]" followed by the default failure text.
            if( !request.isCacheEnabled() ){
                return;
            }
            final String errorMsg = "[" + errorType + "]" + (message == null ? "请求失败" : message);
            // With no top activity no toast appears; runOnUiThread posts it to that activity's UI
            // thread whichever thread calls this.
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(WIKApplication.getInstance(), errorMsg);
                    }
                });
            }
        }

        /*成功的http*/
        else{
            // With HTTP 200, a toast needs isSignEnabled and a server code other than
            // CODE_SUCCESS.
            if(  !request.isSignEnabled() ){
                return;
            }

            if( RequestHeaders.CODE_SUCCESS == code ){
                return;
            }

            // token 过期或账户异常时不弹出提示
            if( (RequestHeaders.CODE_ACCOUNT_ERROR == code
                    || RequestHeaders.CODE_TOKEN_EXPIRED == code
                    || RequestHeaders.CODE_ACCOUNT_ERROR == code) ){
                return ;
            }

            // Reached for every other failing server code. Example: 505003 (CODE_TOKEN_INVALID)
            // gives "[505003]" followed by the message.
            final String errorMsg = "[" + code + "]" + (message == null ? "请求失败" : message);
            Activity activity = ActivityStackManager.getInstance().getTopActivity();
            if (null != activity) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(WIKApplication.getInstance(), errorMsg);
                    }
                });
            }
        }
    }

    /**
     * 执行网络请求调用
     *
     * @param request  网络请求信息
     * @param callback 网络请求结果回调
     */
    public void request(ApiRequest request, NetCallback callback) {
        // Passes a null class to the task, where requestTyped passes the caller's class.
        doRequest(null, request, callback);
    }

    /**
     * 请求类级别的网络请求，响应结果对象为特定类对象，需要强类型T，比如：
     * HomeRecoListResult homeListResult
     *
     * @param request
     * @param callback
     */
    public void requestTyped(Class<T> cls, ApiRequest request, NetCallback<T> callback) {
        doRequest(cls, request, callback);
    }

    /**
     * 按缓存策略发起请求
     *
     * @param cls
     * @param request
     * @param callback
     * @param cachePolicy 针对网络缓存的实现策略
     * @param maxAge 缓存数据的有效时间
     */
    public void fetchWithCachePolicy(final Class<T> cls, final ApiRequest request, final NetCallback<T> callback, final int cachePolicy, final long maxAge){
        dispatchStart(callback, request);
        // Reset so that a previous fetch's cache can't be delivered by this one.
        result = null;
        if (cachePolicy == LOAD_CACHE_IF_EFFECTIVE
                || cachePolicy == LOAD_CACHE_ONLY
                || cachePolicy == LOAD_CACHE_ON_FAIL) {
            // maxAge serves both as the freshness limit for this read and as the lifetime for the
            // write in onSuccess.
            result = loadCache(cls, request, maxAge);
        }

        // LOAD_CACHE_ONLY never touches the network. A hit gives success with fromCache true, and
        // a miss fails with CODE_ONE and CODE_ZERO.
        if (cachePolicy == LOAD_CACHE_ONLY) {
            if(null != result) {
                dispatchSuccess(callback, request, result, true, RequestHeaders.CODE_ZERO, RequestHeaders.CODE_ZERO, "LOAD_ONLY_CACHE");
            } else {
                dispatchFailure(callback, request, RequestHeaders.CODE_ONE, RequestHeaders.CODE_ZERO, "不存在缓存", null);
            }

            return;
        }

        if (cachePolicy == LOAD_CACHE_IF_EFFECTIVE) {
            // A miss falls through to the network check, the same way CACHE_NONE does.
            if (result != null) {
                // 有效期内有缓存，使用缓存
                dispatchSuccess(callback, request, result, true, RequestHeaders.CODE_ZERO, RequestHeaders.CODE_ZERO, "LOAD_BEFORE_REQUEST_IF_EFFECTIVE");
                return;
            }
        }

        // When offline, only LOAD_CACHE_ON_FAIL with a cached result succeeds. Every other case,
        // including LOAD_CACHE_IF_EFFECTIVE with a miss, fails with CODE_SIX.
        if ( !isNetworkAvailable() ){
            if (cachePolicy == LOAD_CACHE_ON_FAIL) {
                // 网络错误之前先显示缓存
                if(null != result) {
                    dispatchSuccess(callback, request, result, true, RequestHeaders.CODE_ZERO, RequestHeaders.CODE_ZERO, "NO_NETWORKa");
                    return;
                }
                // 没有缓存走网络错误
            }
            dispatchFailure(callback, request, RequestHeaders.CODE_SIX, RequestHeaders.CODE_ZERO, "请检查网络连接或确认已开启应用网络权限", null);
            return;
        }

        NetCallback<T> request2ApiCallback = new NetCallback<T>() {

            @Override
            public void onStart(ApiRequest request) {
            }

            @Override
            public void onError(ApiRequest request, int errorCode, int code, String errMsg, Exception e) {
                // Here result is the field filled by loadCache. Example: LOAD_CACHE_ON_FAIL with a
                // cache hit and (errorCode 200, code 500000) delivers the cache with those codes,
                // while (200, 505004) still fails.
                if ( cachePolicy == LOAD_CACHE_ON_FAIL
                        && result != null
                        && ( errorCode != RequestHeaders.CODE_OK            // 网络错误显示缓存,
                            || ( errorCode == RequestHeaders.CODE_OK        // 服务器错误也显示缓存
                                && code == RequestHeaders.CODE_SERVER_ERROR)
                    ) ) {
                    dispatchSuccess(callback, request, result, true, errorCode, code, errMsg);
                    return;
                }

                dispatchFailure(callback, request, errorCode, code, errMsg, e);
            }

            @Override
            public void onServerError(ApiRequest request, int errorCode, String message) {
                dispatchCustomFailure(callback, request, errorCode, message);
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<T> result, boolean fromCache) {
                // Saves whatever the cachePolicy, so even CACHE_NONE fetches refresh the entry for
                // this body. The result parameter here is the network result and shadows the
                // field.
                if( result != null) {
                    UserCacheDbManager.getInstance().saveWithTagAndExpire(cls, request.getBody(), maxAge,
                            result.getData());
                }

                dispatchSuccess(callback,request, result,
                    fromCache, RequestHeaders.CODE_OK, RequestHeaders.CODE_SUCCESS, "" );

            }

            @Override
            public void onFinish(ApiRequest request) {
            }
        };

        NetServerTask<T> task = new NetServerTask<>(WIKApplication.getInstance(), cls, request2ApiCallback, request);
        task.start();
    }

}
