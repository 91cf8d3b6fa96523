package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.entity.bbs.BBSThreadReviewEntity;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBS24HotThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFavoriteThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFollowDetailsReq;
import com.beltetec.kashen.net.req.common.PublicHomeGuideSubmitReq;
import com.beltetec.kashen.net.req.common.PublicHomeTabListReq;
import com.beltetec.kashen.net.req.common.PublicReportAppStartReq;
import com.beltetec.kashen.net.req.user.UserRecommendCreditOrLoanListReq;
import com.beltetec.kashen.net.req.user.pay.UserPayResultReq;
import com.beltetec.kashen.net.req.user.pay.UserPayTypeListReq;
import com.beltetec.kashen.net.rsp.bbs.BBS24HotThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowDetailsRsp;
import com.beltetec.kashen.net.rsp.common.PublicHomeTabListRsp;
import com.beltetec.kashen.net.rsp.common.PublicReportAppStartRsp;
import com.beltetec.kashen.net.rsp.user.UserRecommendCreditOrLoanListRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayResultRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayTypeListRsp;
import com.beltetec.kashen.util.LogUtils;
import java.util.List;

/**
 * Wraps each server call in one method. Each method builds an ApiRequest from its Req object,
 * hands it to a new NetManager, and relays the NetCallback events to the caller's ApiCallback.
 * Every relay checks the callback for null first, so a null callback still sends the request; the
 * results are simply dropped.
 */
public class WikApiManager {

    /**
     * Cache lifetimes in milliseconds: 3600000 is 1 hour, 7200000 is 2 hours, 86400000 is 24 hours
     * and 172800000 is 48 hours. Keep the unit in milliseconds when changing them.
     */
    private static final long CACHE_EXPIRE_TIME_SHORT = 3600000L;
    /**
     * 2 hours; requestPublicHomeTabList2 caches with this lifetime.
     */
    private static final long CACHE_EXPIRE_TIME_MID = 7200000L;
    private static final long CACHE_EXPIRE_TIME_DAY = 86400000L;
    /**
     * 48 hours; requestBBSUserFavoriteThreadList2 caches with this lifetime.
     */
    private static final long CACHE_EXPIRE_TIME_LONG = 172800000L;
    /**
     * Page size sent with every favorite thread list request. Callers choose only the page number.
     */
    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Caller-side listener for the calls below. In every call this class makes, the reason
     * argument of onSucceed2, onFailed2, onCancelled and onError is null. The Exception that
     * NetCallback.onError receives is not passed on.
     */
    public interface ApiCallback<T> {
        /**
         * type is the whole BaseResult wrapper, not just the response body. isLoadFromCache is
         * copied unchanged from NetCallback.onSuccess.
         */
        void onSucceed2(ApiRequest request, BaseResult<T> type, boolean isLoadFromCache, Object reason);

        /**
         * httpCode, wakCode and error come unchanged from NetCallback.onError.
         */
        void onFailed2(ApiRequest request, int httpCode, int wakCode, String error, Object reason);

        void onFinished2(ApiRequest request);

        void onCancelled(ApiRequest request, Object reason);

        /**
         * Fed only from NetCallback.onServerError, and type is passed through as given. Keep it
         * apart from onFailed2, which carries the two codes instead.
         */
        void onError(ApiRequest request, int type, String error, Object reason);
    }

    /**
     * 首页引导提交
     *
     * @param callback
     */
    public void requestPublicHomeGuideSubmit2(final ApiCallback callback) {
        // The callback is raw, and the request goes through request() with no response class. So
        // onSucceed2 gets an untyped BaseResult, and callers must cast whatever they read from it.
        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit()");
        ApiRequest request = new PublicHomeGuideSubmitReq().getNetParams();

        new NetManager<>().request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit() onFailed() httpCode = " + httpCode
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int type, String error) {
                if (callback != null) {
                    callback.onError(request, type, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result,
                                  boolean isLoadFromCache) {
                // The whole result is joined into the log text, so its toString runs on every
                // success, even when no callback is set.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit() onSucceed() " + "isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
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
     * 用户支付结果获取
     *
     * @param orderNo
     * @param callback
     */
    public void requestUserPayResult2(String orderNo, final ApiCallback<UserPayResultRsp> callback) {
        // orderNo is logged and put into the request as given. Unlike bUid in
        // requestBBSUserFollowDetails2, it is not checked for empty here.
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() orderNo = " + orderNo);
        ApiRequest request = new UserPayResultReq().getNetParams(orderNo);

        // Uses requestTyped with UserPayResultRsp.class so the result arrives as
        // BaseResult<UserPayResultRsp>. No cache lifetime is passed.
        new NetManager<UserPayResultRsp>().requestTyped(UserPayResultRsp.class, request,
                new NetCallback<UserPayResultRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserPayResultRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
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
     * Both review methods go through manageBBSPost and differ only in the action string:
     * "validate" here and "delete" below. The list and callback are handed over unchanged, with no
     * check for null or empty here.
     */
    public void validateThreadReviews(List<BBSThreadReviewEntity> reviews, ApiCallback callBack) {
        manageBBSPost("validate", reviews, callBack);
    }

    public void deleteThreadReviews(List<BBSThreadReviewEntity> reviews, ApiCallback callBack) {
        manageBBSPost("delete", reviews, callBack);
    }

    /**
     * 应用启动上报
     *
     * @param callback
     */
    public void requestPublicReportAppStart2(final ApiCallback<PublicReportAppStartRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart()");
        ApiRequest request = new PublicReportAppStartReq().getNetParams();

        // Sent through requestTyped with no cache lifetime. The tab and favorite lists are the
        // only calls here that use fetchWithCachePolicy.
        new NetManager<PublicReportAppStartRsp>().requestTyped(PublicReportAppStartRsp.class, request,
                new NetCallback<PublicReportAppStartRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<PublicReportAppStartRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart() onSucceed() "
                                + "isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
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
     * 用户推荐信用卡或贷款列表
     *
     * @param callback (UserRecommendCreditOrLoanListRsp)
     */
    public void requestUserRecommendCreditOrLoanList2(final ApiCallback<UserRecommendCreditOrLoanListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList()");
        ApiRequest request = new UserRecommendCreditOrLoanListReq().getNetParams();

        // Typed request with no cache lifetime. The result arrives as
        // BaseResult<UserRecommendCreditOrLoanListRsp>.
        new NetManager<UserRecommendCreditOrLoanListRsp>().requestTyped(UserRecommendCreditOrLoanListRsp.class,
                request, new NetCallback<UserRecommendCreditOrLoanListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserRecommendCreditOrLoanListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList() onSucceed() "
                                + "isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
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
     * 获取用户关注详情
     *
     * @param bUid
     * @param callback
     */
    public void requestBBSUserFollowDetails2(String bUid, final ApiCallback<BBSUserFollowDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowDetails() bUid = " + bUid);
        // The request is built before bUid is checked. That way a refused call still has a request
        // object to hand to notifyInvalidParams along with the callback.
        ApiRequest request = new BBSUserFollowDetailsReq().getNetParams(bUid);

        // TextUtils.isEmpty is true for both null and "", so either value is refused. The method
        // then returns without creating a NetManager.
        if (TextUtils.isEmpty(bUid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserFollowDetails() is refused, pageNum is invalid.");
            // Uses the same 参数错误 message as the page check in requestBBSUserFavoriteThreadList2.
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // Reached only with a non-empty bUid. It is sent through requestTyped with no cache
        // lifetime.
        new NetManager<BBSUserFollowDetailsRsp>().requestTyped(BBSUserFollowDetailsRsp.class, request,
                new NetCallback<BBSUserFollowDetailsRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowDetails() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSUserFollowDetailsRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowDetails() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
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
     * 获取24小时热门帖子列表
     *
     * @param callback
     */
    public void requestBBS24HotThreadList2(final ApiCallback<BBS24HotThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList()");
        ApiRequest request = new BBS24HotThreadListReq().getNetParams();

        // Typed request with no cache lifetime. The getNetParams call takes no arguments, so every
        // call sends the same request fields.
        new NetManager<BBS24HotThreadListRsp>().requestTyped(BBS24HotThreadListRsp.class, request,
                new NetCallback<BBS24HotThreadListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBS24HotThreadListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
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
     * 获取用户收藏的帖子列表
     *
     * @param pageNum  请求的页码，从 1 开始
     * @param callback
     */
    public void requestBBSUserFavoriteThreadList2(final int pageNum, final ApiCallback<BBSUserFavoriteThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() pageNum = " + pageNum);
        // Built before the page check for the same reason as in requestBBSUserFollowDetails2:
        // notifyInvalidParams needs a request. Example: pageNum 3 sends page 3 with a size of
        // DEFAULT_PAGE_SIZE, 10.
        ApiRequest request = new BBSUserFavoriteThreadListReq().getNetParams(pageNum, DEFAULT_PAGE_SIZE);

        // Pages start at 1, so 0 and every negative number are refused before any network call.
        if (pageNum < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserFavoriteThreadList() is refused, pageNum is invalid.");
            // The callback passed here may be null. No null check is made on this path before
            // handing it over.
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // Goes through fetchWithCachePolicy with CACHE_EXPIRE_TIME_LONG, 172800000 ms or 48 hours.
        // The 2 before it is passed to NetManager as given.
        new NetManager<BBSUserFavoriteThreadListRsp>().fetchWithCachePolicy(BBSUserFavoriteThreadListRsp.class,
                request, new NetCallback<BBSUserFavoriteThreadListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSUserFavoriteThreadListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() onSucceed() "
                                + "isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_EXPIRE_TIME_LONG);
    }

    /**
     * 获取首页Tab列表接口
     *
     * @param callback
     */
    public void requestPublicHomeTabList2(final ApiCallback<PublicHomeTabListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList()");
        ApiRequest request = new PublicHomeTabListReq().getNetParams();

        // Goes through fetchWithCachePolicy with CACHE_EXPIRE_TIME_MID, 7200000 ms or 2 hours. The
        // 2 before it is passed to NetManager as given, the same as for the favorite list.
        new NetManager<PublicHomeTabListRsp>().fetchWithCachePolicy(PublicHomeTabListRsp.class, request,
                new NetCallback<PublicHomeTabListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<PublicHomeTabListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_EXPIRE_TIME_MID);
    }

    /**
     * 用户支付方式列表获取
     *
     * @param callback UserPayTypeListRsp
     */
    public void requestUserPayTypeList2(final ApiCallback<UserPayTypeListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList()");
        ApiRequest request = new UserPayTypeListReq().getNetParams();

        // Typed request with no cache lifetime, the same as requestUserPayResult2. The result
        // arrives as BaseResult<UserPayTypeListRsp>.
        new NetManager<UserPayTypeListRsp>().requestTyped(UserPayTypeListRsp.class, request,
                new NetCallback<UserPayTypeListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserPayTypeListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(request, result, isLoadFromCache, null);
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

}
