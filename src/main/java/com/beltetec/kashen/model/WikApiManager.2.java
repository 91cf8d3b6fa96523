package com.beltetec.kashen.model;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSForumFavoriteReq;
import com.beltetec.kashen.net.req.bbs.BBSPostSendReq;
import com.beltetec.kashen.net.req.bbs.BBSReportReq;
import com.beltetec.kashen.net.req.bbs.BBSRewardvideoCreditcoinCountReq;
import com.beltetec.kashen.net.req.cms.CMSRecommendArticleLisReq;
import com.beltetec.kashen.net.req.user.account.UserAccountCreditcoinReceiveReq;
import com.beltetec.kashen.net.req.user.account.UserAccountIncomeListReq;
import com.beltetec.kashen.net.req.user.account.UserAccountLogoutReq;
import com.beltetec.kashen.net.rsp.bbs.BBSPostSendRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSRewardvideoCreditcoinCountRsp;
import com.beltetec.kashen.net.rsp.cms.CMSRecommendArticleListRsp;
import com.beltetec.kashen.net.rsp.common.PublicUploadImageRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountIncomeListRsp;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;

/**
 * API聚合类
 */

@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class WikApiManager {

    /**
     * 数据请求结果回调接口
     * 
     */
    public interface ApiCallback<T> {
        /**
         * Every request method below forwards NetCallback events the same way: onStart goes to
         * onFinished2, onSuccess to onSucceed2, onError to onFailed2, onServerError to onError,
         * and onFinish to onCancelled. The last argument carries extra data for the request. It is
         * null unless a method passes something else.
         */
        void onSucceed2(ApiRequest request,BaseResult<T> result,boolean isLoadFromCache,Object data);
        void onFailed2(ApiRequest request,int httpCode,int errCode,String errMsg,Object data);
        void onError(ApiRequest request,int errCode, String errMsg,Object data);
        
        void onFinished2(ApiRequest request);
        void onCancelled(ApiRequest request,Object data);
    }
    
    // The L suffix makes the final multiplication long. One hour is 60 × 60 × 1000 = 3,600,000 ms
    // and two hours is 7,200,000 ms.
    private static final long ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000L;  // 一个小时的毫秒值
    private static final long TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000L;  // 两个小时的毫秒值

    private static final long ONE_DAY_MILLIS = (long) 24 * 60 * 60 * 1000L;  // 一天的毫秒值
    // Two days is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms. That is within int range, but the
    // result is kept long because the cached fetch below takes it.
    private static final long TWO_DAYS_MILLIS = (long) 2 * 24 * 60 * 60 * 1000L;  // 两天的毫秒值

   
    
    /**
     * 社区关注的论坛列表（添加关注或删除关注）
     */
    private void favoriteForums(final ApiCallback callback,final String type,final String ...forumIds) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() type = " + type + ", forumIds = " + forumIds);

        // The request is built before the parameter check so the rejection path can hand it to
        // notifyInvalidParams. getNetParams therefore also runs with the empty or null values
        // rejected below.
        final ApiRequest request = new BBSForumFavoriteReq().getNetParams(type, forumIds);
        // Calling with no forum ids gives an empty varargs array, not null. The length check is
        // what rejects that case.
        if (TextUtils.isEmpty(type) || forumIds == null || forumIds.length < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumFavorite() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        new NetManager<>().request(request, new NetCallback(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() onFinished() ");
                if (callback != null) {
                    // onFinished2 is raised from onStart, so the caller hears it when the request
                    // begins.
                    callback.onFinished2(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    // type is passed back as data on both success and failure. A shared callback
                    // uses it to tell an add from a remove.
                    callback.onSucceed2(request, result, isLoadFromCache,type);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, errMsg,type);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    // onCancelled is raised from NetCallback.onFinish, so it follows every request
                    // this method actually sends. A rejected request never reaches this point.
                    callback.onCancelled(request,null);
                }
            }
        });
    }
    
    /**
     * 推荐的精品文章列表
     * 
     */
    private void recommendArticles(String code,final ApiCallback<CMSRecommendArticleListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() code =" + code);

        // As above, the request exists before validation so the invalid-params path can report it.
        // An empty or null code is refused.
        final ApiRequest request = new CMSRecommendArticleLisReq().getNetParams(code);
        if (TextUtils.isEmpty(code)) {
            LogUtils.warnWithTag("WIKApiManager", "requestCMSRecommendArticleList() is refused, dataList is null.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // This is the only call here that uses fetchWithCachePolicy. It passes 2 and
        // TWO_DAYS_MILLIS after the callback, so onSucceed2 may receive a cached result with
        // isLoadFromCache = true.
        new NetManager<>().fetchWithCachePolicy(CMSRecommendArticleListRsp.class,request, new NetCallback<CMSRecommendArticleListRsp>(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult<CMSRecommendArticleListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(request, result, isLoadFromCache,null);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        }, 2, TWO_DAYS_MILLIS );
    }
    /**
     * 发布一条回帖或主题
     * 
     * @param forumId (圈子id)
     * @param threadId (主题id)
     * @param content (评论内容)
     * @param imageUrls (评论的图片url列表, eg:1,2,3)
     */
    public void sendPost(final String forumId, final String forumName, final String threadId, final String title, final String content, String imageUrls, final ApiCallback<BBSPostSendRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() forumId = " + forumId + ", forumName = " + forumName + ", threadId = " + threadId + ", content = " + content + ", img = " + imageUrls);

        final ApiRequest request = new BBSPostSendReq().getNetParams(forumId, threadId, title, content, imageUrls);
        // forumId, threadId and content are required. title may be empty, and that choice decides
        // below whether a summary entity is returned.
        if (TextUtils.isEmpty(forumId) || TextUtils.isEmpty(threadId) || TextUtils.isEmpty(content)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSPostSend() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // The image count is derived from the comma-separated URL string. "a,b,c" gives 3, "a"
        // gives 1, and null or "" gives 0. String.split drops trailing empty pieces, so "a,b,"
        // gives 2 while ",a" also gives 2.
        int imageCount = 0;
        if (!TextUtils.isEmpty(imageUrls)) {
            if (imageUrls.contains(",")) {
                String[] imgArray = imageUrls.split(",");
                imageCount = imgArray.length;
            } else {
                imageCount = 1;
            }
        }

        // The analytics event is sent before the network request. It is therefore recorded even
        // when the post later fails, and also when the request is cancelled.
        AnalyticsManager.getInstance().onPostSendEvent2(WIKApplication.getInstance().getApplicationContext(),
                forumId, forumName, threadId, title, imageCount);

        new NetManager<>().requestTyped(BBSPostSendRsp.class,request, new NetCallback<BBSPostSendRsp>(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSPostSendRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                // The data argument is a BBSPostSimpleEntity only when a title was given, which
                // marks a thread post. For a reply it stays null. The entity combines the
                // logged-in user's name, the server's result date and the content that was sent.
                BBSPostSimpleEntity entity = null;
                if (!TextUtils.isEmpty(title)) {//主题帖
                    entity = new BBSPostSimpleEntity();
                    entity.setAuthorName(LoginUserDbUtils.getInstance().getUserName2());
                    entity.setSendTime(result.getDate());
                    entity.setContent(content);
                }

                if (callback != null) {
                    callback.onSucceed2(request, result, isLoadFromCache, entity);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }
    
    public void receiveCreditCoin(String id, String code, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() id = " + id + ",code = " + code);
        // Unlike the other senders, this method checks no parameters. Null or empty id and code go
        // straight into the request.
        final ApiRequest request = new UserAccountCreditcoinReceiveReq().getNetParams(id, code);

        new NetManager<>().request(request, new NetCallback(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                // The USER_CREDIT_COIN_SUBMIT event is posted only on success, and before the
                // caller's onSucceed2. Event listeners therefore see the change first. Failure and
                // server-error paths post nothing.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);

                // 这里修改了用户信息中的金币余额，需要进行事件通知
                EventManager.post2(new EventEntity<>(LoginUserInfoEntity.class, EventType.USER_CREDIT_COIN_SUBMIT , null));

                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache,null);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if(callback != null){
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if(callback != null){
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /**
     * 举报帖子
     *
     * @param postId 帖子的id
     */
    public void reportPost(String forumId, String reportReason, String postId, String message, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() forumId = " + forumId + ", postId = " + postId + ", message = " + message);

        final ApiRequest request = new BBSReportReq().getNetParams(forumId, reportReason, postId, message);
        // Only forumId and reportReason are required. postId and message may be empty and are
        // still sent.
        if (TextUtils.isEmpty(forumId) || TextUtils.isEmpty(reportReason)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSReport() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        new NetManager<>().request(request, new NetCallback(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache,null);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if(callback != null){
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if(callback != null){
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /**
     * 发送帖子等上传的图片列表
     */
    public void uploadBbsImages(ArrayList<ImageEntity> dataList, final ApiCallback<PublicUploadImageRsp> callback){
        // This method differs from uploadFaceImages only in the type string "bbsv2" passed to
        // uploadCommonImage.
        uploadCommonImage("bbsv2", dataList,callback);
    }


    /**
     * 我的收益列表
     * @param pageSize 分页大小
     */
    public void loadIncome(int pageSize,final ApiCallback<UserAccountIncomeListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() pageSize = " + pageSize);

        // Unlike the other public requests, this one sends without any parameter check. The given
        // pageSize is passed unchanged.
        ApiRequest request = new UserAccountIncomeListReq().getNetParams(pageSize, 10);
        new NetManager<>().requestTyped(UserAccountIncomeListRsp.class,request, new NetCallback<UserAccountIncomeListRsp>(){

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserAccountIncomeListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(request, result, isLoadFromCache,null);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /** 加载视频奖励的次数 */
    public void loadRewardVideoCount(final ApiCallback<BBSRewardvideoCreditcoinCountRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount()");

        // There are no parameters, so there is no validation step. The request is sent as built.
        final ApiRequest request = new BBSRewardvideoCreditcoinCountReq().getNetParams();

        new NetManager<>().requestTyped(BBSRewardvideoCreditcoinCountRsp.class,request, new NetCallback<BBSRewardvideoCreditcoinCountRsp>(){

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSRewardvideoCreditcoinCountRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed2(request, result,isLoadFromCache,null);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /**
     * 用户自己的头像上传
     */
    public void uploadFaceImages(ArrayList<ImageEntity> dataList, final ApiCallback<PublicUploadImageRsp> callback) {
        // This method differs from uploadBbsImages only in the type string "face" passed to
        // uploadCommonImage.
        uploadCommonImage("face", dataList,callback);
    }

    public void logout(final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout()");

        // The token is read into the request here, before the local logout call at the end of this
        // method.
        ApiRequest request = new UserAccountLogoutReq().getNetParams(LoginUserDbUtils.getInstance().getToken());
        new NetManager<>().request(request, new NetCallback(){

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache,null);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if(callback != null){
                    callback.onFailed2(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if(callback != null){
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }

        });

        // This call comes after request() is issued, not from onSuccess. The local logout
        // therefore does not depend on the server's answer, and the callbacks cannot undo it.
        WIKApplication.getInstance().logout();
    }
}
