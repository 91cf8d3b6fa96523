package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSUserDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSUserEditReq;
import com.beltetec.kashen.net.req.bbs.BBSUserExperienceVerifyLimitReq;
import com.beltetec.kashen.net.req.common.PublicAdsListReq;
import com.beltetec.kashen.net.req.common.PublicConfigChannelReq;
import com.beltetec.kashen.net.req.common.PublicHomeGuideReq;
import com.beltetec.kashen.net.req.user.UserNewPopReq;
import com.beltetec.kashen.net.req.user.pay.UserPayGoodsDetailsReq;
import com.beltetec.kashen.net.req.user.pay.UserPayOrderReq;
import com.beltetec.kashen.net.rsp.bbs.BBSUserDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserExperienceVerifyLimitRsp;
import com.beltetec.kashen.net.rsp.common.PublicAdsListRsp;
import com.beltetec.kashen.net.rsp.common.PublicConfigChannelRsp;
import com.beltetec.kashen.net.rsp.common.PublicHomeGuideRsp;
import com.beltetec.kashen.net.rsp.user.UserNewPopRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayGoodsDetailsRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayOrderRsp;
import com.beltetec.kashen.util.LogUtils;
import java.util.Arrays;

/**
 * Thin wrapper that sends one API request per method and forwards each NetCallback event to an
 * optional ApiCallback. Every forward is guarded by a null check, so callback may be null. The
 * last argument passed to ApiCallback is always null here. Events are renamed on the way: onStart
 * goes to onFinished2, onError goes to onFailed2, onServerError goes to onError, onSuccess goes to
 * onSucceed2, and onFinish goes to onCancelled.
 */
public class WikApiManager {

    /**
     * interface of api callback.
     * 
     * @param <T>
     *            type of data.
     */
    public interface ApiCallback<T> {
        /**
         * call after the request finished.
         * 
         * @param request
         *            {@link ApiRequest}
         */
        void onFinished2(ApiRequest request);

        /**
         * call after api request failed.
         * 
         * @param request
         *            {@link ApiRequest}
         * @param errorCode
         *            http code of request.
         * @param msg
         *            error message.
         */
        void onFailed2(ApiRequest request, int errorCode, int wakCode, String msg,
                       Object obj);

        /**
         * call after api request error.
         * 
         * @param request
         *            {@link ApiRequest}
         * @param serverCode
         *            server error code.
         * @param msg
         *            error message.
         */
        void onError(ApiRequest request, int serverCode, String msg, Object obj);

        /**
         * call after api request succeed.
         * 
         * @param request
         *            {@link ApiRequest}
         * @param result
         *            {@link BaseResult}
         * @param fromCache
         *            {@code true} means result is from cache.<br>
         *            {@code false} means result is from server.
         * @param obj
         *            return data.
         */
        void onSucceed2(ApiRequest request, BaseResult<T> result, boolean fromCache, Object obj);
        
        /**
         * In this class this is reached only from NetCallback.onFinish, with obj null. It is not
         * limited to cancelled requests.
         */
        void onCancelled(ApiRequest request, Object obj) ;
    }

    /**
     * These products are computed in int and then widened to long. The largest, 1000 * 60 * 60 *
     * 24 * 2 = 172,800,000, fits below Integer.MAX_VALUE (2,147,483,647). A span of about 25 days
     * or more would overflow before widening, so a longer constant needs a long literal such as
     * 1000L. The values are 3,600,000, 7,200,000, 86,400,000 and 172,800,000 ms. Only
     * ONE_DAY_MILLIS is used in the methods shown.
     */
    private static final long                 ONE_HOUR_MILLIS   = 1000 * 60 * 60;
    private static final long                 TWO_HOURS_MILLIS  = 1000 * 60 * 60 * 2;
    private static final long                 ONE_DAY_MILLIS    = 1000 * 60 * 60 * 24;
    private static final long                 TWO_DAYS_MILLIS   = 1000 * 60 * 60 * 24 * 2;

    

    /**
     * 用户新弹窗
     */
    public void requestUserNewPop2(final ApiCallback<UserNewPopRsp> callback) {
        // Requests the user pop-up with no parameters and no local side effects. The callback may
        // be null.
        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop()");

        final ApiRequest request = new UserNewPopReq().getNetParams();
        // A fresh NetManager is created for each call, so no state is shared between requests. The
        // response is parsed as UserNewPopRsp.
        new NetManager<UserNewPopRsp>().requestTyped(UserNewPopRsp.class, request,
                new NetCallback<UserNewPopRsp>() {
                    // The start event is forwarded as onFinished2, so listeners receive
                    // onFinished2 when the request begins, before any result. The log text says
                    // onFinished for the same reason.
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop() onFinished() ");

                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    // Forwarded as onFailed2 with the http code and wakCode. The Exception is
                    // logged nowhere and is not passed on; only msg reaches the listener.
                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop() onFailed() httpCode = "
                                + error + ", wakCode = " + wakCode +", error = " + msg);

                        if (callback != null) {
                            callback.onFailed2(request, error,wakCode, msg, null);
                        }
                    }

                    // Server-side errors go to ApiCallback.onError, not onFailed2. This path
                    // writes no log line.
                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    // fromCache is passed through unchanged. With requestTyped it reflects
                    // whatever NetManager reports.
                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserNewPopRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop() onSucceed() isLoadFromCache = "
                                + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed2(request, result, fromCache, null);
                        }
                    }

                    // The finish event is forwarded as onCancelled with obj null.
                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
        
    }

    /**
     * BBS 用户详情
     */
    public void requestBBSUserDetails2(final String bbsUserId,
                                       final ApiCallback<BBSUserDetailsRsp> callback) {
        // A null or empty bbsUserId is treated as the logged-in user's own profile when the result
        // is stored.
        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserDetails() bbsUserId = " + bbsUserId);

        final ApiRequest request = new BBSUserDetailsReq().getNetParams(bbsUserId);
        // The same event forwarding as requestUserNewPop2 applies. Only onSuccess adds work here.
        new NetManager<BBSUserDetailsRsp>().requestTyped(BBSUserDetailsRsp.class, request,
                new NetCallback<BBSUserDetailsRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserDetails() onFinished() ");

                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserDetails() onFailed() httpCode = "
                                + error + ", wakCode = " + wakCode +", error = " + msg);

                        if (callback != null) {
                            callback.onFailed2(request, error, wakCode,msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSUserDetailsRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestBBSUserDetails() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);

                        // save data to db
                        if (result != null && result.getData() != null) {
                            // The local copy is written only when result, its data and userInfo
                            // are all non-null. The callback still receives result even when it is
                            // null.
                            UserInfoEntity userInfo = result.getData().getUserInfo();

                            if (userInfo != null) {
                                // Writes the profile to LoginUserDbUtils only when bbsUserId is
                                // empty or null, or equals the stored bbs uid. Profiles of other
                                // users are never stored. TextUtils.isEmpty also catches null, so
                                // equals is never called on a null id. A cached result (fromCache
                                // true) is written the same way as a fresh one.
                                if (TextUtils.isEmpty(bbsUserId)
                                        || bbsUserId
                                                .equals(LoginUserDbUtils.getInstance().getBbsUid2())) {
                                    // save bbs data to db if this is user self
                                    // data.
                                    LoginUserDbUtils.getInstance().edit()
                                            .setBbsUid(userInfo.getBbsUid())
                                            .setUserName(userInfo.getUserName())
                                            .setUserPortrait(userInfo.getUserPortrait())
                                            .setSignature(userInfo.getSignature())
                                            .setUserExp(userInfo.getUserExp())
                                            .setMedalList(userInfo.getMedalList())
                                            .setCanUpdateUserName(userInfo.isCanUpdateUserName())
                                            .setThreadCount(userInfo.getThreadCount())
                                            .setPostCount(userInfo.getPostCount())
                                            .setFavoriteThreadCount(userInfo.getFavoriteThreadCount())
                                            .setFavoriteForumCount(userInfo.getFavoriteForumCount())
                                            .setSubscriberCount(userInfo.getSubscriberCount())
                                            .setFollowerCount(userInfo.getFollowerCount())
                                            .setGroupTitle(userInfo.getGroupTitle())
                                            .setMaxSignatureLength(userInfo.getMaxSignatureLength())
                                            .setCurrentGroupExp(userInfo.getCurrentGroupExp())
                                            .setNextGroupExp(userInfo.getNextGroupExp())
                                            .setHasBanPermission(userInfo.hasBanPermission())
                                            .setBanned(userInfo.isBanned())
                                            .setForumEntityList(userInfo.getForumEntityList())
                                            .setUserLevel(userInfo.getUserLevel())
                                            .setLeaderDesc(userInfo.getLeaderDesc())
                                            .setModerator(userInfo.isModerator())
                                            .setFreeAds(userInfo.isFreeAds())
                                            .setOverAgeAmount(userInfo.getOverAgeAmount())
                                            .setWithdrawAmount(userInfo.getWithdrawAmount())
                                            .setCreditCoinAmount(userInfo.getCreditCoinAmount())
                                            .setVip(userInfo.isVip())
                                            .setVipStartTime(userInfo.getVipStartTime())
                                            .setVipEndTime(userInfo.getVipEndTime()).commit();
                                }
                            }
                        }

                        // This runs after commit, so a listener that reads LoginUserDbUtils in
                        // onSucceed2 sees the new values. It also runs when callback is null, so
                        // the db is still updated.
                        if (callback != null) {
                            callback.onSucceed2(request, result, fromCache, null);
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
     * 公共配置读取
     */
    public void requestPublicConfigChannel2(
            final ApiCallback<PublicConfigChannelRsp> callback,String... names) {
        // names is passed straight to PublicConfigChannelReq. An empty varargs array is not
        // rejected here.
        LogUtils.infoWithTag("WIKApiManager", "requestPublicConfigChannel()");

        final ApiRequest request = new PublicConfigChannelReq().getNetParams(names);
        // This is the only method that uses fetchWithCachePolicy; the others use requestTyped. The
        // arguments 2 and ONE_DAY_MILLIS (86,400,000 ms) are passed through unchanged. A listener
        // should expect fromCache to be true at times.
        new NetManager<PublicConfigChannelRsp>().fetchWithCachePolicy(
                PublicConfigChannelRsp.class, request, new NetCallback<PublicConfigChannelRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestPublicConfigChannel() onFinished() ");

                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager", "requestPublicConfigChannel() onFailed() httpCode = "
                                + error + ", wakCode = " + wakCode +", error = " + msg);

                        if (callback != null) {
                            callback.onFailed2(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<PublicConfigChannelRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestPublicConfigChannel() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed2(request, result, fromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, ONE_DAY_MILLIS);
    }

    /**
     * 支付商品详情
     */
    public void requestUserPayGoodsDetails2(final String goodsId,
            final ApiCallback<UserPayGoodsDetailsRsp> callback) {
        // goodsId is logged and passed as given, with no empty check.
        LogUtils.infoWithTag("WIKApiManager", "requestUserPayGoodsDetails() goodsId = " + goodsId);

        final ApiRequest request = new UserPayGoodsDetailsReq().getNetParams(goodsId);
        new NetManager<UserPayGoodsDetailsRsp>().requestTyped(UserPayGoodsDetailsRsp.class,
                request, new NetCallback<UserPayGoodsDetailsRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserPayGoodsDetails() onFinished() ");

                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestUserPayGoodsDetails() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                        + ", error = " + msg);

                        if (callback != null) {
                            callback.onFailed2(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<UserPayGoodsDetailsRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestUserPayGoodsDetails() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed2(request, result, fromCache, null);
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
     * BBS用户修改
     */
    public void requestBBSUserEdit2(final String signature, final String userName,
            final int type, final ApiCallback callback) {
        // Only signature is logged, even when type asks for a user-name change.
        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserEdit() signature = " + signature);

        final ApiRequest request = new BBSUserEditReq().getNetParams(signature, userName, type);
        // This uses raw NetManager, NetCallback and ApiCallback, so the result reaches the
        // listener untyped. request rather than requestTyped is used, so no response class is
        // given.
        new NetManager<>().request(request, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTag("WIKApiManager", "requestBBSUserEdit() onFinished() ");

                if (callback != null) {
                    callback.onFinished2(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int error, int wakCode, String msg, Exception e) {
                LogUtils.infoWithTag("WIKApiManager", "requestBBSUserEdit() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                        + ", error = " + msg);

                if (callback != null) {
                    callback.onFailed2(request, error, wakCode, msg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int serverCode, String msg) {
                if (callback != null) {
                    callback.onError(request, serverCode, msg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean fromCache) {
                LogUtils.infoWithTag("WIKApiManager",
                        "requestBBSUserEdit() onSucceed() isLoadFromCache = " + fromCache
                                + ", result = " + result);
                
                // type 1 stores the new userName and clears canUpdateUserName, so the local state
                // records that the name can no longer be changed. type 0 stores the new signature.
                // Any other value changes nothing locally.
                if (type == 1) {
                    LoginUserDbUtils.getInstance().edit().setUserName(userName).setCanUpdateUserName(false).commit();
                } else if (type == 0) {
                    LoginUserDbUtils.getInstance().edit().setSignature(signature).commit();
                }

                // Forwarded after the local commit, so a listener reading LoginUserDbUtils sees
                // the edited values.
                if (callback != null) {
                    callback.onSucceed2(request, result, fromCache, null);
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
     * 新手引导配置读取
     */
    public void requestPublicHomeGuide2(final ApiCallback<PublicHomeGuideRsp> callback) {
        LogUtils.infoWithTag("WIKApiManager", "requestPublicHomeGuide()");

        // No parameters, no local side effects, and the same forwarding as requestUserNewPop2.
        final ApiRequest request = new PublicHomeGuideReq().getNetParams();
        new NetManager<PublicHomeGuideRsp>().requestTyped(PublicHomeGuideRsp.class, request,
                new NetCallback<PublicHomeGuideRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestPublicHomeGuide() onFinished() ");

                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestPublicHomeGuide() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                        + ", error = " + msg);

                        if (callback != null) {
                            callback.onFailed2(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<PublicHomeGuideRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestPublicHomeGuide() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed2(request, result, fromCache, null);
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
     * 支付下单
     */
    public void requestUserPayOrder2(final String goodsId, final String d,final String p,
            final ApiCallback<UserPayOrderRsp> callback) {
        // Only goodsId is logged. d and p are passed to UserPayOrderReq unchanged.
        LogUtils.infoWithTag("WIKApiManager", "requestUserPayOrder() goodsId = " + goodsId);

        final ApiRequest request = new UserPayOrderReq().getNetParams(goodsId,d,p);
        // A network failure reaches the listener as onFailed2, while a server-reported error
        // reaches it as onError. A caller that reacts to an order result needs to handle both.
        new NetManager<UserPayOrderRsp>()
                .requestTyped(UserPayOrderRsp.class, request,
                        new NetCallback<UserPayOrderRsp>() {
                            @Override
                            public void onStart(ApiRequest request) {
                                LogUtils.infoWithTag("WIKApiManager", "requestUserPayOrder() onFinished() ");

                                if (callback != null) {
                                    callback.onFinished2(request);
                                }
                            }

                            @Override
                            public void onError(ApiRequest request, int error, int wakCode, String msg,
                                                  Exception e) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestUserPayOrder() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                                + ", error = " + msg);

                                if (callback != null) {
                                    callback.onFailed2(request, error, wakCode, msg, null);
                                }
                            }

                            @Override
                            public void onServerError(ApiRequest request, int serverCode, String msg) {
                                if (callback != null) {
                                    callback.onError(request, serverCode, msg, null);
                                }
                            }

                            @Override
                            public void onSuccess(ApiRequest request,
                                                  BaseResult<UserPayOrderRsp> result,
                                                  boolean fromCache) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestUserPayOrder() onSucceed() isLoadFromCache = "
                                                + fromCache + ", result = " + result);
                                
                                if (callback != null) {
                                    callback.onSucceed2(request, result, fromCache, null);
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
     * 获取推广位列表
     */
    public void requestPublicAdsList(final ApiCallback<PublicAdsListRsp> callback,
                String cityId, final String... slotIds) {
        // Arrays.toString returns "null" for a null array, so this log line is reached even before
        // slotIds is checked. The log text uses the name requestAll() for this method.
        LogUtils.infoWithTag("WIKApiManager", "requestAll() cityId = " + cityId + ",slotIds = " + Arrays.toString(slotIds));

        // The request is built before the guard so that the refusal below has a request to report
        // with. cityId is passed as given, with no check.
        final ApiRequest request = new PublicAdsListReq().getNetParams(cityId, slotIds);

        // A null or empty slotIds array stops the call before any network request. In that case
        // the callback sees only what notifyInvalidParams reports, not onFinished2 or onCancelled.
        if (slotIds == null || slotIds.length < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestAll() is refused, slotIds is null.");
            notifyInvalidParams(request, "参数错误", callback);
            // No NetManager is created on this path.
            return;
        }

        // Apart from the guard above, the forwarding is the same as requestUserNewPop2.
        new NetManager<PublicAdsListRsp>()
                .requestTyped(PublicAdsListRsp.class, request,
                        new NetCallback<PublicAdsListRsp>() {
                            @Override
                            public void onStart(ApiRequest request) {
                                LogUtils.infoWithTag("WIKApiManager", "requestAll() onFinished() ");

                                if (callback != null) {
                                    callback.onFinished2(request);
                                }
                            }

                            @Override
                            public void onError(ApiRequest request, int error, int wakCode, String msg,
                                                  Exception e) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestAll() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                                + ", error = " + msg);

                                if (callback != null) {
                                    callback.onFailed2(request, error, wakCode, msg, null);
                                }
                            }

                            @Override
                            public void onServerError(ApiRequest request, int serverCode, String msg) {
                                if (callback != null) {
                                    callback.onError(request, serverCode, msg, null);
                                }
                            }

                            @Override
                            public void onSuccess(ApiRequest request,
                                                  BaseResult<PublicAdsListRsp> result,
                                                  boolean fromCache) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestAll() onSucceed() isLoadFromCache = "
                                                + fromCache + ", result = " + result);
                                
                                if (callback != null) {
                                    callback.onSucceed2(request, result, fromCache, null);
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
     * BBS用户经验验证限制
     */
    public void requestBBSUserExperienceVerifyLimit2(
            final ApiCallback<BBSUserExperienceVerifyLimitRsp> callback) {
        // No parameters and no local side effects. Results are forwarded exactly as in
        // requestUserNewPop2.
        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserExperienceVerifyLimit()");

        final ApiRequest request = new BBSUserExperienceVerifyLimitReq().getNetParams();
        new NetManager<BBSUserExperienceVerifyLimitRsp>().requestTyped(
                BBSUserExperienceVerifyLimitRsp.class, request,
                new NetCallback<BBSUserExperienceVerifyLimitRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserExperienceVerifyLimit() onFinished() ");

                        if (callback != null) {
                            callback.onFinished2(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestBBSUserExperienceVerifyLimit() onFailed() httpCode = " + error
                                        + ", wakCode = " + wakCode
                                        + ", error = " + msg);

                        if (callback != null) {
                            callback.onFailed2(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<BBSUserExperienceVerifyLimitRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestBBSUserExperienceVerifyLimit() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed2(request, result, fromCache, null);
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
