/*
 * Parses the reply to posting a comment into a ShopSalePublishCommentsRspEntity holding one
 * CommentsEntity. After WIKBaseParser reads the envelope, getEntity copies code, message and date
 * and reads the comment and its author directly from the flat data object.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CommentsEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSalePublishCommentsRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSalePublishCommentsParser extends WIKBaseParser
{
    
    private static final String TAG = "ShopSalePublishCommentsParser";
    
    private ShopSalePublishCommentsRspEntity shopSalePublishCommentsRspEntity;
    
    @Override
    public Object getEntity(String sSrc) throws JSONException
    {
        LogController.i(TAG, "ShopSalePublishCommentsParser : " + sSrc);
        
        // A null or non-BaseRspEntity result from the base parser is returned unchanged, and no
        // comment is built.
        Object obj = super.getEntity(sSrc);
        
        if (null != obj && obj instanceof BaseRspEntity)
        {
            BaseRspEntity baseRspEntity = (BaseRspEntity)obj;
            
            shopSalePublishCommentsRspEntity = new ShopSalePublishCommentsRspEntity();
            
            shopSalePublishCommentsRspEntity.setCode(baseRspEntity.getCode());
            shopSalePublishCommentsRspEntity.setMessage(baseRspEntity.getMessage());
            shopSalePublishCommentsRspEntity.setDate(baseRspEntity.getDate());
            
            // Without data an empty object is parsed, so a comment entity with default fields is
            // still attached rather than null.
            JSONObject dataJson = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            CommentsEntity commentsEntity = new CommentsEntity();
            
            commentsEntity.setCommentId(dataJson.optString("comment_id", ""));
            commentsEntity.setContent(dataJson.optString("comment_content", ""));
            // The converted time is multiplied by 1000L, so 1500000000 becomes 1500000000000; a
            // missing key passes "0" to the converter.
            commentsEntity.setCommentTime(WIKUtils.formatStringToLong(dataJson.optString("comment_time", "0"), 0) * 1000L);
            commentsEntity.setStartLabel(WIKUtils.formatStringToInteger(dataJson.optString("shop_star_label", "0"), 0));
            
            // The author's portrait URL, nickname and id come from the same data object as the
            // comment, each defaulting to "".
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setUserPortrait(dataJson.optString("user_image_url", ""));
            userInfoEntity.setUserNickname(dataJson.optString("user_nickname", ""));
            userInfoEntity.setUserId(dataJson.optString("user_id", ""));
            
            commentsEntity.setUserInfoEntity(userInfoEntity);
            
            shopSalePublishCommentsRspEntity.setCommentsEntity(commentsEntity);
            
            obj = shopSalePublishCommentsRspEntity;
        }
        
        return obj;
    }
    
}
