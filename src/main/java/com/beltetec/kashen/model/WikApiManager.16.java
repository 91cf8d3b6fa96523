package com.beltetec.kashen.model;

import android.text.TextUtils;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBSForumThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumThreadTopListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumUserFavoriteThreadListReq;
import com.beltetec.kashen.net.req.search.SearchCMSListReq;
import com.beltetec.kashen.net.req.search.SearchForumListByKeywordReq;
import com.beltetec.kashen.net.req.search.SearchHotWordsListReq;
import com.beltetec.kashen.net.req.search.SearchQAListReq;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadTopListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumUserFavoriteThreadListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSRecommendArticleListRsp;
import com.beltetec.kashen.net.rsp.search.SearchCMSListRsp;
import com.beltetec.kashen.net.rsp.search.SearchForumListByKeywordRsp;
import com.beltetec.kashen.net.rsp.search.SearchHotWordsListRsp;
import com.beltetec.kashen.net.rsp.search.SearchQAListRsp;
import com.beltetec.kashen.util.LogUtils;

public class WikApiManager {
    
    /**
     * 1 * 60 * 60 * 1000 = 3,600,000 ms. The final multiply by a long literal makes the product a
     * long, so the derived spans below stay in long arithmetic.
     */
    private static final long  ONE_HOUR_MILLIS = 1 * 60 * 60 * 1000L;
    /**
     * 2 * 3,600,000 = 7,200,000 ms.
     */
    private static final long  TWO_HOUR_MILLIS = 2 * ONE_HOUR_MILLIS;
    /**
     * 24 * 3,600,000 = 86,400,000 ms.
     */
    private static final long  ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    /**
     * 2 * 86,400,000 = 172,800,000 ms. This is the span passed to fetchWithCachePolicy for both
     * thread lists.
     */
    private static final long  TWO_DAYS_MILLIS = 2 * ONE_DAY_MILLIS;
    

    /**
     * Bridge from NetCallback to callers. Each forwarder in this class maps onStart to
     * onFinished2, onFinish to onCancelled, onError to onFailed2 (the Exception is dropped), and
     * onServerError to onError. Every forward in this class passes tag as null.
     */
    public interface ApiCallback<T> {
        
        public void onFinished2(ApiRequest apiRequest);
        
        public void onSucceed2(ApiRequest apiRequest, BaseResult<T> data, boolean isLoadFromCache, Object tag);
        
        public void onFailed2(ApiRequest apiRequest, int httpCode, int wakCode, String error, Object tag);
        
        public void onCancelled(ApiRequest apiRequest, Object tag);
        
        public void onError(ApiRequest apiRequest, int httpCode, String error, Object tag);
    }
    
    /**
     * Refuses a null or empty keyword and a pageCount below 1. pageCount is sent as given, with a
     * fixed 10 as the third argument.
     */
    public void requestSearchCMSList2(  final String keyword, 
                                        int pageCount, final ApiCallback<SearchCMSListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() keyword = " + keyword + ", pageSize = " + pageCount);
        // The request object exists before the check so a refusal can still be reported with it.
        ApiRequest apiRequest = new SearchCMSListReq().getNetParams(keyword, pageCount, 10);
        if (TextUtils.isEmpty(keyword)
                || pageCount < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchCMSList() is refused, params is invalid.");
            // Every refusal in this class reports the same fixed message through
            // notifyInvalidParams and returns before any NetManager is created, so nothing reaches
            // the network.
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        new NetManager<SearchCMSListRsp>().requestTyped(SearchCMSListRsp.class, apiRequest, new NetCallback<SearchCMSListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() onFinished() ");
                // callback may be null. The request still runs and each forward is simply skipped.
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<SearchCMSListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() onSucceed() isLoadFromCache = " + isLoadFromCache  
                        + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }
            }
        });
    }
    
    /**
     * Only page and lastId are checked here. pageCount, filterTypeId, cityId and the coordinates
     * go into the request as given.
     */
    public void requestBBSForumThreadListByPage(final String fid, final int page, int pageCount, final String filterTypeId, 
            final int orderType, final int listType, final String lastId, final String cityId,
            final double lat, final double lng, final ApiCallback<BBSForumThreadListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() fid = " + fid + ", page = " + page 
                + ", pageCount = " + pageCount + ", typeId = " + filterTypeId + ", orderType = " + orderType 
                + ", filterType = " + listType + ", score = " + lastId + ", cityId = " + cityId 
                + ", lat = " + lat + ", lng = " + lng);
        // The request is built before validation so a refused call can still hand
        // notifyInvalidParams a request object. Page 1 needs no lastId, and any later page needs a
        // non-empty one. For example, page 1 with an empty lastId goes out, page 2 with an empty
        // lastId is refused, and page 0 or below is always refused.
        ApiRequest apiRequest = new BBSForumThreadListReq().getNetParams(fid, page, pageCount, filterTypeId, orderType,
                listType, lastId, lat, lng, cityId);
        // 翻页（非第一页）时需要带上 score
        if (page < 1
                || (page > 1 
                        && TextUtils.isEmpty(lastId))) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumThreadList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        // This list goes through fetchWithCachePolicy rather than requestTyped. After the callback
        // it passes 2 and the two-day span of 172,800,000 ms. The search and top-list requests
        // take no such arguments.
        new NetManager<BBSForumThreadListRsp>().fetchWithCachePolicy(BBSForumThreadListRsp.class, apiRequest, 
                new NetCallback<BBSForumThreadListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }                
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                }                
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSForumThreadListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + data);
                
                // 设置帖子点赞标志
                if (data != null && data.getData() != null && data.getData().getThreadList() != null) {
                    // Each thread's liked flag is rebuilt from the local store on every result,
                    // whether it came from cache or not. A tid recorded as liked sets the flag to
                    // true and hands the entity back to onBBSThreadLiked2; any other tid sets it
                    // to false, so no flag from the payload survives. This runs before onSucceed2,
                    // so the caller gets the adjusted flags.
                    for (BBSThreadEntity entity : data.getData().getThreadList()) {
                        if (entity == null) {
                            return;
                        }
                        
                        if (LoginUserDbUtils.getInstance().isBBSThreadLiked2(entity.getTid())) {
                            entity.setLiked(true);
                            LoginUserDbUtils.getInstance().onBBSThreadLiked2(entity);
                        } else {
                            entity.setLiked(false);
                        }
                    }
                }
                
                if (callback != null) {
                    callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }                
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }                
            }
            
        }, 2, TWO_DAYS_MILLIS);
    }
    
    /**
     * The recommend-list entry points differ only in the channel key passed to recommendArticles:
     * CREDITINFO here, and HOME, KSCLASS and STRATEGY in the others.
     */
    public void requestCreditInfoArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("CREDITINFO", callback);
    }
    
    /**
     * Only keyword is checked. filterDate goes into the request unchecked, so null or empty is
     * passed on. Unlike the other checks, a refusal here logs no warning.
     */
    public void requestSearchForumListByKeyword2(  String keyword, 
                                                String filterDate, final ApiCallback<SearchForumListByKeywordRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() keyword = " + keyword
                + ",filterTime = " + filterDate);
        ApiRequest apiRequest = new SearchForumListByKeywordReq().getNetParams(keyword, filterDate);
        if (TextUtils.isEmpty(keyword)) {
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        new NetManager<SearchForumListByKeywordRsp>().requestTyped(SearchForumListByKeywordRsp.class, apiRequest, 
                new NetCallback<SearchForumListByKeywordRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<SearchForumListByKeywordRsp> data, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() onSucceed() isLoadFromCache = " 
                        + isLoadFromCache + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }                
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }                
            }
        });
    }
    
    /**
     * This overload fixes the page size at 20 and passes score through as lastId, so paging past
     * page 1 needs a non-empty score. All validation happens in requestBBSForumThreadListByPage.
     */
    public void requestBBSForumThreadList2(String fid, final int page, String typeId, int orderType, int filterType,
                                        String score, String cityId, double lat, 
                                        double lng, final ApiCallback<BBSForumThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() fid = " + fid + ", page = " + page 
                + ", typeId = " + typeId + ", orderType = " + orderType 
                + ", filterType = " + filterType + ", score = " + score + ", cityId = " + cityId 
                + ", lat = " + lat + ", lng = " + lng);
        
        requestBBSForumThreadListByPage(fid, page, 20, typeId, orderType, filterType, score,
                cityId, lat, lng, callback);
    }
    
    public void requestHomeArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("HOME", callback);
    }
    
    /**
     * This call takes no parameters and so has no refusal path; every call reaches NetManager.
     */
    public void requestSearchHotWordsList2(final ApiCallback<SearchHotWordsListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() ");
        ApiRequest apiRequest = new SearchHotWordsListReq().getNetParams();
        new NetManager<SearchHotWordsListRsp>().requestTyped(SearchHotWordsListRsp.class, apiRequest, 
                new NetCallback<SearchHotWordsListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<SearchHotWordsListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }                
            }
        });
    }
    
    /**
     * 请求版块下的置顶帖子列表
     * 
     * @param fid 板块fid
     * @param callback 回调
     */
    public void requestBBSForumThreadTopList2(String fid, final ApiCallback<BBSForumThreadTopListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() forumId = " + fid);
        
        // A null or empty fid is refused after the request object is built.
        ApiRequest apiRequest = new BBSForumThreadTopListReq().getNetParams(fid);
        // 验证参数
        if (TextUtils.isEmpty(fid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumThreadTopList() is refused, forumId is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        
        new NetManager<BBSForumThreadTopListRsp>().requestTyped(BBSForumThreadTopListRsp.class, apiRequest, 
                new NetCallback<BBSForumThreadTopListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSForumThreadTopListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() onSucceed() isLoadFromCache = " + isLoadFromCache 
                        + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }
            }
        });
    }
    
    public void requestKsClassArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("KSCLASS", callback);
    }
    
    /**
     * The keyword must be non-empty and page must be 1 or more. 10 is passed as the fixed third
     * argument.
     */
    public void requestSearchQAList2(String keyword, int page, final ApiCallback<SearchQAListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() keyword = " + keyword + ", pageSize = " + page);
        ApiRequest apiRequest = new SearchQAListReq().getNetParams(keyword, page, 10);
        if (TextUtils.isEmpty(keyword)
                || page < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchQAList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        new NetManager<SearchQAListRsp>().requestTyped(SearchQAListRsp.class, apiRequest, 
                new NetCallback<SearchQAListRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished2(apiRequest);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wakCode,
                            String error, Exception e) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() onFailed() httpCode = " + httpCode 
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest, BaseResult<SearchQAListRsp> data,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() onSucceed() isLoadFromCache = " + isLoadFromCache
                                + ", result = " + data);
                        if (callback != null) {
                            callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (callback != null) {
                            callback.onCancelled(apiRequest, null);
                        }                
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                        if (callback != null) {
                            callback.onError(apiRequest, httpCode, message, null);
                        }                
                    }
                });
    }
    
    /**
     * 获取用户收藏的帖子列表
     */
    public void requestBBSForumUserFavoriteThreadList2(int page, int orderType, String cityId, double lat, 
            double lng, final ApiCallback<BBSForumUserFavoriteThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() page = " + page + ", orderType = " 
                + orderType + ", cityId = " + cityId + ", lat = " + lat + ", lng = " + lng);
        
        // Page size is fixed at 20 and only page is checked. orderType, cityId, lat and lng go out
        // as given.
        ApiRequest apiRequest = new BBSForumUserFavoriteThreadListReq().getNetParams(page, 
                20, orderType, lat, lng, cityId);
        if (page < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumUserFavoriteThreadList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        
        // Like the forum thread list, favourites go through fetchWithCachePolicy with 2 and the
        // two-day span of 172,800,000 ms.
        new NetManager<BBSForumUserFavoriteThreadListRsp>().fetchWithCachePolicy(BBSForumUserFavoriteThreadListRsp.class, 
                apiRequest, new NetCallback<BBSForumUserFavoriteThreadListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished2(apiRequest);
                }                
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed2(apiRequest, httpCode, wakCode, error, null);
                }                
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSForumUserFavoriteThreadListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + data);
                
                // 设置帖子点赞标志
                if (data != null && data.getData() != null && data.getData().getThreadList() != null) {
                    // This is the same liked-flag rebuild as the forum thread list, applied to
                    // favourites before they reach the caller.
                    for (BBSThreadEntity entity : data.getData().getThreadList()) {
                        if (entity == null) {
                            return;
                        }
                        
                        if (LoginUserDbUtils.getInstance().isBBSThreadLiked2(entity.getTid())) {
                            entity.setLiked(true);
                            LoginUserDbUtils.getInstance().onBBSThreadLiked2(entity);
                        } else {
                            entity.setLiked(false);
                        }
                    }
                }
                
                if (callback != null) {
                    callback.onSucceed2(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    public void requestStrategyArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("STRATEGY", callback);
    }
}
