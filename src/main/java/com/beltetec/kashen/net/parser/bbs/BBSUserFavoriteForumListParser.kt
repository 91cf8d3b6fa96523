/*
 * Turns the JSON text of a user's favorite-forum response into a BBSUserFavoriteForumListRsp.
 * getData reads the top-level object and its "list" array, then passes each entry through
 * parseForumEntityListItemJSON. Entries that do not yield an entity are skipped, so one bad entry
 * does not stop the rest. The response object is kept in a field that each successful call
 * replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 用户收藏版块列表 Parser
 */
@TypeBinding(BBSUserFavoriteForumListRsp::class)
class BBSUserFavoriteForumListParser : BaseApiParser<BBSUserFavoriteForumListRsp>() {

    private val TAG = "BBSUserFavoriteForumListParser"
    /**
     * Set to a new response on every call that gets a valid JSON object, so it only holds the last
     * call's result.
     */
    private var bbsUserFavoriteForumListRsp: BBSUserFavoriteForumListRsp? = null

    /**
     * Keys read from each forum entry of the "list" array.
     */
    private val FID = "fid"
    private val NAME = "forum_name"
    private val ICON = "forum_icon"
    private val THREADS = "threads"
    private val POSTS = "posts"
    private val LIST = "list"
    private val TODAYPOSTS = "todayposts"
    private val DESCRIPTION = "description"
    private val FORUM_TYPE = "forum_type"

    @Throws(JSONException::class)
    override fun getData(c: Class<BBSUserFavoriteForumListRsp>?, jsonStr: String?): BBSUserFavoriteForumListRsp? {
        // Null input is logged and gives null, before any parsing is tried.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt("$TAG", "${TAG}get  ${c!!.name} failed, jsonStr is null")
            return null
        }
        // If safeCreateJsonObject returns null, no response is built and null is returned at the
        // end.
        val userForumFavoriteListJSON = safeCreateJsonObject(jsonStr)
        if (userForumFavoriteListJSON != null) {
            bbsUserFavoriteForumListRsp = BBSUserFavoriteForumListRsp()

            // api data list array
            if (userForumFavoriteListJSON.has(LIST) && !userForumFavoriteListJSON.isNull(LIST)) {
                // The "list" value is read as text and parsed again as an array; a null array or
                // an empty one leaves forumList empty.
                val forumAndForwarListJSON = safeCreateJsonArray(userForumFavoriteListJSON.optString(LIST))
                if (forumAndForwarListJSON != null && forumAndForwarListJSON.length() > 0) {
                    val size = forumAndForwarListJSON.length()
                    for (index in 0 until size) {
                        var forumItemJSON: JSONObject? = null
                        try {
                            // An entry that is not a JSONObject, such as a number, becomes null
                            // here and is later skipped; a failing get is logged the same way.
                            forumItemJSON = forumAndForwarListJSON.get(index) as? JSONObject
                        } catch (e: JSONException) {
                            forumItemJSON = null
                            LogUtils.infoWithTagAlt("$TAG", "Get userForumFavoriteListJSON $index>" +
                                    " item failed ! error : $e")
                        }

                        // 解析实体
                        val forumEntity = parseForumEntityListItemJSON(forumItemJSON)
                        if (forumEntity != null) {
                            bbsUserFavoriteForumListRsp!!.forumList.add(forumEntity)
                        }
                    }
                }
            }
            // Returned even when forumList is empty, so callers can tell "no favorites" (empty
            // list) from "unreadable response" (null).
            return bbsUserFavoriteForumListRsp
        }
        return null
    }

    /**
     * 解析版块实体类
     * Parse forum item json
     */
    private fun parseForumEntityListItemJSON(forumJSON: JSONObject?): BBSForumEntity? {
        if (forumJSON == null) {
            return null
        }

        val bbsForum = BBSForumEntity()
        // Missing string keys become "", so entity fields are never left unset by this method.
        bbsForum.fid = forumJSON.optString(FID, "")
        bbsForum.name = forumJSON.optString(NAME, "")
        bbsForum.description = forumJSON.optString(DESCRIPTION, "")
        bbsForum.iconUrl = forumJSON.optString(ICON, "")
        // Counts arrive as strings and are converted with 0 as the fallback; for example
        // {"threads":"15"} gives threadCount 15, and a missing key passes "" with fallback 0.
        bbsForum.threadCount = AppUtils.formatStringToInteger(forumJSON.optString(THREADS, ""), 0)
        bbsForum.postCount = AppUtils.formatStringToInteger(forumJSON.optString(POSTS, ""), 0)
        bbsForum.todayPostCount = AppUtils.formatStringToInteger(forumJSON.optString(TODAYPOSTS, ""), 0)
        // This list only holds forums the user has favorited, so the flag is set without reading
        // any key.
        bbsForum.isFavorite = true // 收藏列表 都是已经收藏 为true
        bbsForum.type = AppUtils.formatStringToInteger(forumJSON.optString(FORUM_TYPE, ""), 0) // 版块类型
        return bbsForum
    }

}
