/*
 * Fetches ads for slot codes from the network or a local cache and reports them through
 * AdsCallback. It also tracks which ad ids were already shown on the home dialog and the launch
 * page. Public requests go through requestAdsValid, which picks one of four LoadType paths;
 * network results are grouped by slot in parseAdsData and written per slot by saveAdsMap, and the
 * find methods read them back. Cache keys combine city id, slot code and app key, so ads are
 * stored per city. When RemoteConfigManager.isAllowedChannel() is true, requests and cache lookups
 * return nothing.
 */
package com.beltetec.kashen.ads;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.preload.PreloadField;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.common.PublicAdsListRsp;
import com.beltetec.kashen.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdsManager {

    /**
     * Receives results. adsMap is null on a network failure or when the channel check blocks ads,
     * isFromNet is true only for network results, and extra is always null from this class.
     */
    public interface AdsCallback {
        void onAdsLoaded(Map<String, List<AdsEntity>> adsMap, boolean isSuccess, boolean isFromNet, Object extra);
    }

    private static AdsManager instance = null;
    private static WikApiManager adsModel = null;
    private String tag = "WIKAdsManager";
    /**
     * Memoized result of getAllPreloadAdsSlots, reused only while it holds at least one slot, so
     * an empty scan is repeated on each call.
     */
    private String[] preloadSlots = null;

    /**
     * Caps how many shown-ad ids are kept when loaded from the database and how many the getters
     * return.
     */
    private static final int MAX_SHOW_COUNT = 20;//最大缓存个数

    /**
     * 48 hours in milliseconds: 48 × 60 × 60 × 1000 = 172,800,000.
     */
    public static long validTime = 48 * 60 * 60 * 1000;//有效期

    private AdsManager() {

    }

    /**
     * Holds the load type of the last requestAdsValid call that passed the channel check; the
     * request paths themselves take the type as an argument.
     */
    private LoadType loadType = LoadType.TYPE_ONLY_NET;

    //在首页挂件展示过的广告
    private static Set<String> homeShownAds = new HashSet<>();

    //在启动页面展示过的广告
    private static Set<String> launcherShownAds = new HashSet<>();

    /**
     * Database tags under which the shown-id lists are stored; changing them leaves lists saved
     * earlier unread.
     */
    private static final String HOME_DIOLOG_SHOW_ADS_TAG = "home_dialog_show_ads";
    private static final String LAUNCHER_SHOW_ADS_TAG = "launcher_show_ads";

    //写入cache key
    private String buildCacheKey(String slotCode) {
        // For example city id 101, slot app_start_a and app key K give "101_app_start_a_K", so
        // after a change of city or app key lookups read a different entry and earlier ads are not
        // found.
        return LocationManager.getInstance().getCityId() + "_"
                + slotCode + "_"
                + WIKApplication.getInstance().getAppKey();
    }

    private String[] getAllPreloadAdsSlots() {
        LogUtils.errorWithTag(tag, "getAllPreloadAdsSlots()");
        // Reuse the earlier scan only if it found something; an empty array falls through and
        // rescans.
        if (preloadSlots != null && preloadSlots.length > 0) {
            return preloadSlots;
        }
        ArrayList<String> list = new ArrayList<String>();
        Class<AdSlots> clz = AdSlots.class;
        for (Field field : clz.getDeclaredFields()) {

            //反射权限
            field.setAccessible(true);

            PreloadField info = field.getAnnotation(PreloadField.class);

            // Skip fields without the annotation or not of type String.
            if (info == null || field.getType() != String.class) {
                continue;
            }

            if (!info.isPreload()) {
                continue;
            }

            try {
                // For a static field the argument to get is ignored, so this reads the field's
                // current value.
                String value = (String) field.get(String.class);
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            } catch (IllegalAccessException e) {
                LogUtils.errorWithTag(tag, "getAllPreloadAdsSlots() e = " + e.toString());
            }
        }
        LogUtils.infoWithTagAlt(tag, "getAllPreloadAdsSlots() list = " + list);
        preloadSlots = new String[list.size()];
        preloadSlots = list.toArray(preloadSlots);
        return preloadSlots;
    }

    /**
     * Lazily creates the singleton and, separately, the shared WikApiManager used for network
     * requests; both checks run on each call.
     */
    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }

        if (adsModel == null) {
            adsModel = new WikApiManager();
        }
        return instance;
    }

    private void loadHomeShownAds() {
        // Replaces the set rather than merging, so memory resets to exactly what the database
        // holds.
        homeShownAds = new HashSet<>();
        List<String> list = UserCacheDbManager.getInstance().findAllString(HOME_DIOLOG_SHOW_ADS_TAG);
        if (list != null && !list.isEmpty()) {
            // Keeps at most the first MAX_SHOW_COUNT stored ids; with 25 stored, ids 21 to 25 are
            // dropped from memory.
            homeShownAds.addAll(new HashSet<>(list.size() > MAX_SHOW_COUNT ? list.subList(0, MAX_SHOW_COUNT) : list));
        }
    }

    /**
     * Same steps as loadHomeShownAds, for the launch-page list.
     */
    private void loadLauncherShownAds() {
        launcherShownAds = new HashSet<>();
        List<String> list = UserCacheDbManager.getInstance().findAllString(LAUNCHER_SHOW_ADS_TAG);
        if (list != null && !list.isEmpty()) {
            launcherShownAds.addAll(new HashSet<>(list.size() > MAX_SHOW_COUNT ? list.subList(0, MAX_SHOW_COUNT) : list));
        }
    }

    /**
     * Groups the response's ads by slot code; returns null when no slots are given.
     */
    private Map<String, List<AdsEntity>> parseAdsData(PublicAdsListRsp entity, String... solds) {
        LogUtils.debugWithTag(tag, "parserAdsData(), entity = " + entity);
        if (solds == null || solds.length < 1) {
            return null;
        }
        Map<String, List<AdsEntity>> resultMap = new HashMap<>();
        // Seed each requested non-empty slot with null so it appears in the result even without
        // ads; saveAdsMap then passes a null list for that slot's key.
        for (int i = 0; i < solds.length; i++) {
            if (!TextUtils.isEmpty(solds[i])) {
                resultMap.put(solds[i], null);
            }
        }

        // A missing or empty ad list still returns the seeded map, with every value null.
        if (entity == null || entity.getAdList() == null || entity.getAdList().isEmpty()) {
            return resultMap;
        }
        // Ads are grouped by their own slot code, so codes not requested are added too. Example:
        // slots {A, B} with ads A1, A2, C1 give {A: [A1, A2], B: null, C: [C1]}.
        for (AdsEntity adsItem : entity.getAdList()) {
            if (TextUtils.isEmpty(adsItem.getSlotCode())) {
                continue;
            }
            if (resultMap.get(adsItem.getSlotCode()) == null) {
                resultMap.put(adsItem.getSlotCode(), new ArrayList<AdsEntity>());
            }
            resultMap.get(adsItem.getSlotCode()).add(adsItem);
        }
        return resultMap;
    }

    /**
     * 获取有效的广告，
     * 如果没有有效广告，则去请求网络
     */
    private void requestAdsIfCacheEffective(AdsCallback listener, long expire,
                                            String... solds) {
        LogUtils.infoWithTagAlt(tag, "requestAdsListBeforeRequestIfEffective() solds = " + solds);
        if (solds == null || solds.length < 1) {
            return;
        }

        Map<String, List<AdsEntity>> resultMap = new HashMap<>();
        for (int i = 0; i < solds.length; i++) {
            if (!TextUtils.isEmpty(solds[i])) {
                List<AdsEntity> adsList = null;
                // A positive expire selects the age-limited lookup; zero or less returns all
                // cached ads for the slot.
                if (expire > 0) {
                    adsList = findValidAds(solds[i], expire);
                } else {
                    adsList = findAllAds(solds[i]);
                }
                // Only slots with cached ads enter the map, and empty codes are skipped.
                if (adsList != null && !adsList.isEmpty()) {
                    resultMap.put(solds[i], adsList);
                }
            }
        }

        // The network is used only when no requested slot has cached ads; if even one has, the
        // others are not fetched and the map lacks their keys.
        if (resultMap.isEmpty()) {
            requestAdsFromNet(listener, solds);
        } else {
            // 本地已有有效广告
            if (listener != null) {
                listener.onAdsLoaded(resultMap, true, false, null);
            }
        }
    }

    /**
     * 从本地获取广告数据
     */
    private void requestAdsFromCache(AdsCallback listener, long expire, String... solds) {
        LogUtils.infoWithTagAlt(tag, "requestAdsListFromCache() solds = " + solds);
        if (solds == null || solds.length < 1) {
            return;
        }
        Map<String, List<AdsEntity>> resultMap = new HashMap<>();
        // Unlike requestAdsIfCacheEffective, every slot gets a key, empty codes included, and its
        // value may be null or empty.
        for (int i = 0; i < solds.length; i++) {
            if (expire > 0) {
                resultMap.put(solds[i], findValidAds(solds[i], expire));
            } else {
                resultMap.put(solds[i], findAllAds(solds[i]));
            }
        }

        // Reports success even when every value is null.
        if (listener != null) {
            listener.onAdsLoaded(resultMap, true, false, null);
        }
    }

    /**
     * 从缓存和网络获取广告数据
     */
    private void requestAdsFromCacheAndNet(AdsCallback listener, long expire, String... solds) {
        LogUtils.infoWithTagAlt(tag, "requestAdsListFromCacheAndNet() solds = " + solds);
        if (solds == null || solds.length < 1) {
            return;
        }

        // The listener gets only this cache result; the network reply below is saved but not
        // delivered, so its ads reach callers on a later cache read.
        requestAdsFromCache(listener, expire, solds);

        adsModel.requestPublicAdsList(new WikApiManager.ApiCallback<PublicAdsListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<PublicAdsListRsp> result, boolean isCache,
                                   Object extra) {
                // Only a non-null success result is parsed and stored; errors, failures and
                // cancellation leave the cache as it was.
                if (result != null) {
                    PublicAdsListRsp data = result.getData();
                    Map<String, List<AdsEntity>> resultMap = parseAdsData(data, solds);
                    saveAdsMap(resultMap);
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onFailed(ApiRequest request, int errorType, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
            }
        }, LocationManager.getInstance().getCityId(), solds);
    }

    /**
     * 从网络获取广告集合
     */
    private void requestAdsFromNet(AdsCallback listener, String... solds) {
        LogUtils.infoWithTagAlt(tag, "requestAdsListFromNet() solds = " + solds);
        if (solds == null || solds.length < 1) {
            return;
        }

        adsModel.requestPublicAdsList(new WikApiManager.ApiCallback<PublicAdsListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<PublicAdsListRsp> result, boolean isCache,
                                   Object extra) {
                // The listener is called only here with a non-null result, or from onFailed. A
                // null result, onError and onCancelled produce no callback.
                if (result != null) {
                    PublicAdsListRsp data = result.getData();
                    Map<String, List<AdsEntity>> resultMap = parseAdsData(data, solds);

                    // Saving before the callback means the cache already holds these ads when the
                    // listener runs.
                    saveAdsMap(resultMap);
                    if (listener != null) {
                        listener.onAdsLoaded(resultMap, isCache, true, null);
                    }
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
            }

            @Override
            public void onError(ApiRequest request, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onFailed(ApiRequest request, int errorType, int errorCode, String errorInfo, Object extra) {
                if (listener != null) {
                    listener.onAdsLoaded(null, false, false, null);
                }
            }

            @Override
            public void onFinished(ApiRequest request) {
            }
        }, LocationManager.getInstance().getCityId(), solds);
    }

    private void saveAdsData(final String soldCode, final ArrayList<AdsEntity> adsList) {
        LogUtils.infoWithTagAlt(tag, "saveOrUpdateAdsData() soldCode = " + soldCode + ",adsList = " + adsList);
        // Empty slot codes are ignored; the list, which may be null or empty, goes to
        // saveListWithTag as given.
        if (TextUtils.isEmpty(soldCode)) {
            LogUtils.infoWithTagAlt(tag, "saveOrUpdateAdsData() soldCode is null!");
            return;
        }

        UserCacheDbManager.getInstance().saveListWithTag(AdsEntity.class, buildCacheKey(soldCode), adsList);
    }

    private void saveAdsMap(Map<String, List<AdsEntity>> adsMap) {
        LogUtils.infoWithTagAlt(tag, "saveOrUpdateAdsData() adsMap = " + adsMap);
        if (adsMap == null || adsMap.isEmpty()) {
            LogUtils.infoWithTagAlt(tag, "saveOrUpdateAdsData() adsMap is empty!");
            return;
        }
        for (Map.Entry<String, List<AdsEntity>> entry : adsMap.entrySet()) {
            // The cast holds for maps from parseAdsData, whose lists are ArrayLists, and for null
            // values.
            saveAdsData(entry.getKey(), (ArrayList<AdsEntity>) entry.getValue());
        }
    }


    /**
     * 获取该位置所有的广告
     */
    public List<AdsEntity> findAllAds(String soldCode) {
        LogUtils.infoWithTagAlt(tag, "findAll() soldCode = " + soldCode);
        // An expire of 0 selects the plain findAll lookup in findValidAds.
        return findValidAds(soldCode, 0);
    }

    /**
     * 获取该位置有效的广告
     */
    public List<AdsEntity> findValidAds(String soldCode, long expireTime) {
        LogUtils.infoWithTagAlt(tag, "findAll() soldCode = " + soldCode + ",validTime = " + expireTime);
        if (TextUtils.isEmpty(soldCode)) {
            return null;
        }

        // Returns null whenever isAllowedChannel() is true, the same condition under which
        // requestAdsValid delivers no ads.
        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            return null;
        }

        // A positive expireTime is passed to findAllWithExpire; otherwise every entry under the
        // key is read with findAll.
        return expireTime > 0
                ?
                UserCacheDbManager.getInstance().findAllWithExpire(AdsEntity.class, buildCacheKey(soldCode),
                        expireTime)
                :
                UserCacheDbManager.getInstance().findAll(AdsEntity.class, buildCacheKey(soldCode));
    }

    public AdsEntity findFirstAd(String soldCode) {
        LogUtils.infoWithTagAlt(tag, "findFirst() soldCode = " + soldCode);
        // Delegates with expireTime 0, so findFirstWithTag is used with no age limit.
        return findFirstValidAd(soldCode, 0);
    }

    public AdsEntity findFirstValidAd(String soldCode, long expireTime) {
        LogUtils.infoWithTagAlt(tag, "findFirst() soldCode = " + soldCode + ",validTime = " + expireTime);
        if (TextUtils.isEmpty(soldCode)) {
            return null;
        }

        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            return null;
        }
        // Same key and channel rules as findValidAds, but returns a single entry.
        return expireTime > 0
                ?
                UserCacheDbManager.getInstance().findFirstWithExpire(AdsEntity.class, buildCacheKey(soldCode),
                        expireTime)
                :
                UserCacheDbManager.getInstance().findFirstWithTag(AdsEntity.class, buildCacheKey(soldCode));
    }

    /**
     * 获取首页挂件已经展示过的广告
     */
    public ArrayList<String> getHomeShownAds() {
        // An empty set triggers a database load, so while nothing is saved the database is read on
        // every call.
        if (homeShownAds == null || homeShownAds.isEmpty()) {
            loadHomeShownAds();
        }

        // Returns a copy, so callers cannot change the set; because HashSet order is unspecified,
        // which ids survive the cut to MAX_SHOW_COUNT is not defined.
        ArrayList<String> list = new ArrayList<>(homeShownAds);
        if (list.size() > MAX_SHOW_COUNT) {
            List<String> subList = list.subList(0, MAX_SHOW_COUNT);
            ArrayList<String> temp = new ArrayList<>();
            temp.addAll(subList);
            return temp;
        } else {
            return list;
        }
    }

    /**
     * 获取启动页面已经展示过的广告
     */
    public ArrayList<String> getLauncherShownAds() {
        if (launcherShownAds == null || launcherShownAds.isEmpty()) {
            loadLauncherShownAds();
        }
        ArrayList<String> list = new ArrayList<>(launcherShownAds);
        if (list.size() > MAX_SHOW_COUNT) {
            List<String> subList = list.subList(0, MAX_SHOW_COUNT);
            ArrayList<String> temp = new ArrayList<>();
            temp.addAll(subList);
            return temp;
        } else {
            return list;
        }
    }

    /**
     * 保存首页挂件展示过的广告
     */
    public void saveHomeShowAd(String id) {
        LogUtils.infoWithTagAlt(tag, "onSaveHomeDialogShowAds() adsId = " + id);
        if (TextUtils.isEmpty(id)) {
            LogUtils.warnWithTag(tag, "onSaveHomeDialogShowAds() failed, adsId is null ");
            return;
        }

        // Loading first keeps ids saved earlier from being dropped when the whole set is written
        // back below.
        if (homeShownAds == null || homeShownAds.isEmpty()) {
            loadHomeShownAds();
        }

        // 避免重复添加到数据库
        if (homeShownAds.contains(id)) {
            return;
        }
        // The set is not trimmed here, so more than MAX_SHOW_COUNT ids can be written to the
        // database; trimming happens only when the list is loaded.
        homeShownAds.add(id);
        UserCacheDbManager.getInstance().saveOrUpdateString(HOME_DIOLOG_SHOW_ADS_TAG,
                new ArrayList<>(homeShownAds));
    }

    /**
     * 保存启动页面展示过的广告
     */
    public void saveLauncherShowAd(String id) {
        // Same steps as saveHomeShowAd, for the launch-page list.
        LogUtils.infoWithTagAlt(tag, "onSaveLauncherShowAds() adsId = " + id);
        if (TextUtils.isEmpty(id)) {
            LogUtils.warnWithTag(tag, "onSaveLauncherShowAds() failed, adsId is null ");
            return;
        }
        if (launcherShownAds == null || launcherShownAds.isEmpty()) {
            loadLauncherShownAds();
        }
        // 避免重复添加到数据库
        if (launcherShownAds.contains(id)) {
            return;
        }
        launcherShownAds.add(id);
        UserCacheDbManager.getInstance().saveOrUpdateString(LAUNCHER_SHOW_ADS_TAG,
                new ArrayList<>(launcherShownAds));
    }

    public void clearLauncherShownAds() {
        LogUtils.infoWithTagAlt(tag, "removeLauncherShowedAdsList ");
        if (launcherShownAds == null || launcherShownAds.isEmpty()) {
            loadLauncherShownAds();
        }
        // Clears memory and stores an empty list, so the next getLauncherShownAds finds an empty
        // set and reads the now empty database entry.
        launcherShownAds.clear();
        UserCacheDbManager.getInstance().saveOrUpdateString(LAUNCHER_SHOW_ADS_TAG,
                new ArrayList<String>());
    }

    public void requestAdsValid(LoadType adsLoadType, long expire, AdsCallback onAdsCallbackListener,
                                String... solds) {
        LogUtils.infoWithTagAlt(tag, "requestAll() adsLoadType = " + adsLoadType + ",validTime = " + expire
                + ",solds = " + solds + ",onAdsCallbackListener = " + onAdsCallbackListener);
        // With no slots there is no request and no callback at all.
        if (solds == null || solds.length < 1) {
            return;
        }

        // When isAllowedChannel() is true no request runs and the listener gets a null map with
        // isSuccess false.
        if (!RemoteConfigManager.getInstance().isAllowedChannel()) {
            this.loadType = adsLoadType;
            switch (adsLoadType) {
                // expire is ignored for network-only loads.
                case TYPE_ONLY_NET:
                    requestAdsFromNet(onAdsCallbackListener, solds);
                    break;
                case TYPE_ONLY_CACHE:
                    requestAdsFromCache(onAdsCallbackListener, expire, solds);
                    break;
                case TYPE_CACHE_AND_NET:
                    requestAdsFromCacheAndNet(onAdsCallbackListener, expire, solds);
                    break;
                case TYPE_BEFORE_REQUEST_IF_EFFECTIVE:
                    requestAdsIfCacheEffective(onAdsCallbackListener, expire, solds);
                    break;
                // No current LoadType reaches default; a null adsLoadType throws
                // NullPointerException at the switch.
                default:
                    requestAdsFromNet(onAdsCallbackListener, solds);
                    break;
            }
        } else {
            if (onAdsCallbackListener != null) {
                onAdsCallbackListener.onAdsLoaded(null, false, false, null);
            }
        }
    }

    /**
     * @param adsLoadType          加载方式
     * @param onAdsCallbackListener 广告回调
     */
    public void requestAds(LoadType adsLoadType, AdsCallback onAdsCallbackListener, String... solds) {
        LogUtils.infoWithTagAlt(tag, "requestAll() adsLoadType = " + adsLoadType + ",solds = " + solds
                + ",onAdsCallbackListener = " + onAdsCallbackListener);
        // Passes expire 0, so cache paths return all stored ads regardless of age.
        requestAdsValid(adsLoadType, 0, onAdsCallbackListener, solds);
    }

    public void requestPreloadAds(LoadType adsLoadType, AdsCallback onAdsCallbackListener) {
        LogUtils.infoWithTagAlt(tag, "requestAll() adsLoadType = " + adsLoadType
                + ",onAdsCallbackListener = " + onAdsCallbackListener);
        // The slot list comes from the annotated AdSlots fields; if none are found, the empty
        // array makes requestAdsValid return without a callback.
        requestAdsValid(adsLoadType, 0, onAdsCallbackListener, getAllPreloadAdsSlots());
    }

    /**
     * In requestAdsValid, TYPE_ONLY_CACHE reports cached ads, TYPE_ONLY_NET fetches and saves,
     * TYPE_CACHE_AND_NET reports the cache then refreshes it without a second callback, and
     * TYPE_BEFORE_REQUEST_IF_EFFECTIVE uses the network only when no slot has cached ads.
     */
    public enum LoadType { // 广告加载类型
        TYPE_ONLY_CACHE, TYPE_ONLY_NET, //只请求缓存和网络
        TYPE_CACHE_AND_NET, // 缓存->网络
        TYPE_BEFORE_REQUEST_IF_EFFECTIVE// 判断有效广告模式
    }
}
