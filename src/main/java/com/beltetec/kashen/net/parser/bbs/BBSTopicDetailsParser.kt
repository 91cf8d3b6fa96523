/*
 * Turns the JSON text of one forum topic into a BBSTopicDetailsRsp that holds a single
 * BBSTopicEntity. getData parses the text into an object and copies each field named by the keys
 * below onto the entity. It converts the counts and the type to integers, derives the enabled flag
 * from status, and attaches a BBSForumEntity only when an fid key is present. A null input, or an
 * object that cannot be created, yields null rather than an empty response.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTopicDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

@TypeBinding(BBSTopicDetailsRsp::class)
class BBSTopicDetailsParser : BaseApiParser<BBSTopicDetailsRsp>(){

    private val TAG = "BBSTopicDetailsParser"

    /**
     * 帖子ID
     */
    private val TOPIC_ID = "topic_id"
    /**
     * fid ID
     */
    private val FID = "fid"
    /**
     * gid ID
     */
    private val GID = "gid"
    /**
     * 主题类型
     */
    private val FORUM_TYPE = "forum_type"
    /**
     * 帖子标题
     */
    private val SUBJECT = "subject"
    /**
     * 帖子描述
     */
    private val DECRIPTION = "description"
    /**
     * 帖子的logo图片url
     */
    private val IMAGE = "image"
    /**
     * 查看数量
     */
    private val VIEWS = "views"
    /**
     * 回帖数量
     */
    private val REPLIES = "replies"
    /**
     * 状态（0=>正常）
     **/
    private val STATUS = "status"
    /**
     * 分享URL地址
     */
    private val SHARE_URL = "share_url"
    /**
     * 分享主图标地址
     */
    private val SHARE_IMG = "share_img"
    /**
     * 分享主题标题
     */
    private val SHARE_TITLE = "share_title"
    /**
     * 分享描述
     */
    private val SHARE_DESC = "share_desc"

    /**
     * Recreated at the start of every getData call, so a parser instance holds the response from
     * its most recent call only.
     */
    private var bbsTopicDetailsRsp : BBSTopicDetailsRsp? = null

    override fun getData(c: Class<BBSTopicDetailsRsp>?, jsonstr: String?): BBSTopicDetailsRsp? {
        if (jsonstr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${c!!.name} failed, jsonstr is null")
            return null
        }

        this.bbsTopicDetailsRsp = BBSTopicDetailsRsp()

        // Parse failure comes back as a null object, which sends control to the run branch below,
        // and that branch returns null.
        val obj = safeCreateJsonObject(jsonstr)

        obj?.let {
            val topicEntity = BBSTopicEntity()

            // Passing an empty default to optString means a missing key gives an empty string,
            // never null, for every text field set here.
            topicEntity.id = it.optString(TOPIC_ID, "")
            topicEntity.title = it.optString(SUBJECT, "")
            topicEntity.desc = it.optString(DECRIPTION, "")
            topicEntity.icon = it.optString(IMAGE, "")
            topicEntity.replies = AppUtils.formatStringToInteger(it.optString(REPLIES, ""), 0)
            topicEntity.views = AppUtils.formatStringToInteger(it.optString(VIEWS, ""), 0)
            topicEntity.type = AppUtils.formatStringToInteger(it.optString(FORUM_TYPE, ""), -1)

            // The key's comment says status 0 means normal, so a status that converts to 0 marks
            // the topic enabled: "0" gives true and "1" gives false.
            topicEntity.isEnable = (AppUtils.formatStringToInteger(it.optString(STATUS, ""), 0) == 0)
            topicEntity.shareDesc = it.optString(SHARE_DESC, "")
            topicEntity.shareTitle = it.optString(SHARE_TITLE, "")
            topicEntity.shareImg = it.optString(SHARE_IMG, "")
            topicEntity.shareUrl = it.optString(SHARE_URL, "")

            // The forum link is built only when fid exists. gid is read alongside it, and if gid
            // is absent it becomes an empty string. Without fid, defaultFourm keeps whatever value
            // the entity starts with.
            if (it.has(FID)) {
                val topicFourm = BBSForumEntity()
                topicFourm.fid = it.optString(FID, "")
                topicFourm.gid = it.optString(GID, "")
                topicEntity.defaultFourm = topicFourm
            }

            this.bbsTopicDetailsRsp!!.topicEntity = topicEntity
            return this.bbsTopicDetailsRsp

        } ?: run {
            return null
        }
    }

}
