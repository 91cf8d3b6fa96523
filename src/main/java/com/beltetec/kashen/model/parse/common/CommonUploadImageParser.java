package com.beltetec.kashen.model.parse.common;

import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.common.CommonUploadImageRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the answer of the BBS image upload: data.list holds one entry per uploaded file with its
 * fileId, fileName and url (the keys of the app's other image upload).
 */
public class CommonUploadImageParser extends WIKBaseParser {

	@Override
	public Object getEntity(String jsonData) throws JSONException {
		Object obj = super.getEntity(jsonData);
		if (obj == null || !(obj instanceof BaseRspEntity))
			return obj;
		BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

		CommonUploadImageRspEntity uploadImageRspEntity = new CommonUploadImageRspEntity();
		uploadImageRspEntity.setCode(baseRspEntity.getCode());
		uploadImageRspEntity.setMessage(baseRspEntity.getMessage());
		uploadImageRspEntity.setDate(baseRspEntity.getDate());

		JSONObject dataJson = safeCreateJsonObject(baseRspEntity.getData(), CommonUploadImageRspEntity.class.getName());
		if (dataJson == null)
			return uploadImageRspEntity;
		JSONArray listJson = safeCreateJsonArray(dataJson.optString("list"), CommonUploadImageRspEntity.class.getName());
		for (int i = 0; listJson != null && i < listJson.length(); i++) {
			JSONObject item = listJson.optJSONObject(i);
			if (item != null) {
				ImageEntity image = new ImageEntity();
				image.setFid(item.optString("fileId", ""));
				image.setFileName(item.optString("fileName", ""));
				image.setImageUrl(item.optString("url", ""));
				uploadImageRspEntity.getImgList().add(image);
			}
		}
		return uploadImageRspEntity;
	}
}
