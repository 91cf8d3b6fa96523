/*
 * Turns a user's loan application list response into a LoanApplyListRspEntity. getEntity copies
 * code, message and date from the base parser's result and parses the data string into a
 * JSONObject. Each object in its "list" array is converted into a LoanApplyBaseEntity and appended
 * in array order. Items hold a smaller set of fields than the detail parser reads. The response is
 * also kept in a field.
 */
package com.beltetec.kashen.model.parse;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoanApplyBaseEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LoanApplyListRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 贷款申请列表 Parser
 * 
 * 
 */
public class LoanApplyListParser extends WIKBaseParser {
	private static final String TAG = "LoanApplyListParser";

	/**
	 * Replaced on each call that gets a BaseRspEntity.
	 */
	private LoanApplyListRspEntity loanApplyListRspEntity;

	@Override
	public Object getEntity(String responeData) throws JSONException {
		LogController.i(TAG, "LoanApplyListParser : " + responeData);
		Object obj = super.getEntity(responeData);

		// Any other base result, null included, is passed back unchanged.
		if (obj != null && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

			loanApplyListRspEntity = new LoanApplyListRspEntity();
			loanApplyListRspEntity.setCode(baseRspEntity.getCode());
			loanApplyListRspEntity.setMessage(baseRspEntity.getMessage());
			loanApplyListRspEntity.setDate(baseRspEntity.getDate());

			// A null data string becomes an empty object, which gives an empty apply list rather
			// than an error.
			JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			if (jsonObject.has("list") && !jsonObject.isNull("list")) {
				JSONArray loanApplyListJSON = jsonObject.optJSONArray("list");
				if (loanApplyListJSON != null && loanApplyListJSON.length() > 0) {
					for (int i = 0; i < loanApplyListJSON.length(); i++) {
						JSONObject loanApplyItemJSON = null;
						try {
							// Non-object elements are dropped. A thrown JSONException is logged
							// and only that element is skipped.
							Object value = loanApplyListJSON.get(i);
							loanApplyItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get loanApplyListJSON " + i + "> item failed ! error : "
									+ e.toString());
						}

						if (loanApplyItemJSON != null) {
							LoanApplyBaseEntity loanApplyBaseEntity = parseLoanApplyListItemJSON(loanApplyItemJSON);
							if (loanApplyBaseEntity != null) {
								loanApplyListRspEntity.getApplyList().add(loanApplyBaseEntity);
							}
						}
					}
				}
			}

			obj = loanApplyListRspEntity;
		}

		return obj;
	}

	/**
	 * 解析用户申请列表 Item JSON实体
	 * 
	 * @param itemJSON
	 * @return
	 */
	private LoanApplyBaseEntity parseLoanApplyListItemJSON(JSONObject itemJSON) {
		if (itemJSON == null) {
			return null;
		}

		LoanApplyBaseEntity loanApplyBaseEntity = new LoanApplyBaseEntity();
		loanApplyBaseEntity.setApplyId(itemJSON.optString("apply_id", ""));

		// create_time is multiplied by 1000, so 1500000000 becomes 1500000000000. A missing key is
		// passed to the converter as an empty string.
		long applyTime = WIKUtils.formatStringToLong(itemJSON.optString("create_time"), 0) * 1000l;
		loanApplyBaseEntity.setApplyTime(applyTime);

		String productId = itemJSON.optString("product_type", "");
		String productName = itemJSON.optString("product_name", "");
		// A non-empty product name is used as is, together with the JSON id. Otherwise the type
		// comes from the local lookup by product id.
		if (!TextUtils.isEmpty(productName)) {
			loanApplyBaseEntity.setProductType(new TypeEntity(productId, productName, null, 0));
		} else {
			// 无产品名称时按产品ID查本地库
			loanApplyBaseEntity.setProductType(WIKDbManager.getInstance().queryLoanProductById(productId));
		}

		loanApplyBaseEntity.setName(itemJSON.optString("name", ""));
		// The phone comes from "phone_number" here, while the detail parser reads "mobile".
		loanApplyBaseEntity.setPhone(itemJSON.optString("phone_number", ""));
		// amount becomes a double; when it is absent, the string "0.00" is converted.
		loanApplyBaseEntity.setAmount(WIKUtils.formatStringToDouble(itemJSON.optString("amount", "0.00"), 0));
		return loanApplyBaseEntity;
	}

}
