/*
 * Turns a JSON response into a BBSUserPostSendListRsp whose threadUserPostList pairs each item in
 * "list" with the thread a user replied in and the reply itself. getData checks the input, parses
 * the top-level object and passes each array object to parseThreadUserPostEntityListItemJSON. That
 * method reads one flat item into two entities. The thread and author fields go into a
 * BBSThreadEntity with a nested UserInfoEntity, and pid, message and dateline go into a
 * BBSPostEntity. Both are attached to a BBSTheadUserPostEntity.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSPostEntity
import com.beltetec.kashen.entity.bbs.BBSTheadUserPostEntity
import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserPostSendListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * Function : 用户发的回复列表解析器
 */
@TypeBinding(BBSUserPostSendListRsp::class)
class BBSUserPostSendListParser : BaseApiParser<BBSUserPostSendListRsp>() {
    private val TAG = "BBSUserPostSendListParser"

    /**
     * These keys come from one flat item; tid is read for both the thread and the reply, so the
     * two entities carry the same thread id.
     */
    private val TID = "tid"
    private val SUBJECT = "subject"
    private val AUTHORID = "authorid"
    private val AUTHOR = "author"
    private val PORTRAIT = "avatar_url"
    private val USER_LEVEL = "user_level"

    private val CONTENT = "message"
    private val PID = "pid"
    private val DATELINE = "dateline"
    private val LIST = "list"
    private val REPLIES = "replies"
    private val VIEWS = "views"
    private val DISPLAYORDER = "displayorder"

    /**
     * Holds the response, not an entity; it is reassigned on every getData call and returned from
     * that call.
     */
    private var bbsTheadUserPostEntity: BBSUserPostSendListRsp? = null

    private fun parseThreadUserPostEntityListItemJSON(itemJSONObject: JSONObject?): BBSTheadUserPostEntity? {
        if (itemJSONObject == null) {
            return null
        }

        val itemEntity = BBSTheadUserPostEntity()

        //主题
        val threadEntity = BBSThreadEntity()
        threadEntity.tid = itemJSONObject.optString(TID, "")
        threadEntity.subject = itemJSONObject.optString(SUBJECT, "")
        // The reply and view counts arrive as text and are converted with 0 passed as the second
        // argument.
        threadEntity.replyCount = AppUtils.formatStringToInteger(itemJSONObject.optString(REPLIES, ""), 0)
        threadEntity.visitCount = AppUtils.formatStringToInteger(itemJSONObject.optString(VIEWS, ""), 0)
        // This is true only when displayorder converts to a negative number: "-1" gives -1 and 0 >
        // -1 is true, while "0" or "3" give false.
        threadEntity.isDisplayorder = 0 > AppUtils.formatStringToInteger(itemJSONObject.optString(DISPLAYORDER, ""), 0)
        // The raw displayorder text is kept as well, so the status can be read without the
        // boolean.
        threadEntity.threadStatus = itemJSONObject.optString(DISPLAYORDER, "")

        //用户信息
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.bbsUid = itemJSONObject.optString(AUTHORID, "")
        userInfoEntity.userName = itemJSONObject.optString(AUTHOR, "")
        userInfoEntity.userPortrait = itemJSONObject.optString(PORTRAIT, "")
        userInfoEntity.userLevel = AppUtils.formatStringToInteger(itemJSONObject.optString(USER_LEVEL), 0)

        threadEntity.userInfo = userInfoEntity
        itemEntity.setThreadEntity(threadEntity)

        //回复
        val postEntity = BBSPostEntity()
        postEntity.pid = itemJSONObject.optString(PID, "")
        postEntity.threadId = itemJSONObject.optString(TID, "")
        postEntity.content = itemJSONObject.optString(CONTENT, "")
        // The dateline defaults to "0" when it is absent and is converted with 0L passed as the
        // second argument.
        postEntity.createTime = AppUtils.safeTransferDateStr(itemJSONObject.optString(DATELINE, "0"), 0L)
        itemEntity.setPostEntity(postEntity)

        return itemEntity
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSUserPostSendListRsp>?, jsonStr: String?): BBSUserPostSendListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        // Returns null when the text cannot be turned into a JSON object, so a null result covers
        // both missing and unreadable input.
        val rspJSONObject = safeCreateJsonObject(jsonStr) ?: return null

        bbsTheadUserPostEntity = BBSUserPostSendListRsp()

        //解析回复 ListJSON 数组
        if (rspJSONObject.has(LIST) && !rspJSONObject.isNull(LIST)) {
            // The list value is read as text and handed to safeCreateJsonArray; if that yields
            // null or an empty array, the response is returned with no replies added.
            val threadUserPostListJSONArray = safeCreateJsonArray(rspJSONObject.optString(LIST))
            if (threadUserPostListJSONArray != null && 0 < threadUserPostListJSONArray.length()) {
                val len = threadUserPostListJSONArray.length()
                for (i in 0..len - 1) {
                    var threadJSONObject: JSONObject?
                    try {
                        // "as?" turns a non-object entry into null, and the catch does the same
                        // for a failed read, so such items are skipped instead of stopping the
                        // loop.
                        threadJSONObject = threadUserPostListJSONArray.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTagAlt(TAG, "Get threadUserPostListJSON " + i + "> item failed ! error : " + e.toString())
                        threadJSONObject = null
                    }

                    if (null != threadJSONObject) {
                        val threadEntity = parseThreadUserPostEntityListItemJSON(threadJSONObject)
                        if (null != threadEntity) {
                            // Only items that parsed are added, in array order, so a position in
                            // the result can differ from the position in the JSON array once any
                            // entry is skipped.
                            bbsTheadUserPostEntity!!.threadUserPostList.add(threadEntity)
                        }
                    }
                }
            }
        }

        return bbsTheadUserPostEntity
    }

}
