/*
 * Defines the string keys under which settings are stored, each tagged with a FieldCache
 * annotation that ConfigManager reads by reflection. The annotation's value class is the type a
 * key must be read and written with, isClearOnLogout marks keys that ConfigManager.onLogout
 * removes, and isDynamic marks a prefix rather than a full key. Dynamic prefixes are protected and
 * are reached through static builder methods that append a type, id, time or url. The built key
 * then differs from the registered one, so the type check does not match it, while logout clearing
 * still finds it by substring search.
 */
package com.beltetec.kashen.data;

import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.annotation.FieldCache;

/**
 * Only static String fields that carry FieldCache are registered by ConfigManager; an unannotated
 * field such as the log tag is skipped by both reflective scans.
 */
public class ConfigKeys {

	// -------------------------------------------------------------------
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Boolean.class)
	public static final String SHOW_NOTIFICATION_DIALOG = "show_notification_dialog";

	// -------------------------------------------------------------------
	private static final String TAG = "WIKConfigConstants";

	// -------------------------------------------------------------------
	// 环境
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String KEY_ALL_HOST_API = "key_all_host_api";
	/**
	 * This dynamic prefix is kept across logout. The type map registers only the bare prefix, so a
	 * built key such as app_host_type_2 is unknown to the type check and is only logged.
	 */
	@FieldCache(isClearOnLogout = false, isDynamic = true, value = String.class)
	protected static final String APP_HOST_TYPE_PREFIX = "app_host_type_";
	/**
	 * Builds the per-host key by appending the decimal host type, e.g. hostType 2 gives
	 * app_host_type_2; a negative number keeps its minus sign.
	 */
	public static final String appHostTypeKey(int hostType) {
		return APP_HOST_TYPE_PREFIX + hostType;
	}

	// --------------------------------------------------------------------
	// 渠道相关
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String KEY_CHANNEL = "key_channel";
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String KEY_CHANNEL_ENG_MODE = "key_channel_eng_mode";

	// -------------------------------------------------------------------
	// 程序奔溃相关
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = Long.class)
	public static final String APP_CRASH_RESTART = "app_crash_restart";

	// -------------------------------------------------------------------
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String USER_LAST_LOGIN_ACCOUNT = "user_last_login_account";

	// -------------------------------------------------------------------
	// 帖子详情签名类型
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String KEY_THREAD_DETAIL_SIGN_TYPE = "key_thread_detail_sign_type";

	// ================================================================================
	// 定位缓存相关
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String KEY_LOCATION_MANAGER_CACHE_TAG = "key_location_manager_cache_tag";

	// -------------------------------------------------------------------
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = Boolean.class)
	public static final String KEY_CHECK_PERMISSION_CONFIRM_DIALOG_SHOW = "key_check_permission_confirm_dialog_show";

	// ================================================================================
	// 推送相关
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String PUSH_JP = "push_jp";

	// ================================================================================
	// 引导页相关
	@FieldCache(isClearOnLogout = false, isDynamic = true, value = String.class)
	protected static final String HAS_SHOW_GUIDE_PREFIX = "has_show_guide_";
	/**
	 * Guide flags are keyed per type, e.g. type 1 gives has_show_guide_1. The prefix is not
	 * cleared on logout, so these flags survive a logout, and the built keys are not in the type
	 * map, so no accessor type is enforced for them.
	 */
	public static final String hasShowGuideKey(int type) {
		return HAS_SHOW_GUIDE_PREFIX + type;
	}

	// -------------------------------------------------------------------
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = Boolean.class)
	public static final String KEY_IS_OPEN_FEED_SLOT_COUNT = "key_is_open_feed_slot_count";
	/**
	 * Registered as Long, so only getLong and putLong pass the type check in the main process.
	 */
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = Long.class)
	public static final String KEY_LOAN_NEW_PRODUCT_NOTIFY_TIME = "key_loan_new_product_notify_time";

	// ================================================================================
	// 消息对话框提示相关
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Integer.class)
	public static final String KEY_MSG_INVITE_COUNT_NOTIFY = "key_msg_invite_count_notify";
	/**
	 * Dynamic and cleared on logout: logout removes every stored key containing this text, which
	 * covers both the bare key and each time-suffixed variant.
	 */
	@FieldCache(isClearOnLogout = true, isDynamic = true, value = Long.class)
	protected static final String KEY_MSG_ACTIVITY_TIPS_TIME = "key_msg_activity_tips_time";
	public static final String msgActivityTipsTimeKey(String time) {
		// An empty or null time falls back to the bare key instead of producing a trailing
		// underscore; otherwise time abc gives key_msg_activity_tips_time_abc.
		if(TextUtils.isEmpty(time)) {
			return KEY_MSG_ACTIVITY_TIPS_TIME;
		}
		return KEY_MSG_ACTIVITY_TIPS_TIME + "_" + time;
	}
	// 消息通知对话框
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Long.class)
	public static final String KEY_MSG_OPEN_HOME_PAGE_TIPS_TIME = "key_msg_open_home_page_tips_time"; // 总消息打开时间
	/**
	 * The four open-time keys are Long and are cleared on logout, so a read after logout returns
	 * the caller's default until the key is written again.
	 */
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Long.class)
	public static final String KEY_MSG_OPEN_USER_PAGE_TIPS_TIME = "key_msg_open_user_page_tips_time"; // 关注消息打开时间
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Long.class)
	public static final String KEY_MSG_OPEN_SYSTEM_TIPS_TIME = "key_msg_open_system_tips_time"; // 系统消息打开时间
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Long.class)
	public static final String KEY_MSG_OPEN_INVITE_TIPS_TIME = "key_msg_open_invite_tips_time"; // 邀请消息打开时间
	/**
	 * These counters are registered as Integer, so getInt and putInt are the matching accessors,
	 * and all of them are removed on logout.
	 */
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Integer.class)
	public static final String KEY_USER_TAB_HOME_MAIN_COUNT_NOTIFY = "key_user_tab_home_main_count_notify";
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Integer.class)
	public static final String KEY_MSG_USER_COUNT_NOTIFY = "key_msg_user_count_notify";
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Integer.class)
	public static final String KEY_MSG_SYSTEM_COUNT_NOTIFY = "key_msg_system_count_notify";
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Integer.class)
	public static final String KEY_MSG_ACTIVITY_COUNT_NOTIFY = "key_msg_activity_count_notify";

	// ================================================================================
	// bbs
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Integer.class)
	public static final String KEY_BBS_TAB_LAST_INDEX = "key_bbs_tab_last_index";
	/**
	 * The value is computed once, when the class is initialized, from the host type the
	 * application reports at that moment, e.g. 1_key_bbs_thread_result_invite_count; a later host
	 * change does not alter it. WIKApplication.getInstance() therefore runs on the first use of
	 * ConfigKeys, including ConfigManager's reflective scan.
	 */
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_BBS_THREAD_RESULT_INVITE_COUNT = WIKApplication.getInstance().getHostType() + "_key_bbs_thread_result_invite_count";

	// ================================================================================
	// 推送标签
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_PUSH_TAG = "key_push_tag";

	// ================================================================================
	// APP开启数据上报
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Long.class)
	public static final String KEY_APP_START_REPORT_LAST_TIME = "key_app_start_report_last_time";

	// ================================================================================
	// APP更新及推送相关
	@FieldCache(isClearOnLogout = true, isDynamic = true, value = String.class)
	protected static final String UPDATE_MD5FAILED_PREFIX = "update_md5failed_";
	/**
	 * Keeps one flag per update url by appending the url verbatim; logout removes all of them
	 * through the substring match on update_md5failed_.
	 */
	public static final String updateMd5FailedKey(String url) {
		return UPDATE_MD5FAILED_PREFIX + url;
	}
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Boolean.class)
	public static final String KEY_APP_PUSH_ENABLE = "key_app_push_enable";
	// APP消息通知对话框
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = Boolean.class)
	public static final String KEY_APP_SHOW_NEW_DIALOG = "key_app_show_new_dialog";
	/**
	 * Kept across logout together with the show flag above, unlike the is-new flag below, which is
	 * cleared.
	 */
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String KEY_APP_NEW_DIALOG_CHECKCODE = "key_app_new_dialog_checkcode";
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = Boolean.class)
	public static final String KEY_APP_USER_ISNEW = "key_app_user_isnew";


	// ================================================================================
	// 倒计时相关
	@FieldCache(isClearOnLogout = true, isDynamic = true, value = String.class)
	protected static final String COUNTDOWN_PREFIX = "Countdown_";
	/**
	 * Builds one countdown key per id, e.g. id 7 gives Countdown_7, and a null id gives
	 * Countdown_null through string concatenation. All such keys are cleared on logout.
	 */
	public static final String countdownKey(String id) {
		return COUNTDOWN_PREFIX + id;
	}
	// 帖子发送缓存相关
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_THREAD_SEND_TITLE = "key_thread_send_title";
	/**
	 * The draft thread fields are cleared on logout, so drafts saved under one login are gone
	 * afterwards.
	 */
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_THREAD_SEND_CONTENT = "key_thread_send_content";
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_THREAD_SEND_UPLOAD_SUCCESS_IMAGE_ID = "key_thread_send_upload_success_image_id";
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_THREAD_SEND_UPLOAD_FAILURE_IMAGE_ID = "key_thread_send_upload_failure_image_id";
	// 帖子回复缓存相关
	@FieldCache(isClearOnLogout = true, isDynamic = false, value = String.class)
	public static final String KEY_THREAD_REPLY_CONTENT = "key_thread_reply_content";
	// 更多精选文章
	@FieldCache(isClearOnLogout = false, isDynamic = false, value = String.class)
	public static final String MORE_FEATURED_ARTICLE_URL = "more_featured_article_url";

}
