package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSForumListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumPostInviteUserListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserThreadSendListReq;
import com.beltetec.kashen.net.req.cms.CMSArticleLisReq;
import com.beltetec.kashen.net.req.cms.CMSChannelListReq;
import com.beltetec.kashen.net.req.qa.QAWithdrawListReq;
import com.beltetec.kashen.net.req.qa.QAWithdrawSmsGetReq;
import com.beltetec.kashen.net.req.report.ReportEventReq;
import com.beltetec.kashen.net.req.report.ReportShareSubmitReq;
import com.beltetec.kashen.net.rsp.bbs.BBSForumListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumPostInviteUserListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserThreadSendListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSArticleListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSChannelListRsp;
import com.beltetec.kashen.net.rsp.qa.QAWithdrawListRsp;
import com.beltetec.kashen.util.LogUtils;

/**
 * 数据接口管理器
 * 
 */
public class WikApiManager {
    
    /** 缓存有效时间 --- 2天 */
    private static final long   TWO_DAYS_MILLIS       = 1000 * 60 * 60 * 24 * 2L;
    
    /**
     * 缓存有效时间 --- 2个小时
     */
    private static final long   TWO_HOURS_MILLIS      = 1000 * 60 * 60 * 2L;
    
    /**
     * 缓存有效时间 --- 1个小时
     */
    private static final long   ONE_HOUR_MILLIS      = 1000 * 60 * 60 * 1L;
    
    /** 缓存有效时间 --- 1天 */
    private static final long   ONE_DAY_MILLIS       = 1000 * 60 * 60 * 24 * 1L;
    
    /**
     * Every request below maps NetCallback events onto these names: onStart goes to onFinished2,
     * onFinish to onCancelled, onError to onFailed2 with its wakCode, and onServerError to onError
     * without one. The cookie argument is null in every call made from this class, and every call
     * is guarded, so a null callback gets no notifications from the network callbacks.
     */
    public interface ApiCallback<T> {
        public void onFinished2(ApiRequest request);

        public void onSucceed2(ApiRequest request, BaseResult<T> response, boolean isLoadFromCache, Object cookie);

        public void onCancelled(ApiRequest request, Object cookie);

        public void onFailed2(ApiRequest request, int httpCode, int wakCode, String error, Object cookie);

        public void onError(ApiRequest request, int httpCode, String error, Object cookie);
    }

    /**
     * 请求Cms频道列表
     * 
     */
    public void requestCMSChannelList2(String code, final ApiCallback<CMSChannelListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() code = " + code);
        ApiRequest request = new CMSChannelListReq().getNetParams(code);
        // A new NetManager is created for each call, and this class keeps no reference to it.
        NetManager<CMSChannelListRsp> netManager = new NetManager<CMSChannelListRsp>();
        // Cached fetch with a lifetime of TWO_DAYS_MILLIS, which is 2 × 86,400,000 = 172,800,000
        // ms. The int product 1000*60*60*24 = 86,400,000 still fits in an int before the final 2L
        // widens it to long.
        netManager.fetchWithCachePolicy(CMSChannelListRsp.class, request, new NetCallback<CMSChannelListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                // This is the start of the request, but callers receive it as onFinished2.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() onFinished() " );
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                // The Exception is not passed on. Callers get only the two codes and the error
                // text.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                    callback.onFailed2(request, httpCode, wakCode, error, null);
                }
            }

            // Server errors carry no wakCode, so callers get them through onError, not through
            // onFailed2.
            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if(callback != null){
                    callback.onError(request, httpCode, error, null);
                }
            }

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<CMSChannelListRsp> response,
					boolean isLoadFromCache) {
				// isLoadFromCache is passed through unchanged so callers can tell a cached result
				// from a fresh one.
				LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + response);
				if(callback != null){
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
			}

			// The network finish event reaches callers as onCancelled, not as a finish.
			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
                    callback.onCancelled(request, null);
                }
			}
        }, 2, TWO_DAYS_MILLIS);
    }
    /**
     * 请求CMS文章列表
     * 
     * @param channelId
     *            频道ID
     * @param pageNum
     *            页码
     * @param callback
     *            结果回调
     */
    public void requestCMSArticleList2(String channelId, int pageNum, int flag, String tagId,
            final ApiCallback<CMSArticleListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() channelId =" + channelId + ", page ="
                + pageNum + ",flag= " + flag + ",tagId= " + tagId);
        // getNetParams takes flag before pageNum, the reverse of this method's own parameter
        // order. The page size is fixed at 10.
        ApiRequest request = new CMSArticleLisReq().getNetParams(channelId, flag, pageNum,
                10, tagId);
        NetManager<CMSArticleListRsp> netManager = new NetManager<CMSArticleListRsp>();
        // Same cache lifetime as the channel list. Each page, flag and tag combination is a
        // separate request to the cache policy.
        netManager.fetchWithCachePolicy(CMSArticleListRsp.class, request, new NetCallback<CMSArticleListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() onFinished() " );
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                    callback.onFailed2(request, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if(callback != null){
                    callback.onError(request, httpCode, error, null);
                }
            }

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<CMSArticleListRsp> response,
					boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + response);
                if(callback != null){
                    callback.onSucceed2(request, response, isLoadFromCache, null);
                }
			}

			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
                    callback.onCancelled(request, null);
                }
			}
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 上报事件
     * 
     */
    public void requestReportEventSubmit2 (long reportTime, String reportNo, String dataList, final ApiCallback callback) {
        
        // The whole dataList string goes into the info log, however long it is.
        LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() reportTime = " 
                + reportTime + ",reportNo = " + reportNo + ",dataList = " + dataList);

        // The request is built before dataList is checked so the refusal path has a request object
        // to hand to notifyInvalidParams.
        ApiRequest request = new ReportEventReq().getNetParams(reportTime, reportNo, dataList);

        // TextUtils.isEmpty is true for both null and "", so either one refuses the report with
        // the fixed error text and sends nothing over the network.
        if (TextUtils.isEmpty(dataList)) {
            LogUtils.warnWithTag("WIKApiManager", "requestReportEventSubmit() is refused, dataList is null.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
        } else {

            NetManager<String> netManager = new NetManager<String>();
            // Raw NetCallback with a raw ApiCallback, so the BaseResult handed to onSucceed2
            // carries no element type.
            netManager.request(request, new NetCallback() {


                @Override
                public void onStart(ApiRequest request) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() onFinished() " );
                    if(callback != null){
                        callback.onFinished2(request);
                    }
                }

                @Override
                public void onError(ApiRequest request, int httpCode, int errorCode, String error, Exception e) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() onFailed() httpCode = " + httpCode 
                            + ", wakCode = " + errorCode + ", error = " + error);
                    
                    if(callback != null){
                        callback.onFailed2(request, httpCode, errorCode, error, null);
                    }
                }
                
                @Override
               	public void onFinish(ApiRequest request) {
                       	if(callback != null){
                             callback.onCancelled(request, null);
                        }
               	}

                @Override
                public void onSuccess(ApiRequest request,
                		BaseResult response, boolean isLoadFromCache) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache
                            + ", result = " + response);
                    if(callback != null){
                        callback.onSucceed2(request, response, isLoadFromCache, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int httpCode, String error) {
                    if(callback != null){
                        callback.onError(request, httpCode, error, null);
                    }
                }
            });
        }
    }

    
    /**
     * 请求分享接口
     * 
     */
    public void requestReportShareSubmit2 (String mediaType, String title,String desc,String img,String url, final ApiCallback callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() mediaType = "
                + mediaType + ",title = " + title + ",desc = " + desc + ",img = " + img + ",url = " + url);

        // No argument is checked here. Null or empty values go straight into getNetParams and the
        // request is always sent.
        ApiRequest request = new ReportShareSubmitReq().getNetParams(mediaType, title, desc, img, url);

        NetManager<String> netManager = new NetManager<String>();
        // Raw NetCallback, as in the event report, so onSucceed2 receives an untyped BaseResult.
        netManager.request(request, new NetCallback() {
        	
        	@Override
        	public void onStart(ApiRequest request) {
        		LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() onFinished() " );
        		if(callback != null){
        			callback.onFinished2(request);
        		}
        	}
        	
        	@Override
        	public void onError(ApiRequest request, int httpCode, int errorCode, String error, Exception e) {
        		LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() onFailed() httpCode = " + httpCode 
        				+ ", wakCode = " + errorCode + ", error = " + error);
        		
        		if(callback != null){
        			callback.onFailed2(request, httpCode, errorCode, error, null);
        		}
        	}
        	
        	@Override
        	public void onFinish(ApiRequest request) {
            	if(callback != null){
                    callback.onCancelled(request, null);
                }
        	}

            @Override
            public void onSuccess(ApiRequest request,
            		BaseResult response, boolean isLoadFromCache) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache
            			+ ", result = " + response);
            	if(callback != null){
            		callback.onSucceed2(request, response, isLoadFromCache, null);
            	}
            }
            
            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
            	if(callback != null){
            		callback.onError(request, httpCode, error, null);
            	}
            }
            
        });
    }

    
    /**
     * 请求bbs论坛列表 可缓存
     * 
     */
    public void requestBBSForumList2 (final ApiCallback<BBSForumListRsp> callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList()  ");

        ApiRequest request = new BBSForumListReq().getNetParams();

        NetManager<BBSForumListRsp> netManager = new NetManager<BBSForumListRsp>();
        // Cached for TWO_DAYS_MILLIS with the same policy argument as the CMS lists.
        netManager.fetchWithCachePolicy(BBSForumListRsp.class, request, new NetCallback<BBSForumListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList() onFinished() " );
            	if(callback != null){
            		callback.onFinished2(request);
            	}
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                	callback.onFailed2(request, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if(callback != null){
                	callback.onError(request, httpCode, error, null);
                }
            }
            
			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
					callback.onCancelled(request, null);
				}
			}

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<BBSForumListRsp> response, boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                + ", result = " + response);
		        if(callback != null){
		            callback.onSucceed2(request, response, isLoadFromCache, null);
		        }
			}
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 请求发帖邀请用户列表
     * 
     * @param fid
     *            论坛ID
     * @param callback
     *            结果回调
     */
    public void requestBBSForumPostInviteUserList2 (String fid, final ApiCallback<BBSForumPostInviteUserListRsp> callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() fid = " + fid);

        // Built before fid is checked so the refusal path can pass it to notifyInvalidParams. A
        // null or empty fid is refused without a network call.
        ApiRequest request = new BBSForumPostInviteUserListReq().getNetParams(fid);
        if (TextUtils.isEmpty(fid) ) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumPostInviteUserList() is refused, pageNum is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
        } else {

            NetManager<BBSForumPostInviteUserListRsp> netManager = new NetManager<BBSForumPostInviteUserListRsp>();
            // Uses requestTyped, so no cache policy or lifetime is passed for this list.
            netManager.requestTyped(BBSForumPostInviteUserListRsp.class, request, new NetCallback<BBSForumPostInviteUserListRsp>() {

                @Override
                public void onStart(ApiRequest request) {
                	LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() onFinished() " );
                	if(callback != null){
                		callback.onFinished2(request);
                	}
                }
                
                @Override
                public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                            + ", error = " + error);
                    if(callback != null){
                    	callback.onFailed2(request, httpCode, wakCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int httpCode, String error) {
                    if(callback != null){
                    	callback.onError(request, httpCode, error, null);
                    }
                }

				@Override
				public void onFinish(ApiRequest request) {
					if(callback != null){
						callback.onCancelled(request, null);
					}
				}

				@Override
				public void onSuccess(ApiRequest request,
						BaseResult<BBSForumPostInviteUserListRsp> response,
						boolean isLoadFromCache) {
					LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                    + ", result = " + response);
		            if(callback != null){
		                callback.onSucceed2(request, response, isLoadFromCache, null);
		            }
				}
            });
        }
    }


    /**
     * 请求论坛我发布的话题
     * 
     * @param bbsUid
     *            用户ID
     * @param pageNum
     *            页码
     * @param callback
     *            结果回调
     */
    public void requestBBSUserThreadSendList2 (String bbsUid, int pageNum, final ApiCallback<BBSUserThreadSendListRsp> callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserThreadSendList() bbsUid = " + bbsUid + ", pageNum = " + pageNum);

        // The page size is fixed at 10 items.
        ApiRequest request = new BBSUserThreadSendListReq().getNetParams(bbsUid, pageNum, 10);
        // Page numbers start at 1, so 0 or any negative value is refused before any network call.
        // The request above is still built with the rejected page number, because
        // notifyInvalidParams needs it.
        if (pageNum < 1 ) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserThreadSendList() is refused, pageNum is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
        } else {

            NetManager<BBSUserThreadSendListRsp> netManager = new NetManager<BBSUserThreadSendListRsp>();
            // This per-user list has the same two-day cache lifetime as the public forum and CMS
            // lists.
            netManager.fetchWithCachePolicy(BBSUserThreadSendListRsp.class, request, new NetCallback<BBSUserThreadSendListRsp>() {

                @Override
                public void onStart(ApiRequest request) {
                	LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserThreadSendList() onFinished() " );
                	if(callback != null){
                		callback.onFinished2(request);
                	}
                }
                
                @Override
                public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanProductList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                            + ", error = " + error);
                    if(callback != null){
                    	callback.onFailed2(request, httpCode, wakCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int httpCode, String error) {
                    if(callback != null){
                    	callback.onError(request, httpCode, error, null);
                    }
                }
                
				@Override
				public void onFinish(ApiRequest request) {
					if(callback != null){
                		callback.onCancelled(request, null);
                	}
				}

				@Override
				public void onSuccess(ApiRequest request,
						BaseResult<BBSUserThreadSendListRsp> response,
						boolean isLoadFromCache) {
					LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserThreadSendList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                    + ", result = " + response);
		            if(callback != null){
		                callback.onSucceed2(request, response, isLoadFromCache, null);
		            }
				}
            }, 2, TWO_DAYS_MILLIS);
        }
    }

    
    /**
     * 发送短信
     * 
     */
    public void requestQAWithdrawSmsGet2(final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet()");

        ApiRequest request = new QAWithdrawSmsGetReq().getNetParams();

        // An analytics event is recorded before the request is sent, with empty code and error
        // fields. onError and onSuccess each record a second event with the outcome.
        AnalyticsManager.getInstance().onSmsGetEvent2(ActivityStackManager.getInstance().getTopActivity()
                , 5, 
                		"", "", "");

        NetManager<String> netManager = new NetManager<String>();
        netManager.request(request, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet() onFinished() " );
            	if(callback != null){
            		callback.onFinished2(request);
            	}
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                	callback.onFailed2(request, httpCode, wakCode, error, null);
                }

                // Recorded after the caller has been notified. It carries the HTTP code, the
                // wakCode and the error text as strings.
                AnalyticsManager.getInstance().onSmsGetEvent2(ActivityStackManager.getInstance().getTopActivity()
                        ,5,
                        String.valueOf(httpCode),String.valueOf(wakCode),error);
            }
            
			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
	                callback.onCancelled(request, null);
	            }
			}

			@Override
			public void onSuccess(ApiRequest request, BaseResult response,
					boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet() onSucceed() isLoadFromCache = " + isLoadFromCache
		                + ", result = " + response);
		        if(callback != null){
		            callback.onSucceed2(request, response, isLoadFromCache, null);
		        }

		        // The HTTP code is written as the fixed string "200". The response code falls back
		        // to "" when response is null.
		        AnalyticsManager.getInstance().onSmsGetEvent2(ActivityStackManager.getInstance().getTopActivity()
		                ,5,
		                String.valueOf(200),response != null?String.valueOf(response.getCode()):"","");
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String error) {
		        // Unlike onError and onSuccess, this path records no analytics event.
		        if(callback != null){
		            callback.onError(request, httpCode, error, null);
		        }
			}
        });
    }

    

    /**
     * 请求提现列表
     * 
     */
    public void requestQAWithdrawList2(final ApiCallback<QAWithdrawListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() ");

        ApiRequest request = new QAWithdrawListReq().getNetParams();

        NetManager<QAWithdrawListRsp> netManager = new NetManager<QAWithdrawListRsp>();
        // Uses requestTyped, so no cache lifetime is passed for the withdraw list.
        netManager.requestTyped(QAWithdrawListRsp.class, request, new NetCallback<QAWithdrawListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() onFinished() ");
            	if(callback != null){
            		callback.onFinished2(request);
            	}
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                	callback.onFailed2(request, httpCode, wakCode, error, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
	                callback.onCancelled(request, null);
	            }
			}

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<QAWithdrawListRsp> response, boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                + ", result = " + response);
		        if(callback != null){
		            callback.onSucceed2(request, response, isLoadFromCache, null);
		        }
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String error) {
		        if(callback != null){
		            callback.onError(request, httpCode, error, null);
		        }
			}
        });
    }

	/**
	 * Delegates to favoriteForums with the action "add". The fids go through as given, and calling
	 * with no fids passes an empty array, not null.
	 */
	public void addRequests(ApiCallback callback, String... fids) {
		this.favoriteForums(callback, "add", fids);
	}

	/**
	 * Delegates to favoriteForums with the action "cancel". The fids are passed on the same way as
	 * in addRequests.
	 */
	public void cancelRequests(ApiCallback callback, String... fids) {
		this.favoriteForums(callback, "cancel", fids);
	}
}
