/*
 * Turns the pushed product response for a loan application into a
 * LoanApplyDetailsPushedListRspEntity. After copying the base parser's code, message and date,
 * getEntity reads the push flag, time and count from the data object. It then converts each object
 * in the "list" array into a LoanProductEntity through parseLoanProductListItemJSON and appends it
 * in order. The response object is also stored in a field.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoanProductEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LoanApplyDetailsPushedListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 贷款申请推荐列表 Parser
 * 
 * 
 */
public class LoanApplyDetailsPushedListParser extends WIKBaseParser {
	private static final String TAG = "LoanApplyDetailsPushedListParser";

	/**
	 * Overwritten on every call that receives a BaseRspEntity.
	 */
	private LoanApplyDetailsPushedListRspEntity loanApplyDetailsPushedListRspEntity;

	@Override
	public Object getEntity(String responeData) throws JSONException {
		LogController.i(TAG, "LoanApplyDetailsPushedListParser : " + responeData);
		Object obj = super.getEntity(responeData);

		// Any other base result, null included, is returned as is.
		if (obj != null && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

			loanApplyDetailsPushedListRspEntity = new LoanApplyDetailsPushedListRspEntity();
			loanApplyDetailsPushedListRspEntity.setCode(baseRspEntity.getCode());
			loanApplyDetailsPushedListRspEntity.setMessage(baseRspEntity.getMessage());
			loanApplyDetailsPushedListRspEntity.setDate(baseRspEntity.getDate());

			// A null data string becomes an empty object, which gives false, 0, 0 and an empty
			// product list.
			JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			String isPushedStr = jsonObject.optString("isPushed", "0");
			// Only "1" sets the flag; the default "0" and any other value clear it.
			loanApplyDetailsPushedListRspEntity.setPushed((isPushedStr.equals("1")) ? true : false);

			// pushed_time is scaled by 1000, so 1500000000 becomes 1500000000000; when absent, the
			// "0" default keeps it at 0.
			long pushedTime = WIKUtils.formatStringToLong(jsonObject.optString("pushed_time", "0"), 0) * 1000l;
			loanApplyDetailsPushedListRspEntity.setPushedTime(pushedTime);

			int pushedCount = WIKUtils.formatStringToInteger(jsonObject.optString("pushed_count", "0"), 0);
			loanApplyDetailsPushedListRspEntity.setPushedCount(pushedCount);

			if (jsonObject.has("list") && !jsonObject.isNull("list")) {
				JSONArray loanProductListJSON = jsonObject.optJSONArray("list");
				if (loanProductListJSON != null && loanProductListJSON.length() > 0) {
					for (int i = 0; i < loanProductListJSON.length(); i++) {
						JSONObject loanProductItemJSON = null;
						try {
							// Non-object elements are skipped. A read that throws is logged and
							// skipped, and the loop keeps going with the next index.
							Object value = loanProductListJSON.get(i);
							loanProductItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get loanProductListJSON " + i + "> item failed ! error : "
									+ e.toString());
						}

						if (loanProductItemJSON != null) {
							LoanProductEntity loanProductEntity = parseLoanProductListItemJSON(loanProductItemJSON);
							if (loanProductEntity != null) {
								loanApplyDetailsPushedListRspEntity.getProductList().add(loanProductEntity);
							}
						}
					}
				}
			}

			obj = loanApplyDetailsPushedListRspEntity;
		}

		return obj;
	}

	/**
	 * 解析用户贷款产品列表 Item JSON实体
	 * 
	 * @param itemJSON
	 * @return
	 */
	private LoanProductEntity parseLoanProductListItemJSON(JSONObject itemJSON) {
		if (itemJSON == null) {
			return null;
		}

		// Every field, amount and period included, is kept as the raw string and defaults to empty
		// when its key is missing.
		LoanProductEntity loanProductEntity = new LoanProductEntity();
		loanProductEntity.setId(itemJSON.optString("loan_id", ""));
		loanProductEntity.setName(itemJSON.optString("loan_name", ""));
		loanProductEntity.setImgUrl(itemJSON.optString("loan_img_url", ""));
		loanProductEntity.setTime(itemJSON.optString("loan_time", ""));
		loanProductEntity.setPeriod(itemJSON.optString("loan_period", ""));
		loanProductEntity.setAmount(itemJSON.optString("loan_amount", ""));
		loanProductEntity.setRateDesc(itemJSON.optString("loan_rate_desc", ""));

		return loanProductEntity;
	}

}
