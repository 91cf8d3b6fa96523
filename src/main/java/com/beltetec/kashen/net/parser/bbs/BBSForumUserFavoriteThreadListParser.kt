/*
 * Turns a JSON response holding a user's favorite forum threads into a
 * BBSForumUserFavoriteThreadListRsp. getData checks the text, reads the array under "list", and
 * passes each object entry to parseThreadEntityListItemJSON. That method builds one
 * BBSThreadEntity with its author, optional topic and preview images. The response object lives in
 * a field that each successful getData call replaces, so the parser keeps state between calls.
 */
package com.beltetec.kashen.net.parser.bbs

import android.text.TextUtils

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.BBSTopicEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumUserFavoriteThreadListRsp

import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSForumUserFavoriteThreadListRsp::class)
class BBSForumUserFavoriteThreadListParser : BaseApiParser<BBSForumUserFavoriteThreadListRsp>() {
    /**
     * Holds the response from the latest successful getData call; a new instance is made before
     * any items are added.
     */
    private var bbsForumThreadListRsp: BBSForumUserFavoriteThreadListRsp? = null

    private val LIST = "list"

    /**
     * JSON key names read from each thread object in the list.
     */
    private val TID = "tid"
    private val FID = "fid"
    private val FORUM_NAME = "forum_name"
    private val SUBJECT = "subject"
    private val INTRO = "intro"
    private val REPLIES = "replies"
    private val DATELINE = "dateline"
    private val LASTPOST = "lastpost" //最后发表时间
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
    private val LIKE_NUM = "like_num"

    private val IS_NEWUSER = "is_new_user_thread"


    private val USER_LEVEL  = "user_level" //用户等级
    private val HASVIDEO = "hasVideo"
    private val PLAYURL = "playUrl"
    private val COVERURL = "coverUrl"
    private val TAG = "BBSForumUserFavoriteThreadListParser"


    /**
     * Maps one thread object to a BBSThreadEntity; returns null only for null input, and any
     * absent key leaves its text field as an empty string.
     */
    private fun parseThreadEntityListItemJSON(json: JSONObject?): BBSThreadEntity? {
        if (json == null) {
            return null
        }

        val threadEntity = BBSThreadEntity()
        threadEntity.forumId = json.optString(FID)
        threadEntity.fname = json.optString(FORUM_NAME)

        threadEntity.tid = json.optString(TID, "")  //帖子id
        threadEntity.subject = json.optString(SUBJECT, "") //帖子标题
        threadEntity.content = json.optString(INTRO, "") //帖子内容

        // Numeric fields are read as strings and passed to AppUtils.formatStringToInteger with 0
        // as the second argument.
        threadEntity.replyCount = AppUtils.formatStringToInteger(json.optString(REPLIES, ""), 0) //回复数
        threadEntity.likeCount = AppUtils.formatStringToInteger(json.optString(LIKE_NUM, ""), 0) //点赞数量

        threadEntity.createTime = AppUtils.safeTransferDateStr(json.optString(DATELINE, ""), 0) //创建时间
        threadEntity.lastReplyTime = AppUtils.safeTransferDateStr(json.optString(LASTPOST, ""), 0) //最后发表时间
        threadEntity.visitCount = AppUtils.formatStringToInteger(json.optString(VIEWS, ""), 0) //点击数

        val user = UserInfoEntity()
        user.bbsUid = json.optString(AUTHOR_ID, "")
        user.userName = json.optString(AUTHOR, "")
        user.userPortrait = json.optString(AVATAR_URL, "")
        user.userLevel = AppUtils.formatStringToInteger(json.optString(USER_LEVEL),0)  //用户等级
        threadEntity.userInfo = user //用户信息

        // The topic is only attached when topic_id exists as a key, so bbsTopicEntity stays unset
        // for threads without one.
        if (json.has(TOPIC_ID)) {
            val topic = BBSTopicEntity()
            topic.id = json.optString(TOPIC_ID, "") //话题标识
            topic.title = json.optString(TOPIC_SUBJECT) //话题标题
            topic.jumpUrl = json.optString(TOPIC_URL) //话题跳转URL
            threadEntity.bbsTopicEntity = topic
        }
        //       解析预览图列表
        try {
            // image_list is read as a string and parsed again into an array, so both a nested
            // array and a JSON-encoded array string are handled.
            val itemImgUrlJSONStr = json.optString(IMAGE_LIST)
            val itemImgUrlJSONArr = safeCreateJsonArray(itemImgUrlJSONStr)
            if (itemImgUrlJSONArr != null && itemImgUrlJSONArr.length() > 0) {
                val len = itemImgUrlJSONArr.length()
                for (i in 0 until len) {
                    var itemUrl: JSONObject? = null
                    try {
                        // The safe cast turns entries that are not objects into null, so they are
                        // skipped without a log line.
                        itemUrl = itemImgUrlJSONArr.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTagAlt(TAG, "Get itemUrl $i> item failed ! error : " + e.toString())
                        itemUrl = null
                    }

                    if (itemUrl != null) {
                        val imgEntity = ImageEntity()
                        val pic = itemUrl.optString(URL, "")
                        // An entry whose url is missing or empty still adds an ImageEntity, just
                        // without image or thumb URLs; both get the same URL when present.
                        if (!TextUtils.isEmpty(pic)) {
                            imgEntity.imageUrl = pic
                            imgEntity.thumbUrl = pic
                        }
                        threadEntity.imgList.add(imgEntity)
                    }
                }
            }
        } catch (e: JSONException) {
            LogUtils.errorWithTag(TAG, "parseThreadEntityListItemJSON error, " + e.toString())
        }


        // The flag is true only when the value parses to 1; a missing key falls back to "0",
        // giving false.
        threadEntity.isNewUserTag = AppUtils.formatStringToInteger(json.optString(IS_NEWUSER,"0"),0) == 1
        threadEntity.targetUrl = json.optString(TARGET_URL) //链接跳转数据URL

        threadEntity.isHasVideo = AppUtils.formatStringToInteger(json.optString(HASVIDEO,"0"),0) == 1
        threadEntity.playUrl = json.optString(PLAYURL)
        threadEntity.coverUrl = json.optString(COVERURL)

        return threadEntity
    }


    /**
     * Returns null for null text or text that is not a JSON object. Otherwise it returns a
     * response whose threadList may be empty. A null jsonStr combined with a null class throws at
     * c!!.
     */
    @Throws(JSONException::class)
    override fun getData(c: Class<BBSForumUserFavoriteThreadListRsp>?, jsonStr: String?): BBSForumUserFavoriteThreadListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${c!!.name} failed, jsonStr is null")
            return null
        }

        // Only an object at the top level is accepted; any other result ends the call with null
        // before the field is touched.
        val jsonObj = safeCreateJsonObject(jsonStr)
        if (jsonObj != null) {
            bbsForumThreadListRsp = BBSForumUserFavoriteThreadListRsp()

            //解析帖子列表
            if (jsonObj.has(LIST) && !jsonObj.isNull(LIST)) {
                val threadListJSONStr = jsonObj.optString(LIST)
                val threadListJSONArr = safeCreateJsonArray(threadListJSONStr)

                if (threadListJSONArr != null && threadListJSONArr.length() > 0) {
                    val len = threadListJSONArr.length()
                    for (i in 0 until len) {
                        var threadItemJSON: JSONObject? = null

                        try {
                            // Entries that are not JSON objects give null here and are dropped, so
                            // the output list can be shorter than the input; for example, three
                            // entries with one number in them give two threads.
                            threadItemJSON = threadListJSONArr.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get threadListJSON $i> item failed ! error : " + e.toString())
                            threadItemJSON = null
                        }

                        if (threadItemJSON != null) {
                            val threadEntityItmeTemp = parseThreadEntityListItemJSON(threadItemJSON)
                            if (threadEntityItmeTemp != null) {
                                // The field was set just above in the same call, so the non-null
                                // assertion holds here.
                                bbsForumThreadListRsp!!.threadList.add(threadEntityItmeTemp)
                            }
                        }
                    }
                }
            }

        } else {
            return null
        }
        // Returns the field, which later calls on the same parser will overwrite with a new
        // instance.
        return bbsForumThreadListRsp
    }

}
