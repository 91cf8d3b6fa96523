/*
 * Builds a BBSForumThreadTopListRsp from a JSON object whose "list" array holds top threads, and
 * keeps only each thread's tid and subject. getData checks the body, walks the array and passes
 * each object element to parseThreadEntityListItemJSON. The response is returned and also stored
 * in the bbsThreadTopListRsp field, which every successful call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadTopListRsp
import com.beltetec.kashen.util.LogUtils

import org.json.JSONException
import org.json.JSONObject

@TypeBinding(value    = BBSForumThreadTopListRsp::class)
class BBSForumThreadTopListParser : BaseApiParser<BBSForumThreadTopListRsp>() {
    
    private val TAG = "BBSForumThreadTopListParser"
    
    /**
     * Assigned only when the body parses to a JSON object, so a null return leaves the earlier
     * value in place.
     */
    private var bbsThreadTopListRsp: BBSForumThreadTopListRsp? = null
    
    /**
     * 帖子Id
     */
    private val TID             = "tid"
    /**
     * 帖子标题
     */
    private val SUBJECT         = "subject"
    /**
     * 帖子列表字段
     */
    private val LIST            = "list"
    
    /**
     * Fills only the id and title, each defaulting to "" when its key is missing. Other
     * BBSThreadEntity fields keep whatever the entity starts with.
     */
    private fun parseThreadEntityListItemJSON(item: JSONObject?) : BBSThreadEntity? {
        if (item == null) return null
        
        val bbsThreadEntity = BBSThreadEntity()
        bbsThreadEntity.setTid(item.optString(TID, ""))
        bbsThreadEntity.setSubject(item.optString(SUBJECT, ""))
        
        return bbsThreadEntity
    }
    
    /**
     * 组装数据
     */
    override fun getData(aClass: Class<BBSForumThreadTopListRsp>?, jsonStr: String?): BBSForumThreadTopListRsp? {
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass?.name + " failed, jsonStr is null")
            return null
        }
        // A body that does not parse to an object goes to the else branch and returns null. No
        // score is read here, unlike in the full thread list.
        val oJson = safeCreateJsonObject(jsonStr)
        if (oJson != null) {
            bbsThreadTopListRsp = BBSForumThreadTopListRsp()
    
            // The isNull check skips a JSON null list, which optString would otherwise turn into
            // the text "null".
            if (oJson.has(LIST) && !oJson.isNull(LIST)) {
                val threadListJsonArray = safeCreateJsonArray(oJson.optString(LIST))
                if (null != threadListJsonArray && threadListJsonArray.length() > 0) {
                    for (i in 0..(threadListJsonArray.length() - 1)) {
                        var itemJson: JSONObject? = null
                        try {
                            // Non-object elements become null through as? and are skipped without
                            // logging.
                            itemJson = threadListJsonArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get topThreadListJSON $i> item failed ! error : $e")
                            itemJson = null
                        }
                        if (itemJson != null) {
                            val bbsThreadEntity = parseThreadEntityListItemJSON(itemJson)
                            if (bbsThreadEntity != null) {
                                bbsThreadTopListRsp!!.getThreadList().add(bbsThreadEntity)
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }
        
        // The thread list is empty when "list" is missing, null or an empty array.
        return bbsThreadTopListRsp
    }
}
