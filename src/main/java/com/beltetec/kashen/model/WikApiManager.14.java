package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSForumClassListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSUserPostInviteReq;
import com.beltetec.kashen.net.req.bbs.BBSUserPostSendListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserSyncSignatureReq;
import com.beltetec.kashen.net.req.bbs.BBSUserTaskCardProgressReq;
import com.beltetec.kashen.net.req.qa.QAUserAnswerListReq;
import com.beltetec.kashen.net.req.qa.QAUserInfoReq;
import com.beltetec.kashen.net.req.qa.QAWithdrawReq;
import com.beltetec.kashen.net.rsp.bbs.BBSForumClassListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserPostSendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.net.rsp.qa.QAUserAnswerListRsp;
import com.beltetec.kashen.net.rsp.qa.QAUserInfoRsp;
import com.beltetec.kashen.util.LogUtils;
import java.util.List;

/**
 * WIK 项目网络请求管理器. <br>
 * WIKApiManager. <br>
 */
public class WikApiManager
{
    /** 1小时（毫秒） */
    private static final long ONE_HOUR_MILLIS = 3600 * 1000;

    /** 2小时（毫秒） */
    private static final long TWO_HOURS_MILLIS = 3600 * 1000 * 2;

    /** 1天（毫秒） */
    private static final long ONE_DAY_MILLIS = 86400_000;

    /** 2天（毫秒） */
    private static final long TWO_DAYS_MILLIS = 86400_000 * 2;

    /**
     * WIK 请求回调. <br>
     * WIKApiCallback. <br>
     * 
     * @param <T>
     */
    public interface ApiCallback<T>
    {
        /**
         * 网络请求已结束.
         * 
         * @param request
         */
        void onFinished2(ApiRequest request);

        /**
         * 请求成功.
         * 
         * @param request
         * @param result
         * @param isLoadFromCache
         * @param extra
         */
        void onSucceed2(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object extra);

        /**
         * 请求已被取消.
         * 
         * @param request
         * @param extra
         */
        void onCancelled(ApiRequest request, Object extra);

        /**
         * 请求错误.（网络及接口请求错误）
         * 
         * @param request
         * @param httpStatusCode
         * @param errorCode
         * @param strErrorInfo
         * @param extra
         */
        void onFailed2(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Object extra);

        /**
         * 请求执行中可能出现的异常.
         * 
         * @param request
         * @param errorType
         * @param error
         * @param extra
         */
        void onError(ApiRequest request, int errorType, String error, Object extra);
    }

    /**
     * 请求用户发送的帖子.<br>
     * requestBBSUserPosSendtList. <br>
     * 
     * @param userUid
     * @param page
     *            页码
     * @param callback
     *            请求回调
     */
    public void requestBBSUserPostSendList(String userUid, int page,
        final ApiCallback<BBSUserPostSendListRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() bbsUid = " + userUid + ", pageNum = "
            + page);
        // The request is built before the page check so that a rejected call can still hand a
        // request to notifyInvalidParams. getNetParams therefore sees the unchecked page. The page
        // size is fixed at 10.
        final ApiRequest request = new BBSUserPostSendListReq().getNetParams(userUid, page, 10);
        // Pages count from 1. Zero and negative pages are refused here and never reach the
        // network.
        if (page < 1)
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserPosSendtList() is refused, pageNum is invalid.");
            // Every rejecting method in this class passes this same escaped text. The return below
            // keeps a refused call from also starting a request.
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        // Each call gets its own NetManager instance. This class keeps no manager between calls.
        NetManager<BBSUserPostSendListRsp> networkManager = new NetManager<BBSUserPostSendListRsp>();
        // The trailing arguments are 2 and TWO_DAYS_MILLIS. The constant is 86400_000 * 2 =
        // 172,800,000 ms, which is 48 hours. It is computed in int, stays below Integer.MAX_VALUE
        // (2,147,483,647), and is only then widened to long.
        networkManager.requestWithCache(BBSUserPostSendListRsp.class, request, new NetCallback<BBSUserPostSendListRsp>() {

            // Each NetCallback method forwards to the matching ApiCallback method. The parameter
            // named request shadows the outer local, so the caller gets the instance NetManager
            // passes back.
            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() onFinished() ");
                // The callback is optional. With null, the request still runs and its outcome goes
                // no further than the log line above.
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                // The Exception argument is not forwarded. The caller gets only the HTTP status,
                // the error code and the text.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    // The extra argument is always null for every callback fired by this class.
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserPostSendListRsp> response, boolean isLoadFromCache)
            {
                // isLoadFromCache is passed through unchanged. It is the caller's only way to tell
                // a cached result from a fresh one.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 获取用户回答问题的情况. <br>
     * requestQAUserAnswerList. <br>
     * 
     * @param page
     *            页码
     * @param callback
     *            请求回调
     */
    public void requestQAUserAnswerList2(int page, final ApiCallback<QAUserAnswerListRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserAnswerList() page = " + page);

        // The page is not range-checked here, so a page below 1 goes to getNetParams and is sent.
        // The page size is fixed at 10.
        final ApiRequest request = new QAUserAnswerListReq().getNetParams(page, 10);
        NetManager<QAUserAnswerListRsp> networkManager = new NetManager<QAUserAnswerListRsp>();
        // This is a plain request with no cache count or lifetime, unlike the requestWithCache
        // calls in this class.
        networkManager.request(QAUserAnswerListRsp.class, request, new NetCallback<QAUserAnswerListRsp>() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFailed() httpCode = " + httpStatusCode
                    + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<QAUserAnswerListRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取话题或版标签. <br>
     * requestBBSForumClassList. <br>
     * 
     * @param forumId
     * @param callback
     */
    public void requestBBSForumClassList2(String forumId, final ApiCallback<BBSForumClassListRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumClassList() , forumId = " + forumId);
        // As in requestBBSUserPostSendList, this is built before the check, so getNetParams may
        // receive null or an empty forumId.
        final ApiRequest request = new BBSForumClassListReq().getNetParams(forumId);
        // TextUtils.isEmpty treats null and "" alike, so both are refused.
        if (TextUtils.isEmpty(forumId))
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumClassList() is refused, params is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        NetManager<BBSForumClassListRsp> networkManager = new NetManager<BBSForumClassListRsp>();
        // The count passed here is 1, while the other cached calls pass 2. The lifetime is the
        // same TWO_DAYS_MILLIS, 172,800,000 ms.
        networkManager.requestWithCache(BBSForumClassListRsp.class, request, new NetCallback<BBSForumClassListRsp>() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumClassList() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanProductList() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSForumClassListRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumClassList() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        }, 1, TWO_DAYS_MILLIS);
    }

    /**
     * 请求用户帖子邀请. <br>
     * requestBBSUserPostInvite. <br>
     * 
     * @param uid
     *            bbs用户id
     * @param tid
     *            帖子id
     * @param callback
     *            请求回调
     */
    public void requestBBSUserPostInvite2(String uid, String tid, final ApiCallback callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() bUid = " + uid + ",tid = " + tid);
        // This is built from the unchecked ids before the check below.
        final ApiRequest request = new BBSUserPostInviteReq().getNetParams(uid, tid);
        // Both ids are required. If either one is null or empty, the call is refused before any
        // network work.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(tid))
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserPostInvite() is refused, pageNum is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        // The type argument Object is a placeholder, since requestWithoutData is given no response
        // class.
        NetManager<Object> networkManager = new NetManager<Object>();
        // requestWithoutData takes no response class. The NetCallback and the BaseResult in
        // onSucceed are therefore raw, and so is the ApiCallback this method accepts.
        networkManager.requestWithoutData(request, new NetCallback() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    // The raw BaseResult is handed on as is. The caller cannot rely on a typed
                    // payload.
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 请求用户回答信息. <br>
     * requestQAUserInfo. <br>
     * 
     * @param callback
     */
    public void requestQAUserInfo2(final ApiCallback<QAUserInfoRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() ");

        // This takes no input, so there is nothing to check before sending.
        final ApiRequest request = new QAUserInfoReq().getNetParams();
        NetManager<QAUserInfoRsp> networkManager = new NetManager<QAUserInfoRsp>();
        // There are no cache arguments, so each call goes through request rather than
        // requestWithCache.
        networkManager.request(QAUserInfoRsp.class, request, new NetCallback<QAUserInfoRsp>() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFailed() httpCode = " + httpStatusCode
                    + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<QAUserInfoRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取话题或版详情. <br>
     * requestBBSForumDetails. <br>
     * 
     * @param forumId
     * @param callback
     */
    public void requestBBSForumDetails2(String forumId, final ApiCallback<BBSForumDetailsRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() forumId = " + forumId);
        // This is built before the empty check, so getNetParams may receive null or an empty
        // forumId.
        final ApiRequest request = new BBSForumDetailsReq().getNetParams(forumId);
        // A missing forumId is refused here, and the callback hears of it through
        // notifyInvalidParams.
        if (TextUtils.isEmpty(forumId))
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumDetails() is refused, forumId is null.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        NetManager<BBSForumDetailsRsp> networkManager = new NetManager<BBSForumDetailsRsp>();
        // The cache arguments are 2 and TWO_DAYS_MILLIS, the same pair as
        // requestBBSUserPostSendList.
        networkManager.requestWithCache(BBSForumDetailsRsp.class, request, new NetCallback<BBSForumDetailsRsp>() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSForumDetailsRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 用户同步签到. <br>
     * requestBBSUserSyncSignature. <br>
     * 
     * @param signList
     * @param callback
     */
    public void requestBBSUserSyncSignature2(List<BBSUserSyncSignatureReq.SignEntity> signList, final ApiCallback callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() ");
        // A null or empty list returns at once. No request is built and no callback method is
        // called, so a caller waiting for onFinished2 or onFailed2 never hears back. This is the
        // only method here whose early return skips the callback.
        if (null == signList || signList.isEmpty())
        {
            LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() signList is null.");
            return;
        }

        // Here the request is built only after the check, because this rejection path never hands
        // a request to anyone.
        final ApiRequest request = new BBSUserSyncSignatureReq().getNetParams(signList);
        NetManager<Object> networkManager = new NetManager<Object>();
        // The list is handed to getNetParams in one request. Its entries are not checked one by
        // one here.
        networkManager.requestWithoutData(request, new NetCallback() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    // The raw BaseResult is forwarded. The ApiCallback for this method is raw as
                    // well.
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 提现请求. <br>
     * requestQAWithdraw. <br>
     * 
     * @param originId
     * @param alipayNumber
     * @param amount
     * @param verifyCode
     * @param callback
     */
    public void requestQAWithdraw2(String originId, String alipayNumber, int amount, String verifyCode, final ApiCallback callback)
    {
        // the verification code itself is kept out of the log
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw()  amount = " + amount + ",verifyCode = "
            + (TextUtils.isEmpty(verifyCode) ? verifyCode : "***"));

        // This is built before the check, as in the other rejecting methods, so getNetParams
        // receives the raw values, including an amount of 0 or below.
        final ApiRequest request = new QAWithdrawReq().getNetParams(originId, alipayNumber, amount, verifyCode);
        // A withdrawal needs all three strings non-empty (null counts as empty) and an amount of
        // at least 1. For example, amount 0 or -5 is refused, while amount 1 goes on to the
        // network call.
        if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(alipayNumber) || TextUtils.isEmpty(verifyCode)
            || amount <= 0)
        {
            LogUtils.warnWithTag("WIKApiManager", "requestQAWithdraw() is refused, params is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        NetManager<Object> networkManager = new NetManager<Object>();
        // There is no response class, so success carries only whatever the raw BaseResult holds.
        networkManager.requestWithoutData(request, new NetCallback() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw() onFailed() httpCode = " + httpStatusCode
                    + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    // Because the parameter check ran first, a failure reported here comes from
                    // the network or the server, not from an empty field.
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 用户任务卡片进度. <br>
     * requestBBSUserTaskCardProgress. <br>
     * 
     * @param action
     * @param forumId
     * @param threadId
     * @param callback
     */
    public void requestBBSUserTaskCardProgress2(String action, String forumId, String threadId, final ApiCallback<BBSUserTaskCardProgressRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() action = " + action + ",fid = "
            + forumId + ",tid = " + threadId);

        // action, forumId and threadId are not checked. Null or empty values go straight into
        // getNetParams and the request.
        final ApiRequest request = new BBSUserTaskCardProgressReq().getNetParams(action, forumId, threadId);
        NetManager<BBSUserTaskCardProgressRsp> networkManager = new NetManager<BBSUserTaskCardProgressRsp>();
        // This is a plain request with no cache arguments, like requestQAUserInfo2.
        networkManager.request(BBSUserTaskCardProgressRsp.class, request, new NetCallback<BBSUserTaskCardProgressRsp>() {

            @Override
            public void onFinished(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed2(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserTaskCardProgressRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    // The typed BaseResult reaches the caller together with the isLoadFromCache
                    // flag that NetManager supplies.
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }
}
