/*
 * Turns a JSON response body into a BBSThreadHotListRsp whose threadList holds one BBSThreadEntity
 * per object element of the "list" array. getData checks the string, builds the top-level object
 * with the inherited safeCreateJsonObject, then walks the array and hands each element to
 * parseThreadEntityListItemJSON. The response being built is held in a field between those steps,
 * so one parser instance should not run two parses at once.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.common.ImageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadHotListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSThreadHotListRsp::class)
class BBSThreadHotListParser : BaseApiParser<BBSThreadHotListRsp>() {
    private val TAG = "BBSThreadHotListParser"

    /**
     * Replaced with a fresh response on each getData call that gets past JSON parsing; only the
     * element loop adds to it afterwards.
     */
    private var bbsThreadHotListRsp: BBSThreadHotListRsp? = null


    private val LIST = "list"

    private val TID = "tid"
    private val SUBJECT = "subject"
    private val AUTHORID = "authorid"
    private val AUTHOR = "author"
    private val AVATAR_URL = "avatar_url"
    private val IMAGE = "image"
    private val VIEWS = "views"
    private val REPLIES = "replies"
    private val FID = "fid"
    private val FORUM_NAME = "forum_name"
    private val TARGET_URL = "target_url"


    override fun getData(aClass: Class<BBSThreadHotListRsp>?, jsonStr: String?): BBSThreadHotListRsp? {
        if (jsonStr == null) {
            // aClass!! throws here if aClass is also null.
            LogUtils.infoWithTag(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        // Unparseable input yields null, while a missing or null "list" yields an empty response.
        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        bbsThreadHotListRsp = BBSThreadHotListRsp()

        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            var jsonArray: JSONArray? = null
            try {
                // optString serializes the array value to text so safeCreateJsonArray can parse it
                // again.
                jsonArray = safeCreateJsonArray(jsonObject.optString(LIST))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            if (jsonArray != null && jsonArray.length() > 0) {
                val length = jsonArray.length()
                (0..length - 1).forEach { i ->
                    var item: JSONObject? = null
                    try {
                        // Elements that are not objects become null through the safe cast and are
                        // skipped without logging; only a JSONException is logged.
                        item = jsonArray.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTag(TAG, "Get recommendThreadListJSON $i> item failed ! error : $e")
                    }

                    if (item != null) {
                        // This returns null only for null input, so every object element here adds
                        // an entity.
                        val entity = parseThreadEntityListItemJSON(item)
                        if (entity != null) {
                            bbsThreadHotListRsp!!.threadList.add(entity)
                        }
                    }
                }
            }
        }

        return bbsThreadHotListRsp
    }


    private fun parseThreadEntityListItemJSON(obj: JSONObject?): BBSThreadEntity? {
        if (obj == null) return null

        val threadEntity = BBSThreadEntity()

        // Missing keys become empty strings rather than nulls.
        threadEntity.setTid(obj.optString(TID, ""))
        threadEntity.setSubject(obj.optString(SUBJECT, ""))

        val threadImageEntity = ImageEntity()
        threadImageEntity.setImageUrl(obj.optString(IMAGE, ""))
        // One image entry is always added, even when its URL is empty.
        threadEntity.imgList.add(threadImageEntity)

        val userInfoEntity = UserInfoEntity()
        userInfoEntity.setUserId(obj.optString(AUTHORID, ""))
        userInfoEntity.setUserPortrait(obj.optString(AVATAR_URL, ""))
        userInfoEntity.setUserName(obj.optString(AUTHOR, ""))
        threadEntity.userInfo = userInfoEntity

        // Counts arrive as strings and are converted with 0 passed as the fallback value.
        threadEntity.visitCount = AppUtils.formatStringToInteger(obj.optString(VIEWS, ""), 0)
        threadEntity.replyCount = AppUtils.formatStringToInteger(obj.optString(REPLIES, ""), 0)

        threadEntity.forumId = obj.optString(FID, "")
        threadEntity.fname = obj.optString(FORUM_NAME, "")
        threadEntity.targetUrl = obj.optString(TARGET_URL, "")

        return threadEntity
    }
}
