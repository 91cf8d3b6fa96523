/*
 * Turns the 24-hour hot-thread response body into a BBS24HotThreadListRsp that holds one
 * BBSThreadEntity for each object in its "list" array. getData parses the body into a JSONObject,
 * takes the array from "list", and passes each element to parseBBSThreadListItemJSON. Whatever
 * that returns is appended to the response's threadList. Author fields go into a nested
 * UserInfoEntity, while thread fields sit on the entity itself. The result is also kept in the
 * bbs24HotThreadListRsp field, which each getData call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBS24HotThreadListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 24小时热议BBS帖子列表解析器
 */
@TypeBinding(BBS24HotThreadListRsp::class)
class BBS24HotThreadListParser : BaseApiParser<BBS24HotThreadListRsp>() {

    private val TAG: String = "BBS24HotThreadListParser"

    /**
     * Holds the response built by the latest getData call; it is assigned before the body is
     * parsed, so it is set even when getData then returns null.
     */
    private var bbs24HotThreadListRsp: BBS24HotThreadListRsp? = null

    private val LIST: String = "list"
    private val FID: String = "fid"
    private val FORUM_NAME: String = "forum_name"
    private val TID: String = "tid"
    private val AUTHOR: String = "author"
    private val AUTHORID: String = "authorid"
    private val SUBJECT: String = "subject"
    /**
     * The thread's intro text is read from the "message" key and stored as content.
     */
    private val INTRO: String = "message"
    private val DATELINE: String = "dateline"
    private val USER_LEVEL: String = "user_level"
    private val AVATAR_URL: String = "avatar_url"

    /**
     * 解析24小时热议BBS帖子列表的单个对象
     *
     * @param threadListItemJSON 单个JSONObject数据
     * @return 解析好的单个[BBSThreadEntity]对象
     */
    private fun parseBBSThreadListItemJSON(threadListItemJSON: JSONObject?): BBSThreadEntity? {
        if (threadListItemJSON == null) {
            return null
        }
        // Each string field uses an empty-string fallback, so a missing key leaves "" on the
        // entity rather than null.
        var newFreeThreadEntity = BBSThreadEntity()

        val bbsThreadEntityUser = UserInfoEntity()
        bbsThreadEntityUser.bbsUid = threadListItemJSON.optString(AUTHORID, "")
        bbsThreadEntityUser.userName = threadListItemJSON.optString(AUTHOR, "")
        bbsThreadEntityUser.userPortrait =
                threadListItemJSON.optString(AVATAR_URL, "")
        // The level arrives as a string and is converted, with 0 passed as the second argument to
        // formatStringToInteger.
        bbsThreadEntityUser.userLevel =
                AppUtils.formatStringToInteger(threadListItemJSON.optString(USER_LEVEL), 0)
        newFreeThreadEntity.userInfo = bbsThreadEntityUser

        newFreeThreadEntity.forumId = threadListItemJSON.optString(FID, "")
        newFreeThreadEntity.fname = threadListItemJSON.optString(FORUM_NAME, "")
        newFreeThreadEntity.tid = threadListItemJSON.optString(TID, "")
        newFreeThreadEntity.subject = threadListItemJSON.optString(SUBJECT, "")
        newFreeThreadEntity.content = threadListItemJSON.optString(INTRO, "")
        // The dateline string is handed to safeTransferDateStr with 0L as the second argument.
        newFreeThreadEntity.createTime =
                AppUtils.safeTransferDateStr(threadListItemJSON.optString(DATELINE, ""), 0L)

        return newFreeThreadEntity
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<BBS24HotThreadListRsp>?, jsonStr: String?): BBS24HotThreadListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTag(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }

        bbs24HotThreadListRsp = BBS24HotThreadListRsp()
        var threadListJSONObject: JSONObject? = null

        // If the body cannot be turned into an object, the let block is skipped and getData
        // returns null at the end.
        threadListJSONObject = safeCreateJsonObject(jsonStr)

        threadListJSONObject?.let {
            // 解析24小时热议帖子列表
            if (it.has(LIST) && !it.isNull(LIST)) {
                val bbsThreadListOriginalJSON = safeCreateJsonArray(it.optString(LIST))
                if (bbsThreadListOriginalJSON != null && bbsThreadListOriginalJSON.length() > 0) {
                    val itemCount = bbsThreadListOriginalJSON.length()
                    for (item in 0 until itemCount) {
                        var bbsThreadListItemJSON: JSONObject? = null
                        try {
                            // The safe cast turns any element that is not an object into null, so
                            // that entry is skipped. A JSONException is logged and also drops only
                            // that element.
                            bbsThreadListItemJSON = bbsThreadListOriginalJSON.get(item) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.errorWithTag(TAG,
                                    "Get threadListJSON $item> item failed ! error : ${e.toString()}")
                        }
                        bbsThreadListItemJSON?.let { itemJSONObject ->
                            val bbsThreadListItemEntity = parseBBSThreadListItemJSON(itemJSONObject)
                            bbsThreadListItemEntity?.let {
                                bbs24HotThreadListRsp!!.threadList.add(it)
                            }
                        }
                    }
                }
            }
            // This returns from getData itself, because let is inline; the response is returned
            // even when no items were added.
            return bbs24HotThreadListRsp
        }

        return null
    }
}
