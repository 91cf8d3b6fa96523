/*
 * Parses a topic's thread-list JSON into a BBSTopicThreadListRsp that carries a score string and
 * one BBSThreadEntity for each object in the "list" array. getData parses the outer object, then
 * passes each object element to parseBBSThreadListItemJSON. That method fills the thread fields,
 * an author UserInfoEntity, an optional BBSTopicEntity and an image list. The response lives in a
 * field that each parse of a non-null string replaces, so a parser instance holds only its latest
 * result.
 */
package com.beltetec.kashen.net.parser.bbs

import android.text.TextUtils

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTopicThreadListRsp

import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSTopicThreadListRsp::class)
class BBSTopicThreadListParser : BaseApiParser<BBSTopicThreadListRsp>() {

    private val TAG = "BBSTopicThreadListParser"
    private var bbsTopicThreadListRsp: BBSTopicThreadListRsp? = null

    private val LIST = "list"
    private val SCORE = "score"

    private val FID = "fid"
    private val FORUM_NAME = "forum_name"
    private val TID = "tid"
    private val SUBJECT = "subject"
    private val INTRO = "intro"
    private val REPLIES = "replies"
    private val DATELINE = "dateline"
    private val LASTPOST = "lastpost"
    private val AUTHOR = "author"
    private val AUTHORID = "authorid"
    private val AVATAR_URL = "avatar_url"
    private val USER_LEVEL = "user_level"
    private val VIEWS = "views"
    private val IMAGE_LIST = "image_list"
    private val URL = "url"
    private val LIKE_NUM = "like_num"
    private val TARGET_URL = "target_url"
    private val TOPIC_ID = "topic_id"
    private val TOPIC_SUBJECT = "topic_subject"
    private val TOPIC_URL = "topic_url"
    private val SHARE_URL = "share_url"
    private val SHARE_IMG = "share_img"
    private val SHARE_TITLE = "share_title"
    private val SHARE_DESC = "share_desc"


    /**
     * Builds a thread from one list element; a null element yields null. Missing string fields
     * become empty strings. The reply, view and like counts fall back to 0, and the dateline and
     * lastpost times fall back to 0L through AppUtils.
     */
    private fun parseBBSThreadListItemJSON(obj: JSONObject?): BBSThreadEntity? {

        if (obj == null) {
            return null
        }

        val entity = BBSThreadEntity()

        // forumId
        entity.forumId = obj.optString(FID, "")

        // fname
        entity.fname = obj.optString(FORUM_NAME, "")

        // tid
        entity.tid = obj.optString(TID, "")

        // subject
        entity.subject = obj.optString(SUBJECT, "")

        // content
        entity.content = obj.optString(INTRO, "")

        // replyCount
        entity.replyCount = AppUtils.formatStringToInteger(obj.optString(REPLIES, ""), 0)

        // create time
        entity.createTime = AppUtils.safeTransferDateStr(obj.optString(DATELINE, ""), 0L)

        //更新时间
        entity.lastReplyTime = AppUtils.safeTransferDateStr(obj.optString(LASTPOST, ""), 0L)

        // view Count
        entity.visitCount = AppUtils.formatStringToInteger(obj.optString(VIEWS, ""), 0)

        // targetUrl
        entity.targetUrl = obj.optString(TARGET_URL, "")

        // like Count
        entity.likeCount = AppUtils.formatStringToInteger(obj.optString(LIKE_NUM, ""), 0)

        //分享描述
        entity.shareDesc = obj.optString(SHARE_DESC, "")

        //分享分享图
        entity.shareImg = obj.optString(SHARE_IMG, "")

        //分享标题
        entity.shareTitle = obj.optString(SHARE_TITLE, "")

        //wap链接
        entity.webUrl = obj.optString(SHARE_URL, "")

        //用户信息
        val userEntity = UserInfoEntity()
        userEntity.bbsUid = obj.optString(AUTHORID, "")
        userEntity.userName = obj.optString(AUTHOR, "")
        userEntity.userPortrait = obj.optString(AVATAR_URL, "")
        userEntity.userLevel = AppUtils.formatStringToInteger(obj.optString(USER_LEVEL), 0)
        entity.userInfo = userEntity

        //话题信息
        if (obj.has(TOPIC_ID)) {
            val topicEntity = BBSTopicEntity()
            topicEntity.id = obj.optString(TOPIC_ID, "")
            topicEntity.title = obj.optString(TOPIC_SUBJECT)
            topicEntity.jumpUrl = obj.optString(TOPIC_URL)
            entity.bbsTopicEntity = topicEntity
        }

        //图片列表
        try {
            val imgJSONArr = safeCreateJsonArray(obj.optString(IMAGE_LIST))
            if (imgJSONArr != null && imgJSONArr.length() > 0) {
                var item: JSONObject?
                for (i in 0 until imgJSONArr.length()) {
                    try {
                        item = imgJSONArr.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        item = null
                        LogUtils.infoWithTagAlt(TAG, "Get itemUrl $i> item failed ! error : " + e.toString())
                    }

                    if (item != null) {
                        val img = ImageEntity()

                        val newUrl = item.optString(URL, "")
                        // An element without a url is still added as an ImageEntity with its
                        // default fields, so imgList gets one entry for each object element. When
                        // a url is present, the same string is used as both the full image and the
                        // thumbnail.
                        if (!TextUtils.isEmpty(newUrl)) {
                            img.imageUrl = newUrl
                            img.thumbUrl = newUrl
                        }

                        entity.imgList.add(img)
                    }
                }
            }
        } catch (e: JSONException) {
            LogUtils.errorWithTag(TAG, "parseBBSThreadListItemJSON error, " + e.toString())
        }

        return entity
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<BBSTopicThreadListRsp>?, jsonStr: String?): BBSTopicThreadListRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }

        // The response is reset before parsing, so a body with no usable list returns its score
        // and an empty topicThreadList. Null comes back only for a null string or when
        // safeCreateJsonObject gives null.
        bbsTopicThreadListRsp = BBSTopicThreadListRsp()
        val obj = safeCreateJsonObject(jsonStr)

        if (obj != null) {
            // score
            bbsTopicThreadListRsp!!.score = obj.optString(SCORE, "")

            // list
            if (obj.has(LIST) && !obj.isNull(LIST)) {
                // The list value is turned back into text by optString and re-parsed by
                // safeCreateJsonArray. An array that comes back null or with no elements adds
                // nothing.
                val threadJSON = safeCreateJsonArray(obj.optString(LIST))

                if (threadJSON != null && threadJSON.length() > 0) {
                    var item: JSONObject?
                    for (i in 0 until threadJSON.length()) {
                        try {
                            // Non-object elements cast to null and are skipped without logging;
                            // only a JSONException thrown by get is logged.
                            item = threadJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            item = null
                            LogUtils.errorWithTag(TAG, "Get topicThreadListJSON $i> item failed ! error : " + e.toString())
                        }

                        if (item != null) {
                            val entity = parseBBSThreadListItemJSON(item)
                            if (entity != null) {
                                bbsTopicThreadListRsp!!.topicThreadList.add(entity)
                            }
                        }

                    }
                }
            }

            return bbsTopicThreadListRsp
        }

        return null
    }

}
