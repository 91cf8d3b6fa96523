/*
 * Builds a SaleBrandBankTypelistRspEntity of bank sale types from a list response. getEntity
 * copies the envelope's code, message and date, walks the data object's "list" array, and turns
 * each non-empty JSON object into a TypeEntity through parseSaleBrandBankTypelistItemJSON. Each
 * result is appended to the bank type list in array order.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandBankTypelistRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行业务列表类的品牌信息Parser
 *
 */
public class SaleBrandBankTypelistParser extends WIKBaseParser {

	private static final String TAG = "SaleBrandBankTypelistParser";
	
	/**
	 * Replaced on every getEntity call that gets past the base check, even when that call then
	 * returns null.
	 */
	private SaleBrandBankTypelistRspEntity saleBrandBankTypelistRspEntity = null;
	
	public SaleBrandBankTypelistParser() {
		super();
	}

	@Override
	public Object getEntity(String data) throws JSONException {
		LogController.i(TAG, "SaleBrandBankTypelistParser : " + data );
		Object obj = super.getEntity(data);
		// Non-BaseRspEntity results, null included, pass straight back to the caller.
		if( obj == null || !(obj instanceof BaseRspEntity) ) return obj;
		BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
		
		saleBrandBankTypelistRspEntity = new SaleBrandBankTypelistRspEntity();
		saleBrandBankTypelistRspEntity.setCode(baseRspEntity.getCode());
		saleBrandBankTypelistRspEntity.setMessage(baseRspEntity.getMessage());
		saleBrandBankTypelistRspEntity.setDate(baseRspEntity.getDate());
		
		// 判断是否为空或格式
		JSONObject dataJSONObj = safeCreateJsonObject(baseRspEntity.getData(),SaleBrandBankTypelistRspEntity.class.getName());
		// When the data object cannot be built, the method returns null rather than the entity, so
		// the caller receives neither code nor message.
		if( dataJSONObj == null ) 
			return null;
		
		if( dataJSONObj != null && dataJSONObj.has("list") && !dataJSONObj.isNull("list") ) {
			String saleBrandBankTypelistTagStr = dataJSONObj.optString("list");
			// The list's JSON text is parsed again; a null or empty array returns the entity with
			// an empty type list.
			JSONArray saleBrandBankTypelistTagJSON = safeCreateJsonArray(saleBrandBankTypelistTagStr,SaleBrandBankTypelistRspEntity.class.getName());
			if( saleBrandBankTypelistTagJSON != null && saleBrandBankTypelistTagJSON.length() > 0) {
				for( int i = 0,length = saleBrandBankTypelistTagJSON.length(); i < length; i ++ ) {
					JSONObject item = null;
					try {
						Object value = saleBrandBankTypelistTagJSON.get(i);
						// Elements that are not objects are skipped, as is any index whose get
						// throws.
						item = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.i(TAG, "Get saleBrandBankTypelistTagJSON " + i + "> item failed ! error : " + e.toString());
					}
					
					if( item != null ) {
						TypeEntity typeEntity = parseSaleBrandBankTypelistItemJSON(item);
						if( typeEntity != null ) {
							saleBrandBankTypelistRspEntity.getBankTypeList().add(typeEntity);
						}
					}
				}
			}
		}
		
		return saleBrandBankTypelistRspEntity;
	}
	
	
	/**
	 * 解析json中typelist的单项
	 * @param item 
	 * @return
	 */
	private TypeEntity parseSaleBrandBankTypelistItemJSON( JSONObject item ) {
		// An empty object {} gives null and adds nothing.
		if( item == null || item.length() < 1 ) 
			return null;
		
		TypeEntity typeEntity = new TypeEntity();
		typeEntity.setTypeId(item.optString("tid",""));
		typeEntity.setTypeName(item.optString("name",""));
		// attr holds the count as a string with no numeric conversion: "12" stays "12", and a
		// missing count gives "".
		typeEntity.setAttr(item.optString("count",""));
		
		return typeEntity;
	}
}
