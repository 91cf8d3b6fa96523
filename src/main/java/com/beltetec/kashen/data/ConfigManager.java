/*
 * Stores and reads typed settings in one private SharedPreferences file through a lazily created
 * singleton. Each getter and setter first rejects an empty key, then checks the requested type
 * against a map that getKeyTypeMap builds by reflecting over ConfigKeys; a mismatch throws in the
 * main process and is only logged elsewhere. Setters commit synchronously and post a
 * CONFIG_CHANGED event with the key when the commit succeeds. Getters return the caller's default
 * for missing or wrongly typed values, and onLogout removes the keys that getNeedClearOnLogoutList
 * collects from the annotations and the stored key set.
 */
package com.beltetec.kashen.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.annotation.FieldCache;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.exception.ModelRuntimeException;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ConfigManager {

	private static final String TAG = "WIKConfigManager";

	private static final String PREFS_NAME = "wik_kashen";

	private static ConfigManager instance; // 单例

	/**
	 * Maps each key string to its declared value class; it is filled on first use by getKeyTypeMap
	 * and shared by all later calls.
	 */
	private static Map<String, Class> keyTypeMap;

	private ConfigManager() {
		initPreferences();
	}

	private void checkValueType(String key, @SuppressWarnings("rawtypes") Class valueType) {
		LogUtils.infoWithTagAlt(TAG, "checkValueType() key = " + key
				+ " , valueType = " + valueType);

		Map<String, Class> map = getKeyTypeMap();

		LogUtils.infoWithTagAlt(TAG, "checkValueType() keyTypeMap = "
				+ map.size());

		// A null entry means the key was not registered, which includes every key built from a
		// dynamic prefix, so such keys pass without a check.
		Class temp = map.get(key);
		if (temp == null) {
			LogUtils.infoWithTagAlt(TAG,
					"this key is not in WIKConfigManager, key = " + key);
		} else if (temp != valueType) {

			// A mismatch is fatal only in the main process; in any other process it is logged and
			// the read or write goes ahead.
			if (WIKApplication.getInstance().isMainProcess()) {
				throw new ModelRuntimeException(
						"WIKConfigManager.checkValueType(key, valueType),"
								+ "valueType is error, Key = " + key
								+ ", valueType = " + valueType.getSimpleName()
								+ ".");
			} else {
				LogUtils.errorWithTag(TAG,
						"WIKConfigManager.checkValueType(key, valueType),"
								+ "valueType is error, Key = " + key
								+ ", valueType = " + valueType.getSimpleName()
								+ ".");
			}
		}
	}

	private Set<String> getAllKeys() {
		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

		return pref.getAll().keySet();
	}

	private Map<String, Class> getKeyTypeMap() {
		// The built map is reused once it has entries; an empty map is rebuilt on every call.
		if (keyTypeMap != null && keyTypeMap.size() > 0) {
			LogUtils.infoWithTagAlt(TAG,
					"getAllFiledValueAndType() mMapConfigKeyType 为空");
			return keyTypeMap;
		}

		if (keyTypeMap == null) {
			keyTypeMap = new HashMap<String, Class>();
		}
		keyTypeMap.clear();

		Field fileds[] = ConfigKeys.class.getDeclaredFields();
		for (Field f : fileds) {
			f.setAccessible(true);
			FieldCache preload = f.getAnnotation(FieldCache.class);
			if (preload == null || f.getType() != String.class) {
				continue;
			}
			try {
				// The field is static, so Field.get ignores its object argument and returns the
				// field's own value.
				Object value = f.get(String.class);
				Class type = preload.value();
				// If two fields held the same key string, the type of whichever field reflection
				// returns last would win.
				keyTypeMap.put(String.valueOf(value), type);
			} catch (IllegalAccessException e) {
				LogUtils.error(e.getLocalizedMessage());
			}
		}
		return keyTypeMap;
	}

	/**
	 * The instance is created on the first call and reused after that; its constructor opens the
	 * preferences file.
	 */
	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * 登出时 清除的内容列表
	 */
	private ArrayList<String> getNeedClearOnLogoutList() {
		LogUtils.infoWithTagAlt(TAG, "getNeedClearOnLogoutList()");
		ArrayList<String> list = new ArrayList<String>();

		Field fileds[] = ConfigKeys.class.getDeclaredFields();
		for (Field f : fileds) {
			f.setAccessible(true);
			FieldCache preload = f.getAnnotation(FieldCache.class);
			if (preload == null || f.getType() != String.class) {
				continue;
			}
			boolean isCleanOnLogout = preload.isClearOnLogout();
			if (!isCleanOnLogout) {
				continue;
			}
			try {
				String key = (String) f.get(String.class);
				// For a dynamic prefix, every stored key that contains the prefix anywhere is
				// collected, e.g. Countdown_ matches Countdown_7. The stored key set is reread for
				// each dynamic field.
				if (preload.isDynamic()) {
					Set<String> allKeys = getAllKeys();
					for (String str : allKeys) {
						if (str.contains(key)) {
							list.add(str);
						}

					}
				} else {
					// Fixed keys are added whether or not they are stored; removing an absent key
					// from SharedPreferences has no effect.
					list.add(key);
				}
			} catch (IllegalAccessException e) {
				LogUtils.errorWithTag(TAG,
						"getNeedClearOnLogoutList() e = " + e.toString());
			}
		}
		return list;
	}

	private void initPreferences() {
		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Applies an empty edit right after opening the file at construction, so nothing is
		// written.
		pref.edit().apply();
	}

	private void notifyChanged(String key) {
		LogUtils.infoWithTagAlt(TAG, "notifyChanged() key = " + key);
		// Subscribers receive the changed key as a String event of type CONFIG_CHANGED.
		EventManager.post(new EventEntity<String>(String.class,
				EventType.CONFIG_CHANGED, key));
	}

	/**
	 * 清除缓存 暂无缓存
	 */
	public void clearCache() {
		LogUtils.infoWithTagAlt(TAG, "clearCache() ");
	}

	/**
	 * 获取Boolean型数据
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		// An empty or null key returns the default without opening the preferences.
		if (TextUtils.isEmpty(key)) {
			return defaultValue;
		}

		checkValueType(key, Boolean.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// A stored value of another type raises ClassCastException, which is logged, and the
		// caller's default is returned as the result.
		try {
			defaultValue = pref.getBoolean(key, defaultValue);
		} catch (ClassCastException e) {
			LogUtils.errorWithTag(
					TAG,
					"getBoolean- key = " + key + ", failed "
							+ e.toString());
		}
		return defaultValue;
	}

	/**
	 * 获取整型数据
	 */
	public int getInt(String key, int defaultValue) {
		if (TextUtils.isEmpty(key)) {
			return defaultValue;
		}

		checkValueType(key, Integer.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			defaultValue = pref.getInt(key, defaultValue);
		} catch (ClassCastException e) {
			LogUtils.errorWithTag(
					TAG,
					"getInt- key = " + key + ", failed "
							+ e.toString());
		}
		return defaultValue;
	}

	public long getLong(String key, long defaultValue) {
		if (TextUtils.isEmpty(key)) {
			return defaultValue;
		}

		checkValueType(key, Long.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			defaultValue = pref.getLong(key, defaultValue);
		} catch (ClassCastException e) {
			LogUtils.errorWithTag(
					TAG,
					"getLong- key = " + key + ", failed "
							+ e.toString());
		}
		return defaultValue;
	}

	/**
	 * 获取字符串类型数据
	 */
	public String getString(String key, String defaultValue) {
		if (TextUtils.isEmpty(key)) {
			return defaultValue;
		}

		checkValueType(key, String.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		try {
			defaultValue = pref.getString(key, defaultValue);
		} catch (ClassCastException e) {
			LogUtils.errorWithTag(
					TAG,
					"getString- key = " + key + ", failed "
							+ e.toString());
		}
		return defaultValue;
	}

	public void onLogout() {
		// The list is collected fresh on each logout, so dynamic keys written since the last scan
		// are included.
		ArrayList<String> needClearOnLogoutList = getNeedClearOnLogoutList();
		LogUtils.infoWithTagAlt(TAG,
				"onLogout() needClearOnLogoutList() = "
						+ (needClearOnLogoutList == null ? ""
						: needClearOnLogoutList.toString()));
		if (needClearOnLogoutList == null || needClearOnLogoutList.size() < 1) {
			return;
		}

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		for (String key : needClearOnLogoutList) {
			if (!TextUtils.isEmpty(key)) {
				edit.remove(key);
			}
		}
		// Removal is applied asynchronously and posts no change event, unlike the setters.
		edit.apply();
	}

	/**
	 * 设置Boolean类型数据
	 */
	public void putBoolean(String key, boolean value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		checkValueType(key, Boolean.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean(key, value);
		// commit writes synchronously and returns false on failure, in which case no change event
		// is posted.
		if (edit.commit()) {
			notifyChanged(key);
		}
	}

	/**
	 * 设置整型数据
	 */
	public void putInt(String key, int value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		checkValueType(key, Integer.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt(key, value);
		if (edit.commit()) {
			notifyChanged(key);
		}
	}

	public void putLong(String key, long value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		checkValueType(key, Long.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong(key, value);
		if (edit.commit()) {
			notifyChanged(key);
		}
	}

	/**
	 * 设置字符串类型数据
	 */
	public void putString(String key, String value) {
		if (TextUtils.isEmpty(key)) {
			return;
		}

		checkValueType(key, String.class);

		SharedPreferences pref = WIKApplication.getInstance()
				.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key, value);
		if (edit.commit()) {
			notifyChanged(key);
		}
	}
}
