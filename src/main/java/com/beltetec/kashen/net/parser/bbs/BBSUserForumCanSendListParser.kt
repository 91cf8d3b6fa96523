/*
 * Builds a BBSUserForumCanSendListRsp from a JSON object whose "list" array holds parent forums,
 * each with an optional "forum" array of child forums. getData parses the top level and walks
 * "list". It hands each element that is a JSON object to parseParentForumListItemJSON, which wraps
 * the parent's gid and name together with its children in a BBSParentForumEntity. Elements that
 * are not JSON objects, and arrays that cannot be built, are logged or skipped rather than ending
 * the parse. Every child is stamped with its parent's gid, so the flat child entries can still be
 * matched to their group.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.entity.bbs.BBSParentForumEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumCanSendListRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@ResponseType(BBSUserForumCanSendListRsp::class)
class BBSUserForumCanSendListParser : BaseApiParser<BBSUserForumCanSendListRsp>() {

    /**列表数据*/
    private val LIST = "list"
    /**父板块id*/
    private val GID = "gid"
    /**父板块名称*/
    private val NAME = "name"
    /**子板块列表*/
    private val CHILDLIST = "forum"
    /**子板块id*/
    private val CHILDLIST_FID = "fid"
    /**子板块名称*/
    private val CHILDLIST_NAME = "forum_name"
    /** 是否需要分类*/
    private val HELP_TYPEID = "help_typeid"
    /*子板块图标*/
    private val FORUM_ICON = "forum_icon"
    private val TAG = "BBSUserForumCanSendListParser"

    /**返回对象*/
    private var bbsUserPermissionForumListRsp: BBSUserForumCanSendListRsp? = null

    /**
     * 解析SubListItem JSON
     * @param item
     */
    private fun parseParentForumListItemJSON(item: JSONObject?): BBSParentForumEntity? {
        // A null item yields null. getData only calls this with non-null objects and drops null
        // results anyway.
        if (item == null) {
            return null
        }
        // The parent's own gid and name live in a plain BBSForumEntity, and childList starts
        // empty.
        val bbsParentForum = BBSParentForumEntity()
        val parentForum = BBSForumEntity()
        val gid = item.optString(GID, "")
        parentForum.gid = gid
        parentForum.name = item.optString(NAME, "")
        bbsParentForum.parentForum = parentForum
        //解析ChildList
        if (item.has(CHILDLIST) && ! item.isNull(CHILDLIST)) {
            var childListJSON: JSONArray? = null
            try {
                // optString turns the stored array back into JSON text, which is then parsed
                // again. A JSONException here is only logged, so the parent is kept with no
                // children.
                childListJSON = safeCreateJsonArray(item.optString(CHILDLIST))
            } catch (e: JSONException) {
                Logger.d(TAG, e.toString())
            }
            // If the array could not be built or is empty, no children are added, but the parent
            // is still returned.
            if (childListJSON != null && childListJSON.length() > 0) {
                val jsonArrayLength = childListJSON.length()
                for (jsonArrayIndex in 0 until jsonArrayLength) {
                    //"item"组
                    var bbsChildListItem: JSONObject? = null
                    try {
                        // A non-object element, such as a bare string or number, becomes null
                        // through as? and is skipped.
                        bbsChildListItem = childListJSON.get(jsonArrayIndex) as? JSONObject
                    } catch (e: JSONException) {
                        Logger.d(TAG, "Get childListJSON " + jsonArrayIndex
                                + "> item failed ! error : " + e.toString())
                    }
                    if (bbsChildListItem != null) {
                        val bbsForum = BBSForumEntity()
                        // Children take the parent's gid, not one from their own JSON. For
                        // example, {"gid":"1","forum":[{"fid":"5"}]} gives one child with gid "1"
                        // and fid "5".
                        bbsForum.gid = gid
                        // A missing fid, forum_name or forum_icon key becomes "".
                        bbsForum.fid = bbsChildListItem.optString(CHILDLIST_FID, "")
                        bbsForum.name = bbsChildListItem.optString(CHILDLIST_NAME, "")
                        bbsForum.iconUrl = bbsChildListItem.optString(FORUM_ICON, "")
                        bbsParentForum.childList.add(bbsForum)
                    }
                }
            }
        }

        return bbsParentForum
    }

    /**
     * Returns null when jsonStr is null or no JSON object can be built from it. Otherwise it
     * returns a response whose forumList is empty if "list" is missing, null or an empty array.
     */
    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSUserForumCanSendListRsp>?, jsonStr: String?): BBSUserForumCanSendListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null");
            return null
        }
        val jsonObject = safeCreateJsonObject(jsonStr)
        if (jsonObject != null) {// init
            // A new response is made on every call, so entries from an earlier parse do not carry
            // over into this one.
            bbsUserPermissionForumListRsp=BBSUserForumCanSendListRsp();
            // 解析 list
            if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
                // Uses the same round trip as the child list: "list" is rendered to JSON text and
                // parsed again.
                val userPermissionForumListJSON: JSONArray? = safeCreateJsonArray(jsonObject.optString(LIST))
                if (userPermissionForumListJSON != null && userPermissionForumListJSON.length() > 0) {
                    val jsonArrayLength: Int = userPermissionForumListJSON.length()
                    for (jsonArrayIndex in 0 until jsonArrayLength) {
                        //"items"组
                        val userFollowListItem: JSONObject? = try {
                            userPermissionForumListJSON.get(jsonArrayIndex) as? JSONObject
                        } catch (e: JSONException) {
                            Logger.d(TAG, "Get childListJSON " + jsonArrayIndex + "> item failed ! error : " + e.toString())
                            null
                        }
                        if (userFollowListItem != null) {
                            // 解析子对象
                            val bbsUserPermissionForumItem: BBSParentForumEntity? = parseParentForumListItemJSON(userFollowListItem)
                            if (bbsUserPermissionForumItem != null) {
                                // Parents are added in their "list" order, and skipped elements
                                // leave no gaps.
                                bbsUserPermissionForumListRsp!!.forumList.add(bbsUserPermissionForumItem)
                            }
                        }
                    }
                }
            }
            return bbsUserPermissionForumListRsp
        }
        return null
    }
}
