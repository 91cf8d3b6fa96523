/*
 * Turns a ranking-list response into a UserDeseRankListRspEntity. The base parser's getEntity
 * produces the envelope first. When that envelope is a BaseRspEntity, its code, message and date
 * are copied across, and its data string is read for paging, the logged-in user's own rank fields
 * and the ranked list. Each element of "list" that is a JSON object is mapped by
 * parseUserInfoIListItemJSON and appended in array order; any other result of the base parser is
 * returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserDeseRankListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *      用户排行榜数据解析
 */
public class UserDeseRankListParser extends WIKBaseParser
{
    private final static String TAG = "UserDeseRankListParser";
    
    /**
     * Replaced with a new entity on each successful parse, so it only ever holds the last response
     * this parser instance handled.
     */
    private UserDeseRankListRspEntity userDeseRankListRspEntity;
    
    @Override
    public Object getEntity(String jsonData) throws JSONException
    {
        LogController.i(TAG, "DeseRankListParser : " + jsonData);
        Object dataObj = super.getEntity(jsonData);
        // Only a BaseRspEntity result is converted; null or any other type from the base parser is
        // passed straight back to the caller.
        if (dataObj != null && dataObj instanceof BaseRspEntity)
        {
            BaseRspEntity baseEntity = (BaseRspEntity) dataObj;
            userDeseRankListRspEntity = new UserDeseRankListRspEntity();
            userDeseRankListRspEntity.setCode(baseEntity.getCode());
            userDeseRankListRspEntity.setMessage(baseEntity.getMessage());
            userDeseRankListRspEntity.setDate(baseEntity.getDate());
            
            // A missing data string becomes an empty object, so every optXxx read below falls back
            // to its default instead of failing.
            JSONObject jsonObj = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            // 解析其他信息
            userDeseRankListRspEntity.setHadNext((jsonObj.optInt("isHadNext", 0) == 1 ? true : false));
            // Setting hadNext again from the string form decides the stored value: true only when
            // the text is exactly "1", so "1" or 1 gives true while "0", "true" or a missing key
            // gives false.
            String isHadNext = jsonObj.optString("isHadNext", "0"); // 是否还有下一页数据（0:否，1:是）
            userDeseRankListRspEntity.setHadNext(("1".equals(isHadNext) ? true : false));
            // 登陆成功用户的等级Rank
            int rankLevel = WIKUtils.formatStringToInteger(jsonObj.optString("rank_level", "0"), 0);
            // Level, nickname and portrait here describe the logged-in user, separate from the
            // ranked entries; missing keys give the text "0" for the level and empty strings for
            // the rest.
            userDeseRankListRspEntity.setLoginUserRankLevel(rankLevel);
            String nickname = jsonObj.optString("user_nickname", "");
            userDeseRankListRspEntity.setLoginUserNickName(nickname);
            String userPortrait = jsonObj.optString("user_portrait", "");
            userDeseRankListRspEntity.setLoginUserPortrait(userPortrait);
            
            // A "list" key holding JSON null is skipped, and optJSONArray returns null for any
            // value that is not an array, which the next check also skips.
            if (jsonObj.has("list") && !jsonObj.isNull("list"))
            {
                // 解析数据
                JSONArray userDeseRankListJSON = jsonObj.optJSONArray("list");
                if (userDeseRankListJSON != null && userDeseRankListJSON.length() > 0)
                {
                    for (int i = 0; i < userDeseRankListJSON.length(); i++)
                    {
                        JSONObject item = null;
                        try
                        {
                            // Entries that are not JSON objects, such as strings or numbers,
                            // become null and are skipped, so [{...}, "x"] yields one ranked user;
                            // a failing get is only logged so one bad entry does not stop the
                            // rest.
                            Object value = userDeseRankListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e)
                        {
                            LogController.i(TAG, "Get userDeseRankListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (item != null)
                        {
                            UserInfoEntity userInfoEntity = parseUserInfoIListItemJSON(item);
                            if (userInfoEntity != null)
                            {
                                userDeseRankListRspEntity.getUserInfoRankList().add(userInfoEntity);
                            }
                        }
                    }
                }
            }
            dataObj = userDeseRankListRspEntity;
        }
        return dataObj;
    }
    
    /**
     * Maps one ranked entry: "amount" is parsed into the user's experience value, while rank_level
     * is kept as the nickname-level string; missing keys give "0" or empty strings. Returns null
     * only for a null item, which the caller already filters out.
     */
    private UserInfoEntity parseUserInfoIListItemJSON(JSONObject item)
    {
        if (item == null)
        {
            return null;
        }
        
        UserInfoEntity itemEntity = new UserInfoEntity();
        
        itemEntity.setUserExp(WIKUtils.formatStringToInteger(item.optString("amount", "0"), 0));
        itemEntity.setUserNicknameLevel(item.optString("rank_level", ""));
        itemEntity.setUserId(item.optString("user_id", ""));
        itemEntity.setUserNickname(item.optString("user_nickname", ""));
        itemEntity.setUserPortrait(item.optString("user_portrait", ""));
        
        return itemEntity;
    }
    
}
