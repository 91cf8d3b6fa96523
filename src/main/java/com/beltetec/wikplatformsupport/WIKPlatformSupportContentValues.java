/*
 * Shared constants: integer codes 1 to 8 tagging login, share and logout actions, configuration
 * strings, and a push message code, all static so callers read them without an instance.
 */
package com.beltetec.wikplatformsupport;

public class WIKPlatformSupportContentValues {
	/**
	 * Each action code is distinct, so callers can switch on a single int.
	 */
	public static final int QQ_LOGIN_TYPE = 1;
	public static final int QQ_SHARE_TYPE = 2;
	public static final int SINA_LOGIN_TYPE = 3;
	public static final int SINA_SHATE_TYPE = 4;
	public static final int WX_SHATE_FRIEND_TYPE = 5;
	public static final int WX_SHATE_FRIENDS_TYPE = 6;
	public static final int SINA_LOGINOUT_TYPE = 7;
	public static final int QQ_LOGINOUT_TYPE = 8;

	/** 回调地址 */
	public static final String REDIRECT_URL = "";

	/** 授权范围 */
	public static final String SCOPE = "";
	/** 百度数据分析 API KEY */
	public static final String BAIDU_APIKEY = "";
	/** 百度数据分析 SDK APP KEY */
	public static final String BAIDU_STATISTICS_SDK_APPKEY = "";

	public static final int PUSH_MSG_YOUHUI = 1;
}
