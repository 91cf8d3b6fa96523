/*
 * Defines ad slot codes as string constants, which AdsManager uses to request and cache ads.
 * Constants marked PreloadField(isPreload = true) are found by reflection in
 * AdsManager.getAllPreloadAdsSlots and fetched together by requestPreloadAds. Unmarked ones are
 * loaded only when a caller names them. Each code also forms part of the cache key, so changing a
 * value makes ads stored under the old code unreachable.
 */
package com.beltetec.kashen.ads;

import com.beltetec.kashen.preload.PreloadField;

public class AdSlots {

    /**
     * 启动页广告
     */
    @PreloadField(isPreload = true)
    public static final String APP_START = "app_start_a";

    /**
     * Only String fields with this annotation set to true and a non-empty value enter the preload
     * list; the annotation alone is not enough.
     */
    @PreloadField(isPreload = true)
    public static final String HOME_DIALOG = "c_h_dialog";

    /**
     * 首页推荐的热门办信用卡卡位
     */
    @PreloadField(isPreload = true)
    public static final String HOME_HOT_BANK = "a_c_homeHotBank";

    @PreloadField(isPreload = true)
    public static final String HOME_REC_TAB_MIDDLE_GALLERY = "kashen_home_recTab_middleGallery";

    @PreloadField(isPreload = true)
    public static final String HOME_THEME_GALLERY = "a_c_homeThemeGallery";

    @PreloadField(isPreload = true)
    public static final String HOME_TOP_TAG_GALLERY = "a_l_homeTopTagGallery";

    @PreloadField(isPreload = true)
    public static final String HOME_TOP_ACTION = "kashen_home_topAction";

    @PreloadField(isPreload = true)
    public static final String HOME_TOP_BANNER = "kashen_home_topBanner";

    @PreloadField(isPreload = true)
    public static final String HOME_FEEDS = "kashen_homeFeeds";

    @PreloadField(isPreload = true)
    public static final String BBS_TIP_HOT = "a_bbs_tip_hot";

    @PreloadField(isPreload = true)
    public static final String HOME_TIP_HOT = "a_h_tip_hot";

    @PreloadField(isPreload = true)
    public static final String USER_SIGN_DIALOG_BANNER = "kashen_user_signDlgBanner";

    /**
     * 资讯推荐
     */
    public static final String INFO_RECOMMEND = "cms_info_recommend";
    /**
     * 论坛帖子的Feed坑
     */
    @PreloadField(isPreload = true)
    public static final String FORUM_THREAD_FEED = "a_b_gForumThreadFeed";
    /**
     * 论坛首页的Icon坑
     */
    public static final String FORUM_BUTTON_LIST = "a_b_forumButtonList";
    /**
     * 办卡进度的轮播图坑
     */
    public static final String APPLY_PROGRESS_BANNER = "a_c_applyProgressBanner";

    /**
     * Bbs发帖
     */
    public static final String FORUM_POST_FEED = "a_b_gForumPostFeed";

    /**
     * 论坛 搜索 帖子
     */
    public static final String SEARCH_THREAD_FEEDS = "kashen_searchThreadFeeds";

    /**
     * 用户 中间位广告
     */
    public static final String USER_MIDDLE_BANNER = "kashen_user_middleBanner";

    /**
     * 在线问答中间的轮播图
     */
    public static final String ASK_BANNER = "a_ask_h_banner";

    /**
     * 首页3张图片广告位(多张图片轮播) **/
    @PreloadField(isPreload = true)
    public static String HOME_TOP3_THREAD_FEEDS = "a_h_top3_threadFeeds";

    /**
     * 顶部的banner坑
     */
    public static final String TOP_BANNER = "a_top_banner";

    /**
     * 任务提醒弹出框
     */
    public static final String TASK_DIALOG = "a_renwu_dialog";

    /**
     * Builds a slot code for each forum detail page by appending sessionId, e.g. "7" gives
     * "a_b_forumDetailsTopThread7"; a null sessionId appends "null". Being a method, it is never
     * picked up by the preload scan.
     */
    public static String buildForumDetailsTopThreadSlot(String sessionId) {
        return "a_b_forumDetailsTopThread" + sessionId;
    }
}
