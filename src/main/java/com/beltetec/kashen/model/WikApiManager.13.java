package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSUserFavoriteForumListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserForumPermissionDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSUserLeaderListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserLeaderThreadListReq;
import com.beltetec.kashen.net.req.qa.AnswerSubimtOrEditReq;
import com.beltetec.kashen.net.req.qa.QAChannelListReq;
import com.beltetec.kashen.net.req.qa.QuestionDetailsReq;
import com.beltetec.kashen.net.req.qa.QuestionListReq;
import com.beltetec.kashen.net.req.user.UserTaskPopReq;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumPermissionDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderThreadListRsp;
import com.beltetec.kashen.net.rsp.qa.QAChannelListRsp;
import com.beltetec.kashen.net.rsp.qa.QuestionDetailsRsp;
import com.beltetec.kashen.net.rsp.qa.QuestionListRsp;
import com.beltetec.kashen.net.rsp.user.UserTaskPopRsp;
import com.beltetec.kashen.util.LogUtils;

// 各接口请求的封装：校验参数、发起请求，并把网络回调转发给 ApiCallback。
public class WikApiManager {

    /**
     * Log lines use this exact tag, which differs in case from the class name, so log filters must
     * match "WIKApiManager" rather than the class name.
     */
    private static final String TAG = "WIKApiManager";

    /**
     * Outcome contract for every request in this class. This class always passes null for extra.
     * onFailed carries both the HTTP code and the server return code, while onError is used for
     * server errors that have only an HTTP code and a message.
     */
    public interface ApiCallback<T> {
        void onCancelled(ApiRequest request, Object extra);
        void onFinished(ApiRequest request);
        void onSucceed(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object extra);
        void onFailed(ApiRequest request, int netCode, int rspCode, String errorMsg, Object extra);
        void onError(ApiRequest request, int httpCode, String httpMsg, Object extra);
    }
    
    /**
     * All four durations are computed in int arithmetic and only then widened to long. The
     * largest, 48 * 60 * 60 * 1000 = 172,800,000, still fits in an int. A span longer than about
     * 24.8 days would overflow before widening unless one factor were written as a long literal.
     */
    private static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000;
    private static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. This is the cache lifetime handed to the QA channel
     * list request.
     */
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final long TWO_DAYS_MILLIS = 48 * 60 * 60 * 1000;

    /**
     * 以 normal 类型调用 banBBSUser
     *
     * @param target
     * @param callback
     */
    public void requestNormal(final String target, final ApiCallback callback) {
        // Delegates to banBBSUser with postcode 0 and an empty content string. Only the "post"
        // variant below supplies real values for those two arguments.
        banBBSUser("normal", target, 0, "", callback);
    }

    /**
     * 以 post 类型调用 banBBSUser
     *
     * @param target
     * @param postcode
     * @param content
     * @param callback
     */
    public void requestPost(final String target, int postcode, String content, final ApiCallback callback) {
        // Same call as requestNormal, but with type "post" and the caller's postcode and content
        // passed through unchanged.
        banBBSUser("post", target, postcode, content, callback);
    }

    /**
     * 获取用户收藏的版块列表
     *
     */
    public void requestBBSUserFavoriteForumList(final ApiCallback<BBSUserFavoriteForumListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList()");

        // There are no parameters, so this request has no validation step and is always sent.
        final ApiRequest apiRequest = new BBSUserFavoriteForumListReq().getNetParams();

        new NetManager<BBSUserFavoriteForumListRsp>().requestTyped(BBSUserFavoriteForumListRsp.class, apiRequest, new NetCallback<BBSUserFavoriteForumListRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList() onFinished() ");
                // callback may be null. The request is still sent and every outcome is logged, but
                // the result is then dropped. Every method in this class follows the same pattern.
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                // The exception from the network layer is not forwarded. Callers only get the two
                // codes and the message, and retCode arrives as rspCode.
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                // Server errors are routed to onError, not onFailed, and carry no return code.
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserFavoriteForumListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 提交或编辑问答答案
     *
     * @param qid
     * @param answerid QA答案ID
     * @param content  QA答案内容
     * @param callback 返回答案提交结果
     */
    public void requestQAAnswerSubmitOrEdit(String qid, String answerid, String content, ApiCallback callback) {
        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit()  qid = " + qid + ", answerId = " + answerid + ", content = content");

        // The request is built before validation so the refusal path has an ApiRequest to hand to
        // notifyInvalidParams. As a result, getNetParams runs even when the arguments are null or
        // empty.
        final ApiRequest apiRequest = new AnswerSubimtOrEditReq().getNetParams(qid, answerid, content);

        // Only qid and content are required. A null or empty answerid passes this check and is
        // sent exactly as given.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(content)) {
            LogUtils.warnWithTag(TAG, "requestQAAnswerSubimtOrEdit() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            // The method returns before any NetManager is created, so nothing goes over the
            // network for refused input.
            return;
        }

        // NetManager and NetCallback are used raw here. No response class is bound, so the caller
        // receives an untyped BaseResult in onSucceed.
        new NetManager().request(apiRequest, new NetCallback() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }


    /**
     * 获取用户任务弹窗
     *
     */
    public void requestUserTaskPop(final ApiCallback<UserTaskPopRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop()");

        final ApiRequest apiRequest = new UserTaskPopReq().getNetParams();

        new NetManager<UserTaskPopRsp>().requestTyped(UserTaskPopRsp.class, apiRequest, new NetCallback<UserTaskPopRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserTaskPopRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取用户在版块中的权限详情
     *
     * @param forumId 版块Id
     * @param callback
     */
    public void requestBBSUserForumPermissionDetails(String forumId, final ApiCallback<BBSUserForumPermissionDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumPermissionDetails() forumId = " + forumId);

        // As in the answer submit request, the ApiRequest is built first so a refusal can still
        // report it.
        final ApiRequest apiRequest = new BBSUserForumPermissionDetailsReq().getNetParams(forumId);

        // forumId is the only input. Both null and empty are refused here, before any network
        // call.
        if (TextUtils.isEmpty(forumId)) {
            LogUtils.warnWithTag(TAG, "requestBBSUserForumPermissionDetails() is refused, forumId is null.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        new NetManager<BBSUserForumPermissionDetailsRsp>().requestTyped(BBSUserForumPermissionDetailsRsp.class, apiRequest, new NetCallback<BBSUserForumPermissionDetailsRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumPermissionDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestLoanProductList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserForumPermissionDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumPermissionDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取问答频道列表，结果缓存一天
     *
     * @param callback
     */
    public void requestQAChannelList(final ApiCallback<QAChannelListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestQAChannelList()");

        final ApiRequest apiRequest = new QAChannelListReq().getNetParams();

        // This is the only request here that goes through the cache path. ONE_DAY_MILLIS
        // (86,400,000 ms) is passed as the cache lifetime, and onSucceed may therefore report
        // isLoadFromCache = true.
        new NetManager<QAChannelListRsp>().fetchWithCachePolicy(QAChannelListRsp.class, apiRequest, new NetCallback<QAChannelListRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAChannelList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAChannelList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QAChannelListRsp> result, boolean isLoadFromCache) {
                // isLoadFromCache is passed through untouched, so callers can tell a cached
                // channel list from a fresh one.
                LogUtils.infoWithTagAlt(TAG, "requestQAChannelList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, ONE_DAY_MILLIS);
    }

    /**
     * 获取用户的 leader 列表
     *
     * @param callback
     */
    public void requestBBSUserLeaderList(final ApiCallback<BBSUserLeaderListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList()");

        final ApiRequest apiRequest = new BBSUserLeaderListReq().getNetParams();

        new NetManager<BBSUserLeaderListRsp>().requestTyped(BBSUserLeaderListRsp.class, apiRequest, new NetCallback<BBSUserLeaderListRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserLeaderListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取QA问题详情
     *
     * @param id       QA问题ID
     * @param callback
     */
    public void requestQAQuestionDetails(String id, final ApiCallback<QuestionDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() id =" + id);

        // The id is passed to getNetParams before it is checked, so a null id reaches the request
        // builder.
        final ApiRequest apiRequest = new QuestionDetailsReq().getNetParams(id);

        // A null or empty question id is refused, and no request is sent.
        if (TextUtils.isEmpty(id)) {
            LogUtils.warnWithTag(TAG, "requestQAQuestionDetails() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        new NetManager<QuestionDetailsRsp>().requestTyped(QuestionDetailsRsp.class, apiRequest, new NetCallback<QuestionDetailsRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QuestionDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取用户的 leader 帖子列表
     *
     * @param callback
     */
    public void requestBBSUserLeaderThreadList(final ApiCallback<BBSUserLeaderThreadListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList()");

        final ApiRequest apiRequest = new BBSUserLeaderThreadListReq().getNetParams();

        new NetManager<BBSUserLeaderThreadListRsp>().requestTyped(BBSUserLeaderThreadListRsp.class, apiRequest, new NetCallback<BBSUserLeaderThreadListRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserLeaderThreadListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取QA问题列表，每页 10 条
     *
     * @param pageNum  页码
     * @param isSolved 是否已解决
     * @param keyword
     * @param callback
     */
    public void requestQAQuestionList(int pageNum, boolean isSolved, String keyword, final ApiCallback<QuestionListRsp> callback) {
        // keyword is not included in this log line, so searches cannot be traced from it.
        LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() pageNum =" + pageNum + ",isSolved = " + isSolved);

        // The page size is fixed at 10 per request. getNetParams takes its arguments in a
        // different order from this method (isSolved, keyword, pageNum, size), so keep that order
        // when editing. Neither pageNum nor keyword is validated: keyword may be null or empty,
        // and pageNum is sent as given.
        final ApiRequest apiRequest = new QuestionListReq().getNetParams(isSolved, keyword, pageNum, 10);

        // There is no refusal path here, so every call reaches the network whatever the arguments
        // are.
        new NetManager<QuestionListRsp>().requestTyped(QuestionListRsp.class, apiRequest, new NetCallback<QuestionListRsp>() {
            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QuestionListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onCancelled(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }
}
