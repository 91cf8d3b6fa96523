/*
 * Turns a JSON response string into a response object holding a list of invitable users. getData
 * parses the string, reads its "list" field as an array and passes each element that is a JSON
 * object to itemJSON. itemJSON copies group title, author id, name, avatar and post count into a
 * UserInfoEntity. getData appends each entity to the response's userInfoList. The response is held
 * in a field while it is filled.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumPostInviteUserListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 类描述：可邀请用户列表
 *
 * */
@ResponseType(BBSForumPostInviteUserListRsp::class)
class BBSForumPostInviteUserListParser : BaseApiParser<BBSForumPostInviteUserListRsp>() {

    /**
     * Response being filled by the current getData call; a new instance replaces it each time the
     * string parses.
     */
    private var bbsPostInviteListListRsp: BBSForumPostInviteUserListRsp? = null

    private val TAG = "BBSForumPostInviteUserListParser"
    private val AUTHORID = "authorid"
    private val GROUPTITLE = "grouptitle"
    private val AVATAR_URL = "avatar_url"
    private val FORUMPOSTS = "forum_posts"
    private val LIST = "list"

    /**
     * Returns null only for a null item; absent keys become empty strings.
     */
    private fun itemJSON(item: JSONObject?): UserInfoEntity? {
    
        val entity = UserInfoEntity()
        var returnValue: UserInfoEntity? = null
        if (item != null) {
            entity.groupTitle = item.optString(GROUPTITLE, "")
            entity.bbsUid = item.optString(AUTHORID, "")
            entity.userName = item.optString("author", "")
            entity.userPortrait = item.optString(AVATAR_URL, "")
            // The post count is read as text and passed to AppUtils.formatStringToInteger with 0
            // as the fallback.
            entity.threadCount = AppUtils.formatStringToInteger(item.optString(FORUMPOSTS, ""), 0)
            returnValue = entity
        }
        return returnValue
    }

    @kotlin.Throws(JSONException::class)
    override fun getData(aClass: Class<BBSForumPostInviteUserListRsp>?, jsonStr: String?): BBSForumPostInviteUserListRsp? {
        var jsonObject: JSONObject? = null
        var listJSON: JSONArray? = null
        var returnValue: BBSForumPostInviteUserListRsp? = null
        var item: JSONObject? = null
        var entity: UserInfoEntity? = null

        // A null string returns null; aClass!! throws if aClass is also null.
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            returnValue = null
        } else {
            // If the string does not parse to an object, the result stays null.
            jsonObject = safeCreateJsonObject(jsonStr)
            if (jsonObject != null) {
                bbsPostInviteListListRsp = BBSForumPostInviteUserListRsp()
                // A missing or JSON-null list still returns an empty response, not null.
                if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
                    // The list is taken as text and parsed again; no array, or an empty one,
                    // leaves the response empty.
                    listJSON = safeCreateJsonArray(jsonObject.optString(LIST))
                    if (listJSON != null && listJSON.length() > 0) {
                        val itemCount = listJSON.length()
                        for (i in 0 until itemCount) {

                            try {
                                // The safe cast turns non-object elements into null so they are
                                // skipped; a JSONException is logged and the loop continues.
                                item = listJSON.get(i) as? JSONObject
                            } catch (e: JSONException) {
                                Logger.d(TAG, "Get listJSON " + i + "> item failed ! error : " + e.toString())
                                continue
                            }

                            if (item != null) {
                                entity = itemJSON(item)
                                if (entity != null) {
                                    bbsPostInviteListListRsp!!.userInfoList.add(entity)
                                }
                            }
                        }
                    }
                }
                returnValue = bbsPostInviteListListRsp
            }
        }

        return returnValue
    }

}
