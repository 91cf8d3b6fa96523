/*
 * Turns the JSON text of a recommended-thread response into a BBSThreadRecommendListRsp. getData
 * checks the text, builds the root object, then walks the "list" array and passes each object
 * entry to parseThreadEntityListItemJSON. That method fills a BBSThreadEntity and puts the author
 * in a nested UserInfoEntity. The result is also kept in a field that each getData call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendListRsp

import org.json.JSONException
import org.json.JSONObject

/**
 * Description:BBSThreadRecommendListParser
 * 推荐热帖列表解析器
 */
@TypeBinding(BBSThreadRecommendListRsp::class)
class BBSThreadRecommendListParser : BaseApiParser<BBSThreadRecommendListRsp>() {

    private val TAG = "BBSThreadRecommendListParser"

    /**
     * 推荐帖子列表响应实体
     */
    private var bbsThreadRecommendListRsp: BBSThreadRecommendListRsp? = null

    //JSON关键字
    private val LIST = "list"
    /**
     * Keys read from each list entry; a missing key becomes an empty string, and the counts and
     * the date are then converted with 0 given as the fallback.
     */
    private val ID = "tid"
    private val FID = "fid"
    private val SUBJECT = "subject"
    private val AUTHOR_ID = "authorId"
    private val AUTHOR_NAME = "author"
    private val DATELINE = "dateline"
    private val VIEWS = "views"
    private val REPLIES = "replies"
    private val TARGET_URL = "target_url"

    /**
     * 解析帖子列表中的一项<br></br>
     * 返回帖子实体对象
     *
     * @param item jSON对象
     * @return 帖子实体
     */
    private fun parseThreadEntityListItemJSON(item: JSONObject?): BBSThreadEntity? {
        // A null entry yields null so the caller skips it; any non-null entry always gives an
        // entity, even when every key is absent.
        if (item == null) {
            return null
        }

        val threadItem = BBSThreadEntity()
        threadItem.tid = item.optString(ID, "")
        threadItem.forumId = item.optString(FID, "")
        // Views and replies arrive as text and are converted by AppUtils with 0 given as the
        // fallback value.
        threadItem.visitCount = AppUtils.formatStringToInteger(item.optString(VIEWS, ""), 0)
        threadItem.replyCount = AppUtils.formatStringToInteger(item.optString(REPLIES, ""), 0)
        threadItem.subject = item.optString(SUBJECT, "")

        // The author's id and name go into a fresh UserInfoEntity attached to the thread, not onto
        // the thread itself.
        val userItem = UserInfoEntity()
        userItem.userId = item.optString(AUTHOR_ID, "")
        userItem.userName = item.optString(AUTHOR_NAME, "")
        threadItem.userInfo = userItem

        // The dateline text is converted by AppUtils.safeTransferDateStr with 0L given as the
        // fallback.
        threadItem.createTime = AppUtils.safeTransferDateStr(item.optString(DATELINE, ""), 0L)

        threadItem.targetUrl = item.optString(TARGET_URL, "")
        return threadItem
    }

    override fun getData(aClass: Class<BBSThreadRecommendListRsp>?, jsonStr: String?): BBSThreadRecommendListRsp? {
        // A null body logs the requested class name and returns null rather than an empty
        // response.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        val rootJSON = safeCreateJsonObject(jsonStr)
        // Text that safeCreateJsonObject cannot turn into an object also ends in null.
        if (rootJSON == null) {
            return null
        }

        // From here on a response is always returned; a missing, null or empty "list" leaves its
        // threadList empty.
        bbsThreadRecommendListRsp = BBSThreadRecommendListRsp()
        if (rootJSON.has(LIST) && !rootJSON.isNull(LIST)) {
            // The list value is read back as text and handed to safeCreateJsonArray; a null or
            // empty array adds nothing.
            val recommendThreadListJSON = safeCreateJsonArray(rootJSON.optString(LIST))
            if (recommendThreadListJSON != null && recommendThreadListJSON.length() > 0) {
                var item: JSONObject?
                var threadItem: BBSThreadEntity? = null
                val length = recommendThreadListJSON.length()
                for (i in 0..length - 1) {
                    try {
                        // The safe cast turns entries that are not JSON objects into null; for
                        // [{"tid":"7"}, 3] only the first entry is parsed, giving one thread.
                        item = recommendThreadListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        item = null
                        // A read failure is logged with its index and the loop moves on to the
                        // next entry.
                        LogUtils.infoWithTagAlt(TAG, "Get recommendThreadListJSON " + i + "> item failed ! error : " + e.toString())
                    }

                    if (item != null && (run {
                        threadItem = parseThreadEntityListItemJSON(item)
                        threadItem
                    }) != null) {
                        // Threads keep the order they had in the array.
                        bbsThreadRecommendListRsp!!.threadList.add(threadItem)
                    }
                }
            }
        }

        return bbsThreadRecommendListRsp
    }
}
