/*
 * Turns a user-info response into a UserInfoRspEntity holding a LoginUserInfoEntity with profile,
 * level and experience fields, plus the task list from "list". The base parser's getEntity runs
 * first, and only a BaseRspEntity result is converted, copying its code, message and date and
 * reading its data string; other results are returned unchanged. Each object entry of "list" is
 * mapped by parseUserTaskItemJSON and appended, in array order, to the task list of the login
 * entity.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.common.UserTaskEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserInfoRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *      获取用户信息数据
 *
 */
public class UserInfoParser extends WIKBaseParser
{
    private final static String TAG = "UserInfoParser";

    /**
     * Overwritten on every successful parse, so it holds only the response last handled by this
     * instance.
     */
    private UserInfoRspEntity userInfoRspEntity;

    @Override
    public Object getEntity(String jsonData) throws JSONException
    {
        LogController.i(TAG, "UserInfoParser : " + jsonData);
        Object dataObj = super.getEntity(jsonData);
        if (dataObj != null && dataObj instanceof BaseRspEntity)
        {
            BaseRspEntity baseEntity = (BaseRspEntity) dataObj;
            userInfoRspEntity = new UserInfoRspEntity();
            userInfoRspEntity.setCode(baseEntity.getCode());
            userInfoRspEntity.setMessage(baseEntity.getMessage());
            userInfoRspEntity.setDate(baseEntity.getDate());
            
            // Null data is treated as an empty object so that all fields below take their defaults
            // rather than throwing.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            //解析用户信息
            LoginUserInfoEntity loginUserInfoEntity = new LoginUserInfoEntity();
            // The single-argument optString calls return an empty string for a missing key; the
            // numeric levels and experience pass through formatStringToInteger with "0" as the
            // missing-key text and 0 as its second argument.
            loginUserInfoEntity.setHasProgress(dataJSON.optString("has_progress"));
            loginUserInfoEntity.setKashenLevel(WIKUtils.formatStringToInteger(dataJSON.optString("kashen_level","0"),0));
            loginUserInfoEntity.setLostLevel(WIKUtils.formatStringToInteger(dataJSON.optString("lost_level","0"),0));
            loginUserInfoEntity.setPhoneNumber(dataJSON.optString("phone_number"));
            loginUserInfoEntity.setUserCityID(dataJSON.optString("user_cityID"));
            loginUserInfoEntity.setUserCityName(dataJSON.optString("user_cityName"));
            loginUserInfoEntity.setUserLevel(WIKUtils.formatStringToInteger(dataJSON.optString("user_level","0"),0));
            loginUserInfoEntity.setUserNickname(dataJSON.optString("user_nickname"));
            loginUserInfoEntity.setUserPortrait(dataJSON.optString("user_portrait"));
            loginUserInfoEntity.setUserNicknameLevel(dataJSON.optString("user_nickname_level"));
            loginUserInfoEntity.setUserExp(WIKUtils.formatStringToInteger(dataJSON.optString("user_exp","0"),0));
            
            // Must run before the loop below, which reaches the task list through
            // userInfoRspEntity.getLoginUserInfoEntity().
            userInfoRspEntity.setLoginUserInfoEntity(loginUserInfoEntity);
            
            // A "list" that is JSON null or not an array yields no tasks, while the rest of the
            // entity is still returned.
            if (dataJSON.has("list") && !dataJSON.isNull("list"))
            {
                // 解析数据
                JSONArray userTaskListJSON = dataJSON.optJSONArray("list");
                if (userTaskListJSON != null && userTaskListJSON.length() > 0)
                {
                    for (int i = 0; i < userTaskListJSON.length(); i++)
                    {
                        JSONObject item = null;
                        try
                        {
                            // Non-object entries become null and are skipped, and a failing get is
                            // logged so the remaining entries are still read; for example [{...},
                            // 5, {...}] adds two tasks.
                            Object value = userTaskListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e)
                        {
                            LogController.i(TAG, "Get userTaskListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (item != null)
                        {
                            UserTaskEntity userTaskEntity = parseUserTaskItemJSON(item);
                            if (userTaskEntity != null)
                            {
                                userInfoRspEntity.getLoginUserInfoEntity().getUserTaskList().add(userTaskEntity);
                            }
                        }
                    }
                }
            }
            dataObj = userInfoRspEntity;
        }
        return dataObj;
    }

    /**
     *  解析用户任务条目数据
     */
    private UserTaskEntity parseUserTaskItemJSON(JSONObject item)
    {
        // The caller passes only non-null items, so this null path is not reached from getEntity.
        if (item == null)
        {
            return null;
        }
        // All six task fields, including task_count and task_value, are kept as strings with an
        // empty-string default; no numeric conversion happens here.
        UserTaskEntity itemEntity = new UserTaskEntity();
        itemEntity.setMdtCodeValueH(item.optString("mdt_codeValueH", ""));
        itemEntity.setMdtId(item.optString("mdt_id", ""));
        itemEntity.setTaskCode(item.optString("task_code", ""));
        itemEntity.setTaskCount(item.optString("task_count", ""));
        itemEntity.setTaskName(item.optString("task_name", ""));
        itemEntity.setTaskValue(item.optString("task_value", ""));
        return itemEntity;
    }
}
