/*
 * Turns a forum-board JSON response into a BBSForumListRsp holding groups and their forums.
 * getData reads the top-level "list" array and passes each object element to
 * parseForumEntityListItemJSON. That method builds a group entity from gid and name, which getData
 * appends to forumList. It also stores the group's parsed "forum" entries in forumMap under that
 * gid. Both methods share the forumListRsp field, so getData must create it before the helper
 * runs.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * ClassName : BBSForumListParser
 * Description : 论坛版块列表解析器
 */

@ResponseType(BBSForumListRsp::class)
class BBSForumListParser : BaseApiParser<BBSForumListRsp>() {
    /**
     * Set anew by each getData call that gets a JSON object; the helper writes into it through !!,
     * so it is only valid inside getData.
     */
    private var forumListRsp: BBSForumListRsp? = null

    private val LIST = "list"
    private val FORUM = "forum"
    private val GID = "gid"
    private val FID = "fid"
    private val NAME = "name"
    private val FORUM_NAME = "forum_name"
    private val FORUM_ICON = "forum_icon"
    private val DESCRIPTION = "description"
    private val POSTS = "posts"
    private val TODAY_POSTS = "todayposts"
    private val FAVTIMES = "favtimes"
    private val THREADS = "threads"
    private val IS_FAVORITE = "is_favorite"


    private val TAG = "BBSForumListParser"

    /**
     * Returns null only for a null item; otherwise returns the group entity even when it has no
     * forums.
     */
    private fun parseForumEntityListItemJSON(item: JSONObject?): BBSForumEntity? {
        val forumList = ArrayList<BBSForumEntity>()
        if (item == null) {
            return null
        }

        val forumClassEntity = BBSForumEntity()
        forumClassEntity.gid = item.optString(GID, "")
        forumClassEntity.name = item.optString(NAME, "")

        if(item.has(FORUM) && !item.isNull(FORUM)){
            // The array is rebuilt from the string form of the "forum" value rather than taken
            // directly.
            val forumListJSON = safeCreateJsonArray(item.optString(FORUM))

            if (forumListJSON != null && forumListJSON.length() > 0) {
                val size = forumListJSON.length()
                for (i in 0 until size) {
                    var jsonItem: JSONObject? = null
                    try {
                        // Elements that are not JSON objects become null through as? and are
                        // skipped, so a mixed array keeps only its object entries.
                        jsonItem = forumListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        Logger.d(TAG, "Get forumListJSON " + i + "> item failed ! error : " + e.toString())
                    }

                    jsonItem?.let {
                        val detailForum = BBSForumEntity()
                        detailForum.fid = jsonItem.optString(FID, "")
                        detailForum.name = jsonItem.optString(FORUM_NAME, "")
                        // Numeric fields arrive as strings and fall back to 0 as the default.
                        detailForum.threadCount = AppUtils.formatStringToInteger(jsonItem.optString(THREADS, ""), 0)
                        detailForum.postCount = AppUtils.formatStringToInteger(jsonItem.optString(POSTS, ""), 0)
                        detailForum.todayPostCount = AppUtils.formatStringToInteger(jsonItem.optString(TODAY_POSTS, ""), 0)
                        detailForum.favoriteCount = AppUtils.formatStringToInteger(jsonItem.optString(FAVTIMES, ""), 0)
                        detailForum.description = jsonItem.optString(DESCRIPTION, "")
                        detailForum.iconUrl = jsonItem.optString(FORUM_ICON, "")
                        // A forum is a favorite only when is_favorite reads as exactly 1. For
                        // example "1" gives true, while "0", "2" or a missing key give false.
                        detailForum.isFavorite = AppUtils.formatStringToInteger(jsonItem.optString(IS_FAVORITE, ""), 0) == 1

                        forumList.add(detailForum)
                    }
                }

                // A map entry is written only when the forum array has elements. A group with an
                // empty or missing array still goes into forumList but has no map key. A repeated
                // gid replaces the earlier group's forums.
                forumListRsp!!.forumMap[forumClassEntity.gid] = forumList
            }
        }


        return forumClassEntity
    }

    override fun getData(aClass: Class<BBSForumListRsp>?, jsonStr: String?): BBSForumListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        val dataJsonStrObj = safeCreateJsonObject(jsonStr)
        if (dataJsonStrObj != null) {
            // Must come before the loop, because parseForumEntityListItemJSON dereferences this
            // field.
            forumListRsp = BBSForumListRsp()

            if (dataJsonStrObj.has(LIST) && !dataJsonStrObj.isNull(LIST)) {
                val forumClassJSON = safeCreateJsonArray(dataJsonStrObj.optString(LIST))

                if (forumClassJSON != null && forumClassJSON.length() > 0) {
                    val forumClassCount = forumClassJSON.length()
                    for (j in 0 until forumClassCount) {
                        var jsonItem: JSONObject? = null
                        try {
                            jsonItem = forumClassJSON.get(j) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.d(TAG, "Get forumListJSON " + j + "> item failed ! error : " + e.toString())
                        }

                        if (jsonItem != null) {
                            val forumClassEntity = parseForumEntityListItemJSON(jsonItem)
                            if (forumClassEntity != null) {
                                forumListRsp!!.forumList.add(forumClassEntity)
                            }
                        }
                    }
                }
            }
            // A valid object without a usable "list" still yields an empty response, not null.
            return forumListRsp
        } else {
            return null
        }
    }
}
