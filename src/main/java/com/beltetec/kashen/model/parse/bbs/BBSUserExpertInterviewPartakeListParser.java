/*
 * Builds a BBSUserExpertInterviewPartakeListRspEntity from a reply listing the expert interviews
 * the user took part in. getEntity copies code, message and date from the base parser's envelope
 * into a new entity. It then parses the data object's "list" array and hands each JSON object to
 * parseExpertInterviewItemJSON, keeping each non-null BBSThreadEntity in order. A missing data
 * object, or a list that is absent, null or empty, leaves only the envelope fields set.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserExpertInterviewPartakeListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BBSUserExpertInterviewPartakeListParser extends WIKBaseParser {

    private static final String                              TAG                               = "BBSUserExpertInterviewPartakeListParser";

    /**
     * Replaced by each getEntity call that gets a BaseRspEntity.
     */
    private BBSUserExpertInterviewPartakeListRspEntity       expertInterviewPartakeListRspEntity   = null;

    @Override
    public Object getEntity( String jsonStr ) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object entity = super.getEntity(jsonStr);
        // Any result that is not a BaseRspEntity, including null, is returned as the base parser
        // gave it.
        if (null != entity && entity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;

            expertInterviewPartakeListRspEntity = new BBSUserExpertInterviewPartakeListRspEntity();
            expertInterviewPartakeListRspEntity.setCode(baseRspEntity.getCode());
            expertInterviewPartakeListRspEntity.setMessage(baseRspEntity.getMessage());
            expertInterviewPartakeListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserExpertInterviewPartakeListRspEntity.class.getName());

            if (null == dataJSON) {
                return expertInterviewPartakeListRspEntity;
            }
           
            if (null == dataJSON || !dataJSON.has("list") || dataJSON.isNull("list")){
                
                return expertInterviewPartakeListRspEntity;
            }
            // The list comes back from optString as text and is parsed again. A zero-length array
            // takes the early return below.
            JSONArray interviewListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSUserExpertInterviewPartakeListRspEntity.class.getName());
            if (null == interviewListJSON || interviewListJSON.length() <= 0) {

                return expertInterviewPartakeListRspEntity;
            }

            JSONObject item = null;
            for (int i = 0; i < interviewListJSON.length(); i++) {

                // Reset first so that a read error cannot make the previous element count twice.
                item = null;
                try {
                    Object value = interviewListJSON.get(i);
                    // Non-object entries become null and are skipped; for example, [5, {...}]
                    // yields one thread.
                    item = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {

                    LogController.i(TAG, "Get interviewListJSON " + i + "> item failed ! error : " + e.toString());
                }
                if (null == item) {

                    continue;
                }

                BBSThreadEntity interviewEntity = parseExpertInterviewItemJSON(item);

                if (null != interviewEntity) {

                    expertInterviewPartakeListRspEntity.getExpertInterviewList().add(interviewEntity);
                }
            }

            entity = expertInterviewPartakeListRspEntity;
        }
        return entity;
    }

    private BBSThreadEntity parseExpertInterviewItemJSON( JSONObject dataJSON ) {

        // Both null and {} give null, so an empty entry adds nothing to the list.
        if (null == dataJSON || dataJSON.length() < 1) {

            return null;
        }

        BBSThreadEntity threadEntity = new BBSThreadEntity();

        threadEntity.setForumId(dataJSON.optString("fid", ""));
        threadEntity.setTid(dataJSON.optString("tid", ""));
        threadEntity.setSubject(dataJSON.optString("subject", ""));
        threadEntity.setContent(dataJSON.optString("content", ""));
        threadEntity.setExpertTimeStr(dataJSON.optString("time", ""));
        // Missing status and views fall back to "-1" and "0", and the same numbers are passed to
        // formatStringToInteger.
        threadEntity.setExpertStatus(WIKUtils.formatStringToInteger(dataJSON.optString("status", "-1"), -1));
        threadEntity.setVisitCount(WIKUtils.formatStringToInteger(dataJSON.optString("views", "0"), 0));
        // Unlike the favourites parser, dateline goes to the last reply time, with "0" and 0 used
        // when it is absent.
        threadEntity.setLastReplyTime(safeTransferDateStr(dataJSON.optString("dateline", "0"), 0l));
        return threadEntity;
    }
}
