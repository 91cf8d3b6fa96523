/*
 * Turns a loan-product list response into a LoanProductListRspEntity. getEntity lets the base
 * parser unpack the envelope and copies its code, message and date into a new entity. It then
 * walks the data object's "list" array and passes each JSON object to
 * parseLoanProductListItemJSON. Every non-null result is appended to the entity's product list in
 * array order.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LoanProductSimpleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LoanProductListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanProductListParser extends WIKBaseParser {

	private static final String TAG = "LoanProductListParser";
	
	/**
	 * Holds the entity built by the latest getEntity call that got past the base check; each such
	 * call replaces it with a fresh one.
	 */
	private LoanProductListRspEntity	loanProductListRspEntity = null;
	
	public LoanProductListParser() {
		super();
	}
	
	@Override
	public Object getEntity(String data) throws JSONException {
		LogController.i(TAG, "LoanProductListParser : " + data );
		Object obj = super.getEntity(data);
		// Whatever the base parser returns that is not a BaseRspEntity, null included, goes back
		// to the caller unchanged.
		if( obj == null || !(obj instanceof BaseRspEntity) ) return obj;
		BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
		
		loanProductListRspEntity = new LoanProductListRspEntity();
		loanProductListRspEntity.setCode(baseRspEntity.getCode());
		loanProductListRspEntity.setMessage(baseRspEntity.getMessage());
		loanProductListRspEntity.setDate(baseRspEntity.getDate());
		
		// 判断是否为空或格式
		JSONObject dataJSONObj = safeCreateJsonObject(baseRspEntity.getData(),LoanProductListRspEntity.class.getName());
		if( dataJSONObj == null ) 
			return loanProductListRspEntity;
		
		if( dataJSONObj != null && dataJSONObj.has("list") && !dataJSONObj.isNull("list") ) {
			// optString gives the array's JSON text, which safeCreateJsonArray parses again; a
			// null result or an empty array leaves the product list empty while code, message and
			// date stay filled.
			String loanProductListStr = dataJSONObj.optString("list");
			JSONArray loanProducttalkListJSON = safeCreateJsonArray(loanProductListStr,LoanProductListRspEntity.class.getName());
			if( loanProducttalkListJSON != null && loanProducttalkListJSON.length() > 0 ) {
				for( int i = 0, length = loanProducttalkListJSON.length(); i < length; i ++ ) {
					JSONObject item = null;
					try {
						Object value = loanProducttalkListJSON.get(i);
						// Elements that are not JSON objects, such as a bare string or number,
						// become null and are skipped, as is any index whose get throws.
						item = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.i(TAG, "Get loanProducttalkListJSON " + i + "> item failed ! error : " + e.toString());
					}
					
					if( item != null ) {
						LoanProductSimpleEntity loanProductSimpleEntity = parseLoanProductListItemJSON(item);
						if( loanProductSimpleEntity != null ) {
							loanProductListRspEntity.getLoanProductSimpleList().add(loanProductSimpleEntity);
						}
					}
				}
			}
		}
		
		return loanProductListRspEntity;
	}

	
	private LoanProductSimpleEntity parseLoanProductListItemJSON( JSONObject itemObject ) {
		// An empty object {} yields null, so no blank product is ever added.
		if( itemObject == null || itemObject.length() < 1 ) return null;
		
		LoanProductSimpleEntity loanProductSimpleEntity = new LoanProductSimpleEntity();
		loanProductSimpleEntity.setPid(itemObject.optString("pid",""));
		loanProductSimpleEntity.setTitle(itemObject.optString("title",""));
		loanProductSimpleEntity.setDesc(itemObject.optString("desc",""));
		loanProductSimpleEntity.setService(itemObject.optString("service",""));
		loanProductSimpleEntity.setImage(itemObject.optString("image",""));
		loanProductSimpleEntity.setUrl(itemObject.optString("url",""));
		// optString turns a numeric amount such as 5000 into "5000" before conversion; a missing
		// key passes "" with 0 given as the fallback value.
		loanProductSimpleEntity.setAmount(WIKUtils.formatStringToInteger(itemObject.optString("amount",""),0));
		loanProductSimpleEntity.setCorner(itemObject.optString("corner",""));
		loanProductSimpleEntity.setDeadline(itemObject.optString("deadline",""));
		loanProductSimpleEntity.setLogo(itemObject.optString("logo",""));
		loanProductSimpleEntity.setTags(itemObject.optString("tags",""));
		loanProductSimpleEntity.setTips(itemObject.optString("tips",""));
		
		return loanProductSimpleEntity;
	}	
	
}
