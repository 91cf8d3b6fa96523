/*
 * Turns the hot bank list response into a HotBankListRspEntity. The base parser's code, message
 * and date are copied over, and the data string is parsed into a JSONObject. Each object in its
 * "list" array becomes a BankEntity, appended in array order. The finished response object is also
 * kept in a field.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.HotBankListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 热门银行列表 Parser
 * 
 * 
 */
public class HotBankListParser extends WIKBaseParser {
	private static final String TAG = "HotBankListParser";

	/**
	 * Overwritten on each call that gets a BaseRspEntity back.
	 */
	private HotBankListRspEntity hotBankListRspEntity;

	@Override
	public Object getEntity(String responeData) throws JSONException {
		LogController.i(TAG, "hotBankListParser : " + responeData);
		Object obj = super.getEntity(responeData);

		// Any other base result, null included, is returned unchanged.
		if (obj != null && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

			hotBankListRspEntity = new HotBankListRspEntity();
			hotBankListRspEntity.setCode(baseRspEntity.getCode());
			hotBankListRspEntity.setMessage(baseRspEntity.getMessage());
			hotBankListRspEntity.setDate(baseRspEntity.getDate());

			JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

			// Only an existing, non-null "list" key is read; otherwise the bank list stays empty.
			if (jsonObject.has("list") && !jsonObject.isNull("list")) {
				JSONArray applycardHotBankListEntityJSON = jsonObject.optJSONArray("list");
				if (applycardHotBankListEntityJSON != null && applycardHotBankListEntityJSON.length() > 0) {
					for (int i = 0; i < applycardHotBankListEntityJSON.length(); i++) {
						JSONObject itemJSON = null;
						try {
							// Non-object elements are skipped, and elements whose read throws are
							// skipped after logging.
							Object value = applycardHotBankListEntityJSON.get(i);
							itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get hotBankListEntityJSON " + i + "> item failed ! error : "
									+ e.toString());
						}

						if (itemJSON != null) {
							BankEntity hotBankEntity = new BankEntity();
							hotBankEntity.setBankId(itemJSON.optString("bank_id", ""));
							hotBankEntity.setBankLogo(itemJSON.optString("bank_logo", ""));
							hotBankEntity.setBankName(itemJSON.optString("bank_name", ""));
							// sale_count falls back to the string "0" when absent.
							hotBankEntity.setSaleCount(WIKUtils.formatStringToInteger(
									itemJSON.optString("sale_count", "0"), 0));
							// The sort id is the array index, not the position among added banks,
							// so a skipped element leaves a gap. For example, if element 1 is not
							// an object, the banks get sort ids 0 and 2.
							hotBankEntity.setSortId(i);
							hotBankListRspEntity.getHotBankList().add(hotBankEntity);
						}
					}
				}
			}
			obj = hotBankListRspEntity;
		}
		return obj;
	}

}
