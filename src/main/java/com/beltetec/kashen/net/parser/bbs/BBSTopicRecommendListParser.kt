/*
 * Turns the community hot-list JSON into a BBSTopicRecommendListRsp with one BBSTopicEntity for
 * each object in its "list" array. getData parses the outer object and re-parses the "list" value
 * as an array. It passes each object element to parseBBSTopicListItemJSON and appends the result
 * to the response. The response is kept in a field that each parse of a non-null string replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTopicRecommendListRsp

import org.json.JSONException
import org.json.JSONObject

/**
 * 社区热榜解析器
 */
@TypeBinding(BBSTopicRecommendListRsp::class)
class BBSTopicRecommendListParser : BaseApiParser<BBSTopicRecommendListRsp>() {

    private val TAG = "BBSTopicRecommendListParser"

    private var recommendListRsp: BBSTopicRecommendListRsp? = null

    private val LIST = "list"
    private val TOPIC_ID = "topic_id"
    private val SUBJECT = "subject"
    private val TAGS = "label_text"
    private val FORUM_TYPE = "forum_type"

    /**
     * Copies id, title and tag text from the item, each defaulting to an empty string, and
     * converts forum_type to an integer with -1 as the fallback; it always returns a new entity.
     */
    private fun parseBBSTopicListItemJSON(item: JSONObject): BBSTopicEntity? {
        val topic = BBSTopicEntity()

        //id
        topic.id = item.optString(TOPIC_ID, "")
        //name
        topic.title = item.optString(SUBJECT, "")

        topic.tags = item.optString(TAGS, "")

        topic.type = AppUtils.formatStringToInteger(item.optString(FORUM_TYPE, ""), -1)

        return topic
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<BBSTopicRecommendListRsp>?, jsonStr: String?): BBSTopicRecommendListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }

        // The response is created before parsing, so a body whose list key is absent or null still
        // returns an empty response. Null is returned only for a null string or when
        // safeCreateJsonObject gives null.
        recommendListRsp = BBSTopicRecommendListRsp()
        val obj = safeCreateJsonObject(jsonStr)
        if (obj != null) {

            // list
            if (obj.has(LIST) && !obj.isNull(LIST)) {
                val topicListJSON = safeCreateJsonArray(obj.optString(LIST))
                if (topicListJSON != null && topicListJSON.length() > 0) {
                    var item: JSONObject?
                    for (i in 0 until topicListJSON.length()) {
                        try {
                            // Elements that are not JSON objects cast to null and are skipped, so
                            // the list holds only the object elements, in their original order.
                            item = topicListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            item = null
                            LogUtils.errorWithTag(TAG, "Get topicListJSON $i> item failed ! error : " + e.toString())
                        }

                        if (item != null) {
                            val tempEntity = parseBBSTopicListItemJSON(item)
                            if (tempEntity != null) {
                                recommendListRsp!!.getTopicList().add(tempEntity)
                            }
                        }
                    }
                }
            }

            return recommendListRsp
        }

        return null
    }
}
