/*
 * Turns a JSON response holding a "list" array of recommended forum threads into a BBSThreadEntity
 * list on a BBSLoanRecommendThreadListRsp. getData parses the top-level object, walks the array
 * and hands each object element to itemJSON, which copies the thread fields, wraps the author
 * fields in a UserInfoEntity and collects the image URLs. Elements that are not JSON objects are
 * skipped one by one, so a bad entry never discards the rest of the list. The result is also
 * stored in a field that each successful call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import android.text.TextUtils

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSLoanRecommendThreadListRsp

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 解析贷款推荐帖子列表
 */
@ResponseType(BBSLoanRecommendThreadListRsp::class)
class BBSLoanRecommendThreadListParser : BaseApiParser<BBSLoanRecommendThreadListRsp>() {

    /**
     * Replaced with a new response on every call that gets a parsable object, so this instance
     * keeps only the most recent result.
     */
    private var bbsLoanRecommendListRsp: BBSLoanRecommendThreadListRsp? = null

    private val TAG = "BBSLoanRecommendThreadListParser"

    //  Thread落地帖数据
    private val TID = "tid"
    private val FID = "fid"
    private val SUBJECT = "subject"
    private val FORUM_NAME = "forum_name"
    private val INTRO = "intro"
    private val REPLIES = "replies"
    private val DATELINE = "dateline"

    //  用户数据
    private val AUTHOR = "author"
    private val AUTHORID = "authorid"
    private val AVATAR_URL = "avatar_url"

    //  图片数据
    private val IMAGE_LIST = "image_list"
    private val URL = "url"

    /**
     * Read into the thread entity together with the thread keys above.
     */
    private val TARGET_URL = "target_url"

    /**
     * Key of the top-level array; each object in it becomes one thread in the response.
     */
    private val LIST = "list"

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSLoanRecommendThreadListRsp>?, jsonStr: String?): BBSLoanRecommendThreadListRsp? {
        // Null input logs and returns null without creating a response.
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        // When this yields null the method falls through to return null, which differs from
        // returning a response with an empty thread list.
        val jsonObject = safeCreateJsonObject(jsonStr)
        if (jsonObject != null) {
            bbsLoanRecommendListRsp = BBSLoanRecommendThreadListRsp()

            // A missing or JSON-null "list" still returns a response, with its thread list left
            // empty.
            if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
                // optString gives the array's JSON text, which is parsed again into a JSONArray
                // here.
                var listJSON: JSONArray? = safeCreateJsonArray(jsonObject.optString(LIST))
                if (listJSON != null && listJSON.length() > 0) {
                    val count = listJSON.length()
                    for (index in 0..count - 1) {
                        var item: JSONObject? = null
                        try {
                            // Non-object elements are skipped, and a failing get is logged while
                            // the loop goes on; for example [{...}, 5, {...}] yields two threads.
                            val itemObj = listJSON.get(index)
                            if (itemObj is JSONObject) {
                                item = itemObj
                            }
                        } catch (e: JSONException) {
                            Logger.d(TAG, "Get listJSON " + index + "> item failed ! error : " + e.toString())
                            item = null
                        }
                        if (item != null) {
                            val threadEntity = itemJSON(item)
                            if (threadEntity != null) {
                                // Threads are added in array order.
                                bbsLoanRecommendListRsp!!.getThreadList().add(threadEntity)
                            }
                        }
                    }
                }

            }

            return bbsLoanRecommendListRsp
        }
        return null
    }

    /**
     * Returns null only for a null argument, so every object element from getData yields an
     * entity.
     */
    private fun itemJSON(json: JSONObject?): BBSThreadEntity? {
        if (json == null) {
            return null
        }

        val threadEntity = BBSThreadEntity()

        // Each missing string field becomes "".
        threadEntity.setTid(json.optString(TID, ""))
        threadEntity.setForumId(json.optString(FID, ""))
        threadEntity.setSubject(json.optString(SUBJECT, ""))
        threadEntity.setTargetUrl(json.optString(TARGET_URL, ""))
        threadEntity.setFname(json.optString(FORUM_NAME, ""))
        threadEntity.setContent(json.optString(INTRO, ""))
        // Numbers are read as text before conversion, so replies given as 12 or "12" both pass
        // "12" to the converter, with 0 as the fallback argument.
        threadEntity.setReplyCount(AppUtils.formatStringToInteger(json.optString(REPLIES, ""), 0))
        threadEntity.setCreateTime(AppUtils.formatStringToLong(json.optString(DATELINE, ""), 0))

        // The author fields go into their own entity attached to the thread.
        var userInfoEntity = UserInfoEntity()
        userInfoEntity.setBbsUid(json.optString(AUTHORID, ""))
        userInfoEntity.setUserName(json.optString(AUTHOR, ""))
        userInfoEntity.setUserPortrait(json.optString(AVATAR_URL, ""))
        threadEntity.setUserInfo(userInfoEntity)

        try {
            // A missing image_list makes optString return "", which is what gets passed to the
            // array parser.
            var imageArray: JSONArray? = safeCreateJsonArray(json.optString(IMAGE_LIST))
            if (imageArray != null && imageArray.length() > 0) {
                val count = imageArray.length()
                var item: JSONObject?
                for (index in 0..count - 1) {
                    item = null
                    try {
                        val itemObj = imageArray.get(index)
                        if (itemObj is JSONObject) {
                            item = itemObj
                        }
                    } catch (e: JSONException) {
                        Logger.d(TAG, "Get itemUrl " + index + "> item failed ! error : " + e.toString())
                        item = null
                    }
                    if (item != null) {
                        val itemEntity = ImageEntity()
                        // The same URL is used for both the full image and the thumbnail; when it
                        // is empty, the entity is still added with neither URL set.
                        val pic = item.optString(URL, "")
                        if (!TextUtils.isEmpty(pic)) {
                            itemEntity.setImageUrl(pic)
                            itemEntity.setThumbUrl(pic)
                        }
                        threadEntity.getImgList().add(itemEntity)
                    }
                }
            }
        } catch (e: JSONException) {
            Logger.e(TAG, "itemJSON() error, " + e.toString())
        }

        return threadEntity
    }
}
