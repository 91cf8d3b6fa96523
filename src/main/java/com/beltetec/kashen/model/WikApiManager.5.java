package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSThreadRecommendCreditOrLoanReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSaleListReq;
import com.beltetec.kashen.net.req.credit.CreditTodayRecommendListReq;
import com.beltetec.kashen.net.req.loan.LoanNewProductListReq;
import com.beltetec.kashen.net.req.user.card.UserCardDeleteReq;
import com.beltetec.kashen.net.req.user.card.UserCardDetailsReq;
import com.beltetec.kashen.net.req.user.card.UserCardEditReq;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendCreditOrLoanRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditTodayRecommendListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanNewProductListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardDetailsRsp;
import com.beltetec.kashen.util.LogUtils;

/**
 * <h1>网络请求管理类</h1>
 */
public class WikApiManager {

    /**
     * The tag's case differs from the class name, so log filters must match "WIKApiManager".
     */
    private static final String TAG = "WIKApiManager";

    // ===========================================================
    // Constants
    // ===========================================================
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;
    /**
     * All four constants are computed in int arithmetic and widened to long only on assignment.
     * The largest, 48*60*60*1000 = 172,800,000, is well under the int limit of 2,147,483,647. A
     * span of about 25 days or more would overflow before widening unless one operand is made
     * long.
     */
    private static final long TWO_HOURS_MILLIS = 60 * 60 * 1000 * 2;
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long TWO_DAYS_MILLIS = 48 * 60 * 60 * 1000;

    // ===========================================================
    // Methods
    // ===========================================================

    /**
     * <h1>回调接口</h1>
     */
    public interface ApiCallback<T> {

        /**
         * 网络请求结束的回调
         *
         * @param apiRequest   请求参数
         */
        void onFinished2(ApiRequest apiRequest);

        /**
         * 取消网络请求的回调
         *
         * @param apiRequest   请求参数
         * @param cacheResult  缓存数据
         */
        void onCancelled(ApiRequest apiRequest, Object cacheResult);

        /**
         * 请求成功的回调
         *
         * @param resResult  响应结果
         */
        void onSucceed2(ApiRequest apiRequest, BaseResult<T> resResult, boolean isLoadFromCache, Object cacheResult);

        /**
         * 请求失败的回调
         *
         * @param wiaErrorCode 客户端错误码
         */
        void onFailed2(ApiRequest apiRequest, int statusCode, int wiaErrorCode, String message, Object cacheResult);

        /**
         * 服务器返回错误的回调
         *
         * @param apiRequest   回调的请求参数
         * @param errorCode    错误码
         */
        void onError(ApiRequest apiRequest, int errorCode, String message, Object cacheResult);
    }

    //删除用户银行卡
    public void deleteUserCard(final String cardId, final ApiCallback callback) {

        // Logs use the label requestUserCardDelete rather than the method name, so search logs for
        // that label.
        LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() id = " + cardId);

        // The request is built before validation because the rejection path also passes it to
        // notifyInternalError.
        final ApiRequest netParams = new UserCardDeleteReq().getNetParams(cardId);

        // TextUtils.isEmpty is true for both null and "", so either value is rejected here. The
        // method returns before any NetManager is created.
        if (TextUtils.isEmpty(cardId)) {
            LogUtils.warnWithTag(TAG, "requestUserCardDelete() is refused, params is invalid.");
            notifyInternalError(netParams, "参数错误", callback);
            return;
        }

        // The raw request() call with an untyped NetCallback means the success result is a bare
        // BaseResult with no payload type. This matches the raw ApiCallback parameter.
        NetManager<BaseResult> netManager = new NetManager<>();
        netManager.request(netParams, new NetCallback() {

            // NetManager's onStart is forwarded to callers as onFinished2, and the log says
            // onFinished(). Every method in this class uses this mapping, so code that wants to
            // know when a request begins must listen on onFinished2.
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() onFinished() ");

                if (null != callback) {
                    callback.onFinished2(apiRequest);
                }
            }

            // The cacheResult argument is always null throughout this class. isLoadFromCache is
            // the only thing that tells callers whether a result came from cache.
            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult result, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            // Transport-level failures map to onFailed2 and carry both the HTTP code and the
            // client error code. The Exception is neither logged nor forwarded, so callers get
            // only the two codes and the message.
            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            // Server-reported errors map to onError, with the HTTP code placed in the errorCode
            // slot. Unlike the other callbacks, this path writes no log line.
            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            // NetManager's onFinish is delivered to callers as onCancelled with a null cache
            // result. No other path in this class calls onCancelled, so every onFinish from
            // NetManager reaches callers under that name.
            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        });

    }
    /**
     * @param tid           帖子ID
     * @param title         帖子内容
     * @param callback      回调函数
     */
    public void requestBBSThreadRecommendCreditOrLoan2(String tid, String title,
                                                     final ApiCallback<BBSThreadRecommendCreditOrLoanRsp> callback) {

        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() tid = " + tid + ", content = " + title);

        // The request is built from tid and title before the title check, so a rejected call still
        // hands a populated request to notifyInternalError.
        final ApiRequest netParams = new BBSThreadRecommendCreditOrLoanReq().getNetParams(tid, title);

        // Only title is checked. A null or empty tid is still sent as part of the request.
        if (TextUtils.isEmpty(title)) {
            LogUtils.warnWithTag(TAG, "requestBBSThreadRecommendCreditOrLoan() is refused, params is invalid.");
            notifyInternalError(netParams, "参数错误", callback);
            return;
        }

        NetManager<BBSThreadRecommendCreditOrLoanRsp> netManager = new NetManager<>();
        // Only this method uses fetchWithCachePolicy; every other request here goes through
        // requestTyped or request. The trailing arguments pass 2 and ONE_DAY_MILLIS (86,400,000
        // ms, one day) to the cache policy. Callers can tell a cached reply only through
        // isLoadFromCache, because cacheResult stays null.
        netManager.fetchWithCachePolicy(BBSThreadRecommendCreditOrLoanRsp.class, netParams,
                new NetCallback<BBSThreadRecommendCreditOrLoanRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() onFinished() ");

                        if (null != callback) {
                            callback.onFinished2(apiRequest);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest,
                                          BaseResult<BBSThreadRecommendCreditOrLoanRsp> result,
                                          boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() onSucceed() isLoadFromCache = " +
                                isLoadFromCache + ", result = " + result);

                        if (null != callback) {
                            callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                        if (null != callback) {
                            callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                        if (null != callback) {
                            callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (null != callback) {
                            callback.onCancelled(apiRequest, null);
                        }
                    }

                }, 2, ONE_DAY_MILLIS);

    }

    /**
     * @param callback      回调函数
     */
    public void requestCreditTodayRecommendList2(final ApiCallback<CreditTodayRecommendListRsp> callback) {

        // This request takes no input, so there is no rejection path and every outcome comes from
        // NetManager callbacks. Log lines drop the "2" suffix of the method name.
        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList()");

        final ApiRequest netParams = new CreditTodayRecommendListReq().getNetParams();

        NetManager<CreditTodayRecommendListRsp> netManager = new NetManager<>();
        netManager.requestTyped(CreditTodayRecommendListRsp.class, netParams,
                new NetCallback<CreditTodayRecommendListRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList() onFinished() ");

                        if (null != callback) {
                            callback.onFinished2(apiRequest);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest, BaseResult<CreditTodayRecommendListRsp> result,
                                          boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList() onSucceed() isLoadFromCache = " +
                                isLoadFromCache + ", result = " + result);

                        if (null != callback) {
                            callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                        if (null != callback) {
                            callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                        if (null != callback) {
                            callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (null != callback) {
                            callback.onCancelled(apiRequest, null);
                        }
                    }

                });
    }

    //获取银行卡详情
    public void requestUserCardDetails2(String cardId, final ApiCallback<UserCardDetailsRsp> callback) {

        // Fetches one card's details by ID. A null or empty cardId is rejected through
        // notifyInternalError before any request is sent.
        LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() id = " + cardId);

        final ApiRequest netParams = new UserCardDetailsReq().getNetParams(cardId);

        if (TextUtils.isEmpty(cardId)) {
            LogUtils.warnWithTag(TAG, "requestUserCardDetails() is refused, params is invalid.");
            notifyInternalError(netParams, "参数错误", callback);
            return;
        }

        NetManager<UserCardDetailsRsp> netManager = new NetManager<>();
        netManager.requestTyped(UserCardDetailsRsp.class, netParams, new NetCallback<UserCardDetailsRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() onFinished() ");

                if (null != callback) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<UserCardDetailsRsp> result, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }

        });
    }

    /**
     * @param forumID       对应论坛的ID
     * @param ThreadId      帖子的ID
     * @param callback      回调函数
     */
    public void requestBBSThreadRecommendList2(final String forumID, final String ThreadId,
                                             final ApiCallback<BBSThreadRecommendListRsp> callback) {

        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() forumId = " + forumID + ", tId = " + ThreadId);

        final ApiRequest netParams = new BBSThreadRecommendListReq().getNetParams(forumID, ThreadId);

        // Both IDs are required. If either is null or empty, the call is rejected, even when the
        // other is present.
        if (TextUtils.isEmpty(ThreadId) || TextUtils.isEmpty(forumID)) {
            LogUtils.warnWithTag(TAG, "requestBBSThreadRecommendList() is refused, params is invalid.");
            notifyInternalError(netParams, "参数错误", callback);
            return;
        }

        NetManager<BBSThreadRecommendListRsp> netManager = new NetManager<>();
        netManager.requestTyped(BBSThreadRecommendListRsp.class, netParams, new NetCallback<BBSThreadRecommendListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() onFinished() ");

                if (null != callback) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSThreadRecommendListRsp> result,
                                  boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() onSucceed() isLoadFromCache = " +
                        isLoadFromCache + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }

        });
    }

    /**
     * 贷款最新产品接口
     *
     * @param loanNotifyTime 上次获取产品列表时间
     */
    public void requestLoanNewProductList2(final long loanNotifyTime,
                                         final ApiCallback<LoanNewProductListRsp> callback) {

        // loanNotifyTime is forwarded unchanged. Zero or negative values are not checked, and
        // there is no rejection path.
        LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() loanNotifyTime:" + loanNotifyTime);

        final ApiRequest netParams = new LoanNewProductListReq().getNetParams(loanNotifyTime);
        NetManager<LoanNewProductListRsp> netManager = new NetManager<LoanNewProductListRsp>();
        netManager.requestTyped(LoanNewProductListRsp.class, netParams, new NetCallback<LoanNewProductListRsp>() {
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() onFinished() ");

                if (null != callback) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<LoanNewProductListRsp> result,
                                  boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() onSucceed() isLoadFromCache = " +
                        isLoadFromCache + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        });
    }
    //编辑银行卡
    public void requestUserCardEdit2(String cardId, String bankId, String creditId,int creditLimit,
                                   int repayDay, int billDay,String lastFourNum,
                                   final ApiCallback callback) {

        // Some log labels differ from the parameter names: amount is creditLimit, paymentDay is
        // repayDay, and desc is lastFourNum.
        LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() id = " + cardId + ",bankId = " + bankId + ",creditId = " +
                creditId + ",amount = " + creditLimit + ",paymentDay = " + repayDay + ",billDay = " + billDay + ",desc = " + lastFourNum);

        final ApiRequest netParams = new UserCardEditReq().
                getNetParams(cardId, bankId, creditId, creditLimit, repayDay, billDay, lastFourNum);

        // Only bankId and creditId are checked. cardId and lastFourNum may be null or empty, and
        // creditLimit, repayDay and billDay are sent without any range check.
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(creditId)) {
            LogUtils.warnWithTag(TAG, "requestUserCardEdit() is refused, params is invalid.");
            notifyInternalError(netParams, "参数错误", callback);
            return;
        }

        // Like deleteUserCard, this uses the raw request() call, so success delivers an untyped
        // BaseResult to a raw ApiCallback.
        NetManager<BaseResult> netManager = new NetManager<>();
        netManager.request(netParams, new NetCallback() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() onFinished() ");

                if (null != callback) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult result, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        });

    }

    /**
     * BBS优惠列表接口，每页20条
     *
     * @param platformType 平台类型
     * @param platformId   平台ID
     * @param tagId        分类id
     * @param startTime    优惠开始时间
     * @param endTime      优惠结束时间
     * @param page         页码
     * @param callback     回调函数
     */
    public void requestBBSThreadSaleList2(final String platformType, final String platformId, final String tagId,
                                        final long startTime, final long endTime, final int page,
                                        final ApiCallback<BBSThreadSaleListRsp> callback) {

        // No parameter is validated. Empty IDs, any page number, and a range with endTime before
        // startTime are all passed through as given.
        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() platformType = " + platformType + ",platformId = " +
                platformId + ",tagId = " + tagId + ",startTime = " + startTime
                + ",endTime = " + endTime + ",page = " + page);

        // The page size is fixed at 20, matching the documented 20 items per page. Changing it
        // here changes how many items each page request asks for.
        final ApiRequest netParams = new BBSThreadSaleListReq().getNetParams(platformType, platformId, tagId,
                startTime, endTime, page, 20);

        NetManager<BBSThreadSaleListRsp> netManager = new NetManager<>();
        netManager.requestTyped(BBSThreadSaleListRsp.class, netParams,
                new NetCallback<BBSThreadSaleListRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() onFinished() ");

                        if (null != callback) {
                            callback.onFinished2(apiRequest);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest,
                                          BaseResult<BBSThreadSaleListRsp> result,
                                          boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() onSucceed() isLoadFromCache = " +
                                isLoadFromCache + ", result = " + result);

                        if (null != callback) {
                            callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                        if (null != callback) {
                            callback.onFailed2(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                        if (null != callback) {
                            callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (null != callback) {
                            callback.onCancelled(apiRequest, null);
                        }
                    }
                });

    }

}
