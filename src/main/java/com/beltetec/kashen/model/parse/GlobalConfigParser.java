/*
 * Turns the server's global configuration response into a GlobalConfigRspEntity. getEntity first
 * lets the base parser turn the raw text into a BaseRspEntity and copies its code, message and
 * date. It then parses the data string into a JSONObject and reads flags, URLs, hot keys and two
 * type lists into one GlobalConfigEntity. Both lists go through the same fetch, check and convert
 * loop, with one small helper per list turning an item into a TypeEntity. The finished response
 * object is also kept in a field.
 */
package com.beltetec.kashen.model.parse;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.GlobalConfigEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.GlobalConfigRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 全局配置Parser
 * 
 * 
 */
public class GlobalConfigParser extends WIKBaseParser {
	private static final String TAG = "GlobalConfigParser";

	/**
	 * Replaced by each call that gets a BaseRspEntity back, so it holds only the most recent
	 * mapped result; other calls leave it as it was.
	 */
	private GlobalConfigRspEntity globalConfigRspEntity = null;

	@Override
	public Object getEntity(String responeData) throws JSONException {
		LogController.i(TAG, "GlobalConfigParser : " + responeData);
		// If the base parser does not yield a BaseRspEntity (null included), that value is
		// returned untouched and none of the mapping below runs.
		Object obj = super.getEntity(responeData);
		if (obj != null && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			// 初始化响应实体
			globalConfigRspEntity = new GlobalConfigRspEntity();
			globalConfigRspEntity.setCode(baseRspEntity.getCode());
			globalConfigRspEntity.setMessage(baseRspEntity.getMessage());
			globalConfigRspEntity.setDate(baseRspEntity.getDate());

			// A null data string becomes an empty object, so every read below falls back to its
			// default instead of failing.
			JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

			GlobalConfigEntity globalConfigEntity = new GlobalConfigEntity();
			// The version code comes from the installed package, not from the response, and is 0
			// when that lookup fails.
			globalConfigEntity.setCacheVersion(getAppVersionCode());
			globalConfigEntity.setLoanCarUrl(jsonObject.optString("loan_car_url", ""));
			// When the key is absent, optString supplies "1", so this switch and the three like it
			// below are on by default. Only a value that converts to 1 gives true, so a server
			// value of "0" or "2" gives false.
			int enableInviteCode = WIKUtils.formatStringToInteger(jsonObject.optString("enable_invite_code", "1"), 1);
			globalConfigEntity.setEnableRegisterInviteCode((enableInviteCode == 1) ? true : false);
			globalConfigEntity.setSaleHotKeys(jsonObject.optString("hotkeys_sale", ""));
			int enableCgbDialog = WIKUtils.formatStringToInteger(jsonObject.optString("enable_cgb_dialog", "1"), 1);
			globalConfigEntity.setEnableCgbDialog((enableCgbDialog == 1) ? true : false);
			int enableOverCard100 = WIKUtils.formatStringToInteger(jsonObject.optString("enable_overcard_100", "1"), 1);
			globalConfigEntity.setEnableOverCard100((enableOverCard100 == 1) ? true : false);
			globalConfigEntity.setLoanXybWebUrlPrefix(jsonObject.optString("loan_weburl", ""));
			globalConfigEntity.setLoanXybWebUrlCityIds(jsonObject.optString("loan_weburl_city_list", ""));
			globalConfigEntity.setLoanWIKWebUrl(jsonObject.optString("loan_wik_url", ""));
			int enableHostIP = WIKUtils.formatStringToInteger(jsonObject.optString("enable_hostip", "1"), 1);
			globalConfigEntity.setEnableHostIP((enableHostIP == 1) ? true : false);

			// 解析老卡优惠商铺分类列表
			if (jsonObject.has("sale_sorttype_list") && !jsonObject.isNull("sale_sorttype_list")) {
				JSONArray shopTypeListJSON = jsonObject.optJSONArray("sale_sorttype_list");
				if (shopTypeListJSON != null && shopTypeListJSON.length() > 0) {
					for (int i = 0; i < shopTypeListJSON.length(); i++) {
						JSONObject shopTypeItemJSON = null;
						try {
							// Elements that are not JSON objects become null and are skipped. A
							// JSONException is logged and the loop carries on with the next index,
							// so one bad element never drops the rest.
							Object value = shopTypeListJSON.get(i);
							shopTypeItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get shopTypeListJSON " + i + "> item failed ! error : "
									+ e.toString());
						}
						if (shopTypeItemJSON != null) {
							TypeEntity tempTypeEntity = parseSaleShopTypeListItemJSON(shopTypeItemJSON);
							if (tempTypeEntity != null) {
								globalConfigEntity.getSaleShopTypeList().add(tempTypeEntity);
							}
						}
					}
				}
			}

			// 解析老卡优惠优惠券分类列表
			if (jsonObject.has("sale_discounttype_list") && !jsonObject.isNull("sale_discounttype_list")) {
				JSONArray discountTypeListJSON = jsonObject.optJSONArray("sale_discounttype_list");
				if (discountTypeListJSON != null && discountTypeListJSON.length() > 0) {
					for (int i = 0; i < discountTypeListJSON.length(); i++) {
						JSONObject discountTypeItemJSON = null;
						try {
							Object value = discountTypeListJSON.get(i);
							discountTypeItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get discountTypeListJSON " + i + "> item failed ! error : "
									+ e.toString());
						}
						if (discountTypeItemJSON != null) {
							TypeEntity tempTypeEntity = parseSaleDiscountTypeListItemJSON(discountTypeItemJSON);
							if (tempTypeEntity != null) {
								globalConfigEntity.getSaleDiscountTypeList().add(tempTypeEntity);
							}
						}
					}
				}
			}

			// The entity is attached even when both lists came out empty, so callers always find a
			// config object on a mapped response.
			globalConfigRspEntity.setGlobalConfigEntity(globalConfigEntity);

			obj = globalConfigRspEntity;
		}

		return obj;
	}

	/**
	 * 获取APP当前版本code
	 * 
	 * @return
	 */
	private int getAppVersionCode() {
		// Any exception from the package lookup yields 0 instead of propagating out of getEntity.
		int version = 0;
		try {
			PackageManager manager = WIKApplication.getInstance().getPackageManager();
			PackageInfo info = manager.getPackageInfo(WIKApplication.getInstance().getPackageName(), 0);
			version = info.versionCode;
		} catch (Exception e) {
			version = 0;
		}
		return version;
	}

	/**
	 * 解析老卡优惠商铺分类列表 item JSON实体
	 * 
	 * @param itemJSON
	 * @return
	 */
	private TypeEntity parseSaleShopTypeListItemJSON(JSONObject itemJSON) {
		// Only id and name are read, and missing keys become empty strings, so an empty object
		// still yields a TypeEntity.
		if (itemJSON == null) {
			return null;
		}

		TypeEntity typeEntity = new TypeEntity();
		typeEntity.setTypeId(itemJSON.optString("id", ""));
		typeEntity.setTypeName(itemJSON.optString("name", ""));

		return typeEntity;
	}

	/**
	 * 解析老卡优惠优惠券分类列表 item JSON实体
	 * 
	 * @param itemJSON
	 * @return
	 */
	private TypeEntity parseSaleDiscountTypeListItemJSON(JSONObject itemJSON) {
		// Mirrors the shop item helper: id and name, each defaulting to an empty string.
		if (itemJSON == null) {
			return null;
		}

		TypeEntity typeEntity = new TypeEntity();
		typeEntity.setTypeId(itemJSON.optString("id", ""));
		typeEntity.setTypeName(itemJSON.optString("name", ""));

		return typeEntity;
	}

}
