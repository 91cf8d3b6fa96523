/*
 * Turns a recommend-list JSON response into a BBSTypeRecommendListRsp. getData creates a new
 * response and reads the "list" array. It passes each object element to parseBBSFeedsListItemJSON
 * and adds every non-null result to the response's feeds list. The item parser branches on
 * msg_type: "cms" items fill an ArticleEntity, and "thread" items fill a BBSThreadEntity with
 * author, optional topic, images and video fields. Any other type comes back as a feeds entity
 * with only its type set. listRsp is instance state that each getData call replaces at its start
 * and returns at its end.
 */
package com.beltetec.kashen.net.parser.bbs

import android.text.TextUtils
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity
import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.entity.common.ArticleEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSTypeRecommendListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSTypeRecommendListRsp::class)
class BBSTypeRecommendListParser : BaseApiParser<BBSTypeRecommendListRsp>() {
    /**
     * TAG prefixes log lines; the constants after it are JSON keys read from each feed item.
     */
    private val TAG = "BBSTypeRecommendListParser"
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
    private val USER_LEVEL = "user_level"
    private val VIEWS = "views"
    private val IMAGE_LIST = "image_list"
    private val TARGET_URL = "target_url"
    private val URL = "url"
    private val TOPIC_ID = "topic_id"
    private val TOPIC_SUBJECT = "topic_subject"
    private val TOPIC_URL = "topic_url"
    private val LIKES = "like_num"
    private val IS_NEWUSER = "is_new_user_thread"

    /**
     * Keys read only for "cms" items. CMS_INTRO and CMS_URL repeat the thread keys "intro" and
     * "url", but the branches never mix: thread items read "url" from image-list entries, not from
     * the item itself.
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
     * Video keys are read only for thread items, and hasVideo becomes a boolean by comparing it
     * with 1.
     */
    private val HASVIDEO = "hasVideo"
    private val PLAYURL = "playUrl"
    private val COVERURL = "coverUrl"

    /**
     * Holds the response being filled, so getData must set it before the item loop adds to it.
     */
    private var listRsp: BBSTypeRecommendListRsp? = null

    override fun getData(tClass: Class<BBSTypeRecommendListRsp>?, jsonStr: String?): BBSTypeRecommendListRsp? {
        // The log line dereferences tClass with !!, so callers passing a null jsonStr must still
        // pass a non-null tClass.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        listRsp = BBSTypeRecommendListRsp()
        val jsonObj: JSONObject? = safeCreateJsonObject(jsonStr)
        // An unparseable body returns null, but a valid object with a missing or null "list" key
        // returns an empty response rather than null.
        if (jsonObj != null) {
            if (jsonObj.has(LIST) && !jsonObj.isNull(LIST)) {
                // The array is taken as a string with optString and parsed again, so a "list"
                // value that is not an array gives null and leaves the feeds list empty.
                val feedsListJSON: JSONArray? = safeCreateJsonArray(jsonObj.optString(LIST))
                if (feedsListJSON != null && feedsListJSON.length() > 0) {
                    val length = feedsListJSON.length()
                    for (i in 0 until length) {
                        var item: JSONObject? = null
                        try {
                            val obj = feedsListJSON.get(i)
                            // Elements that are not JSON objects, such as strings or numbers, are
                            // skipped silently. A JSONException from get is logged, and the loop
                            // moves on to the next index.
                            if (obj is JSONObject) {
                                item = obj
                            }
                        } catch (e: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get feedsListJSON " + i + "> item failed ! error : " + e.toString())
                        }
                        if (item != null) {
                            val feedsEntity = parseBBSFeedsListItemJSON(item)
                            // Null results, from empty objects, are dropped, so the feeds list can
                            // be shorter than the source array.
                            if (feedsEntity != null) {
                                listRsp!!.getFeedsList().add(feedsEntity)
                            }
                        }
                    }
                }
            }
        } else {
            return null
        }
        return listRsp
    }

    /**
     * 解析 单个 BBSFeedsEntity
     */
    private fun parseBBSFeedsListItemJSON(item: JSONObject?): BBSFeedsEntity? {
        // Returning null here makes getData skip the element; for example, {} has length 0 and
        // yields null.
        if (item == null) {
            return null
        }
        if (item.length() < 1) {
            return null
        }
        val feedsEntity = BBSFeedsEntity()
        feedsEntity.setType(item.optString(MSG_TYPE, ""))
        // The comparison is exact and case-sensitive, so "CMS" matches neither branch and the
        // entity keeps only its type.
        if ("cms" == feedsEntity.getType()) {
            val articleEntity = ArticleEntity()
            articleEntity.setArticleId(item.optString(CMS_ID, ""))
            articleEntity.setTitle(item.optString(CMS_TITLE, ""))
            articleEntity.setChannelId(item.optString(CMS_CHANNELID, ""))
            articleEntity.setContent(item.optString(CMS_INTRO, ""))
            articleEntity.setIconUrl(item.optString(CMS_ICON, ""))
            // Click count and publish time stay as raw strings, unlike thread counts and dates,
            // which are converted through AppUtils.
            articleEntity.setViewCountStr(item.optString(CMS_CLICKCOUNT, ""))
            articleEntity.setPublishTimeStr(item.optString(CMS_PUBLISHTIME, ""))
            articleEntity.setUrl(item.optString(CMS_URL, ""))

            feedsEntity.setArticleEntity(articleEntity)

        } else if ("thread" == feedsEntity.getType()) {
            val threadEntity = BBSThreadEntity()

            threadEntity.setForumId(item.optString(FID))
            threadEntity.setFname(item.optString(FORUM_NAME))
            threadEntity.setTid(item.optString(TID, ""))
            threadEntity.setSubject(item.optString(SUBJECT, ""))
            threadEntity.setContent(item.optString(INTRO, ""))
            threadEntity.setReplyCount(AppUtils.formatStringToInteger(item.optString(REPLIES, ""), 0))
            threadEntity.setCreateTime(AppUtils.safeTransferDateStr(item.optString(DATELINE, ""), 0L))
            threadEntity.setLastReplyTime(AppUtils.safeTransferDateStr(item.optString(LASTPOST, ""), 0L))
            threadEntity.setVisitCount(AppUtils.formatStringToInteger(item.optString(VIEWS, ""), 0))
            threadEntity.setLikeCount(AppUtils.formatStringToInteger(item.optString(LIKES, ""), 0))

            // Author fields come from the same flat item object, not from a nested user object.
            val userInfoEntity = UserInfoEntity()
            userInfoEntity.setBbsUid(item.optString(AUTHOR_ID, ""))
            userInfoEntity.setUserName(item.optString(AUTHOR, ""))
            userInfoEntity.setUserPortrait(item.optString(AVATAR_URL, ""))
            userInfoEntity.setUserLevel(AppUtils.formatStringToInteger(item.optString(USER_LEVEL), 0))
            threadEntity.setUserInfo(userInfoEntity)

            // has() is true even when topic_id holds JSON null, so a topic entity is attached
            // whenever the key exists.
            if (item.has(TOPIC_ID)) {
                val bbsTopicEntity = BBSTopicEntity()
                bbsTopicEntity.setId(item.optString(TOPIC_ID, ""))
                bbsTopicEntity.setTitle(item.optString(TOPIC_SUBJECT))
                bbsTopicEntity.setJumpUrl(item.optString(TOPIC_URL))
                threadEntity.setBbsTopicEntity(bbsTopicEntity)
            }


            // The outer catch covers the image block as a whole. Per-element get failures are
            // caught inside, logged, and skipped without stopping the loop.
            try {
                //解析imageList
                val imgListJSON: JSONArray? = safeCreateJsonArray(item.optString(IMAGE_LIST))
                if (imgListJSON != null && imgListJSON.length() > 0) {
                    val length = imgListJSON.length()
                    for (i in 0 until length) {
                        var itemJSON: JSONObject? = null
                        try {
                            val obj = imgListJSON.get(i)
                            if (obj is JSONObject) {
                                itemJSON = obj
                            }
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get itemUrl " + i + "> item failed ! error : " + e.toString())
                        }
                        if (itemJSON != null) {
                            // An entry with an empty or missing url still adds an ImageEntity with
                            // its URLs unset, so image positions follow the source array. A
                            // non-empty url serves as both the full image and the thumbnail.
                            val entity = ImageEntity()
                            val imgUrl = itemJSON.optString(URL, "")
                            if (!TextUtils.isEmpty(imgUrl)) {
                                entity.setImageUrl(imgUrl)
                                entity.setThumbUrl(imgUrl)
                            }
                            threadEntity.getImgList().add(entity)
                        }
                    }
                }
            } catch (e: JSONException) {
                LogUtils.errorWithTag(TAG, "parseBBSFeedsListItemJSON error, " + e.toString())
            }
            // A missing key falls back to "0", so the flag is set only when the converted value
            // equals 1; for example, "2" leaves it false.
            threadEntity.setNewUserTag(AppUtils.formatStringToInteger(item.optString(IS_NEWUSER, "0"), 0) == 1)
            threadEntity.setTargetUrl(item.optString(TARGET_URL))
            threadEntity.setHasVideo(AppUtils.formatStringToInteger(item.optString(HASVIDEO, "0"), 0) == 1)
            threadEntity.setPlayUrl(item.optString(PLAYURL))
            threadEntity.setCoverUrl(item.optString(COVERURL))

            feedsEntity.setThreadEntity(threadEntity)
        }
        // Unknown types also reach here and are kept as entities carrying only the type string.
        return feedsEntity
    }

}
