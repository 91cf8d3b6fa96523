package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSThreadDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadHotListReq;
import com.beltetec.kashen.net.req.credit.CreditBBSForumRecommendListReq;
import com.beltetec.kashen.net.req.credit.CreditBankNoticeReq;
import com.beltetec.kashen.net.req.user.account.UserAccountSmsGetReq;
import com.beltetec.kashen.net.req.user.account.UserAccountUpdatePasswordReq;
import com.beltetec.kashen.net.req.user.account.UserAccountWithDrawListReq;
import com.beltetec.kashen.net.req.user.card.UserCardAmountListReq;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadHotListRsp;
import com.beltetec.kashen.net.rsp.common.PublicUploadImageRsp;
import com.beltetec.kashen.net.rsp.credit.CreditBBSForumRecommendListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditBankNoticeRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountWithDrawListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardAmountListRsp;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;

/**
 * 对网络请求的二次封装管理类
 */
public class WikApiManager {

    /** 缓存时间（毫秒） */
    private static final long CACHE_TIME_ONE_HOUR = 3600000L;
    /**
     * 7200000 ms = 2 × 3600000, where one hour is 60 × 60 × 1000 = 3600000.
     */
    private static final long CACHE_TIME_TWO_HOURS = 7200000L;
    /**
     * 86400000 ms = 24 × 3600000.
     */
    private static final long CACHE_TIME_ONE_DAY = 86400000L;
    /**
     * 172800000 ms = 2 × 86400000. It is used by thread details and the credit forum recommend
     * list.
     */
    private static final long CACHE_TIME_TWO_DAYS = 172800000L;

    /**
     * 网络请求回调
     */
    public interface ApiCallback<T> {

        /** 请求异常 */
        void onError(ApiRequest request, int httpCode,
                String errorDesc, Object tag);

        /** 请求错误 */
        void onFailed2(ApiRequest request, int httpCode, int wik_code,
                String errorDesc, Object tag);

        /** 请求取消 */
        void onCancelled(ApiRequest request, Object tag);

        /** 请求成功 */
        void onSucceed2(ApiRequest request,
                BaseResult<T> retObj, boolean isLoadFromCache, Object tag);

        /** 请求结束 */
        public void onFinished2(ApiRequest request);
    }

    /**
     * tid must be non-empty. A successful result has its liked flag merged with the local store
     * before the callback runs.
     */
    public void requestThreadDetails(String tid, final ApiCallback<BBSThreadDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestBBSThreadDetails() tid = " + tid);

        // The request is built before the tid check so that notifyInvalidParams gets a request
        // object even when the call is refused. A null or empty tid never reaches NetManager.
        ApiRequest apiRequest = new BBSThreadDetailsReq().getNetParams(tid);
        if (TextUtils.isEmpty(tid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSThreadDetails() is refused, params is invalid.");

            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        // A new NetManager is created for each call; no manager is shared between requests.
        NetManager<BBSThreadDetailsRsp> netManager = new NetManager<BBSThreadDetailsRsp>();
        // This is a cached fetch with policy 2 and a two-day limit of 172800000 ms. The forum list
        // and the bank notice pass policy 1 instead, and the hot list passes policy 2 with two
        // hours.
        netManager.fetchWithCachePolicy(BBSThreadDetailsRsp.class, apiRequest,
                new NetCallback<BBSThreadDetailsRsp>() {
                    // Every request in this class forwards events through the same map:
                    // NetCallback.onStart goes to ApiCallback.onFinished2, onError goes to
                    // onFailed2, onServerError goes to onError, and onFinish goes to onCancelled.
                    // Changing the map in only one method would make the same ApiCallback method
                    // mean different events for different requests.
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadDetails() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestBBSThreadDetails() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            // The exception from the network layer is dropped; only the HTTP code,
                            // the wik_code and the text reach the caller. The tag argument is
                            // always null here and in every other callback in this class.
                            callback.onFailed2(request, httpcode, wik_code,
                                    errorDesc, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<BBSThreadDetailsRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadDetails() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        // The liked flag is merged before the caller sees the result. A thread
                        // counts as liked when the local login-user store already marks it liked
                        // or when the server reports that the login user liked it. This runs for
                        // cached results as well as fresh ones, and is skipped when the result,
                        // its data or its thread entity is null.
                        if (null != retObj && null != retObj.getData()
                                && null != retObj.getData().getThreadEntity()) {
                            if (LoginUserDbUtils.getInstance().isBBSThreadLiked2(retObj.getData().getThreadEntity().getTid())
                                    || retObj.getData().isLoginUserLiked()) {

                                retObj.getData().getThreadEntity().setLiked(true);
                                // Writing the liked thread back keeps the local store in step, so
                                // a like seen once stays set on later loads even when the server
                                // flag is false.
                                LoginUserDbUtils.getInstance().onBBSThreadLiked2(retObj.getData().getThreadEntity());

                            } else {
                                // This branch leaves the local store untouched, so a like already
                                // stored locally is never cleared by this method.
                                retObj.getData().getThreadEntity().setLiked(false);
                            }
                        }

                        if (callback != null) {
                            callback.onSucceed2(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_TIME_TWO_DAYS);
    }

    /**
     * 上传人脸认证
     */
    public void uploadFaceCertification(ArrayList<ImageEntity> imageList, ApiCallback<PublicUploadImageRsp> callback) {
        // The "faceCertification" key and the image list go unchanged to uploadCommonImage;
        // nothing is checked here.
        uploadCommonImage("faceCertification", imageList, callback);
    }

    /**
     * phoneNumber must be non-empty and sms_type must not be negative. Each call also reports
     * analytics events for the SMS request.
     */
    public void requestSmsCode(String phoneNumber, int sms_type, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserAccountSmsGet() phoneNumber = " + phoneNumber
                        + ", type = " + sms_type);
        ApiRequest apiRequest = new UserAccountSmsGetReq().getNetParams(phoneNumber, sms_type);
        // A sms_type of 0 is accepted. Only negative types and a null or empty phone number are
        // refused, and that happens before any analytics event is sent.
        if (TextUtils.isEmpty(phoneNumber) || sms_type < 0) {
            LogUtils.debugWithTag("WIKApiManager", "requestUserAccountSmsGet() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        // The type is copied into a final local so the anonymous callback below can read it.
        final int type = sms_type;

        // The first analytics event is sent before the request, with empty code and error fields.
        // A second event follows from onError or onSuccess, so one answered request logs two
        // events; onServerError and onFinish send none.
        AnalyticsManager.getInstance()
                .onSmsGetEvent2(ActivityStackManager.getInstance().getTopActivity(), type, "", "", "");

        // Raw types are used here, so retObj reaches the caller as an unparameterised BaseResult
        // and the ApiCallback call is unchecked.
        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        netManager.request(apiRequest, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountSmsGet() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpcode, int wik_code, String errorDesc, Exception ex) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountSmsGet() onFailed() httpCode = " + httpcode + ", wakCode = " + wik_code
                                + ", error = " + errorDesc);
                if (callback != null) {
                    callback.onFailed2(request, httpcode, wik_code, errorDesc, null);
                }

                AnalyticsManager.getInstance()
                        .onSmsGetEvent2(ActivityStackManager.getInstance().getTopActivity(), type,
                                String.valueOf(httpcode), String.valueOf(wik_code), errorDesc);
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorDesc) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorDesc, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request,
                    BaseResult retObj, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountSmsGet() onSucceed() isLoadFromCache = "
                                + isLoadFromCache
                                + ", result = "
                                + retObj);

                if (callback != null) {
                    callback.onSucceed2(request, retObj, isLoadFromCache, null);
                }

                // On success the HTTP field is always reported as "200". The server code comes
                // from retObj, or is "" when retObj is null.
                AnalyticsManager.getInstance()
                        .onSmsGetEvent2(ActivityStackManager.getInstance().getTopActivity(), type,
                                String.valueOf(200), retObj != null ? String.valueOf(retObj.getCode()) : "",
                                "");
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 上传身份证
     */
    public void uploadIdCard(ArrayList<ImageEntity> imageList, ApiCallback<PublicUploadImageRsp> callback) {
        // The "idcard" key and the image list go unchanged to uploadCommonImage; nothing is
        // checked here.
        uploadCommonImage("idcard", imageList, callback);
    }

    /**
     * All three arguments must be non-empty. The response is not cached and is passed through as
     * an untyped BaseResult.
     */
    public void requestUpdatePassword(String account, String verifyCode, String newPassword, final ApiCallback callback) {
        // The verify code and the new password are masked in this log line; only the account is
        // written out.
        LogUtils.infoWithTagAlt("WIKApiManager","requestUserAccountBindPhoneNumber() account:" + account
                                            + ", verifyCode =***"
                                            + ",password= ***");
        ApiRequest apiRequest = new UserAccountUpdatePasswordReq().getNetParams(account, verifyCode, newPassword);
        // All three fields must be non-empty. The request has already been built from them, but it
        // is only handed to NetManager after this check.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newPassword)) {
            LogUtils.debugWithTag("WIKApiManager", "requestUserAccountUpdatePassword() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        netManager.request(apiRequest, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountUpdatePassword() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpcode, int wik_code, String errorDesc, Exception ex) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountUpdatePassword() onFailed() httpCode = " + httpcode + ", wakCode = " + wik_code
                                + ", error = " + errorDesc);
                if (callback != null) {
                    callback.onFailed2(request, httpcode, wik_code, errorDesc, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorDesc) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorDesc, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request,
                    BaseResult retObj, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountUpdatePassword() onSucceed() isLoadFromCache = "
                                + isLoadFromCache
                                + ", result = "
                                + retObj);

                if (callback != null) {
                    callback.onSucceed2(request, retObj, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    public void addFavorite(final String tid, final ApiCallback callback) {
        // Add and cancel share favoriteBBSThread and differ only in the "add" or "cancel" action
        // string.
        favoriteBBSThread("add", tid, callback);
    }

    /**
     * fid must be non-empty. The current city and coordinates are always added to the request.
     */
    public void requestCreditForumRecommendList(final String fid, int page,
            final ApiCallback<CreditBBSForumRecommendListRsp> callback) {
        // Location is read on every call, before the fid check, and goes into the request with
        // whatever values LocationManager holds at that moment.
        final String cityId = LocationManager.getInstance().getCityId2();
        final double latitude = LocationManager.getInstance().getLatitude2();
        final double longitude = LocationManager.getInstance().getLongitude2();

        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditBBSForumRecommendList() fid = " + fid);

        ApiRequest apiRequest = new CreditBBSForumRecommendListReq().getNetParams(fid, page, cityId, latitude,
                longitude);
        // Only fid is checked; page is passed on without a range check.
        if (TextUtils.isEmpty(fid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestCreditBBSForumRecommendList() is refused, fid"
                    + "  is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        NetManager<CreditBBSForumRecommendListRsp> netManager = new NetManager<CreditBBSForumRecommendListRsp>();
        // This is a cached fetch with policy 1 and a two-day limit of 172800000 ms.
        netManager.fetchWithCachePolicy(CreditBBSForumRecommendListRsp.class,
                apiRequest, new NetCallback<CreditBBSForumRecommendListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBBSForumRecommendList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBBSForumRecommendList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed2(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditBBSForumRecommendListRsp> retObj,
                            boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBBSForumRecommendList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed2(request, retObj, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 1, CACHE_TIME_TWO_DAYS);
    }

    /**
     * 查询提现列表
     */
    public void requestWithDrawList(int pageCount, final ApiCallback<UserAccountWithDrawListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserAccountWithDrawList() pageSize = " + pageCount);

        // The page size is fixed at 10. pageCount is passed as the first argument with no range
        // check, so zero or negative values are not refused here.
        ApiRequest apiRequest = new UserAccountWithDrawListReq().getNetParams(pageCount, 10);
        NetManager<UserAccountWithDrawListRsp> netManager = new NetManager<UserAccountWithDrawListRsp>();
        // Unlike the cached fetches in this class, no cache policy or time limit is given for this
        // list.
        netManager.requestTyped(UserAccountWithDrawListRsp.class, apiRequest,
                new NetCallback<UserAccountWithDrawListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserAccountWithDrawList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserAccountWithDrawList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed2(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserAccountWithDrawListRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserAccountWithDrawList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed2(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    public void cancelFavorite(final String tid, final ApiCallback callback) {
        // This is the same path as addFavorite with the "cancel" action; tid is not checked here.
        favoriteBBSThread("cancel", tid, callback);
    }

    /**
     * The bank notice is fetched with a one-hour cache limit and no parameter check.
     */
    public void requestCreditBankNotice2(String bankId, final ApiCallback<CreditBankNoticeRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditBankNotice() bankId = " + bankId);

        // Unlike tid and fid in the other methods, bankId is not checked, so a null or empty id
        // still produces a request.
        ApiRequest apiRequest = new CreditBankNoticeReq().getNetParams(bankId);
        NetManager<CreditBankNoticeRsp> netManager = new NetManager<CreditBankNoticeRsp>();
        // This is a cached fetch with policy 1 and a one-hour limit of 3600000 ms, the shortest
        // limit in this class.
        netManager.fetchWithCachePolicy(CreditBankNoticeRsp.class, apiRequest,
                new NetCallback<CreditBankNoticeRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBankNotice() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBankNotice() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed2(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditBankNoticeRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestCreditBankNotice() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed2(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 1, CACHE_TIME_ONE_HOUR);
    }

    public void requestCardAmountList(final ApiCallback<UserCardAmountListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserCardAmountList()");

        // The method takes no parameters, so there is nothing to check before sending. No cache
        // policy or time limit is given.
        ApiRequest apiRequest = new UserCardAmountListReq().getNetParams();
        NetManager<UserCardAmountListRsp> netManager = new NetManager<UserCardAmountListRsp>();
        netManager.requestTyped(UserCardAmountListRsp.class, apiRequest,
                new NetCallback<UserCardAmountListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardAmountList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardAmountList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed2(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardAmountListRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardAmountList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed2(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * The hot list is fetched with a two-hour cache limit and no parameters.
     */
    public void requestThreadHotList(final ApiCallback<BBSThreadHotListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSThreadHotList()");

        ApiRequest apiRequest = new BBSThreadHotListReq().getNetParams();
        NetManager<BBSThreadHotListRsp> netManager = new NetManager<BBSThreadHotListRsp>();
        // This is a cached fetch with policy 2 and a two-hour limit of 7200000 ms.
        netManager.fetchWithCachePolicy(BBSThreadHotListRsp.class, apiRequest,
                new NetCallback<BBSThreadHotListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadHotList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadHotList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed2(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<BBSThreadHotListRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadHotList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed2(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_TIME_TWO_HOURS);
    }
}
