/*
 * Reads a single comment from a sale activity response into a ShopSaleActivityCommentsRspEntity.
 * getEntity copies code, message and date from the envelope produced by the inherited base parse.
 * It then builds one CommentsEntity, together with its UserInfoEntity, directly from the flat data
 * object. A base result that is not a BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityCommentsRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特惠详情中评论和点评信息Parser
 * 
 */
public class ShopSaleActivityCommentsParser extends WIKBaseParser {
	
	private static final String TAG = "ShopSaleActivityCommentsParser";
	
	/**
	 * Overwritten on each successful parse and handed back to the caller.
	 */
	private ShopSaleActivityCommentsRspEntity shopSaleActivityCommentsRspEntity = null;
	
	public ShopSaleActivityCommentsParser() {
		super();
	}
	
	/**
	 * A comment entity is attached even when the payload is null or empty; its text fields are
	 * then empty and its numbers are converted from the "0" defaults.
	 */
	@Override
	public Object getEntity(String responseData) throws JSONException {
		LogController.i(TAG, TAG + " : " + responseData);
		Object obj = super.getEntity(responseData);
		if (null != obj && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			shopSaleActivityCommentsRspEntity = new ShopSaleActivityCommentsRspEntity();
			shopSaleActivityCommentsRspEntity.setCode(baseRspEntity.getCode());
			shopSaleActivityCommentsRspEntity.setMessage(baseRspEntity.getMessage());
			shopSaleActivityCommentsRspEntity.setDate(baseRspEntity.getDate());
			
			JSONObject dataObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			CommentsEntity commentsEntity = new CommentsEntity();
			commentsEntity.setCommentId(dataObject.optString("comment_id", ""));
			commentsEntity.setContent(dataObject.optString("comment_content", ""));
			// The converted comment_time is multiplied by 1000, so a parsed 1500000000 becomes
			// 1500000000000.
			commentsEntity.setCommentTime(WIKUtils.formatStringToLong(dataObject.optString("comment_time", "0"), 0) * 1000);
			commentsEntity.setStartLabel(WIKUtils.formatStringToInteger(dataObject.optString("shop_star_label", "0"), 0));
			UserInfoEntity userInfoEntity = new UserInfoEntity();
			userInfoEntity.setUserPortrait(dataObject.optString("user_image_url", ""));
			userInfoEntity.setUserNickname(dataObject.optString("user_nickname", ""));
			// User fields come from the same top-level data object as the comment fields.
			userInfoEntity.setUserId(dataObject.optString("user_id", ""));
			commentsEntity.setUserInfoEntity(userInfoEntity);
			shopSaleActivityCommentsRspEntity.setCommentsEntity(commentsEntity);						
			
			return shopSaleActivityCommentsRspEntity;
		}
		return obj;
	}

}
