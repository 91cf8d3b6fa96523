package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSLoanRecommendThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSMsgUserReplyDetailsReq;
import com.beltetec.kashen.net.req.cms.CMSSpecialArticleListReq;
import com.beltetec.kashen.net.req.common.PublicCheckVersionReq;
import com.beltetec.kashen.net.req.search.SearchThreadListReq;
import com.beltetec.kashen.net.req.search.SearchUserListReq;
import com.beltetec.kashen.net.req.user.account.UserAccountAmountInfoReq;
import com.beltetec.kashen.net.req.user.account.UserAccountBindPhoneNumberReq;
import com.beltetec.kashen.net.rsp.bbs.BBSLoanRecommendThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSMsgUserPeplyDetailsRsp;
import com.beltetec.kashen.net.rsp.cms.CMSRecommendArticleListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSSpecialArticleListRsp;
import com.beltetec.kashen.net.rsp.common.PublicCheckVersionRsp;
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp;
import com.beltetec.kashen.net.rsp.search.SearchUserListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountAmountInfoRsp;
import com.beltetec.kashen.util.LogUtils;

/**
 * 用户接口、通信管理类
 */
public class WikApiManager {

    /** 一小时的毫秒值 */
    private static final long ONE_HOUR_MILLIS                = 60 * 60 * 1000;
    /** 两小时的毫秒值 */
    private static final long TWO_HOURS_MILLIS               = 120 * 60 * 1000;
    /** 一天的毫秒值 */
    private static final long ONE_DAY_MILLIS                 = 24 * 60 * 60 * 1000;
    /** 2天的毫秒值 */
    private static final long TWO_DAYS_MILLIS                = 48 * 60 * 60 * 1000;
    /**
     * 用户接口请求接口回调
     */
    public static interface ApiCallback<T> {

        /**
         * Forwarded from NetCallback.onStart in every method of this class, so it fires when a
         * request that passed validation begins.
         */
        void onFinished2(ApiRequest request);

        /**
         * isLoadFromCache is passed through unchanged from NetManager. userData is always null
         * from this class.
         */
        void onSucceed2(ApiRequest request,
                       BaseResult<T> result,
                       boolean isLoadFromCache,
                       Object userData);

        /**
         * Forwarded from NetCallback.onFinish in every method here. userData is always null.
         */
        void onCancelled(ApiRequest request, Object userData);

        /**
         * Forwarded from NetCallback.onError. wakResultCode carries the server's result code, and
         * the Exception from that notification is not passed on.
         */
        void onFailed2(ApiRequest request,
                       int httpStatusCode,
                       int wakResultCode,
                       String errorMessage,
                       Object userData);

        /**
         * Forwarded from NetCallback.onServerError, which supplies only the HTTP status and a
         * message, with no server result code.
         */
        void onError(ApiRequest request,
                    int httpStatusCode,
                    String errorMessage,
                    Object userData);
    }

    /**
     * 搜索接口
     *
     * @param keyword 搜索关键字
     * @param fourmId 版块ID
     * @param sortType 排序类型
     * @param timeSort 时间排序
     * @param pageNo 页码
     * @param callback 接口回调
     */
    public void requestSearchThreadList2(String keyword, String fourmId, SearchThreadListRsp.SearchSortType sortType, SearchThreadListRsp.SearchTimeSort timeSort,
                                         final int pageNo,
                                         final ApiCallback<SearchThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() keyword = " + keyword
                + ", fourmId = " + fourmId
                + ", sort_type = " + sortType
                + ", filter_time = " + timeSort
                + ", pageSize = " + pageNo);
        // The request is built before the parameters are checked so that the invalid-params notice
        // can be delivered against a real request object. Nothing is sent until the check below
        // passes. A null sort type or time filter becomes an empty string, and the page size is
        // fixed at 10.
        final ApiRequest apiRequest = new SearchThreadListReq()
                .getNetParams(keyword, fourmId,
                        sortType != null ? sortType.getValue() : "",
                        timeSort != null ? timeSort.getValue() : "",
                        pageNo,
                        10);
        // An empty or null keyword, or a page number below 1, is refused here. The network is
        // never contacted and the caller only gets the invalid-params notice.
        if (TextUtils.isEmpty(keyword) || pageNo < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchThreadList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        // Each call creates a fresh NetManager. WikApiManager keeps no per-request state, so one
        // instance can issue several requests at once.
        new NetManager<SearchThreadListRsp>().requestTyped(SearchThreadListRsp.class, apiRequest, new NetCallback<SearchThreadListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() onFinished() ");
                // Every forward is null-checked, so a null callback still sends the request and
                // simply receives no notifications.
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<SearchThreadListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
     * 获取贷款推荐列表接口
     *
     * @param pageNo 第几页
     */
    public void requestBBSLoanRecommendThreadList2(int pageNo, final ApiCallback<BBSLoanRecommendThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() pageCount = " + pageNo);

        // Unlike the search methods, pageNo gets no range check here. Any value, including 0 or a
        // negative number, goes straight into the request.
        final ApiRequest apiRequest = new BBSLoanRecommendThreadListReq().getNetParams(pageNo);

        new NetManager<BBSLoanRecommendThreadListRsp>().requestTyped(BBSLoanRecommendThreadListRsp.class, apiRequest, new NetCallback<BBSLoanRecommendThreadListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSLoanRecommendThreadListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
     * 获取视频推荐列表接口
     *
     */
    public void requestRecommendVideoArticleList(final ApiCallback<CMSRecommendArticleListRsp> callback) {
        // Video recommendations reuse the shared article helper, passing the type "VIDEO".
        recommendArticles("VIDEO", callback);
    }

    /**
     * 搜索用户列表接口
     *
     * @param keyword 搜索关键字
     * @param pageNo 页码
     * @param callback 接口回调
     */
    public void requestSearchUserList2(String keyword,
                                      final int pageNo,
                                      final ApiCallback<SearchUserListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() keyword = " + keyword + ", pageSize = " + pageNo);
        // As in thread search, the request is built first so the invalid-params notice has
        // something to report against. The page size is fixed at 10.
        final ApiRequest apiRequest = new SearchUserListReq().getNetParams(keyword, pageNo, 10);

        // Same rule as thread search: an empty keyword or a page number below 1 stops the call
        // before anything is sent.
        if (TextUtils.isEmpty(keyword) || pageNo < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchUserList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        new NetManager<SearchUserListRsp>().requestTyped(SearchUserListRsp.class, apiRequest, new NetCallback<SearchUserListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<SearchUserListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
     *获取用户相关的评论回复信息
     *
     * @param tid
     * @param pid
     * @param callback 接口回调
     */
    public void requestBBSMsgUserReplyDetails(String tid, String pid,
                                               final ApiCallback<BBSMsgUserPeplyDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() tid = " + tid
                + ", pid = " + pid);
        // The request is built before the check so that a refused call still has a request to
        // report against.
        final ApiRequest apiRequest = new BBSMsgUserReplyDetailsReq().getNetParams(pid,tid);

        // Both ids are required. If either is null or empty, nothing is sent.
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(pid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSMsgUserReplyDeatails() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        new NetManager<BBSMsgUserPeplyDetailsRsp>().requestTyped(BBSMsgUserPeplyDetailsRsp.class, apiRequest,
                new NetCallback<BBSMsgUserPeplyDetailsRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSMsgUserPeplyDetailsRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
     * 资讯专题列表接口
     *
     * @param code 专题编码
     * @param callback 接口回调
     */
    public void requestCMSSpecialArticleList2(String code,
                                             final ApiCallback<CMSSpecialArticleListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() code =" + code);

        // code is not checked, so a null or empty code is still sent.
        final ApiRequest apiRequest = new CMSSpecialArticleListReq().getNetParams(code);

        // This is the only call in this class that goes through fetchWithCachePolicy, with 2 and
        // TWO_DAYS_MILLIS as its trailing arguments. TWO_DAYS_MILLIS is 48 * 60 * 60 * 1000 =
        // 172,800,000 ms. That product is computed in int arithmetic and then widened to long. It
        // fits, but a span of 25 days (2,160,000,000) would overflow int unless one factor is
        // written as a long literal.
        new NetManager<CMSSpecialArticleListRsp>().fetchWithCachePolicy(CMSSpecialArticleListRsp.class, apiRequest, new NetCallback<CMSSpecialArticleListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<CMSSpecialArticleListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 查询资金账户金额详情接口
     *
     * @param callback 接口回调
     */
    public void requestUserAccountAmountInfo2(final ApiCallback<UserAccountAmountInfoRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo()");

        final ApiRequest apiRequest = new UserAccountAmountInfoReq().getNetParams();

        // No parameters to validate; the request always goes out.
        new NetManager<UserAccountAmountInfoRsp>().requestTyped(UserAccountAmountInfoRsp.class,apiRequest, new NetCallback<UserAccountAmountInfoRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserAccountAmountInfoRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
     * 以类型 "2" 转交 likeBBSThread
     *
     * @param type  第一个参数
     * @param targetName  第二个参数
     * @param callback  接口回调
     */
    public void requestCategoryList(String type, String targetName, final ApiCallback callback) {
        // The callback is raw-typed, so nothing at compile time ties it to the response type it
        // will receive.
        likeBBSThread("2",type, targetName, callback);
    }

    /**
     * 版本检测更新接口
     *
     * @param bGetMetaAndDownloadUrlToLocal 未使用
     * @param callback 接口回调
     */
    public void requestCheckVersion2(boolean bGetMetaAndDownloadUrlToLocal,
                                    final ApiCallback<PublicCheckVersionRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion()");

        // bGetMetaAndDownloadUrlToLocal has no effect on the request built here.
        final ApiRequest apiRequest = new PublicCheckVersionReq().getNetParams();

        new NetManager<PublicCheckVersionRsp>().requestTyped(PublicCheckVersionRsp.class,apiRequest, new NetCallback<PublicCheckVersionRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<PublicCheckVersionRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
     * 绑定用户手机接口
     *
     * @param mobileNumber 手机号码
     * @param checkCode 用户手机验证码
     * @param callback 接口回调
     */
    public void requestUserAccountBindPhoneNumber2(String mobileNumber,
                                                  String checkCode,
                                                  final ApiCallback callback) {
        // the verification code is a secret and is not written to the log
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() phone = " + mobileNumber + ",verifyCode = ***");

        // The request is built before validation so that a refusal can be reported against this
        // request object.
        final ApiRequest apiRequest = new UserAccountBindPhoneNumberReq().getNetParams(mobileNumber, checkCode);

        // Both the number and the code must be non-empty. A refused call never reaches the server
        // and never touches the stored phone.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(checkCode)) {
            LogUtils.debugWithTag("WIKApiManager", "requestUserAccountBindPhoneNumber() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        // This is an untyped request. The success result arrives as a raw BaseResult, and callers
        // receive it with no body type.
        new NetManager<>().request(apiRequest, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed2(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                // The new number is written to the local login record only after the server
                // accepts the binding. It is written before the caller is told, so a success
                // handler that reads the stored user already sees it. This runs even when callback
                // is null.
                LoginUserDbUtils.getInstance().edit().setPhone(mobileNumber).commit();
                if (callback != null) {
                    callback.onSucceed2(request, response, bLoadFromCache, null);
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
