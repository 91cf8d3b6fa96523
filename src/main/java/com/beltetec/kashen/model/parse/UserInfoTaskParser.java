/*
 * Parses the user task response. The base parse supplies code, message and date, then each object
 * in data's "list" array becomes a UserTaskEntity appended to the response entity's task list.
 * Every task field is kept as a string, including the count and the value.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.UserTaskEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.UserInfoTaskRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户->获取用户任务<br>
 * UserInfoTaskRspEntity
 * 
 */
public class UserInfoTaskParser extends WIKBaseParser {

    private static final String           TAG = "UserInfoTaskParser";


    /**
     * Recreated at the start of every getEntity call, before the base parse runs.
     */
    private UserInfoTaskRspEntity userInfoTaskRspEntity;
    
    @Override
    public Object getEntity(String responseStr) throws JSONException {
        LogController.i(TAG, "UserInfoTaskParser : " + responseStr);
        // Because the entity is created before the base parse, a null or unparseable response
        // still replaces the previous result, though the method then returns null rather than this
        // entity.
        userInfoTaskRspEntity = new UserInfoTaskRspEntity();
        Object obj = super.getEntity(responseStr);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseEntity = (BaseRspEntity) obj;

            userInfoTaskRspEntity.setCode(baseEntity.getCode());
            userInfoTaskRspEntity.setMessage(baseEntity.getMessage());
            userInfoTaskRspEntity.setDate(baseEntity.getDate());

            // Null data becomes an empty object, so the task list stays as created; a non-object
            // data string throws JSONException.
            JSONObject dataJSON = baseEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseEntity.getData());
            // 解析 list
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                // optJSONArray returns null when "list" holds something other than an array, and
                // the null check below then skips the loop.
                JSONArray userTaskListJSON = dataJSON.optJSONArray("list");

                if (userTaskListJSON != null && userTaskListJSON.length() > 0) {
                    for (int i = 0; i < userTaskListJSON.length(); i++) {
                        JSONObject tempJSON = null;
                        try {
                            Object value = userTaskListJSON.get(i);
                            // Elements that are not objects are dropped, e.g. [{...}, 3, {...}]
                            // yields two tasks in their original order.
                            tempJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG,
                                "Get userTaskListJSON " + i + "> item failed ! error : " + e.toString());
                        }

                        if (tempJSON != null) {
                            UserTaskEntity tempEntity = parseUserTaskItemJSON(tempJSON);
                            if (tempEntity != null) {
                                userInfoTaskRspEntity.getUserTaskList().add(tempEntity);
                            }
                        }
                    }
                }
            }

            obj = userInfoTaskRspEntity;
        }
        return obj;
    }

    /**
     * 用户->获取用户的信息任务<br>
     * 解析节点 list
     */
    private UserTaskEntity parseUserTaskItemJSON(JSONObject itemJSON) {
        UserTaskEntity userTaskEntity = null;
        if (itemJSON == null) {
            return null;
        }

        userTaskEntity = new UserTaskEntity();

        // Missing keys give "" rather than null, so each task field can be read without a null
        // check.
        userTaskEntity.setMdtCodeValueH(itemJSON.optString("mdt_codeValueH", ""));
        userTaskEntity.setMdtId(itemJSON.optString("mdt_id", ""));
        userTaskEntity.setTaskCode(itemJSON.optString("task_code", ""));
        userTaskEntity.setTaskCount(itemJSON.optString("task_count", ""));
        userTaskEntity.setTaskName(itemJSON.optString("task_name", ""));
        userTaskEntity.setTaskValue(itemJSON.optString("task_value", ""));

        return userTaskEntity;
    }

}
