/*
 * Keeps one in-memory copy of each server dictionary and restores these copies from the user cache
 * database when the singleton is built. preLoad and the load methods pass dictionary keys to
 * requestConfig. On success, requestConfig routes each key through saveOrUpdateDictValue to a
 * method that replaces the field and stores it with an expiry. A ConfigWriter, when given, then
 * receives each key's entity, or an error string on failure. The getters and channel checks read
 * these fields and fall back to null or fixed answers while a dictionary is absent.
 */
package com.beltetec.kashen.data;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.dict.DictAndroidChannel;
import com.beltetec.kashen.dict.DictAndroidUpgrade;
import com.beltetec.kashen.dict.DictCreditApplyBankList;
import com.beltetec.kashen.dict.DictCreditApplyProgress;
import com.beltetec.kashen.dict.DictCreditTypeList;
import com.beltetec.kashen.dict.DictGlobal;
import com.beltetec.kashen.dict.DictMsgTagsList;
import com.beltetec.kashen.dict.DictOpenAdsList;
import com.beltetec.kashen.dict.DictRecommendForum;
import com.beltetec.kashen.annotation.Preload;
import com.beltetec.kashen.entity.MessageTagEntity;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.SpecialUpgradeEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.RequestHeaders;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.common.PublicConfigChannelRsp;
import com.beltetec.kashen.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 远程配置信息管理
 */
public class RemoteConfigManager {
    private static final String TAG       = "WIKRemoteConfigManager";

    /**
     * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000. Most dictionaries are stored for
     * two days (172,800,000 ms).
     */
    private static final long         DAY_MILLIS = 1000L * 60 * 60 * 24;

    /**
     * Created lazily by getInstance; building it reads every cached dictionary from the database.
     */
    private static RemoteConfigManager instance = null;

    private boolean                   isInitialized;
    /**
     * Starts as true and becomes the cached global dictionary's test flag in init.
     */
    private boolean                   isTestFlag;
    private DictGlobal                global;
    private DictAndroidChannel        androidChannel;
    private DictAndroidUpgrade        androidUpgrade;
    private DictCreditApplyBankList   creditApplyBankList;
    private DictCreditApplyProgress   creditApplyProgress;
    private DictCreditTypeList        creditTypeList;
    private DictRecommendForum        recommendForum;
    private DictMsgTagsList           msgTagsList;
    /**
     * Keys collected from DictKeys by getAllPreloadDict; null when no field is marked for
     * preloading.
     */
    private String[]                  preloadDicts;

    
    /**
     * Returns the value fixed in init; fetching a new global dictionary later does not change it.
     */
    public boolean isTestFlag() {
        LogUtils.infoWithTagAlt(TAG, "isTestFlag() isTestFlag = " + isTestFlag);
        return isTestFlag;
    }

    /**
     * Feed ad display type; 1 until init copies it from the cached global dictionary.
     */
    private int mFeedAdsType;
    
    public int getFeedAdsType() {
        LogUtils.infoWithTagAlt(TAG, "getFeedAdsType() mFeedAdsType = " + mFeedAdsType);
        return mFeedAdsType;
    }



    /**
     * The first call creates the instance, which runs init and its database reads on the calling
     * thread.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }

        return instance;
    }

    /**
     * Sets every dictionary to null first, so any dictionary the cache lacks stays absent after
     * init.
     */
    private RemoteConfigManager() {
        super();

        isInitialized = false;
        global = null;
        androidChannel = null;
        androidUpgrade = null;
        creditApplyBankList = null;
        creditApplyProgress = null;
        creditTypeList = null;
        recommendForum = null;
        msgTagsList = null;
        preloadDicts = null;
        isTestFlag = true;
        mFeedAdsType = 1;
        
        init();
    }

    /**
     * 初始化
     * <p>
     * 仅在进程初始化的时候调用一次
     */
    private synchronized void init() {
        LogUtils.infoWithTagAlt(TAG, "init()");

        // Each field takes the first cached row of its dictionary type, or stays null when the
        // cache holds none.
        global = UserCacheDbManager.getInstance().findFirst(DictGlobal.class);
        androidChannel = UserCacheDbManager.getInstance().findFirst(DictAndroidChannel.class);
        creditApplyBankList = UserCacheDbManager.getInstance().findFirst(DictCreditApplyBankList.class);
        creditTypeList = UserCacheDbManager.getInstance().findFirst(DictCreditTypeList.class);
        androidUpgrade = UserCacheDbManager.getInstance().findFirst(DictAndroidUpgrade.class);
        msgTagsList = UserCacheDbManager.getInstance().findFirst(DictMsgTagsList.class);
        recommendForum = UserCacheDbManager.getInstance().findFirst(DictRecommendForum.class);
        creditApplyProgress = UserCacheDbManager.getInstance().findFirst(DictCreditApplyProgress.class);

        isInitialized = true;
        // Without a cached global dictionary the test flag stays true and the feed ad type stays
        // 1. Only this method copies these two values, so saveOrUpdateGlobal leaves them as they
        // are.
        isTestFlag = global == null ? true : global.isTestFlag();
        mFeedAdsType = global == null ? 1 : global.getAdsShowType();
        
        // Computed once here so preLoad can normally reuse it without another reflection pass.
        preloadDicts = getAllPreloadDict();
    }

    /**
     * 预加载
     */
    public void preLoad(Context context) {
        LogUtils.infoWithTagAlt(TAG, "preLoad()");
        // Repeats the reflection scan when init produced null, which happens only if no DictKeys
        // field is marked for preloading. With the current keys the scan yields seven.
        if (preloadDicts == null || preloadDicts.length < 1) {
            preloadDicts = getAllPreloadDict();
        }
        if (preloadDicts == null || preloadDicts.length < 1) {
            LogUtils.warnWithTag(TAG, "preLoad() was not needed, preload dict is null");
            return;
        }
        // Passes no callback, so the results are only stored in the fields and the cache.
        requestConfig(null, preloadDicts);
    }

    /**
     * 接口请求
     *
     * @param dictArray 要请求的字典名
     */
    private void requestConfig(final ConfigWriter callback, final String... dictArray) {
        LogUtils.infoWithTagAlt(TAG, "requestConfig() dictArray = " + Arrays.toString(dictArray));
        // An empty key list never reaches the network, and no callback is told.
        if (dictArray == null || dictArray.length < 1) {
            LogUtils.warnWithTag(TAG, "requestConfig() failed, dictarray is empty");
            return;
        }

        // All keys go to the server in one request; the response carries one entity per
        // dictionary.
        WikApiManager wikApiManager = new WikApiManager();
        wikApiManager.requestPublicConfigChannel(new WikApiManager.ApiCallback<PublicConfigChannelRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<PublicConfigChannelRsp> response, boolean isCache,
                            Object extra) {
                // An empty response leaves the stored dictionaries unchanged and the callback
                // uncalled.
                if (response == null || response.getData() == null) {
                    return;
                }

                PublicConfigChannelRsp data = response.getData();
                for (int i = 0; i < dictArray.length; i++) {
                    String key = dictArray[i];
                    // Saving before calling put means the callback already sees the getters
                    // returning the new values.
                    saveOrUpdateDictValue(key, data);
                    if (callback != null) {
                        // put receives the entity for this key. That entity is null when the
                        // response lacks it or the key has no case in getDictValue.
                        callback.put(key, getDictValue(key, data));
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest request, int statusCode, int errorType, String errorMsg, Object extra) {
                // Every requested key gets the same text. For example, status 500 with error type
                // 2 gives "[500-2]" followed by the message. The stored dictionaries stay
                // untouched.
                if (callback != null) {
                    for (int i = 0; i < dictArray.length; i++) {
                        String key = dictArray[i];
                        callback.putString(key, "[" + statusCode + "-" + errorType + "]" + errorMsg);
                    }
                }
            }

            // Completion, cancellation and error change neither the fields nor the callback.
            @Override
            public void onFinished(ApiRequest request) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String errorMsg, Object extra) {
            }
        }, dictArray);
    }

    /**
     * 保存或更新字典值
     */
    private void saveOrUpdateDictValue(String dict, PublicConfigChannelRsp rsp) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateDictValue() dict: [" + dict + "]");

        // The empty check also keeps a null key out of the string switch below, which would throw
        // a NullPointerException.
        if (TextUtils.isEmpty(dict) || rsp == null) {
            LogUtils.warnWithTag(TAG, "saveOrUpdateDictValue() faied, dict is empty or response data is null");
            return;
        }
        // Keys with no case are ignored. Each case here must match the response getter used for
        // the same key in getDictValue.
        switch (dict) {
            case DictKeys.globalKey: {
                saveOrUpdateGlobal(rsp.getGlobalEntity());
                break;
            }
            case DictKeys.androidChannelKey: {
                saveOrUpdateAndroidChannel(rsp.getAndroidChannelEntity());
                break;
            }
            case DictKeys.creditApplyBankListKey: {
                saveOrUpdateCreditApplyBankList(rsp.getCreditApplyBankListEntity());
                break;
            }
            case DictKeys.creditTypeListKey: {
                saveOrUpdateCreditTypeList(rsp.getCreditTypeListEntity());
                break;
            }
            case DictKeys.androidUpgradeKey: {
                saveOrUpdateAndroidUpgrade(rsp.getAndroidUpgradeEntity());
                break;
            }
            case DictKeys.msgTagsListKey: {
                saveOrUpdateMsgTagsList(rsp.getMsgTagsListEntity());
                break;
            }
            case DictKeys.recommendForumKey: {
                saveOrUpdateRecommendForum(rsp.getRecommendForumEntity());
                break;
            }
            case DictKeys.creditApplyProgressKey: {
                saveOrUpdateCreditApplyProgress(rsp.getCreditApplyProgressEntity());
                break;
            }

            default:
                break;
        }
    }

    /**
     * Mirrors saveOrUpdateDictValue key by key but only reads the entity from the response. It
     * returns null for an empty or unknown key or a null response.
     */
    private Object getDictValue(String dict, PublicConfigChannelRsp rsp) {
        LogUtils.infoWithTagAlt(TAG, "getDictValue() dict: [" + dict + "]");

        if (TextUtils.isEmpty(dict) || rsp == null) {
            LogUtils.warnWithTag(TAG, "getDictValue() faied, dict is empty or response data is null");
            return null;
        }
        switch (dict) {
            case DictKeys.globalKey: {
                return rsp.getGlobalEntity();
            }
            case DictKeys.androidChannelKey: {
                return rsp.getAndroidChannelEntity();
            }
            case DictKeys.creditApplyBankListKey: {
                return rsp.getCreditApplyBankListEntity();
            }
            case DictKeys.creditTypeListKey: {
                return rsp.getCreditTypeListEntity();
            }
            case DictKeys.androidUpgradeKey: {
                return rsp.getAndroidUpgradeEntity();
            }
            case DictKeys.msgTagsListKey: {
                return rsp.getMsgTagsListEntity();
            }
            case DictKeys.recommendForumKey: {
                return rsp.getRecommendForumEntity();
            }
            case DictKeys.creditApplyProgressKey: {
                return rsp.getCreditApplyProgressEntity();
            }

            default:
                break;
        }

        return null;
    }

    /**
     * 保存或更新 全局字典
     */
    private void saveOrUpdateGlobal(DictGlobal data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateGlobal() data = " + data);
        // Replaces the in-memory copy first, then stores it in the cache with a two-day expiry.
        global = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictGlobal.class, DAY_MILLIS * 2, global);
    }

    /**
     * 保存或更新 安卓渠道
     */
    private void saveOrUpdateAndroidChannel(DictAndroidChannel data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateAndroidChannel() data = " + data);
        androidChannel = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictAndroidChannel.class, DAY_MILLIS * 2, androidChannel);

        // The event is posted after the field is set, so listeners calling the channel getters
        // read the new lists.
        EventManager.post(new EventEntity<DictAndroidChannel>(DictAndroidChannel.class, EventType.UPDATE, androidChannel));

        // Rebuilds the request user agent once the new channel dictionary is in place.
        RequestHeaders.updateUserAgent();
    }

    /**
     * 保存或更新 安卓升级
     */
    private void saveOrUpdateAndroidUpgrade(DictAndroidUpgrade data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateAndroidUpgrade() data = " + data);
        androidUpgrade = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictAndroidUpgrade.class, DAY_MILLIS * 2, androidUpgrade);
    }

    /**
     * 保存或更新 信用卡申请银行列表
     */
    private void saveOrUpdateCreditApplyBankList(DictCreditApplyBankList data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateCreditApplyBankList() data = " + data);
        creditApplyBankList = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictCreditApplyBankList.class, DAY_MILLIS * 2,
                        creditApplyBankList);
    }

    /**
     * 保存或更新 信用卡申请类型列表
     */
    private void saveOrUpdateCreditTypeList(DictCreditTypeList data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateCreditTypeList() data = " + data);
        creditTypeList = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictCreditTypeList.class, DAY_MILLIS * 2, creditTypeList);
    }

    /**
     * 保存或更新 消息列表Tag
     */
    private void saveOrUpdateMsgTagsList(DictMsgTagsList data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateMsgTagsList() data = " + data);
        msgTagsList = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictMsgTagsList.class, DAY_MILLIS * 2, msgTagsList);
    }

    /**
     * 保存或更新 论坛板块推荐
     */
    private void saveOrUpdateRecommendForum(DictRecommendForum data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateRecommendForum() data = " + data);
        recommendForum = data;
        UserCacheDbManager.getInstance().saveWithExpire(DictRecommendForum.class, DAY_MILLIS * 2, recommendForum);
    }

    /**
     * 保存或更新 信用卡申请进度银行列表
     */

    private void saveOrUpdateCreditApplyProgress(DictCreditApplyProgress data) {
        LogUtils.infoWithTagAlt(TAG, "saveOrUpdateCreditApplyProgress() data = " + data);
        creditApplyProgress = data;
        // This dictionary alone is kept for four days, 345,600,000 ms.
        UserCacheDbManager.getInstance().saveWithExpire(DictCreditApplyProgress.class, DAY_MILLIS * 4, creditApplyProgress);
    }

    /**
     * 加载信用卡申请银行列表
     */
    public void loadCreditApplyBankList(Context context, ConfigWriter callback) {
        // Fetches only this key; the ConfigWriter receives its entity on success or an error
        // string on failure.
        requestConfig(callback, DictKeys.creditApplyBankListKey);
    }

    /**
     * 加载信用卡申请银行进度列表
     */
    public void loadCreditApplyProgress(Context context, ConfigWriter callback) {
        // creditApplyProgressKey is not preloaded, so this call is the network path that fills it.
        requestConfig(callback, DictKeys.creditApplyProgressKey);
    }

    /**
     * 加载信用卡申请类型列表
     */
    public void loadCreditTypeList(Context context, ConfigWriter callback) {
        requestConfig(callback, DictKeys.creditTypeListKey);
    }

    /**
     * 获取需要预加载的字典
     *
     * @return 字典名数组
     */
    private String[] getAllPreloadDict() {
        LogUtils.infoWithTagAlt(TAG, "getAllPreloadDict()");

        ArrayList<String> preloadDicts = new ArrayList<String>();
        // Java does not specify the order of getDeclaredFields, so the key order in the preload
        // request may vary.
        Field[] fields = DictKeys.class.getDeclaredFields();
        for (Field field : fields) {
            // setAccessible lets the scan read fields that are not public too.
            field.setAccessible(true);
            Preload preload = field.getAnnotation(Preload.class);

            // Skips fields without the annotation, with isPreload false, or not of type String.
            // creditApplyProgressKey is dropped here.
            if (preload == null || field.getType() != String.class || !preload.isPreload()) {
                continue;
            }

            try {
                // For a static field the argument to get is ignored, so passing String.class still
                // reads the constant.
                String value = (String) field.get(String.class);
                if (!TextUtils.isEmpty(value)) {
                    preloadDicts.add(value);
                }
            } catch (IllegalAccessException e) {
                LogUtils.errorWithTag(TAG, "getAllPreloadDict() e = " + e.toString());
            }
        }

        LogUtils.infoWithTagAlt(TAG, "getAllPreloadDict() list = " + preloadDicts);
        // Returns null instead of an empty array; preLoad checks for both.
        return preloadDicts.size() > 0 ? preloadDicts.toArray(new String[preloadDicts.size()]) : null;
    }

    /**
     * 获取运营广告入口设置
     */
    public DictOpenAdsList getOpenAdsEntityById(String mAdId) {
        LogUtils.infoWithTagAlt(TAG, "getOpenAdsEntityById() adId = " + mAdId);
        
        // Returns null for an empty id, a missing global dictionary or an empty ad list. Otherwise
        // it returns the first entry whose ad code equals the id, or null when none does.
        if (TextUtils.isEmpty(mAdId)) {
            return null;
        }
        if (getGlobalConfig() == null || getGlobalConfig().getOpenAdsConfigList().isEmpty()) {
            return null;
        }

        ArrayList<DictOpenAdsList> openAdsList = getGlobalConfig().getOpenAdsConfigList();
        DictOpenAdsList openAdsConfig = null;
        for (int i = 0; i < openAdsList.size(); i++) {
            DictOpenAdsList adsConfig = openAdsList.get(i);
            // Null entries are passed over, and the first match ends the search.
            if (adsConfig != null && adsConfig.getAdCode().equals(mAdId)) {
                openAdsConfig = adsConfig;
                break;
            }
        }

        return openAdsConfig;
    }

    /** The user tasks are off when the global dictionary names no task page. */
    public boolean isUserTaskClosed() {
        return getGlobalConfig() == null || TextUtils.isEmpty(getGlobalConfig().getUserTaskUrl());
    }

    /**
     * Delegates unchanged to getOpenAdsEntityById.
     */
    public DictOpenAdsList getOpenAdsEntityById2(String adId) {
        return getOpenAdsEntityById(adId);
    }

    /**
     * 安卓渠道是否存在
     */
    public boolean hasAndroidChannel() {
        return androidChannel != null;
    }

    public boolean hasGlobal() {
        return global != null;
    }

    /**
     * 是否黑名单渠道
     */
    public boolean isBlockedChannel() {
        // Before any channel dictionary exists, only two hard-coded channel names count as
        // blocked.
        if (!hasAndroidChannel()) {
            return "huawei".equals(WIKApplication.getInstance().getAppChannel())
                            || "vivo".equals(WIKApplication.getInstance().getAppChannel());
        }

        // Once the dictionary exists, the app's channel is blocked when it appears in the list
        // from getCreditChannelList.
        return getDeniedChannels() != null && getDeniedChannels().contains(WIKApplication.getInstance().getAppChannel());
    }

    /**
     * 是不白名单渠道
     */
    public boolean isAllowedChannel() {
        // Every channel is allowed until a channel dictionary is loaded; after that, only channels
        // in its channel list are allowed.
        if (!hasAndroidChannel()) {
            return true;
        }

        return getAllowedChannels() != null && getAllowedChannels().contains(WIKApplication.getInstance().getAppChannel());
    }

    /**
     * 是否可见渠道
     */
    public boolean isVisibleChannel() {
        if (!hasAndroidChannel()) {
            return true;
        }

        // True only when the app's channel is in the list returned by getOpenAdsChannelList.
        return getHiddenChannels() != null && getHiddenChannels().contains(WIKApplication.getInstance().getAppChannel());
    }

    /**
     * 获取 信用卡申请银行列表
     */
    public ArrayList<BankEntity> getCreditBankList() {
        return creditApplyBankList == null ? null : creditApplyBankList.getBankList();
    }

    /**
     * 获取 信用申请进度银行列表
     */
    public ArrayList<BankEntity> getCreditProgressBankList () {
        return creditApplyProgress == null ? null : creditApplyProgress.getBankList();
    }

    /**
     * 获取 信用卡申请类型列表
     */
    public ArrayList<TypeEntity> getCreditTypeList() {
        return creditTypeList == null ? null : creditTypeList.getTypeList();
    }

    /**
     * 获取 安卓升级
     */
    public SpecialUpgradeEntity getSpecialUpgrade() {
        return androidUpgrade == null ? null : androidUpgrade.getUpgradeEntity();
    }

    /**
     * 获取 消息列表Tag
     */
    public ArrayList<MessageTagEntity> getMsgTags() {
        return msgTagsList == null ? null : msgTagsList.getTagsList();
    }

    /**
     * 获取信用卡推荐论坛列表
     */
    public ArrayList<BBSForumEntity> getRecommendForums() {
        // Both forum getters read the same recommend-forum dictionary: this one the credit tag
        // list, getFeaturedForums the loan tag list.
        return recommendForum == null ? null : recommendForum.getCreditTagsForumList();
    }

    /**
     * 获取贷款论坛列表
     */
    public ArrayList<BBSForumEntity> getFeaturedForums() {
        return recommendForum == null ? null : recommendForum.getLoanTagsForumList();
    }

    /**
     * 获取 全局字典
     */
    public DictGlobal getGlobalConfig() {
        // Null means neither the cache nor a request has supplied a global dictionary.
        return hasGlobal() ? global : null;
    }

    /**
     * 获取安卓渠道的 允许申请列表
     */
    public ArrayList<String> getAllowedChannels() {
        // The three channel lists come from one dictionary, so all are null together while it is
        // absent.
        return hasAndroidChannel() ? androidChannel.getChannelList() : null;
    }

    /**
     * 获取安卓渠道的 黑名单列表
     */
    public ArrayList<String> getDeniedChannels() {
        return hasAndroidChannel() ? androidChannel.getCreditChannelList() : null;
    }

    /**
     * 获取安卓渠道的 隐藏入口列表
     */
    public ArrayList<String> getHiddenChannels() {
        return hasAndroidChannel() ? androidChannel.getOpenAdsChannelList() : null;
    }
}
