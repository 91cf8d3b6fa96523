/*
 * Maps a single forum-details object onto a BBSForumEntity wrapped in a BBSForumDetailsRsp.
 * getData reads every field straight from the top level of the body, with no nested array. It
 * returns null when the body is null or does not parse as an object.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONObject

/**
 * BBS板块详情解析器
 */
@TypeBinding(BBSForumDetailsRsp::class)
class BBSForumDetailsParser : BaseApiParser<BBSForumDetailsRsp>() {

    /**
     * Holds the response from the latest parse that produced an object; each such call replaces
     * it.
     */
    private var bbsForumDetailsRsp: BBSForumDetailsRsp? = null

    private val GID: String = "gid"
    private val FID: String = "fid"
    private val FORUM_NAME: String = "forum_name"
    private val FORUM_ICON: String = "forum_icon"
    private val POSTS: String = "posts"
    private val TODAY_POSTS: String = "todayposts"
    private val FAVTIMES: String = "favtimes"
    private val THREADS: String = "threads"
    private val IS_FAVORITE: String = "is_favorite"
    private val FORUM_TYPE: String = "forum_type"

    private val TAG: String = "BBSForumDetailsParser"

    override fun getData(aClass: Class<BBSForumDetailsRsp>, jsonStr: String?): BBSForumDetailsRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTag(TAG, TAG + "get  " + aClass.name + " failed, dataJson is null")
            return null
        }

        var forumDetailsJSONObject: JSONObject? = null

        forumDetailsJSONObject = safeCreateJsonObject(jsonStr)
        forumDetailsJSONObject?.let {
            bbsForumDetailsRsp = BBSForumDetailsRsp()
            val bbsForumEntity = BBSForumEntity()
            bbsForumEntity.fid = it.optString(FID, "")
            bbsForumEntity.gid = it.optString(GID, "")
            bbsForumEntity.name = it.optString(FORUM_NAME, "")
            bbsForumEntity.iconUrl = it.optString(FORUM_ICON, "")
            // Counts arrive as strings and are converted, with 0 passed as the second argument to
            // formatStringToInteger.
            bbsForumEntity.threadCount = AppUtils.formatStringToInteger(it.optString(THREADS, ""), 0)
            bbsForumEntity.postCount = AppUtils.formatStringToInteger(it.optString(POSTS, ""), 0)
            bbsForumEntity.favoriteCount = AppUtils.formatStringToInteger(it.optString(FAVTIMES, ""), 0)
            bbsForumEntity.todayPostCount = AppUtils.formatStringToInteger(it.optString(TODAY_POSTS, ""), 0)
            // isFavorite is true only when the parsed value equals 1. So "1" gives true, while "0"
            // or any other number gives false.
            bbsForumEntity.isFavorite = AppUtils.formatStringToInteger(it.optString(IS_FAVORITE, ""), 0) == 1
            // The type uses -1 instead of 0 as the second argument, so its fallback differs from
            // the fallback used for the counts.
            bbsForumEntity.type = AppUtils.formatStringToInteger(it.optString(FORUM_TYPE, ""), -1)
            bbsForumDetailsRsp!!.forumInfo = bbsForumEntity
            return bbsForumDetailsRsp
        }

        return null
    }
}
