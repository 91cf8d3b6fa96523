/*
 * Turns the JSON of the hot-topic list into a BBSTopicHotListRsp, adding to its topicList one
 * lightweight BBSTopicEntity per object in the list array. getData parses the outer object, parses
 * the list value again as an array, and hands each object element to parseBBSTopicListItemJSON,
 * which fills only title, id and type. A missing or null list still returns an empty response,
 * while a null input or an unparsable outer object returns null.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTopicHotListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSTopicHotListRsp::class)
class BBSTopicHotListParser : BaseApiParser<BBSTopicHotListRsp>() {

    private val TAG = "BBSTopicHotListParser"

    /**
     * 帖子ID
     */
    private val TOPIC_ID = "topic_id"
    /**
     * list数组
     */
    private val LIST = "list"
    /**
     * 帖子标题
     */
    private val SUBJECT = "subject"
    /**
     * 主题类型
     */
    private val FORUM_TYPE = "forum_type"

    private var bbsTopicHotListRsp : BBSTopicHotListRsp? = null

    @Throws(JSONException::class)
    override fun getData(c: Class<BBSTopicHotListRsp>?, jsonstr: String?): BBSTopicHotListRsp? {
        if (jsonstr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${c!!.name} failed, jsonstr is null")
            return null
        }

        // Recreated on every call before the loop appends to its topicList, so entries from an
        // earlier call never carry over.
        bbsTopicHotListRsp = BBSTopicHotListRsp()

        val obj = safeCreateJsonObject(jsonstr)

        obj?.let {
            // Both a missing key and an explicit JSON null are filtered out here. The array is
            // then obtained by reading list back as text and parsing that text again.
            if (it.has(LIST) && !it.isNull(LIST)) {
                val array = safeCreateJsonArray(it.optString("list"))
                if (null != array && array.length() > 0) {
                    val length = array.length()
                    // Visits indices 0 to length-1; for a three-element array that is 0, 1 and 2,
                    // in array order.
                    for (i in 0..length-1) {
                        var objItem : JSONObject? = null
                        try{
                            // The safe cast turns any element that is not an object, such as a
                            // string or a number, into null, so that element is skipped.
                            objItem = array.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get topicListJSON ${i}> item failed ! error : ${e.toString()}")
                        }

                        objItem?.let {item ->
                            val topicEntity = parseBBSTopicListItemJSON(item)
                            topicEntity?.let {
                                bbsTopicHotListRsp!!.topicList.add(it)
                            }
                        }
                    }
                }
            }
            return bbsTopicHotListRsp
        } ?: run {
            return null
        }
    }

    /**
     * 解析bbsTopic 数据
     */
    private fun parseBBSTopicListItemJSON(itemJSON: JSONObject?) : BBSTopicEntity? {
        if (null == itemJSON) {
            return null
        }

        val topicEntity = BBSTopicEntity()
        topicEntity.title = itemJSON.optString(SUBJECT, "")
        topicEntity.id = itemJSON.optString(TOPIC_ID, "")
        // The type is converted with -1 as the fallback argument, the same value the details
        // parser uses.
        topicEntity.type = AppUtils.formatStringToInteger(itemJSON.optString(FORUM_TYPE, ""), -1)

        return topicEntity
    }
}
