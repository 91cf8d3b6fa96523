/*
 * Builds a BBSThreadClassListRspEntity, a list of thread categories, from a server reply. The base
 * parser reads the common reply first, and only a BaseRspEntity result goes further. Its code,
 * message and date are copied and its data text is parsed as an object. Each object in that
 * object's "list" array becomes a ThreadClassEntity through parseThreadClassEntityListItemJSON.
 * Entries that are not objects are skipped, and keys missing from an entry fall back to empty
 * strings.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadClassListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BBSThreadClassListParser extends WIKBaseParser {
    private static final String TAG = "BBSThreadClassListParser";
    /**
     * Reassigned on every call that gets past the base-reply check, so it holds only the latest
     * result.
     */
    private BBSThreadClassListRspEntity threadClassListRspEntity = null;

    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG, "BBSThreadClassListParser : " + json);
        Object dataEntity = super.getEntity(json);

        if (dataEntity == null || !(dataEntity instanceof BaseRspEntity)) {
            // 不是基础返回类型的数据时直接返回，不再继续解析
            return dataEntity;
        }

        BaseRspEntity baseRspEntity = (BaseRspEntity) dataEntity;

        this.threadClassListRspEntity = new BBSThreadClassListRspEntity();
        threadClassListRspEntity.setCode(baseRspEntity.getCode());
        threadClassListRspEntity.setMessage(baseRspEntity.getMessage());
        threadClassListRspEntity.setDate(baseRspEntity.getDate());

        JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSThreadClassListRspEntity.class.getName());
        if (dataJSON == null) {
            // When the data text is not an object, the reply returns with its header fields and no
            // categories.
            return threadClassListRspEntity;
        }

        if (dataJSON != null && dataJSON.has("list") && !dataJSON.isNull("list")) {
            // The "list" value is read back as text and parsed again into an array.
            JSONArray classListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSThreadClassListRspEntity.class.getName());
            if (classListJSON != null && classListJSON.length() > 0) {

                JSONObject item = null;
                ThreadClassEntity threadClassEntity = null;
                for (int i = 0; i < classListJSON.length(); i++) {
                    item = null;
                    try {
                        Object value = classListJSON.get(i);
                        // Anything other than a JSON object in the array is treated as null and
                        // skipped.
                        item = value instanceof JSONObject ? (JSONObject) value : null;
                    } catch (JSONException e) {
                        LogController.i(TAG, "Get classListJSON " + i + "> item failed ! error : " + e.toString());

                    }
                    if (item == null) {
                        continue;
                    }

                    threadClassEntity = parseThreadClassEntityListItemJSON(item);

                    if (threadClassEntity != null) {
                        threadClassListRspEntity.getThreadClassList().add(threadClassEntity);
                    }

                }
            }
        }

        return threadClassListRspEntity;
    }

    /**
     * parseThreadClassEntityListItemJSON:(解析帖子分类列表项)
     */
    private ThreadClassEntity parseThreadClassEntityListItemJSON(JSONObject item) {
        // Only null is rejected, so an empty object still yields a category whose text fields are
        // all empty strings.
        if (item == null) {
            // 判断单个分类是否可用
            return null;
        }

        ThreadClassEntity threadClassEntity = new ThreadClassEntity();
        threadClassEntity.setCid(item.optString("classid", ""));
        threadClassEntity.setName(item.optString("name", ""));
        threadClassEntity.setForumId(item.optString("fid", ""));
        threadClassEntity.setRemark(item.optString("mark", ""));
        threadClassEntity.setIcon(item.optString("icon", ""));
        // The sort text defaults to "" when the key is missing, and 0 is passed as the fallback
        // for its conversion to an integer.
        threadClassEntity.setSort(WIKUtils.formatStringToInteger(item.optString("sort", ""), 0));

        return threadClassEntity;
    }

}
