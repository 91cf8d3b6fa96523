package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSTopicDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicHotListReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicListReq;
import com.beltetec.kashen.net.req.loan.LoanTagListReq;
import com.beltetec.kashen.net.req.loan.LoanUserHistoryListReq;
import com.beltetec.kashen.net.req.loan.LoanUserVisitHistrotyListReq;
import com.beltetec.kashen.net.req.message.MessageRegisterPushIDReq;
import com.beltetec.kashen.net.req.user.UserInfoEditReq;
import com.beltetec.kashen.net.req.user.UserInfoReq;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicHotListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanTagListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanUserHistoryListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanUserVisitHistoryListRsp;
import com.beltetec.kashen.net.rsp.user.UserInfoRsp;
import com.beltetec.kashen.util.LogUtils;

/**
 *
 * 接口网络请求管理类。
 * 
 *
 */
public class WikApiManager {
    
    /**
     * The products are computed in int and then widened to long. 3,600,000 fits easily; the
     * largest here, TWO_DAYS_MILLIS, is 172,800,000, still below the int limit of 2,147,483,647.
     */
    private static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;
    private static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 1 * 24 * 60 * 60 * 1000;
    /**
     * 2 * 86,400,000 = 172,800,000 ms. Going past about 24 days would overflow int before widening
     * unless one factor is written as a long, such as 1000L.
     */
    private static final long TWO_DAYS_MILLIS = 2 * 24 * 60 * 60 * 1000;
    
    

    /**
     * This is the contract handed back to every request method. Each method accepts a null
     * callback and guards every forward with a null check. In this class the trailing param
     * argument is always passed as null.
     */
    public static interface ApiCallback<T> {
    
        public void onError(ApiRequest req,int httpCode,String errorMsg,Object param);
    
        /**
         * wakErrorCode is the second code reported next to the HTTP code. Failures carrying it
         * arrive here, separate from onError, which only gets the HTTP code and message.
         */
        public void onFailed2(ApiRequest req,final int httpCode,final int wakErrorCode,final String errorMsg,Object param);
    
        /**
         * isLoadFromCache tells a cached result apart from a fresh one. Callers that write state
         * should check it, because a request may report a cached result.
         */
        public void onSucceed2(ApiRequest req, BaseResult<T> result,boolean isLoadFromCache  ,Object param);
    
        public void onCancelled(ApiRequest req,Object param);
        
        public void onFinished2(ApiRequest req);
            
    }
    
    
    
    
    

    public void requestLoanTagList2(String tag, int pageNum,
            final ApiCallback<LoanTagListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanTagList() parentTag:" + tag
                + ",pageCount:" + pageNum);
        // The request is built before validation so notifyInvalidParams can receive it along with
        // the rejection.
        ApiRequest apiRequest = new LoanTagListReq().getNetParams(tag, pageNum);
        // TextUtils.isEmpty treats both null and "" as empty. Either one is refused without a
        // network call. pageNum is not checked.
        if (TextUtils.isEmpty(tag)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestLoanTagList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        NetManager<LoanTagListRsp> netManager = new NetManager<LoanTagListRsp>();
        // This is the only request here that goes through fetchWithCachePolicy; the others call
        // requestTyped or request. TWO_HOURS_MILLIS is 7,200,000 ms.
        netManager.fetchWithCachePolicy(LoanTagListRsp.class, apiRequest,
                new NetCallback<LoanTagListRsp>() {

                    @Override
                    public void onError(ApiRequest req, int httpCode, int wakErrorCode,
                            String errorMsg, Exception e) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestLoanTagList() onFailed() httpCode = " + httpCode
                                        + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                        if (callback != null) {
                            callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest req, BaseResult<LoanTagListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestLoanTagList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed2(req, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest req) {
                        if (callback != null) {
                            callback.onCancelled(req, null);
                        }
                    }

                    @Override
                    public void onStart(ApiRequest req) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestLoanTagList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(req);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(req, httpCode, errorMsg, null);
                        }
                    }
                }, 2, TWO_HOURS_MILLIS);
    }
    
    /**
     * This sends no parameters, so there is no validation step. The response also updates the
     * stored login user on success.
     */
    public void requestUserInfo2(final ApiCallback<UserInfoRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo()");
        ApiRequest apiRequest = new UserInfoReq().getNetParams();
        NetManager<UserInfoRsp> netManager = new NetManager<UserInfoRsp>();
        NetCallback<UserInfoRsp> netCallback = new NetCallback<UserInfoRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<UserInfoRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                // Both the data and its user info must be present. Otherwise nothing is written
                // and the callback still gets the result. The sign info is stored only together
                // with the user info, so it is never saved on its own.
                if (result.getData() != null && result.getData().getUserInfo() != null) {
                    UserInfoEntity userInfoEntity = result.getData().getUserInfo();
                    // The login store is edited before the callback is notified, so the callback
                    // runs after the portrait, user id and sign info have been handed to commit.
                    // This also happens when the result came from the cache.
                    LoginUserDbUtils.getInstance().edit().
                            setUserPortrait(userInfoEntity.getUserPortrait()).
                            setUserId(userInfoEntity.getUserId()).
                            setSignInfo(result.getData().getSignInfo()).
                            commit();
                }
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(UserInfoRsp.class, apiRequest, netCallback);
    }
    
    
    
    public void requestBBSTopicDetails2(String topicId, final ApiCallback<BBSTopicDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() topicId = " + topicId);
        // Built ahead of the check so the rejection carries a request object.
        ApiRequest apiRequest = new BBSTopicDetailsReq().getNetParams(topicId);
        // A null or empty topic id is refused before any network call.
        if (TextUtils.isEmpty(topicId)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSTopicDetails() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        
        NetManager<BBSTopicDetailsRsp> netManager = new NetManager<BBSTopicDetailsRsp>();
        NetCallback<BBSTopicDetailsRsp> netCallback = new NetCallback<BBSTopicDetailsRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<BBSTopicDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(BBSTopicDetailsRsp.class, apiRequest, netCallback);
    }
    


    /**
     * This has no validation step. num is sent whatever its value, including zero or negative.
     */
    public void requestLoanUserVisitHistoryList(int num,
            final ApiCallback<LoanUserVisitHistoryListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanUserVistHistoryList() pageSize:" + num);
        // The caller's value goes first and a fixed 10 second, the same 10 used by the loan record
        // list. Nothing validates num before sending.
        ApiRequest apiRequest = new LoanUserVisitHistrotyListReq().getNetParams(num,
                10);
        NetManager<LoanUserVisitHistoryListRsp> netManager = new NetManager<LoanUserVisitHistoryListRsp>();
        NetCallback<LoanUserVisitHistoryListRsp> netCallback = new NetCallback<LoanUserVisitHistoryListRsp>() {

            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg,
                    Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestLoanUserVistHistoryList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest req, BaseResult<LoanUserVisitHistoryListRsp> result,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestLoanUserVistHistoryList() onSucceed() isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestLoanUserVistHistoryList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }

            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }

            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }

        };
        netManager.requestTyped(LoanUserVisitHistoryListRsp.class, apiRequest, netCallback);
    }
    
    /**
     * 修改用户个人信息
     */
    public void requestUserInfoEdit2(String face, String sex, String city, String birthday, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() sex = " + sex + ",cityId =" + city + ",birthday = " + birthday + ",face = " + face);
        // None of the four values is checked, so null or empty fields are sent to the server as
        // given.
        ApiRequest api = new UserInfoEditReq().getNetParams(face, sex, city, birthday);
        NetManager netManager = new NetManager();
        NetCallback netCallback = new NetCallback() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        // This goes through request rather than requestTyped, so no response class is given and
        // the callback receives an untyped BaseResult.
        netManager.request(api, netCallback);
    }
    
    /**
     * Hot topics are handed to the callback first and then written to the user cache under the tag
     * "hot_topic".
     */
    public void requestBBSTopicHotList2(final ApiCallback<BBSTopicHotListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList()");
        ApiRequest apiRequest = new BBSTopicHotListReq().getNetParams();
        NetManager<BBSTopicHotListRsp> netManager = new NetManager<BBSTopicHotListRsp>();
        NetCallback<BBSTopicHotListRsp> netCallback = new NetCallback<BBSTopicHotListRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<BBSTopicHotListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
                // This runs only after the callback has returned, so a callback that throws skips
                // the save. When the response has no data, a null list is stored under
                // "hot_topic". Cache-loaded results are saved again as well.
                UserCacheDbManager.getInstance().saveListWithTag(BBSTopicEntity.class, "hot_topic", result.getData() != null ? result.getData().getTopicList() : null);
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(BBSTopicHotListRsp.class, apiRequest, netCallback);
    }
    
    /**
     * 注册推送ID
     */
    public void requestMessagePushRegister(String registerId, String provider, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() registerId= " + registerId + ",provider = " + provider);
        // Built ahead of the check so notifyInvalidParams receives the request.
        ApiRequest apiRequest = new MessageRegisterPushIDReq().getNetParams(registerId, provider);
        // Both values are required. If either is null or empty, nothing is sent.
        if (TextUtils.isEmpty(registerId) || TextUtils.isEmpty(provider)) {
            LogUtils.warnWithTag("WIKApiManager", "requestMessageRegisterPushID() is refused, registerId or provider is null.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        
        NetManager netManager = new NetManager();
        NetCallback netCallback = new NetCallback() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        // This is an untyped request like the profile edit: no response class, and the result
        // reaches the callback as a raw BaseResult.
        netManager.request(apiRequest, netCallback);
    }
    
    /**
     * Loan records are fetched 10 per page. The log label says pageSize, but the value is the page
     * number.
     */
    public void requestUserLoanRecordList2(int pageNum, final ApiCallback<LoanUserHistoryListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() pageSize:" + pageNum);
        // The request is built before the check so the rejection can pass it to
        // notifyInvalidParams.
        ApiRequest apiRequest = new LoanUserHistoryListReq().getNetParams(pageNum, 10);
        // Pages start at 1. Zero and negative page numbers are refused without any network call.
        if (pageNum < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestUserLoanRecordList() is refused, pageNum  is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        NetManager<LoanUserHistoryListRsp> netManager = new NetManager<LoanUserHistoryListRsp>();
        NetCallback<LoanUserHistoryListRsp> netCallback = new NetCallback<LoanUserHistoryListRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<LoanUserHistoryListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(LoanUserHistoryListRsp.class, apiRequest, netCallback);

    }
    
    
    
    /**
     * BBS话题列表
     * 
     * @param pageNum
     *            请求页码
     */
    public void requestBBSTopicList2(int pageNum, final ApiCallback<BBSTopicListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() " + ",page = " + pageNum);
        // The argument order differs from the loan list requests: the fixed 20 comes first and the
        // page number second. The page number is not checked, so 0 or a negative page is sent as
        // given.
        ApiRequest apiRequest = new BBSTopicListReq().getNetParams(20,
                pageNum);
        NetManager<BBSTopicListRsp> netManager = new NetManager<BBSTopicListRsp>();
        NetCallback<BBSTopicListRsp> netCallback = new NetCallback<BBSTopicListRsp>() {

            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg,
                    Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed2(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest req, BaseResult<BBSTopicListRsp> result,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(req, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(req);
                }
            }

            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }

            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }

        };
        netManager.requestTyped(BBSTopicListRsp.class, apiRequest, netCallback);
    }

    
}
