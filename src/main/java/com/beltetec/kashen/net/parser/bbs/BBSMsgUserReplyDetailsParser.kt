/*
 * Reads one flat JSON object describing a reply the user received and splits its keys across four
 * nested entities. The thread fields go into a BBSThreadEntity, and the user's own floor goes into
 * a BBSPostEntity. The quoted floor's text goes into a BBSPostSimpleEntity, and the author goes
 * into a UserInfoEntity. These are chained post → thread → response, so a caller reaches the reply
 * through the thread's last-reply post.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSPostEntity
import com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity
import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSMsgUserPeplyDetailsRsp

import org.json.JSONObject

/**
 * 解析用户回复消息详情
 */
@ResponseType(BBSMsgUserPeplyDetailsRsp::class)
class BBSMsgUserReplyDetailsParser : BaseApiParser<BBSMsgUserPeplyDetailsRsp>() {

    /**
     * Replaced on every call that gets a parsable object, holding the latest result.
     */
    private var bbsForumDetailsRsp: BBSMsgUserPeplyDetailsRsp? = null

    //数据名
    private val TID = "tid"
    private val FID = "fid"
    private val SUBJECT = "subject"
    private val THREAD_MESSAGE = "thread_message"
    private val TARGETURL = "target_url" //帖子落地页
    private val PID = "pid"
    private val AUTHOR = "author"
    private val AUTHOR_ID = "authorid"
    private val AVATAR_URL = "avatar_url"
    private val POSITION = "position"
    private val DATELINE = "dateline"
    private val MESSAGE = "message"
    private val REPLYPOST = "reply_message"
    private val REPLIES = "replies"
    private val USER_LEVEL = "user_level"

    private val TAG="BBSMsgUserReplyDetailsParser"

    override fun getData(aClass: Class<BBSMsgUserPeplyDetailsRsp>, jsonStr: String?): BBSMsgUserPeplyDetailsRsp? {
        if (jsonStr == null) {
            // Null input logs and returns null.
            Logger.d(TAG, TAG + "get  " + aClass.name + " failed, dataJson is null")
            return null
        }

        // When no object comes back the method returns null rather than an empty response.
        val jsonData = safeCreateJsonObject(jsonStr)
        if (jsonData != null) {
            bbsForumDetailsRsp = BBSMsgUserPeplyDetailsRsp()

            // All the entities below read from this same top-level object; no nested JSON is
            // expected.
            val bbsThreadEntity = BBSThreadEntity()
            //帖子
            bbsThreadEntity.setTid(jsonData.optString(TID, ""))
            bbsThreadEntity.setForumId(jsonData.optString(FID, ""))
            bbsThreadEntity.setSubject(jsonData.optString(SUBJECT, ""))
            bbsThreadEntity.setTargetUrl(jsonData.optString(TARGETURL, ""))
            bbsThreadEntity.setContent(jsonData.optString(THREAD_MESSAGE, ""))
            bbsThreadEntity.setReplyCount(AppUtils.formatStringToInteger(jsonData.optString(REPLIES, ""), 0))

            //我的楼层
            val bbsPostEntity = BBSPostEntity()
            bbsPostEntity.setPid(jsonData.optString(PID, ""))
            // position is kept as text for the floor, with no numeric conversion.
            bbsPostEntity.setFloor(jsonData.optString(POSITION, ""))
            bbsPostEntity.setContent(jsonData.optString(MESSAGE, ""))
            // Unlike the other fields, a missing dateline defaults to "0", which is passed to the
            // converter with 0 as the fallback argument.
            bbsPostEntity.setCreateTime(AppUtils.formatStringToLong(jsonData.optString(DATELINE, "0"), 0))

            val bbsPostSimpleEntity = BBSPostSimpleEntity()
            //被回复的楼层
            bbsPostSimpleEntity.setContent(jsonData.optString(REPLYPOST, ""))
            bbsPostEntity.setReplyPostSimpleEntity(bbsPostSimpleEntity)

            //我的层的信息

            val userInfoEntity = UserInfoEntity()
            userInfoEntity.setBbsUid(jsonData.optString(AUTHOR_ID, ""))
            userInfoEntity.setUserName(jsonData.optString(AUTHOR, ""))
            userInfoEntity.setUserPortrait(jsonData.optString(AVATAR_URL, ""))
            // user_level has no explicit default, but optString still returns "" for a missing key
            // before the integer conversion.
            userInfoEntity.setUserLevel(AppUtils.formatStringToInteger(jsonData.optString(USER_LEVEL), 0))

            bbsPostEntity.setUserInfo(userInfoEntity)
            // The post is stored as the thread's last reply, and the thread is the only content
            // set on the response.
            bbsThreadEntity.setLastReplyPost(bbsPostEntity)
            bbsForumDetailsRsp!!.setThreadEntity(bbsThreadEntity)
            return bbsForumDetailsRsp
        }
        return null
    }
}
