package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSThreadSaleRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSaleTagListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSendReq;
import com.beltetec.kashen.net.req.loan.LoanProductListReq;
import com.beltetec.kashen.net.req.loan.LoanRecommendVisitReq;
import com.beltetec.kashen.net.req.loan.LoanTagDetailsReq;
import com.beltetec.kashen.net.req.user.UserCheckInReq;
import com.beltetec.kashen.net.req.user.UserConfigSubmitReq;
import com.beltetec.kashen.net.req.user.card.UserCardInfoReq;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleTagListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSendRsp;
import com.beltetec.kashen.net.rsp.loan.LoanProductListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanRecommendVisitRsp;
import com.beltetec.kashen.net.rsp.loan.LoanTagDetailsRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardInfoRsp;
import com.beltetec.kashen.util.LogUtils;

/**
 * Each request method builds its request object, hands it to a new NetManager and relays the
 * NetCallback events to the caller's ApiCallback. The relays in this class always pass null as the
 * custom data argument. Every relay checks the callback for null, so a null callback still sends
 * the request but delivers no notifications.
 */
public class WikApiManager {

    private static final String             THIS_FILE                               = "WIKApiManager";

    /**
     * 60 * 60 * 1000 = 3,600,000 ms. The longer durations are built from this value, so
     * TWO_HOURS_MILLIS is 7,200,000 ms.
     */
    private static final long               ONE_HOUR_MILLIS                         = 3600000L;
    private static final long               TWO_HOURS_MILLIS                        = 2 * ONE_HOUR_MILLIS;
    private static final long               ONE_DAY_MILLIS                          = 24 * ONE_HOUR_MILLIS;
    private static final long               TWO_DAYS_MILLIS                         = 2 * ONE_DAY_MILLIS;

    /** 网络请求监听接口 */
    public interface ApiCallback<T> {

        /**
         * 网络请求成功
         * 
         * @param request
         *            请求参数对象，接口对应的请求参数对象
         * @param result
         *            请求返回结果，接口对应的应答结果对象
         * @param isLoadFromCache
         *            是否是从缓存中加载的数据
         * @param data
         *            自定义数据
         */
        void onSucceed2(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object data);

        /**
         * 网络请求被取消
         * 
         * @param request
         *            请求参数对象，接口对应的请求参数对象
         * @param data
         *            自定义数据
         */
        void onCancelled(ApiRequest request, Object data);

        /**
         * 网络请求失败
         * 
         * @param request
         *            请求参数对象，接口对应的请求参数对象
         * @param httpCode
         *            HTTP状态码
         * @param errorCode
         *            业务异常码
         * @param reason
         *            失败原因
         * @param data
         *            自定义数据
         */
        void onFailed2(ApiRequest request, int httpCode, int errorCode, String reason, Object data);

        /**
         * 网络请求异常信息
         * 
         * @param request
         *            请求参数对象，接口对应的请求参数对象
         * @param httpCode
         *            HTTP异常码
         * @param errorMsg
         *            异常信息
         * @param data
         *            自定义数据
         */
        void onError(ApiRequest request, int httpCode, String errorMsg, Object data);
        
        /**
         * 网络请求结束
         * 
         * @param request
         *            请求参数对象，接口对应的请求参数对象
         */
        void onFinished2(ApiRequest request);
    }

    /**
     * 功能描述：贷款产品列表获取请求接口
     */
    public void requestLoanProductList2(final String loanTagCode, final int pageNum, final ApiCallback<LoanProductListRsp> callback) {
        // City and coordinates are read when the call is made and go into the request, so two
        // calls made from different locations build different requests.
        String currentCityId = LocationManager.getInstance().getCityId2();
        double latitude = LocationManager.getInstance().getLatitude2();
        double longitude = LocationManager.getInstance().getLongitude2();
        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() pageSize:"+pageNum+",tag:"+loanTagCode+",cityId = "+currentCityId+",lat = "+latitude+",lng = "+longitude);
        // The page size is fixed at 10, and the page number is passed through as given. The
        // request is built before the page check so that the invalid-parameter notification has a
        // request object to carry.
        ApiRequest request = new LoanProductListReq().getNetParams(loanTagCode, pageNum, 10, currentCityId, latitude, longitude);
        // Pages are numbered from 1. A pageNum of 0 or below is refused here and never reaches
        // NetManager.
        if (pageNum < 1) {
            LogUtils.warnWithTag(THIS_FILE, "requestLoanProductList() is refused, pageNum  is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }
        // A fresh NetManager is created for every call. No instance is shared between requests
        // made through this class.
        NetManager<LoanProductListRsp> netManager = new NetManager<LoanProductListRsp>();
        // This call and requestLoanTagDetails2 are the only two that go through
        // fetchWithCachePolicy. Both pass 2 and TWO_HOURS_MILLIS (7,200,000 ms) straight through
        // to NetManager.
        netManager.fetchWithCachePolicy(LoanProductListRsp.class, request, new NetCallback<LoanProductListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<LoanProductListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_HOURS_MILLIS);
    }

    /**
     * 功能描述：用户卡账户信息获取请求接口
     */
    public void requestUserCardInfo2(final ApiCallback<UserCardInfoRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo()");
        ApiRequest request = new UserCardInfoReq().getNetParams();
        NetManager<UserCardInfoRsp> netManager = new NetManager<UserCardInfoRsp>();
        // This call goes through requestTyped with no cache arguments, unlike the list request
        // above.
        netManager.requestTyped(UserCardInfoRsp.class, request, new NetCallback<UserCardInfoRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserCardInfoRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：发帖推荐标签获取请求接口
     * 
     * @param forumId
     *            板块ID
     * @param callback
     */
    public void requestBBSThreadSaleRecommendList2(final String forumId, final ApiCallback<BBSThreadSaleRecommendListRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() fid = " + forumId);
        ApiRequest request = new BBSThreadSaleRecommendListReq().getNetParams(forumId);
        NetManager<BBSThreadSaleRecommendListRsp> netManager = new NetManager<BBSThreadSaleRecommendListRsp>();
        netManager.requestTyped(BBSThreadSaleRecommendListRsp.class,
                                request,
                                new NetCallback<BBSThreadSaleRecommendListRsp>() {

                                    @Override
                                    public void onStart(ApiRequest request) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() onFinished() ");
                                        if(callback != null){
                                            callback.onFinished2(request);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                                        if(callback != null){
                                            callback.onFailed2(request, httpCode, errorCode, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onServerError(ApiRequest request, int code, String reason) {
                                        if(callback != null){
                                            callback.onError(request, code, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ApiRequest request,
                                            BaseResult<BBSThreadSaleRecommendListRsp> result,
                                            boolean isLoadFromCache) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                                        if(callback != null){
                                            callback.onSucceed2(request, result, isLoadFromCache, null);
                                        }
                                    }

                                    @Override
                                    public void onFinish(ApiRequest request) {
                                        if(callback != null){
                                            callback.onCancelled(request, null);
                                        }
                                    }
                                });
    }

    /**
     * 功能描述：贷款推荐访问请求接口
     * 
     * @param callback
     */
    public void requestLoanRecommendVisit2(final ApiCallback<LoanRecommendVisitRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() ");
        ApiRequest request = new LoanRecommendVisitReq().getNetParams();
        NetManager<LoanRecommendVisitRsp> netManager = new NetManager<LoanRecommendVisitRsp>();
        netManager.requestTyped(LoanRecommendVisitRsp.class,
                                request,
                                new NetCallback<LoanRecommendVisitRsp>() {

                                    @Override
                                    public void onStart(ApiRequest request) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() onFinished() ");
                                        if(callback != null){
                                            callback.onFinished2(request);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                                        if(callback != null){
                                            callback.onFailed2(request, httpCode, errorCode, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onServerError(ApiRequest request, int code, String reason) {
                                        if(callback != null){
                                            callback.onError(request, code, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ApiRequest request,
                                            BaseResult<LoanRecommendVisitRsp> result,
                                            boolean isLoadFromCache) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                                        if(callback != null){
                                            callback.onSucceed2(request, result, isLoadFromCache, null);
                                        }
                                    }

                                    @Override
                                    public void onFinish(ApiRequest request) {
                                        if(callback != null){
                                            callback.onCancelled(request, null);
                                        }
                                    }
                                });
    }

    /**
     * 功能描述：用户签到请求接口
     */
    public void requestUserCheckIn2(final ApiCallback callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() ");
        ApiRequest request = new UserCheckInReq().getNetParams();
        // The request goes through doRequest with no response class. The raw ApiCallback therefore
        // receives an untyped BaseResult, with no specific response type attached.
        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        netManager.doRequest(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：发帖可用推荐标签获取请求接口
     * 
     * @param callback
     */
    public void requestBBSThreadSaleTagList2(final ApiCallback<BBSThreadSaleTagListRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList()");
        ApiRequest request = new BBSThreadSaleTagListReq().getNetParams();
        NetManager<BBSThreadSaleTagListRsp> netManager = new NetManager<BBSThreadSaleTagListRsp>();
        netManager.requestTyped(BBSThreadSaleTagListRsp.class, request, new NetCallback<BBSThreadSaleTagListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request,
                    BaseResult<BBSThreadSaleTagListRsp> result,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：获取贷款标签详情
     * 
     * @param loanTagCode
     *            标签码
     * @param callback
     */
    public void requestLoanTagDetails2(final String loanTagCode, final ApiCallback<LoanTagDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() loanTagCode:" + loanTagCode);
        ApiRequest request = new LoanTagDetailsReq().getNetParams(loanTagCode);
        
        // A loan tag code that is null or "" is refused before any NetManager is created.
        // TextUtils.isEmpty treats both the same way.
        if (TextUtils.isEmpty(loanTagCode)) {
            LogUtils.warnWithTag(THIS_FILE, "requestLoanTagDetails() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }
        NetManager<LoanTagDetailsRsp> netManager = new NetManager<LoanTagDetailsRsp>();
        // The cache arguments match requestLoanProductList2: 2, and a two-hour window of 7,200,000
        // ms.
        netManager.fetchWithCachePolicy(LoanTagDetailsRsp.class, request, new NetCallback<LoanTagDetailsRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<LoanTagDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
            
        }, 2, TWO_HOURS_MILLIS);
    }

    /**
     * 功能描述：用户配置提交请求接口
     * 
     * @param enablePost
     *            是否接收推送消息
     * @param enableNightDisturb
     *            是否夜间保持安静
     * @param enableInvite
     *            是否接收邀请
     * @param enablePaymentDayPush
     *            是否接收还款日提醒
     */
    public void requestUserConfigSubmit2(final boolean enablePost,
            final boolean enableNightDisturb,
            final boolean enableInvite,
            final boolean enablePaymentDayPush,
            final ApiCallback callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() enablePost:"+enablePost+",enableNightDisturb ="+enableNightDisturb+",enableInvite ="+enableInvite+",enablePaymentDayPush ="+enablePaymentDayPush);
        ApiRequest request = new UserConfigSubmitReq().getNetParams(enablePost, enableNightDisturb, enableInvite, enablePaymentDayPush);
        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        // Like the check-in call, this goes through doRequest, so the callback receives an untyped
        // BaseResult. The four flags are sent exactly as given, with no validation.
        netManager.doRequest(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：发帖信息提交请求接口
     * 
     * @param forumId
     *            模块ID
     * @param sourcePage
     *            来源页面
     * @param threadClassId
     *            帖子类型
     * @param subject
     *            帖子标题
     * @param content
     *            帖子内容
     * @param imgCount
     *            图片数量
     * @param topic
     *            话题
     * @param callback
     */
    public void requestBBSThreadSend2(final String forumId,
            final String sourcePage,
            final String threadClassId,
            final String subject,
            final String content,
            final int imgCount,
            final BBSTopicEntity topic,
            final ApiCallback<BBSThreadSendRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() forumId = " + forumId + ", threadClassId = " + threadClassId + ", subject = " + subject + ", content = " + content + ", imgCount = " + imgCount + ", topic = " + topic);
        // A null topic, or a topic whose id is null or empty, becomes "". The request therefore
        // always gets a non-null topic id.
        String topicId = topic != null && !TextUtils.isEmpty(topic.getId()) ? topic.getId() : "";
        ApiRequest request = new BBSThreadSendReq().getNetParams(forumId, threadClassId, subject, content, topicId);
        
        // Only forumId, subject and content must be non-empty. sourcePage and threadClassId are
        // not checked, and imgCount may be any value. A refused send also skips the analytics
        // event below.
        if (TextUtils.isEmpty(forumId) || TextUtils.isEmpty(subject) || TextUtils.isEmpty(content)) {
            LogUtils.warnWithTag(THIS_FILE, "requestBBSThreadSend() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }
        
        // The analytics event is recorded after validation but before the network call. It is
        // therefore logged for every accepted send, whether or not the request later succeeds. The
        // application context is used, not a caller-supplied one.
        Context appContext = WIKApplication.getInstance().getApplicationContext();
        // The topic object is passed as given and may be null here, while the request itself
        // carries only the derived topicId.
        AnalyticsManager.getInstance().onThreadSendEvent2(appContext, forumId, sourcePage, imgCount, topic);
        NetManager<BBSThreadSendRsp> netManager = new NetManager<BBSThreadSendRsp>();
        netManager.requestTyped(BBSThreadSendRsp.class, request, new NetCallback<BBSThreadSendRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() onFinished() ");
                if(callback != null){
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed2(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSThreadSendRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed2(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }
    
}
