/*
 * Turns the response to a verify-code registration submit into a RegisterSubmitVerifyCodeRspEntity
 * that carries the logged-in user's details. getEntity first lets the base parser decode the
 * envelope. When that yields a BaseRspEntity, it copies code, message and date, parses the data
 * string as a JSON object and maps its user fields onto a LoginUserInfoEntity. Any other result
 * from the base parser is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.RegisterSubmitVerifyCodeRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSubmitVerifyCodeParser extends WIKBaseParser {
	
	private static final String					TAG	= "RegisterSubmitVerifyCodeParser";
	
	/**
	 * Holds the entity built by the latest getEntity call, and each successful parse replaces it.
	 */
	private RegisterSubmitVerifyCodeRspEntity	registeredRspEntity;
	
	@Override
	public Object getEntity(String responseData) throws JSONException {
		
		LogController.i(TAG, "RegisteredParser : " + responseData);
		
		Object object = super.getEntity(responseData);
		if (object != null && object instanceof BaseRspEntity) {
			
			BaseRspEntity baseRspEntity = (BaseRspEntity) object;
			
			registeredRspEntity = new RegisterSubmitVerifyCodeRspEntity();
			registeredRspEntity.setCode(baseRspEntity.getCode());
			registeredRspEntity.setMessage(baseRspEntity.getMessage());
			registeredRspEntity.setDate(baseRspEntity.getDate());
			
			// A null data string is treated as an empty object, so every user field below falls
			// back to its default instead of failing.
			JSONObject loginJSONObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			LoginUserInfoEntity loginUserInfo = new LoginUserInfoEntity();
			loginUserInfo.setAccount(loginJSONObject.optString("account", ""));
			loginUserInfo.setToken(loginJSONObject.optString("token", ""));
			loginUserInfo.setUserId(loginJSONObject.optString("user_id", ""));
			loginUserInfo.setUserNickname(loginJSONObject.optString("user_nickname", ""));
			loginUserInfo.setUserName(loginJSONObject.optString("user_name", ""));
			loginUserInfo.setBbsUid(loginJSONObject.optString("b_uid", ""));
			// optString turns a numeric credit_number such as 120 into the string "120" before it
			// is converted. A missing key passes "0", and 0 is also the fallback handed to the
			// converter.
			loginUserInfo.setCreditNumber(WIKUtils.formatStringToInteger(
							loginJSONObject.optString("credit_number", "0"), 0));
			
			registeredRspEntity.setLoginUserInfoEntity(loginUserInfo);
			
			return registeredRspEntity;
		}
		
		return object;
	}
	
}
