/*
 * Turns a user-search JSON string into a SearchUserListRsp. getData reads the total as an integer
 * with fallback 0, then walks the "list" array and hands each object element to
 * parseUserListItemJSON, adding every resulting UserInfoEntity to the response's list. It returns
 * null when the string is null or safeCreateJsonObject yields no object. Each call replaces the
 * response kept in searchUserListRsp.
 */
package com.beltetec.kashen.net.parser.search

import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.search.SearchUserListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * 搜索用户列表数据解析类。
 */
@TypeBinding(SearchUserListRsp::class)
class SearchUserListParser : BaseApiParser<SearchUserListRsp>() {

    private val TAG = "SearchUserListParser"
    private var searchUserListRsp: SearchUserListRsp? = null

    /**
     * JSON keys read from the top-level object (list, total) and from each list item (the rest).
     */
    private val LIST = "list"
    private val UID = "uid"
    private val USER_NAME = "username"
    private val GROUP_NAME = "group_name"
    private val AVATAR_URL = "avatar_url"
    private val TARGET_URL = "target_url"
    private val TOTAL = "total"
    private val USER_LEVEL = "user_level"

    public override fun getData(tClass: Class<SearchUserListRsp>?, jsonStr: String?): SearchUserListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.getName()} failed, jsonStr is null")
            return null
        }
        val jsonObject: JSONObject? = safeCreateJsonObject(jsonStr)
        if (jsonObject != null) {
            searchUserListRsp = SearchUserListRsp()
            // optString also gives the text form of a JSON number, so total may arrive as a number
            // or a string before conversion.
            val totalSt: String = jsonObject.optString(TOTAL, "");
            searchUserListRsp!!.total = AppUtils.formatStringToInteger(totalSt, 0)
            // A missing key or an explicit JSON null skips list parsing, so the response keeps
            // whatever list it was created with.
            if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
                // The array is rebuilt from the field's text form rather than taken directly from
                // the object.
                val listJSONArray = safeCreateJsonArray(jsonObject.optString(LIST))
                if (listJSONArray != null && listJSONArray.length() > 0) {
                    val count = listJSONArray.length();
                    // Keeping i below length() means get(i) always has a value at that index.
                    for (i in 0 until count) {
                        var item: JSONObject? = null
                        try {
                            // 非 JSONObject 的元素视为空
                            item = listJSONArray.get(i) as? JSONObject;
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get userFollowListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (item != null) {
                            val userInfo = parseUserListItemJSON(item);
                            // parseUserListItemJSON returns null only for a null item, and item is
                            // non-null here.
                            if (userInfo != null) {
                                searchUserListRsp!!.searchUserList.add(userInfo)
                            }
                        }
                    }
                }
            }
            // Returned even when no items were added, with total still set.
            return searchUserListRsp
        }
        return null;
    }

    /**
     * Missing string keys become "" rather than null, so callers can read the entity's fields
     * without null checks.
     */
    private fun parseUserListItemJSON(item: JSONObject?): UserInfoEntity? {
        if (item == null) return null;
        val userInfo = UserInfoEntity()
        userInfo.userName = item.optString(USER_NAME, "")
        userInfo.bbsUid = item.optString(UID, "")
        userInfo.groupTitle = item.optString(GROUP_NAME, "")
        userInfo.userPortrait = item.optString(AVATAR_URL, "")
        userInfo.targetUrl = item.optString(TARGET_URL, "")
        // optString without a default also returns "" for a missing key; the level is then
        // converted with fallback 0.
        val levelSt: String = item.optString(USER_LEVEL)
        userInfo.userLevel = AppUtils.formatStringToInteger(levelSt, 0)
        return userInfo;
    }

}
