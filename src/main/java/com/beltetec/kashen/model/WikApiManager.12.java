package com.beltetec.kashen.model;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.bbs.BBSThreadReviewEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSUserFollowListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserForumCanSendListReq;
import com.beltetec.kashen.net.req.qa.AnswerAcceptListReq;
import com.beltetec.kashen.net.req.qa.AnswerDeleteReq;
import com.beltetec.kashen.net.req.qa.AnswerListReq;
import com.beltetec.kashen.net.req.user.UserConfigListReq;
import com.beltetec.kashen.net.req.user.UserRecommendListReq;
import com.beltetec.kashen.net.req.user.account.UserRegisterSmsSubmitReq;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumCanSendListRsp;
import com.beltetec.kashen.net.rsp.qa.AnswerAcceptListRsp;
import com.beltetec.kashen.net.rsp.qa.AnswerListRsp;
import com.beltetec.kashen.net.rsp.user.UserConfigListRsp;
import com.beltetec.kashen.net.rsp.user.UserFeedsListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserRegisterSmsSubmitRsp;
import com.beltetec.kashen.util.LogUtils;
import java.util.List;

/**
 * Wraps each server API call and hands the network layer's results to an ApiCallback. Every method
 * accepts a null callback: each forward is guarded, so the request still runs and its outcome is
 * only logged.
 */
public class WikApiManager
{

    // //////////////////////////////////////////////////////////////////
    // Callback interface definitions
    public interface ApiCallback<T>
    {

        /**
         * 请求成功时回调;
         * 
         * @param request 请求参数
         * @param baseResult 服务端响应信息
         * @param isCache 是否从缓存中拉取的数据(true=缓存，false=服务端)
         * @param extra 备用
         */
        void onSucceed2(ApiRequest request, BaseResult<T> baseResult, boolean isCache, Object extra);

        /**
         * 请求失败时回调;
         * 
         * @param request 请求参数
         * @param httpResponseCode http的响应码
         * @param baseResponseCode 服务端解析的响应码
         * @param error 文字描述
         * @param extra 备用
         */
        void onFailed2(ApiRequest request, int httpResponseCode, int baseResponseCode, String error, Object extra);

        /**
         * 请求异常时回调;
         * 
         * @param request 请求参数
         * @param errorNum 异常号
         * @param error 异常描述
         * @param extra 备用
         */
        void onError(ApiRequest request, int errorNum, String error, Object extra);

        /**
         * 请求完成时回调;
         * 
         * @param request 请求参数
         */
        void onFinished2(ApiRequest request);

        /**
         * 请求被取消时回调;
         * 
         * @param request 请求参数
         * @param extra 备用
         */
        void onCancelled(ApiRequest request, Object extra);
    }

    /**
     * These spans are multiplied in int and only then widened to long. Forty-eight hours is
     * 172,800,000, well under the int limit of 2,147,483,647. A span of 25 days (2,160,000,000)
     * would overflow before widening, so longer spans need a long literal such as 24L.
     */
    private static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;

    /**
     * Two hours written as 120 minutes: 1 * 120 * 60 * 1000 = 7,200,000 ms, the same value as 2 *
     * 60 * 60 * 1000.
     */
    private static final long TWO_HOURS_MILLIS = 1 * 120 * 60 * 1000;

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    private static final long TWO_DAYS_MILLIS = 48 * 60 * 60 * 1000;

    /**
     * Page size for the recommendation list only. The follow list and the answer list ask for 10
     * per page instead.
     */
    public static final int MAX_PAGE_SIZE = 20;

    private static final String TAG = "WIKApiManager";
    
    
// 接口调用：根据问题查询该问题的提交采纳信息
    public void requestQAAnswerAcceptList2(String threadId, final ApiCallback<AnswerAcceptListRsp> callback)
    {
        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() id =" + threadId);

        AnswerAcceptListReq req = new AnswerAcceptListReq();
        // The request is built before the threadId check, so the refusal path can hand
        // notifyInvalidParams the same request object that a real call would have used.
        ApiRequest request = req.getNetParams(threadId);

        // An empty or null threadId is refused locally and no network call is made. The caller
        // hears about it only through notifyInvalidParams.
        if (TextUtils.isEmpty(threadId))
        {
            LogUtils.warnWithTag(TAG, "requestQAAnswerAcceptList() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // The network callbacks are forwarded one to one. onFailed drops the exception object and
        // passes only the codes and text, and onError and onCancelled are forwarded without
        // logging.
        new NetManager<AnswerAcceptListRsp>().requestTyped(AnswerAcceptListRsp.class, request,
                new NetCallback<AnswerAcceptListRsp>()
                {
                    @Override
                    public void onFinished(ApiRequest request)
                    {
                        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() onFinished() ");
                        if (callback != null)
                        {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onFailed(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                            Exception exception)
                    {
                        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() onFailed() httpCode = "
                                + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
                        if (callback != null)
                        {
                            callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int exceptionCode, String error)
                    {
                        if (callback != null)
                        {
                            callback.onError(request, exceptionCode, error, null);
                        }
                    }

                    @Override
                    public void onSucceed(ApiRequest request, BaseResult<AnswerAcceptListRsp> baseResult, boolean isCache)
                    {
                        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() onSucceed() isLoadFromCache = "
                                + isCache + ", result = " + baseResult);
                        if (callback != null)
                        {
                            callback.onSucceed2(request, baseResult, isCache, null);
                        }
                    }

                    @Override
                    public void onCancelled(ApiRequest request)
                    {
                        if (callback != null)
                        {
                            callback.onCancelled(request, null);
                        }
                    }
                });

    }


/**
 * No argument is checked here, so lastId and isGuess go to the server exactly as given. Results
 * come back in pages of MAX_PAGE_SIZE.
 */
public void requestUserRecommendList2(String lastId, int isGuess,  final ApiCallback<UserFeedsListRsp> callback){
	// The logged label says score, but the value logged is lastId.
	LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() score = " + lastId);
	UserRecommendListReq req = new UserRecommendListReq();
	ApiRequest netParams = req.getNetParams(lastId,isGuess,MAX_PAGE_SIZE);
	new NetManager<UserFeedsListRsp>().requestTyped(UserFeedsListRsp.class, netParams, new NetCallback<UserFeedsListRsp>(){
		@Override
		public void onFinished(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() onFinished() ");
            if (callback != null)
            {
                callback.onFinished2(request);
            }
		}
		@Override
		public void onFailed(ApiRequest request, int httpResponseCode,int baseResponseCode, String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() onFailed() httpCode = "  + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
            if (callback != null)
            {
                callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
            }
		}
		@Override
		public void onError(ApiRequest request, int exceptionCode, String error) {

			if (callback != null)
            {
                callback.onError(request, exceptionCode, error, null);
            }
		}
		@Override
		public void onSucceed(ApiRequest request,BaseResult<UserFeedsListRsp> baseResult,boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() onSucceed() isLoadFromCache = "+ isLoadFromCache + ", result = " + baseResult);
            if (callback != null)
            {
                callback.onSucceed2(request, baseResult, isLoadFromCache, null);
            }
		}
		@Override
		public void onCancelled(ApiRequest request) {
            if (callback != null)
            {
                callback.onCancelled(request, null);
            }
		}
	});
}


//接口调用：获取用户所关注
public void requestBBSUserFollowList2(String userId, int type,int page, final ApiCallback<BBSUserFollowListRsp> callback)
{
	LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() page = " + page);

	BBSUserFollowListReq req = new BBSUserFollowListReq();
	
	// Built before the page check so the refusal path has a request to report. The page size of 10
	// is fixed here and differs from MAX_PAGE_SIZE.
	ApiRequest request = req.getNetParams(userId, type, page, 10);
	// Pages are numbered from 1; zero or a negative page is refused without a network call. userId
	// and type are not checked.
	if (page < 1)
	{
        LogUtils.warnWithTag(TAG, "requestBBSUserFollowList() is refused, page is invalid.");
        notifyInvalidParams(request, "参数错误", callback);
        return;
	}
	
	new NetManager<BBSUserFollowListRsp>().requestTyped(BBSUserFollowListRsp.class, request,
            new NetCallback<BBSUserFollowListRsp>()
            {
                @Override
                public void onFinished(ApiRequest request)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() onFinished() ");
                    if (callback != null)
                    {
                        callback.onFinished2(request);
                    }
                }

                @Override
                public void onFailed(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                        Exception exception)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() onFailed() httpCode = " + httpResponseCode
                            + ", wakCode = " + baseResponseCode + ", error = " + error);
                    if (callback != null)
                    {
                        callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
                    }
                }

                @Override
                public void onError(ApiRequest request, int exceptionCode, String error)
                {
                    if (callback != null)
                    {
                        callback.onError(request, exceptionCode, error, null);
                    }
                }

                @Override
                public void onSucceed(ApiRequest request, BaseResult<BBSUserFollowListRsp> baseResult, boolean isCache)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() onSucceed() isLoadFromCache = "
                            + isCache + ", result = " + baseResult);
                    if (callback != null)
                    {
                        callback.onSucceed2(request, baseResult, isCache, null);
                    }
                }

                @Override
                public void onCancelled(ApiRequest request)
                {
                    if (callback != null)
                    {
                        callback.onCancelled(request, null);
                    }
                }
            });
}

/**
 * Takes a raw ApiCallback because the delete response has no typed payload. onSucceed2 therefore
 * receives an unparameterized BaseResult.
 */
public void requestQAAnswerDelete2(String answerId, final ApiCallback callback)
{
	LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete()  id = "+answerId);
	
	AnswerDeleteReq req = new AnswerDeleteReq();
	// Built before the answerId check so the refusal path can pass it to notifyInvalidParams.
	ApiRequest request  = req.getNetParams(answerId);
	if (TextUtils.isEmpty(answerId)) {
		LogUtils.warnWithTag(TAG, "requestQAAnswerDelete() is refused, params is invalid.");
        notifyInvalidParams(request, "参数错误", callback);
        return;
	}
	// Uses the untyped request rather than requestTyped, since no response class is supplied to
	// parse the body into.
	new NetManager<>().request(request,new NetCallback(){
		@Override
		public void onFinished(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete() onFinished() ");
            if (callback != null)
            {
                callback.onFinished2(request);
            }
		}
		
		@Override
		public void onFailed(ApiRequest request, int httpResponseCode,int baseResponseCode, String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete() onFailed() httpCode = " 
					+ httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
            if (callback != null)
            {
                callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
            }
            
		}
		
		@Override
		public void onError(ApiRequest request, int exceptionCode, String error) {
			if (callback != null)
            {
                callback.onError(request, exceptionCode, error, null);
            }
		}
		
		@Override
		public void onSucceed(ApiRequest request,BaseResult baseResult,boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete() onSucceed() isLoadFromCache = " 
						+ isLoadFromCache + ", result = " + baseResult);
            if (callback != null)
            {
                callback.onSucceed2(request, baseResult, isLoadFromCache, null);
            }
		}
		
		@Override
		public void onCancelled(ApiRequest request) {
			if (callback != null)
            {
                callback.onCancelled(request, null);
            }
		}
	});
}

/**
 * 用户注册-验证码提交接口
 * 
 * @param phone 手机号
 * @param authCode 验证码
 * @param pwd 用户密码
 */
public void requestUserRegisterSmsSubmit2(String phone, String authCode, String pwd,
        final ApiCallback<UserRegisterSmsSubmitRsp> callback)
{

    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() phone = " + phone);

    UserRegisterSmsSubmitReq req = new UserRegisterSmsSubmitReq();
    // The request is assembled before validation so the refusal path can report it. All three
    // values must be non-empty, or the call stops here.
    ApiRequest request = req.getNetParams(phone, authCode, pwd);

    // Any one of phone, authCode or pwd being null or empty refuses the whole submission.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(pwd))
    {
        LogUtils.debugWithTag(TAG, "requestUserRegisterSmsSubmit() is refused, phone or authcode or pwd is null");
        notifyInvalidParams(request, "参数错误", callback);
        return;
    }

    new NetManager<UserRegisterSmsSubmitRsp>().requestTyped(UserRegisterSmsSubmitRsp.class, request,
            new NetCallback<UserRegisterSmsSubmitRsp>()
            {
                @Override
                public void onFinished(ApiRequest request)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() onFinished() ");
                    if (callback != null)
                    {
                        callback.onFinished2(request);
                    }
                }

                @Override
                public void onFailed(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                        Exception exception)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() onFailed() httpCode = "
                            + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
                    if (callback != null)
                    {
                        callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
                    }
                }

                @Override
                public void onError(ApiRequest request, int exceptionCode, String error)
                {
                    if (callback != null)
                    {
                        callback.onError(request, exceptionCode, error, null);
                    }
                }

                @Override
                public void onSucceed(ApiRequest request, BaseResult<UserRegisterSmsSubmitRsp> baseResult, boolean isCache)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() onSucceed() isLoadFromCache = "
                            + isCache + ", result = " + baseResult);

                    // A success result can arrive without data or without login info. In that case
                    // nothing is stored, but the caller is still told the call succeeded.
                    if (baseResult.getData() != null)
                    {
                        LoginUserInfoEntity userInfo = baseResult.getData().getLoginUserInfoEntity();

                        if (userInfo != null)
                        {
                            // 保存登录用户信息
                            LoginUserDbUtils.getInstance().edit().setToken(userInfo.getToken())
                                    .setUserId(userInfo.getUserInfo().getUserId()).setPhone(phone)
                                    .setDate(baseResult.getDate()).commit();
                            
                            // This reads the user id back from LoginUserDbUtils instead of from
                            // userInfo. It therefore depends on the commit above having already
                            // run, so the save must stay before this call.
                            AnalyticsManager.getInstance().onRegisterEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId2());
                            
                        }
                        
                        
                    }

                    // The callback is told of success only after the login details are saved.
                    // Callers can then read the stored user straight from LoginUserDbUtils.
                    if (callback != null)
                    {
                        callback.onSucceed2(request, baseResult, isCache, null);
                    }
                }

                @Override
                public void onCancelled(ApiRequest request)
                {
                    if (callback != null)
                    {
                        callback.onCancelled(request, null);
                    }
                }
            });
}


/**
 * 校验帖子浏览记录
 * 
 * @param reviewList
 * @param callback
 */
public void validateBBSThreadReview(List<BBSThreadReviewEntity> reviewList, ApiCallback callback)
{
    // Validation and deletion of browsing records share one routine and differ only by the action
    // string passed to it.
    manageBBSThread("validate", reviewList, callback);
}

/**
 * This is the only request in this class sent through fetchWithCachePolicy, with TWO_HOURS_MILLIS
 * as its time value. Callers should expect isCache to be true on some successes.
 */
public void requestBBSUserForumCanSendList2(final ApiCallback<BBSUserForumCanSendListRsp> callback)
{
    LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumCanSendList()");

    BBSUserForumCanSendListReq req = new BBSUserForumCanSendListReq();
    // No parameters are taken or checked, so no refusal path exists here.
    ApiRequest request = req.getNetParams();

    new NetManager<BBSUserForumCanSendListRsp>().fetchWithCachePolicy(BBSUserForumCanSendListRsp.class,
            request, new NetCallback<BBSUserForumCanSendListRsp>()
            {
                @Override
                public void onFinished(ApiRequest request)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumCanSendList() onFinished() ");
                    if (callback != null)
                    {
                        callback.onFinished2(request);
                    }
                }

                @Override
                public void onFailed(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                        Exception exception)
                {
                    LogUtils.infoWithTagAlt(TAG,
                            "requestBBSUserForumCanSendList() onFailed() httpCode = " + httpResponseCode
                                    + ", wakCode = " + baseResponseCode + ", error = " + error);
                    if (callback != null)
                    {
                        callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
                    }
                }

                @Override
                public void onError(ApiRequest request, int exceptionCode, String error)
                {
                    if (callback != null)
                    {
                        callback.onError(request, exceptionCode, error, null);
                    }
                }

                @Override
                public void onSucceed(ApiRequest request, BaseResult<BBSUserForumCanSendListRsp> baseResult, boolean isCache)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumCanSendList() onSucceed() isLoadFromCache = "
                            + isCache + ", result = " + baseResult);
                    if (callback != null)
                    {
                        callback.onSucceed2(request, baseResult, isCache, null);
                    }
                }

                @Override
                public void onCancelled(ApiRequest request)
                {
                    if (callback != null)
                    {
                        callback.onCancelled(request, null);
                    }
                }
            }, 1, TWO_HOURS_MILLIS);
}

/**
 * 接口调用：获取已提交问题的答案
 * @param threadId
 * @param page
 * @param callback
 */
public void requestQAAnswerList2(String threadId,int page, final ApiCallback<AnswerListRsp> callback)
{
	LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() id =" + threadId+",page ="+page);	
	AnswerListReq req = new AnswerListReq();	
	// Built before the threadId check so the refusal path can report it. Answers are requested 10
	// per page. page itself is not range-checked, unlike in requestBBSUserFollowList2.
	ApiRequest request = req.getNetParams(threadId, page, 10);
	
	// An empty or null threadId is refused locally without a network call.
	if (TextUtils.isEmpty(threadId)) {
		LogUtils.warnWithTag(TAG, "requestQAAnswerList() is refused, params is invalid.");
        notifyInvalidParams(request, "参数错误", callback);
        return;
	}
	new NetManager<AnswerListRsp>().requestTyped(AnswerListRsp.class, request, new NetCallback<AnswerListRsp>(){
		@Override
		public void onFinished(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() onFinished() ");
			if (callback!=null) {
				callback.onFinished2(request);
			}			
		}		
		@Override
		public void onFailed(ApiRequest request, int httpResponseCode,int baseResponseCode, String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() onFailed() httpCode = " 
					+ httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
			if (callback!=null) {
				callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
			}
		}
		@Override
		public void onError(ApiRequest request, int exceptionCode, String error) {
			if (callback!=null) {
				callback.onError(request, exceptionCode, error, null);
			}

		}
		@Override
		public void onSucceed(ApiRequest request,BaseResult<AnswerListRsp> baseResult,boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() onSucceed() isLoadFromCache = " 
						+ isLoadFromCache + ", result = " + baseResult);
			if (callback!=null) {
				callback.onSucceed2(request, baseResult, isLoadFromCache, null);
			}
					
		}
		@Override
		public void onCancelled(ApiRequest request) {
            if (callback != null)
            {
                callback.onCancelled(request, null);
            }

		}
	});
}

/**
 * No arguments are taken, so the request is always sent; only the network outcome reaches the
 * callback.
 */
public void requestUserSetList2(final ApiCallback<UserConfigListRsp> callback){
	LogUtils.infoWithTagAlt(TAG, "requestUserSetList()");
	
	UserConfigListReq req = new UserConfigListReq();
	ApiRequest request = req.getNetParams();
	new NetManager<UserConfigListRsp>().requestTyped(UserConfigListRsp.class, request, new NetCallback<UserConfigListRsp>(){

		@Override
		public void onFinished(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestUserSetList() onFinished() ");
            if (callback != null)
            {
                callback.onFinished2(request);
            }
		}

		@Override
		public void onFailed(ApiRequest request, int httpResponseCode, int baseResponseCode,
				String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestUserSetList() onFailed() httpCode = " + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
            if (callback != null)
            {
                callback.onFailed2(request, httpResponseCode, baseResponseCode, error, null);
            }
		}

		@Override
		public void onError(ApiRequest request, int exceptionCode, String error) {
            if (callback != null)
            {
                callback.onError(request, exceptionCode, error, null);
            }
		}

		@Override
		public void onSucceed(ApiRequest request, BaseResult<UserConfigListRsp> baseResult,
				boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestUserSetList() onSucceed() isLoadFromCache = " 
					+ isLoadFromCache + ", result = " + baseResult);
            if (callback != null)
            {
                callback.onSucceed2(request, baseResult, isLoadFromCache, null);
            }
		}

		@Override
		public void onCancelled(ApiRequest request) {
            if (callback != null)
            {
                callback.onCancelled(request, null);
            }
		}
	});
}

/**
 * 删除帖子浏览记录
 * 
 * @param reviewList
 * @param callback
 */
public void deleteBBSThreadReview(List<BBSThreadReviewEntity> reviewList, ApiCallback callback)
{
    // Shares the routine used by validateBBSThreadReview, with "delete" as the action.
    manageBBSThread("delete", reviewList, callback);
}

}
