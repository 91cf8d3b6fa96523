/*
 * Turns the JSON text of a user's favorite-thread response into a BBSUserFavoriteThreadListRsp.
 * getData reads the "list" array and hands each entry to parseThreadFavoriteListItemJSON. That
 * method builds a three-level result from one flat entry: the favorite record holds a thread
 * entity, and the thread entity holds the author's user info. Entries that are not JSON objects
 * are skipped. The response is kept in a field that each successful call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.BBSThreadFavoriteEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteThreadListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSUserFavoriteThreadListRsp::class)
class BBSUserFavoriteThreadListParser : BaseApiParser<BBSUserFavoriteThreadListRsp>() {

    private val TAG = "BBSUserFavoriteThreadListParser"
    
    /**
     * Replaced with a new response on every call that parses a JSON object, so it holds only the
     * last result.
     */
    private var bbsUserFavoriteThreadListRsp: BBSUserFavoriteThreadListRsp? = null


    // 收藏数据 key
    private val FAV_ID = "fav_id" // 收藏 ID
    /**
     * Favorite keys and thread keys sit side by side in the same entry object; there is no nested
     * thread object.
     */
    private val FAV_TIME = "fav_dateline" // 收藏时间
    // 帖子数据 key
    private val TID = "tid"
    private val FID = "fid"
    private val SUBJECT = "subject"
    private val CONTENT = "content"
    private val REPLIES = "replies"
    private val THREAD_TIME = "dateline"
    private val AUTHORID = "authorid"
    private val AUTHOR = "author"
    private val PORTRAIT = "avatar_url"
    private val USER_LEVEL = "user_level"
    // others
    private val LIST = "list"   // Api 返回的 数据数组 key
    /**
     * View count key, read into visitCount.
     */
    private val VIEWS = "views"

    /**
     * 解析帖收藏列表 Item json
     */
    private fun parseThreadFavoriteListItemJSON(threadJSON: JSONObject?): BBSThreadFavoriteEntity? {
        // A null entry (failed get or non-object element) yields null, which getData drops.
        if (threadJSON == null) {
            return null
        }

        val bbsThreadFavorite = BBSThreadFavoriteEntity()
        bbsThreadFavorite.favoriteId = threadJSON.optString(FAV_ID, "")
        // The favorite time falls back to the text "0", while the thread time below falls back to
        // "". Both pass 0L as the default value.
        bbsThreadFavorite.favoriteTime = AppUtils.safeTransferDateStr(threadJSON.optString(FAV_TIME,
                "0"), 0L)
        val forumThread = BBSThreadEntity()
        forumThread.tid = threadJSON.optString(TID, "")
        forumThread.forumId = threadJSON.optString(FID, "")
        forumThread.subject = threadJSON.optString(SUBJECT, "")
        forumThread.content = threadJSON.optString(CONTENT, "")
        forumThread.createTime = AppUtils.safeTransferDateStr(threadJSON.optString(THREAD_TIME, ""), 0L)
        forumThread.replyCount = AppUtils.formatStringToInteger(threadJSON.optString(REPLIES, ""), 0)
        forumThread.visitCount = AppUtils.formatStringToInteger(threadJSON.optString(VIEWS, ""), 0)
        // The author fields are read from the same flat entry as the thread fields and attached as
        // the thread's userInfo.
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.bbsUid = threadJSON.optString(AUTHORID, "")
        userInfoEntity.userName = threadJSON.optString(AUTHOR, "")
        userInfoEntity.userPortrait = threadJSON.optString(PORTRAIT, "")
        // Unlike the other reads, no default is given here, so the one-argument optString is used;
        // 0 is again the integer fallback.
        userInfoEntity.userLevel = AppUtils.formatStringToInteger(threadJSON.optString(USER_LEVEL), 0)
        forumThread.userInfo = userInfoEntity
        // The whole thread, with its author inside it, hangs off the favorite record.
        bbsThreadFavorite.threadInfo = forumThread
        return bbsThreadFavorite
    }

    @Throws(JSONException::class)
    override fun getData(c: Class<BBSUserFavoriteThreadListRsp>?, jsonStr: String?): BBSUserFavoriteThreadListRsp? {
        // Null input is logged and returns null before any parsing.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt("$TAG", "${TAG}get  ${c!!.name} failed, jsonStr is null")
            return null
        }
        val userThreadFavoriteListJSON = safeCreateJsonObject(jsonStr)
        if (userThreadFavoriteListJSON != null) {
            // A new response is created only after the text parses as an object.
            bbsUserFavoriteThreadListRsp = BBSUserFavoriteThreadListRsp()
            if (userThreadFavoriteListJSON.has(LIST) && !userThreadFavoriteListJSON.isNull(LIST)) {
                // The list value is read as text and parsed again. A null or empty array skips the
                // loop and leaves threadFavoriteList empty.
                val threadListJSON = safeCreateJsonArray(userThreadFavoriteListJSON.optString(LIST))
                if (threadListJSON != null && threadListJSON.length() > 0) {
                    val size = threadListJSON.length()
                    for (i in 0 until size) {
                        var threadItem: JSONObject? = null
                        try {
                            // The safe cast turns a non-object element into null rather than
                            // throwing.
                            threadItem = threadListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            threadItem = null
                            LogUtils.infoWithTagAlt("$TAG", "Get userThreadFavoriteListJSON $i> item failed ! error : $e")
                        }

                        val bbsThreadFavEntity = parseThreadFavoriteListItemJSON(threadItem)
                        if (bbsThreadFavEntity != null) {
                            bbsUserFavoriteThreadListRsp!!.threadFavoriteList.add(bbsThreadFavEntity)
                        }
                    }
                }
            }
            // Returned even if no entry was added, so an empty list and a parse failure (null)
            // stay distinct.
            return bbsUserFavoriteThreadListRsp
        }
        return null
    }
}
