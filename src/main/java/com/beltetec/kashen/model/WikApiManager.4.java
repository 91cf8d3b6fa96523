package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSThreadPostListReq;
import com.beltetec.kashen.net.req.credit.CreditDetailsReq;
import com.beltetec.kashen.net.req.credit.CreditForumListReq;
import com.beltetec.kashen.net.req.credit.CreditListReq;
import com.beltetec.kashen.net.req.credit.CreditRecommendListReq;
import com.beltetec.kashen.net.req.user.card.UserCardBankCardInfoListReq;
import com.beltetec.kashen.net.req.user.card.UserCardBankCreditListReq;
import com.beltetec.kashen.net.req.user.card.UserCardBankListReq;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadPostListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditDetailsRsp;
import com.beltetec.kashen.net.rsp.credit.CreditForumListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditRecommendListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCardInfoListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCreditListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankListRsp;
import com.beltetec.kashen.util.LogUtils;

/**
 * Every request method follows one pattern: build an ApiRequest, optionally refuse bad parameters,
 * then hand the request to a new NetManager. NetCallback events are mapped onto ApiCallback. The
 * class holds no state between calls, so methods can be called from any instance.
 */
public class WikApiManager {

    /**
     * Contract seen by callers. onFailed receives what NetCallback.onError reports, and onError
     * receives what NetCallback.onServerError reports. ext is always null when called from this
     * class.
     */
    public interface ApiCallback<T> {

        /**
         * 网络请求，异常回调<br />
         *
         * @param apiRequest
         * @param status 网络请求状态标识
         * @param errorContent 错误原因的文本信息
         * @param ext
         */
        void onError(ApiRequest apiRequest, int status, String errorContent, Object ext);

        /**
         * 网络请求，失败回调<br />
         *
         * @param apiRequest
         * @param httpStatus 网络请求状态标识
         * @param wakCode
         * @param errorContent 错误原因的文本信息
         * @param ext
         */
        void onFailed(ApiRequest apiRequest, int httpStatus, int wakCode, String errorContent, Object ext);

        /**
         * 网络请求成功<br />
         *
         * @param apiRequest 请求参数
         * @param result 请求结果
         * @param isLoadFromCache 是否从缓存中取数据
         * @param ext
         */
        void onSucceed(ApiRequest apiRequest, BaseResult<T> result, boolean isLoadFromCache, Object ext);

        /**
         * 请求中断
         */
        void onCancelled(ApiRequest apiRequest, Object ext);

        /**
         * 请求结束
         */
        void onFinished(ApiRequest apiRequest);
    }

    /**
     * All four durations are multiplied in int and only then widened to long. That works here
     * because two days is 172,800,000 ms, under the int limit of 2,147,483,647. A span of more
     * than about 24 days would overflow unless one factor is written as a long literal.
     */
    private static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;
    private static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000;
    private static final long ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;
    private static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;


    // ## 信用卡服务接口 ##

    /**
     * 信用卡推荐列表<br />
     * {@link CreditRecommendListReq}
     *
     * @param type
     */
    public void requestCreditRecommendList2(String type, String cityId,
            double lng, double lat,
            final ApiCallback<CreditRecommendListRsp> callback) {
        // Logging comes before the check, so refused calls are logged too.
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditRecommendList() creditId = " + type
                        + ", cityId = " + cityId + ", lng = " + lng
                        + ", lat = " + lat);

        // The request is built before validation so the rejection path can hand the same
        // ApiRequest to notifyInvalidParams. The caller then sees the parameters that were
        // refused.
        ApiRequest apiRequest = new CreditRecommendListReq()
                .getNetParams(type, cityId, lng, lat);

        // Only a null or empty type is refused. cityId, lng and lat are sent as given, including
        // 0.0 coordinates and a null cityId.
        if (TextUtils.isEmpty(type)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestCreditRecommendList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        // A fresh NetManager is created for each call. It is used as a raw type, hence the
        // suppressed rawtypes warning.
        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();

        // Fetched through fetchWithCachePolicy, so onSuccess may report isLoadFromCache as true.
        // The trailing TWO_HOURS_MILLIS is 2 × 60 × 60 × 1000 = 7,200,000 ms. The type check above
        // returns first, so an empty type never reaches NetManager.
        netManager
                .fetchWithCachePolicy(CreditRecommendListRsp.class, apiRequest,
                        new NetCallback<CreditRecommendListRsp>() {

                            @Override
                            public void onFinish(ApiRequest request) {
                                LogUtils.infoWithTagAlt(
                                        "WIKApiManager",
                                        "requestCreditRecommendList() onFinished() ");
                                // callback may be null. Every forward is guarded, so a call with
                                // no listener still runs the request and only its results are
                                // discarded.
                                if (callback != null) {
                                    callback.onFinished(request);
                                }
                            }

                            // NetCallback.onError is forwarded as ApiCallback.onFailed with both
                            // httpStatus and wakCode, and the Exception is dropped. The names are
                            // crossed between the two interfaces, so keep this pairing when adding
                            // a handler.
                            @Override
                            public void onError(ApiRequest request,
                                    int httpStatus, int wakCode,
                                    String errorContent, Exception exception) {
                                LogUtils.infoWithTagAlt(
                                        "WIKApiManager",
                                        "requestCreditRecommendList() onFailed() httpCode = "
                                                + httpStatus
                                                + ", wakCode = "
                                                + wakCode
                                                + ", error = "
                                                + errorContent);
                                if (callback != null) {
                                    callback.onFailed(request, httpStatus,
                                            wakCode, errorContent, null);
                                }

                            }

                            // onServerError becomes ApiCallback.onError and carries only a status
                            // and text, with no wakCode.
                            @Override
                            public void onServerError(ApiRequest request,
                                    int status, String errorContent) {
                                if (callback != null) {
                                    callback.onError(request, status,
                                            errorContent, null);
                                }

                            }

                            @Override
                            public void onSuccess(ApiRequest request,
                                    BaseResult<CreditRecommendListRsp> result,
                                    boolean isLoadFromCache) {
                                LogUtils.infoWithTagAlt(
                                        "WIKApiManager",
                                        "requestCreditRecommendList() onSucceed() isLoadFromCache = "
                                                + isLoadFromCache
                                                + ", result = "
                                                + result);

                                // The last argument, ext, is always null for results forwarded
                                // from this class.
                                if (callback != null) {
                                    callback.onSucceed(request, result,
                                            isLoadFromCache, null);
                                }
                            }

                            @Override
                            public void onCancel(ApiRequest request) {
                                if (callback != null) {
                                    callback.onCancelled(request, null);
                                }
                            }

                        }, 1, TWO_HOURS_MILLIS);
    }



    /**
     * No parameter is checked: forumId may be empty and page has no bounds. Page size is fixed at
     * 10. City and coordinates are read from LocationManager when this method runs instead of
     * being passed in.
     */
    public void requestCreditForumList2(final String forumId, int page,
            final ApiCallback<CreditForumListRsp> callback) {
        int pageSize = 10;
        String cityId = LocationManager.getInstance().getCityId2();
        double latitude = LocationManager.getInstance().getLatitude2();
        double longitude = LocationManager.getInstance().getLongitude2();

        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditForumList() forumType = " + page + ",pageSize = "
                        + page + ",cityId = " + cityId + ",lat = " + latitude
                        + ",lng = " + longitude);

        ApiRequest apiRequest = new CreditForumListReq().getNetParams(forumId,
                page, pageSize, cityId, latitude, longitude);

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        // Sent with requestTyped, which takes no cache duration here, unlike the
        // fetchWithCachePolicy calls.
        netManager.requestTyped(CreditForumListRsp.class, apiRequest,
                new NetCallback<CreditForumListRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditForumList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditForumList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditForumListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestCreditForumList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    /**
     * An empty creditId is refused before any NetManager exists. Otherwise the details go through
     * fetchWithCachePolicy with TWO_HOURS_MILLIS, like the recommend list.
     */
    public void requestCreditDetails2(final String creditId, final String cityId,
            final double lng, final double lat,
            final ApiCallback<CreditDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditDetails() creditId = " + creditId + ",cityId = "
                        + cityId + ",lng = " + lng + ",lat = " + lat);

        ApiRequest apiRequest = new CreditDetailsReq().getNetParams(creditId,
                cityId, lng, lat);

        // cityId, lng and lat are not checked; only creditId decides whether the call is refused.
        if (TextUtils.isEmpty(creditId)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestCreditDetails() is refused, cardId is null.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
       
        netManager.fetchWithCachePolicy(CreditDetailsRsp.class, apiRequest,
                new NetCallback<CreditDetailsRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditDetails() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditDetails() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditDetailsRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestCreditDetails() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                }, 1, TWO_HOURS_MILLIS);
    }

    /**
     * No argument is validated. Every filter and paging value goes straight into CreditListReq,
     * and a null bankId, type or cardLevel is sent as is.
     */
    public void requestCreditList2(String bankId, String type, String cardLevel,
            int pageSize, int page, String cityId, double longitude,
            double latitude, final ApiCallback<CreditListRsp> callback) {

        LogUtils.infoWithTagAlt(
                "WIKApiManager",
                "requestCreditList() bankId = " + bankId + ",typeId = " + type
                        + ",levelId = " + cardLevel + ",pageSize = " + pageSize
                        + ", pageNum = " + page + "cityId = " + cityId + "\uff0clng = "
                        + longitude + "\uff0clat = " + latitude);

        // getNetParams takes pageSize before page, the same order as this method's parameters;
        // keep them aligned if either signature changes.
        ApiRequest apiRequest = new CreditListReq().getNetParams(bankId, type,
                cardLevel, pageSize, page, cityId, longitude, latitude);

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        // Fetched through the cache policy with TWO_HOURS_MILLIS, so results may arrive with
        // isLoadFromCache true.
        netManager.fetchWithCachePolicy(CreditListRsp.class, apiRequest,
                new NetCallback<CreditListRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                }, 1, TWO_HOURS_MILLIS);
    }

    // ## 信用卡服务接口 ##

    // ## 用户卡片相关接口 ##

    /**
     * 获取用户所拥有的信用卡列表 {@link UserCardBankCardInfoListReq}
     *
     * @param bankId
     * @param page
     */
    public void requestUserCardBankCardInfoList2(String bankId, int page,
            final ApiCallback<UserCardBankCardInfoListRsp> callback) {
        LogUtils.infoWithTagAlt(
                "WIKApiManager",
                "requestUserCardBankCardInfoList() bankId = " + bankId
                        + ",page = " + page);

        // Page size is fixed at 10 whatever the caller wants. page is not range-checked here.
        ApiRequest apiRequest = new UserCardBankCardInfoListReq()
                .getNetParams(bankId, page, 10);

        // Only a null or empty bankId is refused.
        if (TextUtils.isEmpty(bankId)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestUserCardBankCardInfoList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        // Sent with requestTyped, with no cache duration passed.
        netManager.requestTyped(UserCardBankCardInfoListRsp.class, apiRequest,
                new NetCallback<UserCardBankCardInfoListRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCardInfoList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardBankCardInfoList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardBankCardInfoListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardBankCardInfoList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    // ## 用户卡片相关接口 ##

    // ## 信用卡银行相关接口 ##

    /**
     * 获取信用卡银行列表 {@link UserCardBankListReq}
     */
    public void requestUserCardBankList2(
            final ApiCallback<UserCardBankListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserCardBankList()");

        // Takes no parameters, so there is nothing to refuse. The bank list goes through the cache
        // policy with TWO_HOURS_MILLIS.
        ApiRequest apiRequest = new UserCardBankListReq().getNetParams();

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        netManager.fetchWithCachePolicy(UserCardBankListRsp.class, apiRequest,
                new NetCallback<UserCardBankListRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardBankListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                }, 1, TWO_HOURS_MILLIS);
    }

    /**
     * 获取银行下的信用卡列表 {@link UserCardBankCreditListReq}
     *
     * @param type 银行ID
     */
    public void requestUserCardBankCreditList2(final String type,
            final ApiCallback<UserCardBankCreditListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserCardBankCreditList() bankId = " + type);

        // type carries the bank id. The request is built first so a refusal below can still pass
        // it to the callback.
        ApiRequest apiRequest = new UserCardBankCreditListReq().getNetParams(type);

        // A null or empty bank id is refused before any network call.
        if (TextUtils.isEmpty(type)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestUserCardBankCreditList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }
        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
       
        // Sent with requestTyped, with no cache duration passed.
        netManager.requestTyped(UserCardBankCreditListRsp.class, apiRequest,
                new NetCallback<UserCardBankCreditListRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCreditList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCreditList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardBankCreditListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCreditList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    /**
     * Builds no request itself. It forwards to likeBBSThread with a fixed first argument and
     * sortType second. The callback is raw-typed, so its result type is not checked at compile
     * time.
     */
    public void requestCreditListByType(String sortType, final ApiCallback callback) {
        this.likeBBSThread("1", sortType, "", callback);
    }



    // ## 信用卡银行相关接口 ##


    // ##  论坛相关接口 ##

    /**
     * 获取帖子详情下的跟帖列表<br />
     * {@link BBSThreadPostListReq}
     *
     * @param threadId
     * @param pageSize
     * @param page
     * @param isLandlord
     * @param orderType
     */
    public void requestBBSThreadPostList2(String threadId, int pageSize, int page,
            int isLandlord, int orderType,
            final ApiCallback<BBSThreadPostListRsp> callback) {
        LogUtils.infoWithTagAlt(
                "WIKApiManager",
                "requestBBSThreadPostList() threadId = " + threadId
                        + ", pageSize = " + pageSize + ", page = " + page
                        + ",isLandlord = " + isLandlord + ",orderType = "
                        + orderType);

        // getNetParams takes page before pageSize, the reverse of this method's parameter order.
        // Swapping them here would send the page size as the page number.
        ApiRequest apiRequest = new BBSThreadPostListReq().getNetParams(threadId,
                page, pageSize, isLandlord, orderType);

        // Pages are 1-based, so a page of 0 or below is refused, as is an empty threadId.
        // pageSize, isLandlord and orderType are sent unchecked.
        if (TextUtils.isEmpty(threadId) || page < 1) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestBBSThreadPostList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
       
        // Sent with requestTyped, with no cache duration passed.
        netManager.requestTyped(BBSThreadPostListRsp.class, apiRequest,
                new NetCallback<BBSThreadPostListRsp>() {

                    @Override
                    public void onFinish(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadPostList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadPostList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<BBSThreadPostListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestBBSThreadPostList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onCancel(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

}
