/*
 * Converts the comment list of a shop sale activity into a ShopSaleActivityCommentsListRspEntity.
 * getEntity takes the envelope from the inherited base parse and copies its code, message and
 * date. It then walks the payload's "list" array and builds one CommentsEntity per object element,
 * each carrying a nested UserInfoEntity for the commenter. The comments are appended to the
 * response's comments list in array order. A base parse result that is not a BaseRspEntity is
 * returned as is.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityCommentsListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取特惠详情中评论列表信息Parser
 * 
 */
public class ShopSaleActivityCommentsListParser extends WIKBaseParser {
	
	private static final String TAG = "ShopSaleActivityCommentsListParser";
	
	/**
	 * Replaced with a fresh entity on each successful parse, so the instance holds only the last
	 * result.
	 */
	private ShopSaleActivityCommentsListRspEntity shopSaleActivityCommentsListRspEntity = null;
	
	public ShopSaleActivityCommentsListParser() {
		super();
	}
	
	@Override
	public Object getEntity(String responseData) throws JSONException {
		LogController.i(TAG, TAG + " : " + responseData);
		Object obj = super.getEntity(responseData);
		if (null != obj && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
			shopSaleActivityCommentsListRspEntity = new ShopSaleActivityCommentsListRspEntity();
			shopSaleActivityCommentsListRspEntity.setCode(baseRspEntity.getCode());
			shopSaleActivityCommentsListRspEntity.setMessage(baseRspEntity.getMessage());
			shopSaleActivityCommentsListRspEntity.setDate(baseRspEntity.getDate());
			
			// A null payload becomes an empty object, which yields a response whose comments list
			// is empty.
			JSONObject dataObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			
			if (dataObject.has("list")
					&& !dataObject.isNull("list")) {
				// A missing, null or non-array "list" skips the loop entirely and leaves the
				// comments list empty.
				JSONArray commentsListJson = dataObject.optJSONArray("list");
				if (null != commentsListJson && commentsListJson.length() > 0) {
					for (int index = 0; index < commentsListJson.length(); index++) {
						JSONObject item = null;
						try {
							Object value = commentsListJson.get(index);
							// Non-object elements turn into null and are skipped, so the returned
							// list can be shorter than the JSON array.
							item = value instanceof JSONObject ? (JSONObject) value : null;
						} catch (JSONException e) {
							LogController.i(TAG, "Get commentsListJson " + index
									+ "> item failed ! error : " + e.toString());
						}
						if (null != item) {
							CommentsEntity commentsEntity = new CommentsEntity();
							commentsEntity.setCommentId(item.optString("comment_id", ""));
							commentsEntity.setContent(item.optString("comment_content", ""));
							// The time text is converted with 0 as the fallback and then
							// multiplied by 1000, so a parsed 1400000000 is stored as
							// 1400000000000.
							commentsEntity.setCommentTime(WIKUtils.formatStringToLong(item.optString("comment_time", "0"), 0) * 1000);
							// The star label arrives as text and is converted to an integer, with
							// 0 passed as the fallback.
							commentsEntity.setStartLabel(WIKUtils.formatStringToInteger(item.optString("shop_star_label", "0"), 0));
							// Commenter fields are read from the same flat item as the comment
							// fields, not from a nested user object.
							UserInfoEntity userInfoEntity = new UserInfoEntity();
							userInfoEntity.setUserId(item.optString("user_id", ""));
							userInfoEntity.setUserPortrait(item.optString("user_image_url", ""));
							userInfoEntity.setUserNickname(item.optString("user_nickname", ""));
							commentsEntity.setUserInfoEntity(userInfoEntity);							
							shopSaleActivityCommentsListRspEntity.getCommentsList().add(commentsEntity);
						}
					}
				}
			}
			return shopSaleActivityCommentsListRspEntity;
		}
		return obj;
	}

}
