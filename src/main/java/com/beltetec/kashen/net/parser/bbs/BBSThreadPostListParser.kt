/*
 * Turns the JSON text of a thread's reply page into a BBSThreadPostListRsp. getData reads the page
 * counters and reply count, parses the "list" field as an array, and passes each object entry to
 * parsePostEntityListItemJSON. That method builds one BBSPostEntity with its author
 * UserInfoEntity, its image list and an optional quoted reply. The result is also kept in
 * bbsPostListRsp, which each successful call replaces. Missing keys become empty strings or zero
 * rather than errors, and entries that are not JSON objects are skipped.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSPostEntity
import com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadPostListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 论坛帖子(主题)-帖子(回复列表)Parser
 */
@ResponseType(BBSThreadPostListRsp::class)
class BBSThreadPostListParser : BaseApiParser<BBSThreadPostListRsp>() {

    /**
     * Holds the response built by the latest successful getData call; a new object replaces it on
     * every parse.
     */
    private var bbsPostListRsp: BBSThreadPostListRsp? = null

    private val TAG: String = "BBSThreadPostListParser"

    private val TID: String = "tid" // 主题id

    private val SUBJECT: String = "subject" // 帖子标题

    private val CONTENT: String = "message" // 帖子内容

    private val AUTHORID: String = "authorid" // 发帖人ID

    private val AUTHOR: String = "author" // 发帖人

    private val GROUPTITLE: String = "grouptitle" // 头衔

    private val AVATAR_URL: String = "avatar_url" // 用户头像

    private val DATELINE: String = "dateline" // 发帖时间

    private val SIGNATURE: String = "signature" // 签名

    private val IMG: String = "original" // 大图

    private val IMG_LIST: String = "image_list" // 图片list

    private val THUMB: String = "thumbnail" // 图片缩略图

    private val LIST: String = "list"

    private val PID: String = "pid" // 此楼层的id

    private val REPLY_POST: String = "reply_message" // 被回复帖子

    private val FID: String = "fid" // 所属板块的ID

    private val ISLANDLORD: String = "is_landlord" // 是否是楼主，1为楼主

    private val POSITION: String = "position" // 所在楼

    private val CURRENT_SIZE: String = "current_size" // 当前页数

    private val ALLSIZE: String = "all_size" // 总页数

    private val GROUP_TITLE_COLOR: String = "grouptitle_color" // 头衔颜色

    private val REPLIES: String = "replies" // 话题回复数量

    private val LIKENUM: String = "like_num" // 点赞数

    private val USER_LEVEL: String = "user_level" // 级别



    /**
     * Maps one reply object to a BBSPostEntity and returns null only when the input is null. Every
     * scalar key is read with a default, so absent keys leave empty strings, and numeric fields go
     * through the AppUtils converters with 0 as the fallback.
     */
    private fun parsePostEntityListItemJSON(objJSON: JSONObject?): BBSPostEntity? {
        if (objJSON == null)
            return null

        val enItem: BBSPostEntity = BBSPostEntity()
        enItem.pid = objJSON.optString(PID, "")
        enItem.threadId = objJSON.optString(TID, "")
        enItem.forumId = objJSON.optString(FID, "")
        // Missing or non-numeric dateline falls back to 0L through the default passed to
        // formatStringToLong.
        enItem.createTime = AppUtils.formatStringToLong(objJSON.optString(DATELINE, "0"), 0L)
        enItem.subject = objJSON.optString(SUBJECT, "")
        enItem.content = objJSON.optString(CONTENT, "")
        // Only the exact string "1" marks the original poster; "0", a missing key (defaulted to
        // "0") or any other text gives false.
        enItem.isIslandlord = ("1" == objJSON.optString(ISLANDLORD, "0"))
        enItem.floor = objJSON.optString(POSITION, "")
        enItem.likeCount = AppUtils.formatStringToInteger(objJSON.optString(LIKENUM, ""), 0)

        val userinfoEntity = UserInfoEntity()
        userinfoEntity.bbsUid = objJSON.optString(AUTHORID, "")
        userinfoEntity.userName = objJSON.optString(AUTHOR, "")
        userinfoEntity.groupTitle = objJSON.optString(GROUPTITLE, "")
        userinfoEntity.groupTitleColor = objJSON.optString(GROUP_TITLE_COLOR, "")
        userinfoEntity.signature = objJSON.optString(SIGNATURE, "")
        userinfoEntity.userPortrait = objJSON.optString(AVATAR_URL, "")
        // The one-argument optString yields an empty string for a missing user_level before
        // conversion, so the level falls back to 0.
        userinfoEntity.userLevel = AppUtils.formatStringToInteger(objJSON.optString(USER_LEVEL), 0)

        enItem.setUserInfo(userinfoEntity)

        // Both checks are needed because has() is true for an explicit JSON null. optJSONArray
        // also returns null when the value is not an array, and the length check below treats that
        // as empty.
        if (objJSON.has(IMG_LIST) && !objJSON.isNull(IMG_LIST)) {
            val postImgListJSON = objJSON.optJSONArray(IMG_LIST)
            if (postImgListJSON?.length() ?: 0 > 0) {
                // Runs i from 0 to length-1; the length check above guarantees the array is
                // non-null here.
                for (i in 0..postImgListJSON?.length()!! - 1) {
                    var useIAdPage: JSONObject? = null
                    try {
                        // The safe cast turns non-object entries such as strings or numbers into
                        // null, so they are skipped without aborting the rest of the images.
                        useIAdPage = postImgListJSON?.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        Logger.d(TAG, "Get postImgListJSON $i> item failed ! error : $e")
                    }

                    if (useIAdPage != null) {
                        // Keeps both URLs from each image object, thumbnail and original; either
                        // may be empty when its key is absent.
                        val entity = ImageEntity()
                        entity.thumbUrl = useIAdPage.optString(THUMB,"")
                        entity.imageUrl = useIAdPage.optString(IMG,"")
                        enItem.imgList.add(entity)
                    }
                }
            }
        }
        if (objJSON.has(REPLY_POST) && !objJSON.isNull(REPLY_POST)) {
            val replyJSON = objJSON.optJSONObject(REPLY_POST)
            // An empty object, or a reply_message that is not an object at all, gives length 0,
            // and no quoted reply is attached.
            if (replyJSON?.length() ?: 0 > 0) {
                val reItem: BBSPostSimpleEntity = BBSPostSimpleEntity()
                reItem.authorName = replyJSON.optString(AUTHOR, "")
                reItem.sendTime = AppUtils.formatStringToLong(replyJSON.optString(DATELINE, "0"), 0L)
                reItem.content = replyJSON.optString(CONTENT, "")
                enItem.setReplyPostSimpleEntity(reItem)
            }
        }

        return enItem

    }

    /**
     * Returns null when the text is null or when safeCreateJsonObject gives null. Any parsed
     * object produces a response, possibly with an empty postList, because the counters and the
     * list are all optional.
     */
    override fun getData(aClass: Class<BBSThreadPostListRsp>?, jsonStr: String?): BBSThreadPostListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, "${TAG}get  ${aClass!!.name} failed, jsonStr is null")
            return null
        }

        val jsonObject: JSONObject? = safeCreateJsonObject(jsonStr)

        if (jsonObject != null) {

            bbsPostListRsp = BBSThreadPostListRsp()

            // current_size, all_size and replies each become 0 when absent or not convertible. For
            // example, a body without all_size reports 0 total pages.
            bbsPostListRsp!!.currentPostPage = AppUtils.formatStringToInteger(jsonObject.optString(CURRENT_SIZE, ""), 0)

            bbsPostListRsp!!.allPostPage = AppUtils.formatStringToInteger(jsonObject.optString(ALLSIZE, ""), 0)

            bbsPostListRsp!!.postReplyCount = AppUtils.formatStringToInteger(jsonObject.optString(REPLIES, ""), 0)

            if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {

                var postListJSON: JSONArray? = null

                try {
                    // The list value is read back as JSON text and parsed again by
                    // safeCreateJsonArray. If that parse gives null, postList stays empty.
                    postListJSON = safeCreateJsonArray(jsonObject.optString(LIST))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                if (postListJSON?.length() ?: 0 > 0) {
                    for (i in 0..postListJSON?.length()!! - 1) {
                        var postJSON: JSONObject? = null
                        try {
                            // A non-object element is cast to null and skipped, so one bad entry
                            // does not drop the rest of the page.
                            postJSON = postListJSON?.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.d(TAG, "Get postListJSON $i> item failed ! error : $e")
                        }

                        if (postJSON != null) {
                            // Posts are added in the server's order; the floor number comes from
                            // position, not from the index i.
                            val postEntity = parsePostEntityListItemJSON(postJSON)
                            if (postEntity != null)
                                bbsPostListRsp!!.postList.add(postEntity)
                        }
                    }
                }
            }
            return bbsPostListRsp
        }

        return null

    }
}
