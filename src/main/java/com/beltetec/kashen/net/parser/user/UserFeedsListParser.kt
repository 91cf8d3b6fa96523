/*
 * Turns a JSON user feed response into a UserFeedsListRsp. getData creates a fresh response,
 * copies the top-level score, then walks the "list" array and hands each object element to
 * parseFeedsListItemJSON. That method builds a BBSFeedsEntity whose msg_type decides whether an
 * article or a thread payload is filled in. Elements that are not objects, or that parse to null,
 * are skipped rather than failing the whole response.
 */
package com.beltetec.kashen.net.parser.user

import android.text.TextUtils
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity
import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.entity.common.ArticleEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.UserFeedsListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 用户动态列表解析
 */
@TypeBinding(value = UserFeedsListRsp::class)
class UserFeedsListParser : BaseApiParser<UserFeedsListRsp>() {

    /**
     * Replaced by a new instance on each getData call once the input is known to be non-null;
     * getData fills it in and returns it.
     */
    private var userFeedsListRsp: UserFeedsListRsp? = null

    private val TAG = "UserFeedsListParser"

    /**
     * Keys read from the top-level object and from every feed item of type "thread".
     */
    private val LIST = "list"
    private val MSG_TYPE = "msg_type"

    private val TID = "tid"
    private val FID = "fid"
    private val FORUM_NAME = "forum_name"
    private val SUBJECT = "subject"
    private val INTRO = "intro"
    private val REPLIES = "replies"
    private val DATELINE = "dateline"
    private val LASTPOST = "lastpost"
    private val AUTHOR = "author"
    private val AUTHOR_ID = "authorid"
    private val AVATAR_URL = "avatar_url"
    private val VIEWS = "views"
    private val IMAGE_LIST = "image_list"
    private val TARGET_URL = "target_url"
    private val URL = "url"
    private val TOPIC_ID = "topic_id"
    private val TOPIC_SUBJECT = "topic_subject"
    private val TOPIC_URL = "topic_url"
    private val LIKES = "like_num"
    private val IS_NEWUSER = "is_new_user_thread"
    private val USER_LEVEL = "user_level"

    /**
     * Keys read only when msg_type is "cms"; CMS_INTRO and CMS_URL hold the same strings as INTRO
     * and URL, and only the branch that reads them differs.
     */
    private val CMS_ID = "id"
    private val CMS_TITLE = "title"
    private val CMS_CHANNELID = "channelId"
    private val CMS_INTRO = "intro"
    private val CMS_ICON = "icon"
    private val CMS_CLICKCOUNT = "clickCount"
    private val CMS_PUBLISHTIME = "publishTime"
    private val CMS_URL = "url"

    /**
     * Top-level key, copied as a string into the response.
     */
    private val SCORE = "score"

    /**
     * Video keys of a "thread" item; hasVideo is a numeric flag, not a JSON boolean.
     */
    private val HASVIDEO = "hasVideo"
    private val PLAYURL = "playUrl"
    private val COVERURL = "coverUrl"

    @Throws(JSONException::class)
    override fun getData(tClass: Class<UserFeedsListRsp>?, jsonStr: String?): UserFeedsListRsp? {
        // Null input returns null before the response field is reset.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }

        userFeedsListRsp = UserFeedsListRsp()

        // If the text does not parse into an object, null is returned, although the field already
        // points at a new empty response.
        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        // A missing score becomes an empty string rather than null.
        val score = jsonObject.optString(SCORE, "")
        userFeedsListRsp!!.score = score

        // When the list key is absent or JSON null, the response comes back with only score set
        // and an empty feedsList.
        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            // The list value is read back as a string and parsed again, so a null or empty array
            // leaves feedsList untouched.
            val feedsListJSON = safeCreateJsonArray(jsonObject.optString(LIST))
            if (feedsListJSON != null && feedsListJSON.length() > 0) {
                val itemCnt = feedsListJSON.length()
                for (i in 0 until itemCnt) {
                    var feedsListItemJSON: JSONObject? = null
                    try {
                        // The as? cast turns non-object elements such as numbers or strings into
                        // null, and these are dropped by the check below.
                        feedsListItemJSON = feedsListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get feedsListJSON $i> item failed ! error : ${e.toString()}")
                        continue
                    }
                    if (feedsListItemJSON == null) {
                        continue
                    }
                    // A null result here comes only from an empty object, which is skipped; every
                    // other object adds one entry, even with an unknown type.
                    val feedsListEntity = parseFeedsListItemJSON(feedsListItemJSON)
                    if (feedsListEntity != null) {
                        userFeedsListRsp!!.feedsList.add(feedsListEntity)
                    }
                }
            }
        }
        return userFeedsListRsp
    }

    /**
     * Returns null for a null or empty object, otherwise a BBSFeedsEntity with its type set. Only
     * "cms" fills articleEntity and only "thread" fills threadEntity; any other msg_type yields an
     * entity carrying just the type.
     */
    private fun parseFeedsListItemJSON(feedListItemJSON: JSONObject?): BBSFeedsEntity? {
        if (feedListItemJSON != null && feedListItemJSON.length() >= 1) {
            val feedsEntity = BBSFeedsEntity()

            // 内容类型
            val msgType = feedListItemJSON.optString(MSG_TYPE, "")
            feedsEntity.type = msgType

            // 解析"文章"条目
            if ("cms" == feedsEntity.type) {
                val articleEntity = ArticleEntity()
                articleEntity.articleId = feedListItemJSON.optString(CMS_ID, "")
                articleEntity.title = feedListItemJSON.optString(CMS_TITLE, "")
                articleEntity.channelId = feedListItemJSON.optString(CMS_CHANNELID, "")
                articleEntity.content = feedListItemJSON.optString(CMS_INTRO, "")
                articleEntity.iconUrl = feedListItemJSON.optString(CMS_ICON, "")
                articleEntity.viewCountStr = feedListItemJSON.optString(CMS_CLICKCOUNT, "")
                articleEntity.publishTimeStr = feedListItemJSON.optString(CMS_PUBLISHTIME, "")
                articleEntity.url = feedListItemJSON.optString(CMS_URL, "")
                feedsEntity.articleEntity = articleEntity

                // 解析"动态"条目
            } else if ("thread" == feedsEntity.type) {
                val threadEntity = BBSThreadEntity()
                // The one-argument optString gives an empty string for a missing key, as the
                // two-argument calls with "" do.
                threadEntity.forumId = feedListItemJSON.optString(FID)
                threadEntity.fname = feedListItemJSON.optString(FORUM_NAME)
                threadEntity.tid = feedListItemJSON.optString(TID, "")
                threadEntity.subject = feedListItemJSON.optString(SUBJECT, "")
                threadEntity.content = feedListItemJSON.optString(INTRO, "")
                // Counts arrive as strings; a missing key reaches the converter as "", and 0 is
                // passed as its fallback.
                threadEntity.replyCount = AppUtils.formatStringToInteger(feedListItemJSON.optString(REPLIES, ""), 0)
                // Dates use 0L as the fallback passed to the converter.
                threadEntity.createTime = AppUtils.safeTransferDateStr(feedListItemJSON.optString(DATELINE, ""), 0L)
                threadEntity.lastReplyTime = AppUtils.safeTransferDateStr(feedListItemJSON.optString(LASTPOST, ""), 0L)
                threadEntity.visitCount = AppUtils.formatStringToInteger(feedListItemJSON.optString(VIEWS, ""), 0)
                threadEntity.likeCount = AppUtils.formatStringToInteger(feedListItemJSON.optString(LIKES, ""), 0)

                val threadAuthorInfo = UserInfoEntity()
                threadAuthorInfo.bbsUid = feedListItemJSON.optString(AUTHOR_ID, "")
                threadAuthorInfo.userName = feedListItemJSON.optString(AUTHOR, "")
                threadAuthorInfo.userPortrait = feedListItemJSON.optString(AVATAR_URL, "")
                // User level has the same 0 fallback as the counts, read without an explicit
                // default string.
                threadAuthorInfo.userLevel = AppUtils.formatStringToInteger(feedListItemJSON.optString(USER_LEVEL), 0)

                // Only a value that converts to exactly 1 sets the flag: "1" gives true, while
                // "0", "2" or a missing key (defaulted to "0") give false.
                threadEntity.isHasVideo = AppUtils.formatStringToInteger(feedListItemJSON.optString(HASVIDEO, "0"), 0) == 1
                threadEntity.playUrl = feedListItemJSON.optString(PLAYURL)
                threadEntity.coverUrl = feedListItemJSON.optString(COVERURL)

                threadEntity.userInfo = threadAuthorInfo
                // The topic is built whenever the key exists, even with an empty value; without it
                // bbsTopicEntity is left as the entity's default.
                if (feedListItemJSON.has(TOPIC_ID)) {
                    val topicEntity = BBSTopicEntity()
                    topicEntity.id = feedListItemJSON.optString(TOPIC_ID, "")
                    topicEntity.title = feedListItemJSON.optString(TOPIC_SUBJECT)
                    topicEntity.jumpUrl = feedListItemJSON.optString(TOPIC_URL)
                    threadEntity.bbsTopicEntity = topicEntity
                }

                try {
                    // A missing image_list is read as "" and handed to the array parser like any
                    // other string.
                    val threadImageListJSON = safeCreateJsonArray(feedListItemJSON.optString(IMAGE_LIST))
                    if (threadImageListJSON != null && threadImageListJSON.length() > 0) {
                        val itemCnt = threadImageListJSON.length()
                        for (i in 0 until itemCnt) {
                            var threadImageItemJSON: JSONObject? = null
                            try {
                                // Non-object images are skipped the same way as non-object feed
                                // items.
                                threadImageItemJSON = threadImageListJSON.get(i) as? JSONObject
                            } catch (e: JSONException) {
                                LogUtils.infoWithTagAlt(TAG, "Get itemUrl " + i + "> item failed ! error : " + e.toString())
                                continue
                            }
                            if (threadImageItemJSON == null) {
                                continue
                            }
                            // An ImageEntity is added even when its url is empty, so imgList holds
                            // one entry per object element, some with no URLs set.
                            val threadImageEntity = ImageEntity()
                            val threadImageUrl = threadImageItemJSON.optString(URL, "")
                            if (!TextUtils.isEmpty(threadImageUrl)) {
                                threadImageEntity.imageUrl = threadImageUrl
                                // The full image URL doubles as the thumbnail.
                                threadImageEntity.thumbUrl = threadImageUrl
                            }
                            threadEntity.imgList.add(threadImageEntity)
                        }
                    }
                } catch (e: JSONException) {
                    LogUtils.errorWithTag(TAG, "parseFeedsListItemJSON error, " + e.toString())
                }

                // New-user tag follows the same exactly-1 rule as hasVideo, defaulting to "0".
                threadEntity.isNewUserTag = AppUtils.formatStringToInteger(feedListItemJSON.optString(IS_NEWUSER, "0"), 0) == 1
                // A missing target_url is passed on as an empty string.
                threadEntity.setTargetUrl(feedListItemJSON.optString(TARGET_URL))

                feedsEntity.threadEntity = threadEntity
            }
            return feedsEntity
        }
        return null
    }
}
