/*
 * Builds a BBSUserExpertInterviewFavoriteListRspEntity from a reply listing the user's favourited
 * expert interviews. getEntity lets the base parser read the envelope and copies its code, message
 * and date into a new entity. It then reads the data object's "list" array and passes each JSON
 * object in it to parseExpertInterviewItemJSON. Each non-null BBSThreadEntity that comes back is
 * appended to the expert interview list. If data or the list is absent, null or empty, the entity
 * returns with only the envelope fields set.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserExpertInterviewFavoriteListRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BBSUserExpertInterviewFavoriteListParser extends WIKBaseParser {

    private static final String                              TAG                               = "BBSUserExpertInterviewFavoriteListParser";

    /**
     * Replaced on every getEntity call that gets a BaseRspEntity, so it holds the latest result.
     */
    private BBSUserExpertInterviewFavoriteListRspEntity       expertInterviewFavoriteListRspEntity   = null;

    @Override
    public Object getEntity( String jsonStr ) throws JSONException {
        LogController.i(TAG, TAG + " : " + jsonStr);

        Object entity = super.getEntity(jsonStr);
        // Only a BaseRspEntity is rewrapped; any other result, including null, goes straight to
        // the final return.
        if (null != entity && entity instanceof BaseRspEntity) {

            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;

            expertInterviewFavoriteListRspEntity = new BBSUserExpertInterviewFavoriteListRspEntity();
            expertInterviewFavoriteListRspEntity.setCode(baseRspEntity.getCode());
            expertInterviewFavoriteListRspEntity.setMessage(baseRspEntity.getMessage());
            expertInterviewFavoriteListRspEntity.setDate(baseRspEntity.getDate());

            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), BBSUserExpertInterviewFavoriteListRspEntity.class.getName());

            if (null == dataJSON) {
                return expertInterviewFavoriteListRspEntity;
            }
           
            if (null == dataJSON || !dataJSON.has("list") || dataJSON.isNull("list")){
                
                return expertInterviewFavoriteListRspEntity;
            }
            // optString gives the list back as JSON text, so the array is parsed again from a
            // string.
            JSONArray interviewListJSON = safeCreateJsonArray(dataJSON.optString("list"), BBSUserExpertInterviewFavoriteListRspEntity.class.getName());
            if (null == interviewListJSON || interviewListJSON.length() <= 0) {

                return expertInterviewFavoriteListRspEntity;
            }

            JSONObject item = null;
            for (int i = 0; i < interviewListJSON.length(); i++) {

                // Cleared on each pass so that a failed read cannot leave the previous element set
                // and add it a second time.
                item = null;
                try {
                    Object value = interviewListJSON.get(i);
                    // Entries that are not JSON objects, such as bare numbers or strings, become
                    // null and are skipped. The remaining entries keep their order.
                    item = value instanceof JSONObject ? (JSONObject) value : null;
                } catch (JSONException e) {

                    LogController.i(TAG, "Get interviewListJSON " + i + "> item failed ! error : " + e.toString());
                }
                if (null == item) {

                    continue;
                }

                BBSThreadEntity interviewEntity = parseExpertInterviewItemJSON(item);

                if (null != interviewEntity) {

                    expertInterviewFavoriteListRspEntity.getExpertInterviewList().add(interviewEntity);
                }
            }

            entity = expertInterviewFavoriteListRspEntity;
        }
        return entity;
    }

    private BBSThreadEntity parseExpertInterviewItemJSON( JSONObject dataJSON ) {

        // An empty object {} returns null, and the caller drops it.
        if (null == dataJSON || dataJSON.length() < 1) {

            return null;
        }

        BBSThreadEntity threadEntity = new BBSThreadEntity();

        threadEntity.setForumId(dataJSON.optString("fid", ""));
        threadEntity.setTid(dataJSON.optString("tid", ""));
        threadEntity.setSubject(dataJSON.optString("subject", ""));
        threadEntity.setContent(dataJSON.optString("content", ""));
        threadEntity.setExpertTimeStr(dataJSON.optString("time", ""));
        // A missing status becomes "-1", and -1 is also passed to formatStringToInteger. A missing
        // views value uses 0 in the same way.
        threadEntity.setExpertStatus(WIKUtils.formatStringToInteger(dataJSON.optString("status", "-1"), -1));
        threadEntity.setVisitCount(WIKUtils.formatStringToInteger(dataJSON.optString("views", "0"), 0));
        // In this favourites parser, dateline fills the favourite time.
        threadEntity.setFavoriteTime(safeTransferDateStr(dataJSON.optString("dateline", "0"), 0l));

        return threadEntity;
    }
    
}
