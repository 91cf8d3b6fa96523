package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadFavoriteEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadReviewEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSAdminPostManageReq;
import com.beltetec.kashen.net.req.bbs.BBSAdminThreadManageReq;
import com.beltetec.kashen.net.req.bbs.BBSAdminUserBanReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadFavoriteReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadLikeReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFollowReq;
import com.beltetec.kashen.net.req.common.PublicUploadImageReq;
import com.beltetec.kashen.net.rsp.common.PublicUploadImageRsp;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * Builds and sends API requests, logs their progress and forwards the outcome
 * to the caller's callback.
 */
public class WikApiManager {

	private static final String TAG = "WIKApiManager";
	
    /**
     * 60 * 60 * 1000L is 3,600,000 ms. The long literal makes the product a long, and the day
     * constants below (86,400,000 and 172,800,000) are built from it as long arithmetic.
     */
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    /**
     * 2 × 3,600,000 = 7,200,000 ms.
     */
    private static final long TWO_HOURS_MILLIS = 2 * ONE_HOUR_MILLIS;
    
    /**
     * 24 × 3,600,000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    /**
     * 2 × 86,400,000 = 172,800,000 ms.
     */
    private static final long TWO_DAYS_MILLIS = 2 * ONE_DAY_MILLIS;
    
	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final int MAX_PAGE_SIZE = 20;
	
	/**
	 * 公用的图片上传
	 * @param saveType
	 * @param imgFileList
	 * @param callback
	 */
	private void uploadCommonImage(String saveType, ArrayList<ImageEntity> imgFileList, 
			final ApiCallback<PublicUploadImageRsp> callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() "
				+ "saveType = " + saveType
				+ ", imgFileList = " + imgFileList);
		
		// The request is built before validation, so every refusal path below can hand the same
		// request object to the callback. It is built even when the parameters are about to be
		// rejected.
		final ApiRequest request = new PublicUploadImageReq().getNetParams(saveType, imgFileList);
		
		// A null or empty list skips the per-image check and passes, leaving only saveType to be
		// validated. The loop stops at the first bad entry, so later entries are never inspected.
		if (imgFileList != null && imgFileList.size() > 0) {
			for (int i = 0; i < imgFileList.size(); i++) {
				ImageEntity imgEntity = imgFileList.get(i);
				if (imgEntity == null) {
					LogUtils.warnWithTag(TAG, "requestCommonUploadImage() is refused, imgEntity is null.");
					if (callback != null) {
						callback.onCancelled(request, null);
						callback.onFinished2(request);
						callback.onFailed2(request, 5, 0, "参数错误", null);
					}
					return;
				} else if (!imgEntity.existLocalFile()) {
					LogUtils.warnWithTag(TAG, "requestCommonUploadImage() is refused, imgEntity is not existLocalFile.");
					if (callback != null) {
						callback.onFailed2(request, 5, 0, "参数错误", null);
					}
					return;
				}
			}
		}
		
		// Checked only after every image has passed. An empty saveType is refused even when the
		// image list is null or empty.
		if (TextUtils.isEmpty(saveType)) {
			LogUtils.warnWithTag(TAG, "requestCommonUploadImage() is refused, params is invalid.");
			if (callback != null) {
				callback.onFailed2(request, 5, 0, "参数错误", null);
			}
			return;
		}
		
        NetManager<PublicUploadImageRsp> manager = new NetManager<PublicUploadImageRsp>();
        // The response class is passed so the result arrives as BaseResult<PublicUploadImageRsp>,
        // matching the typed callback.
        manager.requestTyped(PublicUploadImageRsp.class, request, new NetCallback<PublicUploadImageRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			// The exception is neither logged nor forwarded. The caller only sees the HTTP status,
			// the status code and the message.
			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			// Server-side failures go to onError without an HTTP status. This keeps them apart
			// from the failures reported through onFailed2.
			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode,statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult<PublicUploadImageRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}
	 
	/**
	 * BBS 帖子 收藏
	 * @param action 
	 * <p>操作，"add" 为添加收藏，其它为取消收藏</p>
	 * @param tid
	 * @param callback
	 */
	private void favoriteBBSThread(final String action, final String tid,
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() "
				+ "type = " + action
				+ ", threadId = " + tid);
		
		final ApiRequest request = new BBSThreadFavoriteReq().getNetParams(action, tid);
		
		// Both action and thread id must be non-empty. A refusal goes through notifyInvalidParams,
		// which reports onCancelled, onFailed2 and onFinished2 in that order.
		if(TextUtils.isEmpty(action) || TextUtils.isEmpty(tid)){
			LogUtils.warnWithTag(TAG, "requestBBSThreadFavorite() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                // The event is posted only when a result object came back. It is posted before the
                // caller's onSucceed2, so listeners update before the caller reacts. The entity
                // carries just the thread id.
                if(result != null){
                	BBSThreadFavoriteEntity reponEntity = new BBSThreadFavoriteEntity();
                	BBSThreadEntity threadInfo = new BBSThreadEntity();
                	threadInfo.setTid(tid);
                	reponEntity.setThreadInfo(threadInfo);
					// Only the exact string "add" inserts. Any other non-empty action, including
					// an unexpected value, is published as a delete.
					if ("add".equals(action)) {// 添加收藏
						EventManager.post2(new EventEntity<>(
								BBSThreadFavoriteEntity.class, EventType.INSER,
								reponEntity));//添加收藏
					} else {
						EventManager.post2(new EventEntity<>(
								BBSThreadFavoriteEntity.class, EventType.DELETE,
								reponEntity));//删除收藏
					}
                }
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 帖子 点赞
	 * @param action 
	 * <p>操作，为 "2" 时必须传 pid</p>
	 * @param tid
	 * @param pid
	 * @param callback
	 */
	private void likeBBSThread(final String action, final String tid, final String pid,
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() "
				+ "type = " + action
				+ ", threadId = " + tid
				+ ", pid = " + pid);
		
		final ApiRequest request = new BBSThreadLikeReq().getNetParams(action, tid, pid);
		
		// pid is required only when action is "2". For other actions it may be empty and is passed
		// to the request as given.
		if(TextUtils.isEmpty(action) || TextUtils.isEmpty(tid) 
				|| ("2".equals(action) && TextUtils.isEmpty(pid))){
			LogUtils.warnWithTag(TAG, "requestBBSThreadLike() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}
	
	/**
	 * Shared refusal path. Status 5 with code 0 marks a call rejected before sending, and an empty
	 * message falls back to "参数错误". With a null callback the refusal shows up only in the log.
	 */
	private void notifyInvalidParams(ApiRequest request, String statusMsg, ApiCallback callback){
		if(callback != null){
			callback.onCancelled(request, null);
			callback.onFailed2(request, 5, 
					0, TextUtils.isEmpty(statusMsg) ? "参数错误" : statusMsg, null);
			callback.onFinished2(request);
		}
	}

	/**
	 * BBS 用户关注
	 * @param type 操作，1 - 关注；2 - 取消关注
	 * @param user 被关注的用户
	 * @param callback
	 */
	private void followBBSUser(final int type, 
			final UserInfoEntity user,
			final ApiCallback callback){
		
		// user must not be null. Its uid is read here for the log before any check, so a null user
		// throws NullPointerException instead of reaching notifyInvalidParams.
		LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() "
				+ "type = " + type
				+ ", bUid = " + user.getBbsUid());
		
		ApiRequest request = new BBSUserFollowReq().getNetParams(type, user.getBbsUid());
		
		// Only the uid is checked. type is not validated, so values other than 1 or 2 are still
		// sent.
		if(TextUtils.isEmpty(user.getBbsUid())){
			LogUtils.warnWithTag(TAG, "requestBBSUserFollow() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                // The event is posted even when result is null, and always before onSucceed2. For
                // a type other than 1 or 2, no event is posted, but the caller still gets
                // onSucceed2.
                if(1 == type){ // 1 - 关注
					//发送关注成功的Event
					EventManager.post2(new EventEntity<>(UserInfoEntity.class, 
							EventType.BBS_USER_SUBSCRIBER, user));
				} else if(2 == type){// 2 - 取消关注
					//发送成功取消关注后的Event
					EventManager.post2(new EventEntity<>(UserInfoEntity.class, 
							EventType.BBS_USER_UN_SUBSCRIBER, user));
				}
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 管理员 回帖管理
	 * @param action 操作
	 * @param postIdsList 要处理的回帖
	 * @param callback
	 */
	private void manageBBSPost(final String action, 
			final List<BBSThreadReviewEntity> postIdsList, 
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() "
				+ " action = " + action
				+ ", postEntities = " + (postIdsList == null ? " is null." : postIdsList.size()));
		
		// postIdsList may be null or empty. Only the action is checked, and the list goes to the
		// request builder as given. A null list is logged as " is null.".
		ApiRequest request = new BBSAdminPostManageReq().getNetParams(action, postIdsList);
		
		if(TextUtils.isEmpty(action)){
			LogUtils.warnWithTag(TAG, "requestBBSAdminPostManage() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 管理员 主题管理
	 * @param action 操作
	 * @param threadsList 要处理的主题
	 * @param callback
	 */
	private void manageBBSThread(final String action, 
			final List<BBSThreadReviewEntity> threadsList, 
			final ApiCallback callback){
		
		// A null threadsList is logged as an empty value rather than a size.
		LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() "
				+ " action = " + action
				+ ", threadEntities = " + (threadsList == null ? "" : threadsList.size()));
		
		ApiRequest request = new BBSAdminThreadManageReq().getNetParams(action, threadsList);
		
		// Only the action is checked. threadsList may be null or empty and is passed to the
		// request builder as given.
		if(TextUtils.isEmpty(action)){
			LogUtils.warnWithTag(TAG, "requestBBSAdminThreadManage() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 禁言用户
	 * @param action 操作
	 * @param uid
	 * @param timeLong 禁言时长
	 * @param reason 禁言理由
	 * @param callback
	 */
	private void banBBSUser(final String action, 
			final String uid, final int timeLong, final String reason,
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() "
				+ "action = " + action
				+ ", userId = " + uid
				+ ", time = " + timeLong
				+ ", reason = " + reason);
		
		ApiRequest request = new BBSAdminUserBanReq().getNetParams(action, uid, timeLong, reason);
		
		// timeLong and reason are not checked. Zero, negative or empty values are sent as given.
		if(TextUtils.isEmpty(action)|| TextUtils.isEmpty(uid)){
			LogUtils.warnWithTag(TAG, "requestBBSAdminUserBan() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() onFinished() ");
                if (null != callback) {
                    callback.onFinished2(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed2(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}
	
	/**
	 * Every call from this class passes null as obgTag, so implementations cannot use it to tell
	 * requests apart. The ApiRequest argument is the only per-call value they receive.
	 */
	public interface ApiCallback<Entity>{
        void onSucceed2(final ApiRequest request, BaseResult<Entity> result, boolean isLoadFromCache, Object obgTag);
        void onCancelled(final ApiRequest request, Object obgTag);//取消
        void onFailed2(final ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag);
        void onError(final ApiRequest request, int statusCode,String statusMsg, Object obgTag);
        void onFinished2(final ApiRequest request);
    }
}
