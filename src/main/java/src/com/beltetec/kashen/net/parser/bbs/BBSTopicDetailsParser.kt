/*
 * Builds a BBSTopicDetailsRsp around a single BBSTopicEntity filled from a flat JSON object of
 * topic details. Text fields default to "", counts fall back to 0, and the forum type falls back
 * to -1. A BBSForumEntity carrying fid and gid is attached as the topic's default forum only when
 * the object has an "fid" key.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTopicDetailsRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser
import org.json.JSONObject

/**
 * 论坛主题详情解析器
 */
@ResponseType(BBSTopicDetailsRsp::class)

class BBSTopicDetailsParser : BaseApiParser<BBSTopicDetailsRsp>() {

    private val TAG = "BBSTopicDetailsParser"

    /**
     * Assigned a fresh response before the JSON is parsed. After unparsable input it therefore
     * holds an empty response while getData returns null.
     */
    private var bbsTopicDetailsRsp: BBSTopicDetailsRsp? = null

    private val TOPIC_ID = "topic_id"
    private val FID = "fid"
    private val GID = "gid"
    private val FORUM_TYPE = "forum_type"
    private val SUBJECT = "subject"
    private val DECRIPTION = "description"
    private val IMAGE = "image"
    private val VIEWS = "views"
    private val REPLIES = "replies"
    private val STATUS = "status"
    private val SHARE_URL = "share_url"
    private val SHARE_IMG = "share_img"
    private val SHARE_TITLE = "share_title"
    private val SHARE_DESC = "share_desc"

    override fun getData(c: Class<BBSTopicDetailsRsp>?, jsonstr: String?): BBSTopicDetailsRsp? {
        if (null == jsonstr) {
            Logger.d(TAG, "$TAG" + "get  " + "${c!!.name}" + " failed, jsonstr is null")
            return null
        }
        bbsTopicDetailsRsp = BBSTopicDetailsRsp()

        val json = safeCreateJsonObject(jsonstr) ?: return null
        val bbsTopicEntity = BBSTopicEntity()

        bbsTopicEntity.id = json.optString(TOPIC_ID, "")
        bbsTopicEntity.title = json.optString(SUBJECT, "")
        bbsTopicEntity.desc = json.optString(DECRIPTION, "")
        bbsTopicEntity.icon = json.optString(IMAGE, "")
        bbsTopicEntity.replies = NumberParser.parseInt(json.optString(REPLIES, ""), 0)
        bbsTopicEntity.views = NumberParser.parseInt(json.optString(VIEWS, ""), 0)
        // The fallback here is -1 rather than 0, so a missing forum_type stays distinct from a
        // type of 0. For the status below, a missing value also falls back to 0 and so marks the
        // topic enabled.
        bbsTopicEntity.type = NumberParser.parseInt(json.optString(FORUM_TYPE, ""), -1)
        // 状态 0 表示开启
        bbsTopicEntity.enable = NumberParser.parseInt(json.optString(STATUS, ""), 0) == 0
        bbsTopicEntity.shareDesc = json.optString(SHARE_DESC, "")
        bbsTopicEntity.shareTitle = json.optString(SHARE_TITLE, "")
        bbsTopicEntity.shareImg = json.optString(SHARE_IMG, "")
        bbsTopicEntity.shareUrl = json.optString(SHARE_URL, "")
        // Only the presence of the key decides whether the forum entity is created. gid is read
        // whether or not it is present and becomes "" when absent.
        if (json.has(FID)) {
            val bbsForumEntity = BBSForumEntity()
            bbsForumEntity.fid = json.optString(FID, "")
            bbsForumEntity.gid = json.optString(GID, "")
            bbsTopicEntity.defaultFourm = bbsForumEntity
        }
        // The !! depends on the field being assigned at the top of this same call.
        bbsTopicDetailsRsp!!.topicEntity = bbsTopicEntity
        return bbsTopicDetailsRsp
    }

}// end of class
