/*
 * Turns a JSON response into a BBSUserLeaderThreadListRsp that holds one BBSThreadEntity for each
 * object in its "list" array. getData checks the input, builds a fresh response, walks the array
 * and hands each JSON object to parseThreadEntityListItemJSON. That method fills the thread fields
 * and a nested UserInfoEntity for the author. An entry that is not an object is skipped, and one
 * that fails to read is logged and skipped, so the list keeps only the entries that parsed, in
 * array order.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderThreadListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 大牛的帖子列表解析器
 */
@TypeBinding(BBSUserLeaderThreadListRsp::class)
class BBSUserLeaderThreadListParser : BaseApiParser<BBSUserLeaderThreadListRsp>() {
    private val TAG = "BBSUserLeaderThreadListParser"

    /**
     * These are JSON keys read from each list item; the author keys fill the nested user info
     * rather than the thread itself.
     */
    private val LIST = "list"
    private val TID = "tid"
    private val SUBJECT = "subject"

    private val AUTHOR_ID = "authorid"
    private val AUTHOR = "author"
    private val AVATAR_URL = "avatar_url"      //大牛头像URL
    private val USER_LEVEL = "user_level"       //大牛等级
    private val LEADER_DESC = "daren_intro"     //大牛描述

    private val FID = "fid"
    private val FORUM_NAME = "forum_name"
    private val TARGET_URL = "target_url"

    /**
     * This is reassigned on every getData call, so it only ever holds the response from the latest
     * call.
     */
    private var leaderThreadListRsp: BBSUserLeaderThreadListRsp? = null

    /**
     * Maps one list item to a thread entity; a null item gives null, so a caller can pass an
     * unchecked item.
     */
    private fun parseThreadEntityListItemJSON(itemJSONObject: JSONObject?): BBSThreadEntity? {
        if (itemJSONObject == null) {
            return null
        }

        val itemEntity = BBSThreadEntity()
        itemEntity.forumId  = itemJSONObject.optString(FID)
        itemEntity.fname    = itemJSONObject.optString(FORUM_NAME)
        itemEntity.tid = itemJSONObject.optString(TID, "")
        itemEntity.subject = itemJSONObject.optString(SUBJECT, "")

        //用户信息
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.bbsUid = itemJSONObject.optString(AUTHOR_ID, "")
        userInfoEntity.userName = itemJSONObject.optString(AUTHOR, "")
        userInfoEntity.userPortrait = itemJSONObject.optString(AVATAR_URL, "")
        // The level arrives as text and is converted with 0 passed as the second argument, while
        // the other fields are copied as strings.
        userInfoEntity.userLevel = AppUtils.formatStringToInteger(itemJSONObject.optString(USER_LEVEL), 0)
        userInfoEntity.leaderDesc = itemJSONObject.optString(LEADER_DESC, "")

        itemEntity.userInfo = userInfoEntity
        itemEntity.targetUrl = itemJSONObject.optString(TARGET_URL)

        return itemEntity
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSUserLeaderThreadListRsp>?, jsonStr: String?): BBSUserLeaderThreadListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        // Returns null when the text cannot be turned into a JSON object, so the caller gets null
        // for both missing and unreadable input.
        val rspJSONObject = safeCreateJsonObject(jsonStr) ?: return null
        leaderThreadListRsp = BBSUserLeaderThreadListRsp()

        //解析帖子 ListJSON 数组
        if (rspJSONObject.has(LIST) && !rspJSONObject.isNull(LIST)) {
            // The list value is read as text and handed to safeCreateJsonArray; if that yields
            // null or an empty array, the response is returned with no threads added.
            val threadListJSONArray = safeCreateJsonArray(rspJSONObject.optString(LIST))
            if (threadListJSONArray != null && threadListJSONArray.length() > 0) {
                val len = threadListJSONArray.length()
                for (i in 0..len - 1) {
                    var threadJSONObject: JSONObject?
                    try {
                        // "as?" turns a non-object entry, such as a number, into null, and the
                        // catch does the same for a failed read, so either case skips that item
                        // instead of ending the whole parse.
                        threadJSONObject = threadListJSONArray.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTagAlt(TAG, "Get threadListJSON " + i + "> item failed ! error : " + e.toString())
                        threadJSONObject = null
                    }

                    if (threadJSONObject != null) {
                        val threadEntity = parseThreadEntityListItemJSON(threadJSONObject)
                        if (threadEntity != null) {
                            leaderThreadListRsp!!.threadList.add(threadEntity)
                        }
                    }
                }
            }
        }

        return leaderThreadListRsp
    }
}
