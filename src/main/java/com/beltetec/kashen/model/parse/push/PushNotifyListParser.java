/*
 * Turns a message-centre list response into a PushNotifyListRspEntity. getEntity lets the base
 * parser unpack the envelope, copies code, message and date, then walks the data object's "list"
 * array. Each JSON object in it goes to parsePushNotifyListItemJSON, and each returned
 * BBSNotifyEntity is appended to the notify list in array order.
 */
package com.beltetec.kashen.model.parse.push;

import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.push.PushNotifyListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.model.parse.WIKJSONTag;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心列表数据Json解析Parser类
 * 
 */
public class PushNotifyListParser extends WIKBaseParser {

	private static final String TAG = "PushNotifyListParser";
	
	/**
	 * Replaced by a fresh entity on every getEntity call that gets past the base check.
	 */
	private PushNotifyListRspEntity pushNotifyListRspEntity = null;

	public PushNotifyListParser() {
		super();
	}
	
	@Override
	public Object getEntity(String data) throws JSONException {
		LogController.i(TAG, "PushNotifyListParser : " + data );
		Object obj = super.getEntity(data);
		// Non-BaseRspEntity results, null included, are handed back untouched.
		if( obj == null || !(obj instanceof BaseRspEntity) ) return obj;
		BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
		
	 	pushNotifyListRspEntity = new PushNotifyListRspEntity();
	 	pushNotifyListRspEntity.setCode(baseRspEntity.getCode());
	 	pushNotifyListRspEntity.setMessage(baseRspEntity.getMessage());
	 	pushNotifyListRspEntity.setDate(baseRspEntity.getDate());
		
		// 判断是否为空或格式
		JSONObject dataJSONObj = safeCreateJsonObject(baseRspEntity.getData(),PushNotifyListRspEntity.class.getName());
		if( dataJSONObj == null ) 
			return pushNotifyListRspEntity;
		
		if( dataJSONObj != null && dataJSONObj.has("list") && !dataJSONObj.isNull("list") ) {
			String pushNotifyListStr = dataJSONObj.optString("list");
			// The array text from optString is parsed again; a null or empty array leaves the
			// notify list empty.
			JSONArray pushNotifyListJSON = safeCreateJsonArray(pushNotifyListStr,WIKJSONTag.PushNotifyListTag.class.getName());
			if( pushNotifyListJSON != null && pushNotifyListJSON.length() > 0 ) {
				for( int i = 0, length = pushNotifyListJSON.length(); i < length; i ++ ) {
					JSONObject item = null;
					try {
						Object value = pushNotifyListJSON.get(i);
						// Non-object elements are dropped, and an index whose get throws is logged
						// and skipped.
						item = value instanceof JSONObject ? (JSONObject) value : null;
					} catch (JSONException e) {
						LogController.i(TAG, "Get pushNotifyListJSON " + i + "> item failed ! error : " + e.toString());
					}
					
					if( item != null ) {
						BBSNotifyEntity notifyEntity = parsePushNotifyListItemJSON(item);
						if( notifyEntity != null ) {
							pushNotifyListRspEntity.getNotifyList().add(notifyEntity);
						}
					}
				}
			}
		}
		
		return pushNotifyListRspEntity;
	}
	
	
	/**
	 * 消息中心列表数据Json解析
	 * @param item
	 */
	private BBSNotifyEntity parsePushNotifyListItemJSON( JSONObject item ) {
		// Only null is rejected here, so an empty object {} still yields an entity with empty
		// strings, type 0, read false and a time computed from "0" with fallback 0L.
		if( item == null ) return null;
		
		BBSNotifyEntity notifyEntity = new BBSNotifyEntity();
		notifyEntity.setMid(item.optString("mid",""));	
		notifyEntity.setType(WIKUtils.formatStringToInteger(item.optString("type","0"),0));	
		notifyEntity.setTitle(item.optString("title",""));	
		notifyEntity.setContent(item.optString("content",""));	
		notifyEntity.setTime(safeTransferDateStr( item.optString("time","0") , 0L ));	
		notifyEntity.setBid(item.optString("bid",""));	
		// Only the string "1", compared ignoring case, marks the notice as read; "0", "true" or a
		// missing key give false, while a numeric 1 counts because optString turns it into "1".
		notifyEntity.setRead("1".equalsIgnoreCase(item.optString("read","0")));
		
		return notifyEntity;
	}
}
