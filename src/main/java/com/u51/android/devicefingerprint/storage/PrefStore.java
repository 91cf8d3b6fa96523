/*
 * Reads and writes a private SharedPreferences file named device_info_prefs. The typed accessors
 * cover an IPv6 address and two timestamps, and getPref and putPref handle any string key. The
 * typed accessors accept a null context: reads return a default (empty string or -1) and writes do
 * nothing. getPref and putPref do not check the context. Writes use apply, so the change is
 * visible in memory at once and saved to disk asynchronously.
 */
package com.u51.android.devicefingerprint.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 使用SharedPreferences来存储IPv6地址和各种时间。
 */
public class PrefStore {
	
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("device_info_prefs", Context.MODE_PRIVATE);
	}
	
	public static String getIpv6Address(Context context) {
		if (context == null)
			return "";
		return getPrefs(context).getString("ipv6_address", "");
	}
	
	public static long getCreateTime(Context context) {
		if (context == null)
			return -1;
		// -1 marks a time that was never stored, because SharedPreferences returns the given
		// default when the key is absent.
		return getPrefs(context).getLong("create_time", -1);
	}
	
	public static long getInitTime(Context context) {
		if (context == null)
			return -1;
		return getPrefs(context).getLong("init_time", -1);
	}
	
	public static void setIpv6Address(Context context, String ipv6Address) {
		if (context == null)
			return;
		getPrefs(context).edit().putString("ipv6_address", ipv6Address).apply();
	}
	
	public static void setInitTime(Context context, long initTime) {
		if (context == null)
			return;
		getPrefs(context).edit().putLong("init_time", initTime).apply();
	}
	
	public static void setCreateTime(Context context, long createTime) {
		if (context == null)
			return;
		getPrefs(context).edit().putLong("create_time", createTime).apply();
	}
	
	/**
	 * A key that was never written reads as an empty string, not null.
	 */
	public static String getPref(Context context, String prefKey) {
		return getPrefs(context).getString(prefKey, "");
	}
	
	public static void putPref(Context context, String prefKey, String prefValue) {
		getPrefs(context).edit().putString(prefKey, prefValue).apply();
	}
	
}
