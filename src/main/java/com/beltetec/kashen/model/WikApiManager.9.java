package com.beltetec.kashen.model;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.loan.LCHardwareInfo;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSTypeRecommendListReq;
import com.beltetec.kashen.net.req.common.PublicProductDetailsReq;
import com.beltetec.kashen.net.req.common.PublicUserMenuListReq;
import com.beltetec.kashen.net.req.message.MsgUserListReq;
import com.beltetec.kashen.net.req.message.MsgUserReadReq;
import com.beltetec.kashen.net.req.user.account.UserLoginSmsSubmitReq;
import com.beltetec.kashen.net.req.user.account.UserLoginSrsVerifySubmitReq;
import com.beltetec.kashen.net.rsp.bbs.BBSTypeRecommendListRsp;
import com.beltetec.kashen.net.rsp.common.PublicProductDetailsRsp;
import com.beltetec.kashen.net.rsp.common.PublicUserMenuListRsp;
import com.beltetec.kashen.net.rsp.message.MsgUserListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSmsSubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSrsVerifySubmitRsp;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.verify.WIKVerifyType;
import java.util.Map;

/**
 *
 * @Description 管理网络请求的控制器
 *
 */
public class WikApiManager {

	/**
	 * The duration constants below are computed in int before being widened to long. Two days is
	 * 172,800,000 ms and fits, and one day is 86,400,000 ms. A span of 25 days (2,160,000,000)
	 * would overflow unless one factor is a long, as in 1000L.
	 */
	private static final String TAG = "WIKApiManager";

	/**
	 * 缓存1个小时的Millisecond毫秒数
	 */
	private static final long ONE_HOUR_MILLIS = 1000 * 60 * 60;
	/**
	 * 缓存2个小时的Millisecond毫秒数
	 */
	private static final long TWO_HOURS_MILLIS = 1000 * 60 * 60 * 2;
	/**
	 * 缓存1天的Millisecond毫秒数
	 */
	private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
	/**
	 * 缓存2天的Millisecond毫秒数
	 */
	private static final long TWO_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 2;

	/**
	 * This is the callback for a single request. This class always passes null as the tag of
	 * onFailed2, onError and onCancelled. The data of onSucceed2 is null except in the two login
	 * methods, where it is the isRegisted Boolean.
	 */
	public interface ApiCallback<T> {

		/**
		 * 接口请求结束后调用
		 */
		public void onFinished2(ApiRequest request);

		/**
		 * 请求的回调，请求成功时调用
		 *
		 * @param data 附加数据
		 */
		public void onSucceed2(ApiRequest request,
                               BaseResult<T> result, boolean isLoadFromCache, Object data);

		/**
		 * 请求的回调，请求失败时调用
		 *
		 * @param httpCode  错误码
		 * @param errorInfo 错误信息
		 */
		public void onFailed2(ApiRequest request, int httpCode, int wakCode, String errorInfo, Object tag);

		/**
		 * 请求的回调，请求错误时调用
		 *
		 * @param exc      错误信息
		 */
		public void onError(ApiRequest request, int errorType, String exc, Object tag);

		/**
		 * 请求被取消时调用
		 */
		public void onCancelled(ApiRequest request, Object tag);

	}

	/**
	 * 短信验证码登录提交
	 */
	public void requestUserLoginSmsSubmit2(String phoneNumber, String verifyCode,
                                           final ApiCallback<UserLoginSmsSubmitRsp> callback) {
		// The verify code is masked in the log: empty input logs "" and anything else logs
		// "******".
		LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() phoneNumber = " + phoneNumber + ", verifyCode = " + (TextUtils.isEmpty(verifyCode) ? "" : "******"));
		// The request is built before validation so that a rejected call can still be reported
		// against it through notifyInvalidParams. No network call is made in that case.
		final ApiRequest wikRequest = new UserLoginSmsSubmitReq().getNetParams(phoneNumber, verifyCode);
		// Only the phone number is checked, so an empty verify code is still sent.
		if (TextUtils.isEmpty(phoneNumber)) {
			LogUtils.debugWithTag(TAG, "requestUserLoginSmsSubmit() is refused, params is invalid.");
			notifyInvalidParams(wikRequest, "参数错误", callback);
			return;
		}

		NetCallback<UserLoginSmsSubmitRsp> netCallback = new NetCallback<UserLoginSmsSubmitRsp>() {
			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() onFinished() ");
				if (callback != null) {
					callback.onFinished2(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed2(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
                                      String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}

			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserLoginSmsSubmitRsp> result, boolean isLoadFromCache) {
                boolean isRegisted = false;
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (result.getData() != null) {
                    final UserLoginSmsSubmitRsp data = result.getData();
                    isRegisted = data.isRegisted();
                    if (data.getLoginUserInfoEntity() != null) {
                        LoginUserInfoEntity entity = data.getLoginUserInfoEntity();
                        if (entity != null) {
                            // The login record is committed before the analytics call below,
                            // because that call reads the user id back through getUserId2().
                            // Swapping the order would report the previously stored id. The phone
                            // number saved here is the one passed in, not one from the server.
                            LoginUserDbUtils.getInstance().edit().setToken(entity.getToken()).setUserId(entity.getUserInfo().getUserId()).setPhoneNumber(phoneNumber).setServerDate(result.getDate()).commit();
                        }
                    }
                    // When the response carries no login entity nothing is stored, so the event
                    // uses whatever user id was saved earlier.
                    if (data.isRegisted()) {
                        AnalyticsManager.getInstance().onRegisterEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId2());
                    } else {
                        AnalyticsManager.getInstance().onLoginEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId2(), false);
                    }
                }
                if (callback != null) {
                    // isRegisted reaches the caller as the data argument. It stays false when the
                    // response has no data.
                    callback.onSucceed2(request, result, isLoadFromCache, isRegisted);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}

		};

		// A new NetManager is created for each call, and this class holds no shared instance.
		NetManager<UserLoginSmsSubmitRsp> netManager = new NetManager<>();
        netManager.requestTyped(UserLoginSmsSubmitRsp.class, wikRequest, netCallback);
	}

	/**
	 * 论坛推荐列表
	 */
	public void requestBBSTypeRecommendList2(int bbsType,int p,
                                             final ApiCallback<BBSTypeRecommendListRsp> callback) {
		LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() filterType = " + bbsType + ",page = " + p);
		// The page size is fixed at 20 items.
		final ApiRequest wikRequest = new BBSTypeRecommendListReq().getNetParams(bbsType,p, 20);

		NetCallback<BBSTypeRecommendListRsp> netCallback = new NetCallback<BBSTypeRecommendListRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() onFinished() ");
				if (callback != null) {
					callback.onFinished2(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed2(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

			@Override
            public void onSuccess(ApiRequest request, BaseResult<BBSTypeRecommendListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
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

		};
		NetManager<BBSTypeRecommendListRsp> netManager = new NetManager<>();
		netManager.requestTyped(BBSTypeRecommendListRsp.class, wikRequest, netCallback);
	}

	/**
	 * 获取消息的列表
	 */
	public void requestMsgUserList2(final int pageNum, String messageCenterType,
                                    final ApiCallback<MsgUserListRsp> callback) {
		LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() pageNum =" + pageNum + ",msgType = " + messageCenterType);
		// The page size is fixed at 10 items.
		final ApiRequest wikRequest = new MsgUserListReq().getNetParams(pageNum, messageCenterType, 10);

		NetCallback<MsgUserListRsp> netCallback = new NetCallback<MsgUserListRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() onFinished() ");
				if (callback != null) {
					callback.onFinished2(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed2(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}			

			@Override
            public void onSuccess(ApiRequest request, BaseResult<MsgUserListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    // The caller is notified before the cache write, so it cannot rely on the
                    // cached invite message already being updated.
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }

                // 第一页的邀请消息写入缓存
                if (result != null && result.getData() != null &&
                        pageNum <= 1 && messageCenterType.equals("5")) {
                    // This is reached only for page 1 or lower of type "5", and also for results
                    // loaded from cache. A non-empty page stores its first message as the latest
                    // invite.
                    if (result.getData().getMsgList() != null && result.getData().getMsgList().size() > 0) {
                        UserCacheDbManager.getInstance().saveWithTag(MessageEntity.class, MessageEntity.getMsgInviteLastCacheTag(), result.getData().getMsgList().get(0));
                    } else {
                        // An empty first page stores a blank MessageEntity under the same tag, so
                        // an older invite does not stay cached as the latest.
                        UserCacheDbManager.getInstance().saveWithTag(MessageEntity.class, MessageEntity.getMsgInviteLastCacheTag(), new MessageEntity());
                    }
                }
			}

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}
		};
		NetManager<MsgUserListRsp> netManager = new NetManager<>();
		netManager.requestTyped(MsgUserListRsp.class, wikRequest, netCallback);
	}

	/**
	 * 登录验证提交
	 */
	public void requestUserLoginSrsVerifySubmit2(String token, String operateToken, String type,
			final ApiCallback<UserLoginSrsVerifySubmitRsp> callback) {
		// Both tokens are masked in the log the same way as the SMS code.
		LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() operator = [" + type
				+ "], token = [" + (TextUtils.isEmpty(token) ? "" : "******") + "], operatorToken = [" + (TextUtils.isEmpty(operateToken) ? "" : "******") + "]");
		final ApiRequest wikRequest = new UserLoginSrsVerifySubmitReq().getNetParams(token, operateToken, type);
		// Only the token is required; operateToken and type may be empty.
		if (TextUtils.isEmpty(token)) {
			LogUtils.debugWithTag(TAG, "requestUserLoginSrsVerifySubmit() is refused, params is invalid.");
			notifyInvalidParams(wikRequest, "参数错误", callback);
			return;
		}

		NetCallback<UserLoginSrsVerifySubmitRsp> netCallback = new NetCallback<UserLoginSrsVerifySubmitRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() onFinished() ");
				if (callback != null) {
					callback.onFinished2(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed2(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserLoginSrsVerifySubmitRsp> result, boolean isLoadFromCache) {
                boolean isRegisted = false;
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (result.getData() != null) {
                    final UserLoginSrsVerifySubmitRsp data = result.getData();
                    isRegisted = data.isRegisted();
                    if (data.getLoginUserInfoEntity() != null) {
                        LoginUserInfoEntity entity = data.getLoginUserInfoEntity();
                        if (entity != null) {
                            // Unlike the SMS login, this flow takes no phone number as input, so
                            // the number stored comes from the server's user info.
                            LoginUserDbUtils.getInstance().edit()
                                    .setToken(entity.getToken())
                                    .setUserId(entity.getUserInfo().getUserId())
                                    .setPhoneNumber(entity.getUserInfo().getPhoneNumber())
                                    .setServerDate(result.getDate())
                                    .commit();
                        }
                    }
                    // This follows the same order as the SMS login: the record must be committed
                    // before getUserId2() is read for the event.
                    if (data.isRegisted()) {
                        AnalyticsManager.getInstance().onVerifyRegisterEvent(WIKApplication.getInstance().getApplicationContext(),
                                LoginUserDbUtils.getInstance().getUserId2(), WIKVerifyType.SANRENSHI);
                    } else {
                        AnalyticsManager.getInstance().onVerifyLoginEvent(WIKApplication.getInstance().getApplicationContext(),
                                LoginUserDbUtils.getInstance().getUserId2(), WIKVerifyType.SANRENSHI);
                    }
                }
                if (callback != null) {
                    callback.onSucceed2(request, result, isLoadFromCache, isRegisted);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}
		};
		NetManager<UserLoginSrsVerifySubmitRsp> netManager = new NetManager<>();
        netManager.requestTyped(UserLoginSrsVerifySubmitRsp.class, wikRequest, netCallback);
	}

	/**
	 * Step one and step two differ only in the first argument handed to followBBSUser: 1 here and
	 * 2 in submitUserInfoStepTwo.
	 */
	public void submitUserInfoStepOne(UserInfoEntity userInfoEntity,
                                      final WikApiManager.ApiCallback callback) {
		followBBSUser(1, userInfoEntity, callback);
	}

	/**
	 * 通知服务器消息已经被读了
	 */
	public void requestMsgUserRead2(final WikApiManager.ApiCallback callback, String messageCenterType, String... msdIds) {
		LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() msdIds= " + msdIds + ",msgType = " + messageCenterType);
		// Any number of message ids may be passed, including none.
		final ApiRequest wikRequest = new MsgUserReadReq().getNetParams(messageCenterType, msdIds);
		// NetCallback and NetManager are raw here with no response class, so onSucceed2 receives
		// an untyped BaseResult.
		NetCallback netCallback = new NetCallback() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() onFinished() ");
				if (callback != null) {
					callback.onFinished2(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
					String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed2(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

			@Override
			public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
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
		};
        NetManager netManager = new NetManager();
		netManager.request(wikRequest, netCallback);
	}

	/**
	 * 请求用户菜单列表，缓存1天
	 */
	public void requestUserMenuList2(final ApiCallback<PublicUserMenuListRsp> callback) {
		LogUtils.infoWithTagAlt(TAG, "requestUserMenuList()");
		final ApiRequest wikRequest = new PublicUserMenuListReq().getNetParams();

		NetCallback<PublicUserMenuListRsp> netCallback = new NetCallback<PublicUserMenuListRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestUserMenuList() onFinished() ");
				if (callback != null) {
					callback.onFinished2(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestUserMenuList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed2(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

			@Override
            public void onSuccess(ApiRequest request, BaseResult<PublicUserMenuListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserMenuList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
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
		};

		NetManager<PublicUserMenuListRsp> netManager = new NetManager<>();
        // This is the only request in this class sent through fetchWithCachePolicy, with a maximum
        // age of ONE_DAY_MILLIS (86,400,000 ms). The others go through requestTyped or request.
        netManager.fetchWithCachePolicy(PublicUserMenuListRsp.class, wikRequest, netCallback, 2, ONE_DAY_MILLIS);
	}

	public void submitUserInfoStepTwo(UserInfoEntity userInfoEntity,
                                      final WikApiManager.ApiCallback callback) {
		followBBSUser(2, userInfoEntity, callback);
	}

	/**
     * 请求商品详情
     */
    public void requestProductDetails2(LCHardwareInfo deviceInfo, String cityId, double longitude, double latitude, Map<String, String> resMap,
                                               final ApiCallback<PublicProductDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestProductDetails() cityId:" + cityId + ",deviceInfo =" + deviceInfo + ",map= " + resMap);
        final ApiRequest wikRequest = new PublicProductDetailsReq().getNetParams(deviceInfo, cityId, longitude, latitude, resMap);
        // resMap and deviceInfo must be non-null. cityId is not checked, and longitude and
        // latitude are primitives, so 0.0 passes through unchanged.
        if (resMap == null ||deviceInfo ==null) {
            LogUtils.warnWithTag(TAG, "requestProductDetails() is refused, param  is null.");
            notifyInvalidParams(wikRequest, "参数错误", callback);
            return;
        }

        NetCallback<PublicProductDetailsRsp> netCallback = new NetCallback<PublicProductDetailsRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestProductDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
                LogUtils.infoWithTagAlt(TAG, "requestProductDetails() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, info, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode,
                                      String info) {
                if (callback != null) {
                    callback.onError(request, httpCode, info, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<PublicProductDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestProductDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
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
        };
        NetManager<PublicProductDetailsRsp> netManager = new NetManager<>();
        netManager.requestTyped(PublicProductDetailsRsp.class, wikRequest, netCallback);
    }
}
