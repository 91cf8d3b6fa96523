/*
 * Turns a forum search response body into a SearchThreadListRsp. getData parses the text, stores
 * total as count, and maps each object entry of the list array through
 * parseThreadEntityListItemJSON into a BBSThreadEntity. Each thread carries a nested
 * UserInfoEntity built from the author fields of the same JSON object. The response lives in the
 * searchThreadListRsp field, which every getData call replaces before it is filled and returned. A
 * null or unparseable body yields null.
 */
package com.beltetec.kashen.net.parser.search

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(SearchThreadListRsp::class)
class SearchThreadListParser : BaseApiParser<SearchThreadListRsp>() {

    /**
     * Reads one flat JSON object in which thread fields and author fields sit side by side, with
     * author, authorid, avatar_url and user_level split off into userInfo. Missing text keys
     * become empty strings, and dateline and replies go through AppUtils with 0L and 0 passed
     * alongside.
     */
    fun parseThreadEntityListItemJSON(json:JSONObject?): BBSThreadEntity? {

        if (json == null) {
            return null
        }

        val threadEntity = BBSThreadEntity()

        threadEntity.tid = json.optString(TID, "")
        threadEntity.subject = json.optString(SUBJECT, "")
        threadEntity.content = json.optString(MESSAGE, "")
        threadEntity.createTime = AppUtils.safeTransferDateStr(
                json.optString(DATELINE, ""), 0L)
        threadEntity.replyCount = AppUtils.formatStringToInteger(
                json.optString(RELIECONUT, ""), 0)
        threadEntity.forumId = json.optString(FID, "")
        threadEntity.fname = json.optString(FORUM_NAME, "")
        threadEntity.targetUrl = json.optString(TARGET_URL, "")

        val bbsUserInfo = UserInfoEntity()
        bbsUserInfo.bbsUid = json.optString(AUTHORID, "")

        bbsUserInfo.userName = json.optString(AUTHOR, "")
        bbsUserInfo.userPortrait = json.optString(AVATAR_URL, "")
        // No fallback argument is given here, but org.json's optString already yields an empty
        // string for a missing key.
        bbsUserInfo.userLevel = AppUtils.formatStringToInteger(json.optString(USER_LEVEL), 0)

        threadEntity.userInfo = bbsUserInfo

        return threadEntity
    }

    override fun getData(tClass: Class<SearchThreadListRsp>?, jsonStr: String?): SearchThreadListRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonStr is null")
            return null
        }

        val json = safeCreateJsonObject(jsonStr) ?: return null

        searchThreadListRsp = SearchThreadListRsp()

        var totalStr = json.optString(TOTAL)
        // The response field for the total is count, and optString turns a numeric total into text
        // before conversion.
        searchThreadListRsp!!.count = AppUtils.formatStringToInteger(totalStr, 0)

        if (json.has(LIST) && !json.isNull(LIST)) {
            val listJson = json.optString(LIST)
            val listArray = safeCreateJsonArray(listJson)

            if (listArray != null && listArray.length() > 0) {
                val len = listArray.length()

                // Shared across iterations: a failed read keeps the previous item
                var jsonObject: JSONObject? = null
                for (i in 0 until len) {
                    try {
                        // A non-object entry makes as? assign null, which clears the carried
                        // value, so the null check below skips that entry.
                        jsonObject = listArray[i] as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get threadListJSON $i> item failed ! error : $e")
                    }

                    if (jsonObject != null) {
                        val item = parseThreadEntityListItemJSON(jsonObject)

                        if (item != null) {
                            searchThreadListRsp!!.threadList.add(item)
                        }
                    }
                }
            }

        }
        return searchThreadListRsp
    }

    private var searchThreadListRsp: SearchThreadListRsp? = null

    private val TAG = "SearchThreadListParser"

    private val LIST = "list"
    private val TOTAL = "total"
    private val TID = "tid"
    private val DATELINE = "dateline"
    private val RELIECONUT = "replies"
    private val AUTHOR = "author"
    private val AVATAR_URL = "avatar_url"
    private val AUTHORID = "authorid"
    private val SUBJECT = "subject"
    private val MESSAGE = "message"
    private val FID = "fid"
    private val FORUM_NAME = "forum_name"
    private val TARGET_URL = "target_url"
    private val USER_LEVEL = "user_level"

}
