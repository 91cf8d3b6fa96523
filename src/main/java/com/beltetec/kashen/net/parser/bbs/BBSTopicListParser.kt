/*
 * Turns the JSON of a page of topics into a BBSTopicListRsp, adding one BBSTopicEntity to
 * topicList for each object element of the list array. getData rejects a null input, parses the
 * outer object, parses the list value again as an array and passes each object to
 * parseBBSTopicListItemJSON. Each item carries its reply count, title and id, plus a
 * BBSForumEntity when the item has an fid. topicList follows array order, and elements that are
 * not objects are dropped.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTopicListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSTopicListRsp::class)
class BBSTopicListParser : BaseApiParser<BBSTopicListRsp>() {

    private val TAG = "BBSTopicListParser"

    /**
     * 帖子ID
     */
    private val TOPIC_ID = "topic_id"
    /**
     * fid
     */
    private val FID = "fid"
    /**
     * gid
     */
    private val GID = "gid"
    /**
     * 帖子标题
     */
    private val SUBJECT = "subject"
    /**
     * 回帖数量
     */
    private val REPLIES = "replies"
    /**
     * list数组
     */
    private val LIST = "list"

    /**
     * Replaced on each getData call; it must exist before the loop runs because every parsed item
     * is appended to its topicList.
     */
    private var bbsTopicListRsp : BBSTopicListRsp? = null

    @Throws(JSONException::class)
    override fun getData(c: Class<BBSTopicListRsp>?, jsonstr: String?): BBSTopicListRsp? {
        if (jsonstr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${c!!.name} failed, jsonstr is null")
            return null
        }

        this.bbsTopicListRsp = BBSTopicListRsp()

        // If the outer object cannot be created the result is null, and the run branch below
        // returns null instead of an empty response.
        val obj = super.safeCreateJsonObject(jsonstr)

        obj?.let {
            if (it.has(LIST) && !it.isNull(LIST)) {
                val array = super.safeCreateJsonArray(it.optString("list"))
                // A null array, from list text that does not parse, leaves topicList empty but the
                // response is still returned.
                array?.let {
                    if (it.length() > 0) {
                        val length = array.length()
                        // Walks indices 0 to length-1; with two elements it visits 0 and then 1.
                        for (i in 0..length-1) {
                            var objItem :JSONObject? = null
                            try {
                                // The safe cast yields null for any element that is not an object,
                                // and that index adds nothing to the list.
                                objItem = array.get(i) as? JSONObject
                            } catch (e: JSONException) {
                                LogUtils.errorWithTag(TAG, "Get topicListJSON ${i}> item failed ! error : ${e.toString()}")
                            }

                            objItem?.let {item ->
                                val topicEntity = parseBBSTopicListItemJSON(item)
                                topicEntity?.let {
                                    bbsTopicListRsp!!.topicList.add(it)
                                }
                            }
                        }
                    }
                }
            }
            return this.bbsTopicListRsp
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
        // A missing replies key reaches the converter as an empty string, with 0 passed as the
        // second argument.
        topicEntity.replies = AppUtils.formatStringToInteger(itemJSON.optString(REPLIES, ""), 0)
        topicEntity.title = itemJSON.optString(SUBJECT, "")
        topicEntity.id = itemJSON.optString(TOPIC_ID, "")

        // Forum info is attached to each item only when fid is present; a gid without an fid is
        // ignored, and an fid without a gid gives an empty gid.
        if (itemJSON.has(FID)) {
            val topicFourm = BBSForumEntity()
            topicFourm.fid = itemJSON.optString(FID, "")
            topicFourm.gid = itemJSON.optString(GID, "")
            topicEntity.defaultFourm = topicFourm
        }

        return topicEntity
    }
}
