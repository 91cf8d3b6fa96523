/*
 * Parses a paged comments response into a ShopSaleCommentsListRspEntity. After WIKBaseParser
 * handles the envelope, getEntity copies code, message and date and sets the next-page flag from
 * the data payload. It then turns each object in the "list" array into a CommentsEntity with a
 * nested UserInfoEntity, appended in array order.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleCommentsListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSaleCommentsListParser extends WIKBaseParser
{
    
    private static final String TAG = "ShopSaleCommentsParser";
    
    /**
     * Recreated on each call that yields a BaseRspEntity, and returned as that call's result.
     */
    private ShopSaleCommentsListRspEntity commentsRspEntity;
    
    @Override
    public Object getEntity(String sSrc) throws JSONException
    {
        LogController.i(TAG, "CommentsParser : " + sSrc);
        
        // A null or non-BaseRspEntity result from the base parser is passed back unchanged.
        Object obj = super.getEntity(sSrc);
        
        if (null != obj && obj instanceof BaseRspEntity)
        {
            BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
            
            commentsRspEntity = new ShopSaleCommentsListRspEntity();
            
            commentsRspEntity.setCode(baseRspEntity.getCode());
            commentsRspEntity.setMessage(baseRspEntity.getMessage());
            commentsRspEntity.setDate(baseRspEntity.getDate());
            
            // Without data an empty object is used, so the flag comes out false and the list stays
            // empty.
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            // The key read here is "isHasNext". The flag is true only for the exact string "1"; a
            // missing key defaults to "0", and any other value such as "true" gives false.
            String isHadNext = dataJson.optString("isHasNext", "0");
            commentsRspEntity.setHadNext(isHadNext.equals("1"));
            
            // A missing, JSON null or non-array "list" leaves the comments list empty, while the
            // next-page flag has still been set.
            if (dataJson.has("list") && !dataJson.isNull("list"))
            {
                JSONArray commentsListJson = dataJson.optJSONArray("list");
                
                if (null != commentsListJson && commentsListJson.length() > 0)
                {
                    for (int i = 0; i < commentsListJson.length(); ++i)
                    {
                        JSONObject item = null;
                        
                        // Lookup failures are logged at info level and non-object elements become
                        // null, so such entries are skipped without stopping the loop.
                        try
                        {
                            Object value = commentsListJson.get(i);
                            item = value instanceof JSONObject ? (JSONObject)value : null;
                        }
                        catch (JSONException e)
                        {
                            LogController.i(TAG, "Get " + "commentsListJson" + " " + i + "> item failed ! error : "
                                + e.toString());
                        }
                        
                        if (null != item)
                        {
                            CommentsEntity commentsEntity = new CommentsEntity();
                            
                            commentsEntity.setCommentId(item.optString("comment_id", ""));
                            commentsEntity.setContent(item.optString("comment_content", ""));
                            // The converted time is multiplied by 1000L, so 1500000000 is stored
                            // as 1500000000000; a missing key passes "0" to the converter.
                            commentsEntity.setCommentTime(WIKUtils.formatStringToLong(item.optString("comment_time",
                                "0"), 0) * 1000L);
                            commentsEntity.setStartLabel(WIKUtils.formatStringToInteger(item.optString("shop_star_label",
                                "0"), 0));
                            
                            // The commenter's id, portrait URL and nickname come from the same
                            // flat item object, each defaulting to "".
                            UserInfoEntity userInfoEntity = new UserInfoEntity();
                            userInfoEntity.setUserId(item.optString("user_id", ""));
                            userInfoEntity.setUserPortrait(item.optString("user_image_url", ""));
                            userInfoEntity.setUserNickname(item.optString("user_nickname", ""));
                            
                            commentsEntity.setUserInfoEntity(userInfoEntity);
                            commentsRspEntity.getCommentsList().add(commentsEntity);
                        }
                        
                    }
                }
            }
            
            obj = commentsRspEntity;
        }
        
        return obj;
    }
    
}
