/*
 * Turns the "list" array of a JSON object into a BBSThreadRecommendListRsp holding one
 * BBSThreadEntity per usable element. getData parses the outer object, parses the list value again
 * as an array, and hands each element to parseThreadEntityListItemJSON. That method copies the
 * thread fields into the entity and puts the author into a nested UserInfoEntity. Elements that
 * cannot be read, or that are not objects, are skipped, so the result's list can be shorter than
 * the array or empty.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 论坛答题页推荐答案解析器
 */

@ResponseType(BBSThreadRecommendListRsp::class)
class BBSThreadRecommendListParser : BaseApiParser<BBSThreadRecommendListRsp>() {

    private val TAG = "BBSThreadRecommendListParser"

    /**
     * Reassigned to a fresh response on every getData call that gets past JSON parsing, and that
     * same instance is what getData returns.
     */
    private var bbsThreadRecommendListRsp: BBSThreadRecommendListRsp? = null

    private val LIST = "list"
    private val ID = "tid"
    private val FID = "fid"
    private val SUBJECT = "subject"
    private val AUTHOR_ID = "authorId"
    private val AUTHOR_NAME = "author"
    private val DATELINE = "dateline"
    private val VIEWS = "views"
    private val REPLIES = "replies"
    private val TARGET_URL = "target_url"


    /**
     * Returns null only for a null item; otherwise every field is set. Absent strings become "",
     * and 0 is passed to NumberParser as the fallback for views, replies and dateline.
     */
    private fun parseThreadEntityListItemJSON(item: JSONObject?): BBSThreadEntity? {
        if (item == null) {
            return null
        }
        val threadEntity = BBSThreadEntity()
        threadEntity.tid = item.optString(ID, "")
        threadEntity.forumId = item.optString(FID, "")
        threadEntity.visitCount = NumberParser.parseInt(item.optString(VIEWS, ""), 0)
        threadEntity.replyCount = NumberParser.parseInt(item.optString(REPLIES, ""), 0)
        threadEntity.subject = item.optString(SUBJECT, "")

        val user = UserInfoEntity()
        user.userId = item.optString(AUTHOR_ID, "")
        user.userName = item.optString(AUTHOR_NAME, "")
        threadEntity.userInfo = user

        // dateline is parsed as a Long rather than an Int, so createTime can hold values beyond
        // the Int range.
        threadEntity.createTime = NumberParser.parseLong(item.optString(DATELINE, ""), 0L)
        threadEntity.targetUrl = item.optString(TARGET_URL, "")
        return threadEntity

    }

    override fun getData(c: Class<BBSThreadRecommendListRsp>?, jsonStr: String?): BBSThreadRecommendListRsp? {

        if (jsonStr == null) {
            Logger.d(TAG, "$TAG" + "get  " + "${c!!.name}" + " failed, jsonStr is null")
            return null
        }
        val json = safeCreateJsonObject(jsonStr)
        if (null == json) {
            return null
        }

        bbsThreadRecommendListRsp = BBSThreadRecommendListRsp()
        // A missing or JSON-null "list" skips the whole block, and getData still returns the new
        // response with no threads added.
        if (json.has(LIST) && !json.isNull(LIST)) {
            var recommendThreadListJSONArray: JSONArray? = null
            // optString yields the array's JSON text, which is parsed again into a JSONArray; a
            // null result or an empty array skips the loop.
            recommendThreadListJSONArray = safeCreateJsonArray(json.optString(LIST))
            if (recommendThreadListJSONArray != null && recommendThreadListJSONArray.length() > 0) {
                for (i in 0 until recommendThreadListJSONArray.length()) {
                    // 分析 item
                    val itemJSONObject: JSONObject?
                    try {
                        // The as? cast turns any non-object element, such as a string, number or
                        // nested array, into null, and parseThreadEntityListItemJSON then returns
                        // null, so the element is dropped without a log. A JSONException from get
                        // is logged and that index is skipped.
                        itemJSONObject = recommendThreadListJSONArray.get(i) as? JSONObject
                    } catch (e: JSONException) {

                        Logger.d(TAG, "Get recommendThreadListJSON $i> item failed ! error : ${e.toString()}")
                        continue
                    }

                    val threadEntity = parseThreadEntityListItemJSON(itemJSONObject)
                    if (null != threadEntity) {
                        // The !! depends on the field having been assigned earlier in this same
                        // call.
                        bbsThreadRecommendListRsp!!.threadList.add(threadEntity)
                    }
                }
            }
        }
        return bbsThreadRecommendListRsp
    }
}// end of class
