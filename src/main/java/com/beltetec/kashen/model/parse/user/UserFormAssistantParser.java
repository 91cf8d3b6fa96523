package com.beltetec.kashen.model.parse.user;

import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.user.UserFormAssistantRspEntity;
import com.beltetec.kashen.entity.user.UserFormAssistantEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the user's application-form profile (data object) and keeps it as the logged-in user's
 * cache, where UserFormAssistantView reads it before asking the server again.
 */
public class UserFormAssistantParser extends WIKBaseParser {

	@Override
	public Object getEntity(String jsonData) throws JSONException {
		Object obj = super.getEntity(jsonData);
		if (obj == null || !(obj instanceof BaseRspEntity))
			return obj;
		BaseRspEntity base = (BaseRspEntity) obj;
		UserFormAssistantRspEntity rsp = new UserFormAssistantRspEntity();
		rsp.setCode(base.getCode());
		rsp.setMessage(base.getMessage());
		rsp.setDate(base.getDate());

		JSONObject data = safeCreateJsonObject(base.getData(), UserFormAssistantRspEntity.class.getName());
		if (data == null)
			return rsp;
		UserFormAssistantEntity form = new UserFormAssistantEntity();
		form.setUserName(data.optString("user_name", ""));
		form.setUserIdCard(data.optString("user_idcard", ""));
		form.setUserMobile(data.optString("user_mobile", ""));
		form.setUserTelephone(data.optString("user_telephone", ""));
		form.setUserZip(data.optString("user_zip", ""));
		form.setUserAddress(data.optString("user_address", ""));
		form.setComPanyName(data.optString("company_name", ""));
		form.setComPanyDepartment(data.optString("company_department", ""));
		form.setComPanyTelephone(data.optString("company_telephone", ""));
		form.setComPanyAddress(data.optString("company_address", ""));
		form.setOtherContact(data.optString("other_contact", ""));
		form.setOtherContactMobile(data.optString("other_contact_mobile", ""));
		form.setOtherContactZip(data.optString("other_contact_zip", ""));
		form.setOtherContactOrgAddress(data.optString("other_contact_org_address", ""));
		form.setUpdateTime(WIKUtils.formatStringToLong(data.optString("update_time", "0"), 0) * 1000L);
		form.setSync(true);
		rsp.setUserFormAssistantEntity(form);

		UserCacheDataEntity<UserFormAssistantEntity> cache = new UserCacheDataEntity<UserFormAssistantEntity>();
		cache.setUserId(LoginUserDbUtils.getInstance().getUserId());
		cache.setCacheTime(System.currentTimeMillis());
		cache.setData(form);
		WIKDbManager.getInstance().saveOrUpdateUserCacheData(cache, UserFormAssistantEntity.class);
		return rsp;
	}
}
