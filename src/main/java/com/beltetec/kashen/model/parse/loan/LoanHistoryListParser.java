/*
 * Parses a loan-history response into a LoanHistoryListRspEntity with two lists. getEntity copies
 * the base envelope fields, then reads the "historyList" and "recommendLoanList" arrays from the
 * data object. Each object element of either array goes through parseLoanHistoryListItemJSON, so
 * both lists hold the same LoanHistoryEntity shape. A base result that is null or not a
 * BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LoanHistoryEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LoanHistoryListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanHistoryListParser extends WIKBaseParser {
	
	private static final String TAG = "LoanHistoryListParser";

	/**
	 * Holds the last result built by getEntity and is replaced on each call.
	 */
	private LoanHistoryListRspEntity loanHistoryListRspEntity = null;

	@Override
	public Object getEntity(String response) throws JSONException {
		LogController.i(TAG, "LoanHistoryListParser : " + response);
		Object baseEntity = super.getEntity(response);

		if (baseEntity != null && baseEntity instanceof BaseRspEntity) {
			
			BaseRspEntity baseRspEntity = (BaseRspEntity) baseEntity;
			
			loanHistoryListRspEntity = new LoanHistoryListRspEntity();
			
			loanHistoryListRspEntity.setCode(baseRspEntity.getCode());
			loanHistoryListRspEntity.setMessage(baseRspEntity.getMessage());
			loanHistoryListRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject loanHistoryDataJSON = safeCreateJsonObject(baseRspEntity.getData(), LoanHistoryListRspEntity.class.getName());
			
			// If the data does not parse as an object, both lists stay as the entity created them.
			if (loanHistoryDataJSON == null) {
                return loanHistoryListRspEntity;
            }
			
			// The two arrays are handled independently, so a missing "historyList" does not
			// prevent "recommendLoanList" from being read.
			if (loanHistoryDataJSON != null 
					&& loanHistoryDataJSON.has("historyList")
					&& !loanHistoryDataJSON.isNull("historyList")) {
				JSONArray historyListJSON = 
						safeCreateJsonArray(loanHistoryDataJSON.optString("historyList"), LoanHistoryListRspEntity.class.getName());
				if (historyListJSON != null && historyListJSON.length() > 0) {
					for (int i = 0; i < historyListJSON.length(); i++) {
						JSONObject itemJSON = null;
						try {
							// Elements that are not JSON objects are skipped, and read errors are
							// only logged, so the remaining items still load.
							Object value = historyListJSON.get(i);
							itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch(JSONException exception) {
							LogController.i(TAG, "Get historyListJSON " + i + "> item failed ! error : " + exception.toString() + "");
						}
						if (itemJSON != null) {
							LoanHistoryEntity loanHistoryEntity = parseLoanHistoryListItemJSON(itemJSON);
							if (loanHistoryEntity != null) {
								loanHistoryListRspEntity.getHistoryList().add(loanHistoryEntity);
							}
						}
					}
				}
			}
			
			// Recommended loans reuse the history item mapper, and the mapped items go into
			// getRecommendLoanList instead.
			if (loanHistoryDataJSON != null 
					&& loanHistoryDataJSON.has("recommendLoanList")
					&& !loanHistoryDataJSON.isNull("recommendLoanList")) {
				JSONArray recommendLoanListJSON = 
						safeCreateJsonArray(loanHistoryDataJSON.optString("recommendLoanList"), LoanHistoryListRspEntity.class.getName());
				if (recommendLoanListJSON != null && recommendLoanListJSON.length() > 0) {
					for (int i = 0; i < recommendLoanListJSON.length(); i++) {
						JSONObject itemJSON = null;
						try {
							Object value = recommendLoanListJSON.get(i);
							itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
						} catch(JSONException exception) {
							LogController.i(TAG, "Get recommendLoanListJSON " + i + "> item failed ! error : " + exception.toString() + "");
						}
						if (itemJSON != null) {
							LoanHistoryEntity loanRecommendEntity = parseLoanHistoryListItemJSON(itemJSON);
							if (loanRecommendEntity != null) {
								loanHistoryListRspEntity.getRecommendLoanList().add(loanRecommendEntity);
							}
						}
					}
				}
			}
			
			return loanHistoryListRspEntity;
		}
		return baseEntity;
	}

    /**
     * Maps one item, returning null for a null or empty object so that the caller drops it. String
     * fields default to "".
     */
    private LoanHistoryEntity parseLoanHistoryListItemJSON(JSONObject itemJSON) {
        
        if (itemJSON == null || itemJSON.length() < 1) {
            return null;
        }
        
        LoanHistoryEntity loanHistoryEntity = new LoanHistoryEntity();
        
        // "amount" is converted to an integer, and its missing-value default is "" rather than
        // "0", with 0 passed as the fallback.
        loanHistoryEntity.setAmount(WIKUtils.formatStringToInteger(itemJSON.optString("amount", ""), 0));
        loanHistoryEntity.setCorner(itemJSON.optString("corner", ""));
        loanHistoryEntity.setDeadline(itemJSON.optString("deadline", ""));
        loanHistoryEntity.setLogo(itemJSON.optString("logo", ""));
        loanHistoryEntity.setPid(itemJSON.optString("pid", ""));
        loanHistoryEntity.setTags(itemJSON.optString("tags", ""));
        loanHistoryEntity.setTips(itemJSON.optString("tips", ""));
        loanHistoryEntity.setTitle(itemJSON.optString("title", ""));
        // The update time goes through safeTransferDateStr, with "0" as the missing-value text and
        // 0 as the fallback.
        loanHistoryEntity.setUpdateTime(this.safeTransferDateStr(itemJSON.optString("updateTime", "0"), 0));
        loanHistoryEntity.setUrl(itemJSON.optString("url", ""));
        
        return loanHistoryEntity;
    }

}
