package com.beltetec.kashen.model;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSTopicRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicThreadListReq;
import com.beltetec.kashen.net.req.message.MsgNewsQueryReq;
import com.beltetec.kashen.net.req.message.MsgSystemListReq;
import com.beltetec.kashen.net.req.message.MsgUserDeleteReq;
import com.beltetec.kashen.net.req.user.account.UserLoginAccountSubmitReq;
import com.beltetec.kashen.net.req.user.account.UserLoginJVerifySubmitReq;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicThreadListRsp;
import com.beltetec.kashen.net.rsp.message.MsgNewsQueryRsp;
import com.beltetec.kashen.net.rsp.message.MsgSystemListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginJVerifySubmitRsp;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.verify.WIKVerifyType;
import java.util.HashMap;

/**
 * <p>
 * 网络请求管理类
 * </p>
 */
public class WikApiManager {
    private static final String TAG = "WIKApiManager";

    private static final long ONE_HOUR_MILLIS = 3600000L;
    private static final long TWO_HOURS_MILLIS = 7200000L;
    private static final long ONE_DAY_MILLIS = 86400000L;
    private static final long TWO_DAYS_MILLIS = 172800000L;

    /**
     * Contract every method below reports through. onFinished2 is fired when a request starts, and
     * onCancelled when it ends. onFailed2 carries the request error with its wakCode. onError
     * carries a server error with only the HTTP status. userData is null except in the two login
     * methods.
     */
    public interface ApiCallback<T> {
        /**
         * 网络请求结束
         */
        void onFinished2(ApiRequest apiRequest);

        /**
         * 网络请求被取消
         */
        void onCancelled(ApiRequest apiRequest, Object userData);

        /**
         * 网络请求失败
         */
        void onFailed2(ApiRequest apiRequest, int httpCode, int wakCode, String msg, Object userData);

        /**
         * 接口请求成功
         */
        void onSucceed2(ApiRequest apiRequest, BaseResult<T> result, boolean isLoadFromCache, Object userData);

        /**
         * Receives only NetCallback.onServerError, so it has no wakCode.
         */
        void onError(ApiRequest apiRequest, int httpStatusCode, String errorMessage, Object userData);
    }

    /**
     * 消息页-查询用户未读消息
     */
    public void queryMsgNews(long curMessageTime, long curBackMoneyTime, long curNotifyTime,
                             long curActivityTime, long curInviteTime, HashMap<String, Long> curTimeMap,
                             final ApiCallback<MsgNewsQueryRsp> callback) {
        // curTimeMap may be null. The log prints " is null." for it and the request is still sent,
        // because this method validates no argument.
        LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() " + "mainTime= " + curMessageTime + ",userTime =" + curBackMoneyTime
                + ",notifyTime =" + curNotifyTime + ",activityTime = " + curActivityTime + ",inviteTime = " + curInviteTime
                + ",timeMap = " + (curTimeMap == null ? " is null." : curTimeMap.toString()));
        // None of the five times or the map is checked here. Whatever values arrive are passed
        // into the request unchanged.
        final ApiRequest netParams = new MsgNewsQueryReq().getNetParams(curMessageTime, curBackMoneyTime, curNotifyTime,
                curActivityTime, curInviteTime, curTimeMap);

        // A new NetManager is made per call, so concurrent requests share no manager state.
        NetManager netManager = new NetManager<MsgNewsQueryRsp>();
        netManager.requestTyped(MsgNewsQueryRsp.class, netParams, new NetCallback<MsgNewsQueryRsp>() {

            // NetCallback.onStart is forwarded as onFinished2, so a caller's "finished" hook runs
            // before any result arrives.
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<MsgNewsQueryRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            // NetCallback.onFinish is forwarded as onCancelled. Callers see it at the end of every
            // request, including successful ones.
            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }


    /**
     * 密码登录
     */
    public void loginByAccount(String phoneNumber, String password, final ApiCallback<UserLoginAccountSubmitRsp> callback) {
        // Only the phone number is logged; the password is kept out of the log line.
        LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() " + "phoneNumber = " + phoneNumber);
        // The params are built before validation so that the refusal path can hand them to the
        // callback. TextUtils.isEmpty refuses both null and "".
        final ApiRequest netParams = new UserLoginAccountSubmitReq().getNetParams(phoneNumber, password);
        if (TextUtils.isEmpty(phoneNumber)) {
            LogUtils.debugWithTag(TAG, "requestUserLoginAccountSubmit() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<UserLoginAccountSubmitRsp>();
        netManager.requestTyped(UserLoginAccountSubmitRsp.class, netParams, new NetCallback<UserLoginAccountSubmitRsp>() {
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<UserLoginAccountSubmitRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                // The session is stored only when the response carries a login entity. A result
                // with no data still reaches the analytics call and the callback.
                if (result.getData() != null && result.getData().getLoginUserInfoEntity() != null) {
                    LoginUserInfoEntity loginUserInfoEntity = result.getData().getLoginUserInfoEntity();
                    if (loginUserInfoEntity != null) {
                        // Token, user id, login time and the caller's phone number are written in
                        // one editor and committed together.
                        LoginUserDbUtils.LoginUserEditor editor = LoginUserDbUtils.getInstance().edit();
                        editor.setToken(loginUserInfoEntity.getToken());
                        editor.setUserId2(loginUserInfoEntity.getUserInfo().getUserId());
                        editor.setLoginTime(result.getDate());
                        editor.setPhoneNumber(phoneNumber);
                        editor.commit();
                    }
                }
                // The analytics event reads the user id back from the store. It must stay after
                // commit, or it would report the previous user's id. It fires on every success,
                // even when nothing was stored.
                AnalyticsManager.getInstance().onLoginEvent(WIKApplication.getInstance().getApplicationContext(),
                        LoginUserDbUtils.getInstance().getUserId2(), true);
                if (callback != null) {
                    // userData is Boolean.FALSE, the same slot in which the JVerify login passes
                    // its registration flag.
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, Boolean.FALSE);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 热门话题推荐
     */
    public void loadBbsRecommendList(final ApiCallback<BBSTopicRecommendListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList()");
        // This request takes no arguments, so nothing is validated before it is sent.
        final ApiRequest netParams = new BBSTopicRecommendListReq().getNetParams();

        NetManager netManager = new NetManager<BBSTopicRecommendListRsp>();
        netManager.requestTyped(BBSTopicRecommendListRsp.class, netParams, new NetCallback<BBSTopicRecommendListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSTopicRecommendListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 消息页-查询系统消息列表
     */
    public void loadMsgSystemList(String type, String time, int pageNo, final ApiCallback<MsgSystemListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() type = " + type + ",pageSize = " + pageNo + ",code = " + time);
        // The page size is fixed at 10. pageNo and time pass through unchecked, and the log labels
        // them pageSize and code.
        final ApiRequest netParams = new MsgSystemListReq().getNetParams(type, time, pageNo, 10);
        // A null or empty type is refused before any network call. The callback then gets only the
        // invalid-params notice.
        if (TextUtils.isEmpty(type)) {
            LogUtils.warnWithTag(TAG, "requestMsgSystemList() is refused, type is null.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<MsgSystemListRsp>();
        netManager.requestTyped(MsgSystemListRsp.class, netParams, new NetCallback<MsgSystemListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<MsgSystemListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 极光认证登录
     */
    public void loginByJVerify(String token, final ApiCallback<UserLoginJVerifySubmitRsp> callback) {
        // Only whether the token is empty is logged, never the token itself.
        LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() " + "token is empty = " + TextUtils.isEmpty(token));
        final ApiRequest netParams = new UserLoginJVerifySubmitReq().getNetParams(token);
        // A null or empty token is refused after the params are built, so the refusal can still
        // carry them.
        if (TextUtils.isEmpty(token)) {
            LogUtils.debugWithTag(TAG, "requestUserLoginJVerifySubmit() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<UserLoginJVerifySubmitRsp>();
        netManager.requestTyped(UserLoginJVerifySubmitRsp.class, netParams, new NetCallback<UserLoginJVerifySubmitRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<UserLoginJVerifySubmitRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                // Stays false when the response has no data. The callback then gets false and no
                // analytics event is sent.
                boolean isRegisted = false;
                if (result.getData() != null) {
                    UserLoginJVerifySubmitRsp userLoginJVerifySubmitRsp = result.getData();
                    isRegisted = userLoginJVerifySubmitRsp.isRegisted();
                    if (userLoginJVerifySubmitRsp.getLoginUserInfoEntity() != null) {
                        LoginUserInfoEntity loginUserInfoEntity = userLoginJVerifySubmitRsp.getLoginUserInfoEntity();
                        if (loginUserInfoEntity != null) {
                            // Unlike the password login, the phone number stored here comes from
                            // the server's user info, not from the caller.
                            LoginUserDbUtils
                                    .getInstance()
                                    .edit()
                                    .setToken(loginUserInfoEntity.getToken())
                                    .setUserId2(loginUserInfoEntity.getUserInfo().getUserId())
                                    .setPhoneNumber(loginUserInfoEntity.getUserInfo().getPhoneNumber())
                                    .setLoginTime(result.getDate())
                                    .commit();
                        }
                    }
                    // Exactly one analytics event is sent per successful response with data: a
                    // register event if the account is marked registered, otherwise a login event.
                    // Both read the user id committed just above.
                    if (userLoginJVerifySubmitRsp.isRegisted()) {
                        AnalyticsManager.getInstance().onVerifyRegisterEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId2(),
                                WIKVerifyType.JIGUANG);
                    } else {
                        AnalyticsManager.getInstance().onVerifyLoginEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId2(),
                                WIKVerifyType.JIGUANG);
                    }
                }
                if (callback != null) {
                    // The registration flag is passed as userData, autoboxed to a Boolean.
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, isRegisted);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 指定话题-贴子列表
     */
    public void loadBbsThreadList(String topicId, int orderType, int pageNo, String offset, final ApiCallback<BBSTopicThreadListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() " + ",topicId = " + topicId + ",orderType = " + orderType
                + ",pageNum = " + pageNo + ",score = " + offset);
        // City and coordinates are read from LocationManager at call time and sent with every page
        // request.
        String cityId2 = LocationManager.getInstance().getCityId2();
        double latitude = LocationManager.getInstance().getLatitude2();
        double longitude = LocationManager.getInstance().getLongitude2();
        // The page size is fixed at 20. offset is passed through as given, and the log labels it
        // score.
        final ApiRequest netParams = new BBSTopicThreadListReq().getNetParams(topicId, orderType, pageNo, 20, offset, cityId2,
                latitude, longitude);
        // An empty topicId is refused after the location has already been read and the params
        // built.
        if (TextUtils.isEmpty(topicId)) {
            LogUtils.warnWithTag(TAG, "requestBBSTopicThreadList() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<BBSTopicThreadListRsp>();
        netManager.requestTyped(BBSTopicThreadListRsp.class, netParams, new NetCallback<BBSTopicThreadListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSTopicThreadListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 消息页-删除消息
     */
    public void deleteMsgs(final ApiCallback callback, String... msgIds) {
        // String concatenation on the varargs array logs the array reference, not the ids.
        LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() " + "msdIds= " + msgIds);
        // msgIds is null only when a caller passes null explicitly. Calling with no ids gives an
        // empty array, which the check below also refuses.
        final ApiRequest netParams = new MsgUserDeleteReq().getNetParams(msgIds);
        if (msgIds == null || msgIds.length < 1) {
            LogUtils.warnWithTag(TAG, "requestMsgUserDelete() is refused, msdIds is null.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        // Raw, untyped request: the result is delivered as a raw BaseResult, so callers get no
        // typed data.
        NetManager netManager = new NetManager<>();
        netManager.request(netParams, new NetCallback() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }
}
