/*
 * Turns a JSON response string into a BBSUserThreadSendListRsp whose thread list holds one
 * BBSThreadEntity per usable object in the "list" array. getData builds the top-level object and
 * the array through safeCreateJsonObject and safeCreateJsonArray. It then hands each element to
 * parseThreadEntityListItemJSON, which maps the thread fields and attaches a UserInfoEntity for
 * the author. Elements that are not JSON objects are skipped, so the result list can be shorter
 * than the array.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserThreadSendListRsp

import org.json.JSONException
import org.json.JSONObject

/**
 * 论坛用户发布帖子列表解析
 *
 */
@TypeBinding(BBSUserThreadSendListRsp::class)
class BBSUserThreadSendListParser : BaseApiParser<BBSUserThreadSendListRsp>() {

    private val TAG: String = "BBSUserThreadSendListParser"
    /**
     * Set to a fresh response on each parse that yields a top-level object, so the instance keeps
     * only the latest result.
     */
    private var bbsUserThreadListRsp: BBSUserThreadSendListRsp? = null

    /* 帖子列表item对应字段 */
    private val FID: String = "fid" // 帖子板块id
    private val TID: String = "tid" // 帖子id
    private val SUBJECT: String = "subject" // 帖子标题
    private val REPLIES: String = "replies" // 帖子回复数
    private val DATELINE: String = "dateline" // 帖子发布时间
    private val AUTHORID: String = "authorid" // 发布者uid
    private val AUTHOR: String = "author" // 发布者昵称
    private val PORTRAIT: String = "avatar_url" // 头像URL
    private val USER_LEVEL: String = "user_level" // 用户等级
    private val LIST: String = "list" // 帖子列表
    private val VIEWS: String = "views" // 帖子访问数
    private val DISPLAYORDER: String = "displayorder" // 帖子状态
    private val LASTPOST: String = "lastpost" // 最后回帖/更新时间

    /**
     * Returns null only for a null item. Otherwise it fills every field, using empty strings, 0 or
     * 0L when keys are absent.
     */
    private fun parseThreadEntityListItemJSON(item: JSONObject?): BBSThreadEntity? {
        if (item == null) {
            return null
        }

        val threadEntity = BBSThreadEntity()
        threadEntity.setForumId(item.optString(FID, ""))
        threadEntity.setTid(item.optString(TID, ""))
        threadEntity.setSubject(item.optString(SUBJECT, ""))
        // Both timestamps go through safeTransferDateStr with 0L as the fallback value.
        threadEntity.setCreateTime(AppUtils.safeTransferDateStr(item.optString(DATELINE, ""), 0L))
        threadEntity.setLastReplyTime(AppUtils.safeTransferDateStr(item.optString(LASTPOST, ""), 0L))
        threadEntity.setReplyCount(AppUtils.formatStringToInteger(item.optString(REPLIES, ""), 0))
        threadEntity.setVisitCount(AppUtils.formatStringToInteger(item.optString(VIEWS, ""), 0))
        // displayorder is read twice. First it becomes a flag that is true only for a negative
        // value, so "-1" gives true and "0" or "1" give false. It is then stored as the raw string
        // for the thread status.
        threadEntity.setDisplayorder(AppUtils.formatStringToInteger(item.optString(DISPLAYORDER, ""), 0) < 0)
        threadEntity.setThreadStatus(item.optString(DISPLAYORDER, ""))

        val userEntity = UserInfoEntity()
        userEntity.setBbsUid(item.optString(AUTHORID, ""))
        userEntity.setUserName(item.optString(AUTHOR, ""))
        userEntity.setUserPortrait(item.optString(PORTRAIT, ""))
        userEntity.setUserLevel(AppUtils.formatStringToInteger(item.optString(USER_LEVEL), 0))
        threadEntity.setUserInfo(userEntity)

        return threadEntity

    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSUserThreadSendListRsp>?, jsonStr: String?): BBSUserThreadSendListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.getName() + " failed, jsonStr is null")
            return null
        }

        val dataObject = safeCreateJsonObject(jsonStr)
        if (dataObject != null) {
            bbsUserThreadListRsp = BBSUserThreadSendListRsp()

            // has plus isNull rules out both a missing key and an explicit JSON null; in either
            // case an empty response is returned, not null.
            if (dataObject.has(LIST) && !dataObject.isNull(LIST)) {
                // The value is turned back into a string and parsed again, so the list can be sent
                // either as an array or as a string holding a JSON array.
                val thData = safeCreateJsonArray(dataObject.optString(LIST))
                if (thData != null && thData.length() > 0) {
                    var size = thData.length()
                    var post: JSONObject?
                    var reviewEntity: BBSThreadEntity?

                    for (i in 0..(size - 1)) {
                        // A JSONException from get is logged and treated like a non-object
                        // element; both become null and are skipped below.
                        post = try {
                            val postObject = thData.get(i)
                            if (postObject is JSONObject) postObject else null
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get userThreadListJSON " + i + "> item failed ! error : " + e.toString())
                            null
                        }

                        if (post == null) {
                            continue
                        } else {

                            reviewEntity = parseThreadEntityListItemJSON(post)
                            if (reviewEntity != null) {
                                bbsUserThreadListRsp!!.getThreadList().add(reviewEntity)
                            }
                        }
                    }
                }
            }
            // Also reached with an empty thread list when the array is missing, empty or cannot be
            // parsed. Null is returned only when the top-level string cannot be parsed.
            return bbsUserThreadListRsp
        } else {
            return null
        }
    }
}
