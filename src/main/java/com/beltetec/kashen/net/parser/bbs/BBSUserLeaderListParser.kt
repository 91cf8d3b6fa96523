/*
 * Parses a leader-list JSON response into a BBSUserLeaderListRsp. getData checks the string and
 * parses it with safeCreateJsonObject. It then creates a fresh response, stores it in
 * leaderListRsp and walks the "list" array. Each object entry goes through
 * parseUserLeaderListItemJSON, and the resulting UserInfoEntity is appended to the response's
 * userList.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * bbs 达人列表解析
 */
@ResponseType(BBSUserLeaderListRsp::class)
class BBSUserLeaderListParser : BaseApiParser<BBSUserLeaderListRsp>() {

    private val TAG = "BBSUserLeaderListParser"

    /**
     * Replaced on each getData call that gets past JSON parsing, and returned from that call.
     */
    private var leaderListRsp: BBSUserLeaderListRsp? = null

    //返回数据
    private val LIST = "list"

    //达人ID
    private val UID = "uid"

    //用户名
    private val USER_NAME = "username"

    //头像
    private val AVATAR_URL = "avatar_url"

    //关注状态
    private val STATUS = "status"

    //理财达人描述
    private val LEADER_DESC = "daren_desc"

    /**
     * Missing text fields become empty strings; userLevel is always set to 1, whatever the JSON
     * holds.
     */
    private fun parseUserLeaderListItemJSON(uLeaderListJSON: JSONObject): UserInfoEntity {
        val userInfoEntity = UserInfoEntity()

        userInfoEntity.bbsUid = uLeaderListJSON.optString(UID, "")
        userInfoEntity.userName = uLeaderListJSON.optString(USER_NAME, "")
        userInfoEntity.userPortrait = uLeaderListJSON.optString(AVATAR_URL, "")
        userInfoEntity.leaderDesc = uLeaderListJSON.optString(LEADER_DESC, "")

        userInfoEntity.userLevel = 1

        // The status text is turned into an integer, with 0 as the fallback passed in.
        val status = AppUtils.formatStringToInteger(uLeaderListJSON.optString(STATUS, ""), 0)
        // Status 1 marks a subscriber only, and 2 marks both follower and subscriber; 0 and any
        // other value clear both flags. For example "2" gives isFollower = true and isSubscriber =
        // true.
        when (status) {
            1 -> {
                userInfoEntity.isFollower = false
                userInfoEntity.isSubscriber = true
            }
            0 -> {
                userInfoEntity.isFollower = false
                userInfoEntity.isSubscriber = false
            }
            2 -> {
                userInfoEntity.isFollower = true
                userInfoEntity.isSubscriber = true
            }
            else -> {
                userInfoEntity.isFollower = false
                userInfoEntity.isSubscriber = false
            }
        }

        return userInfoEntity
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSUserLeaderListRsp>?, jsonStr: String?): BBSUserLeaderListRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, "${TAG}get  ${aClass!!.name} failed, jsonStr is null")
            return null
        }

        val userLeaderListJSON = safeCreateJsonObject(jsonStr)

        // Text that fails to parse returns null before any response is created.
        if (userLeaderListJSON == null) {
            return null
        }

        leaderListRsp = BBSUserLeaderListRsp()

        // 解析用户列表
        if (userLeaderListJSON.has(LIST) && !userLeaderListJSON.isNull(LIST)) {
            // The array is parsed again from the field's string form.
            val userListJSON = safeCreateJsonArray(userLeaderListJSON.optString(LIST))
            if (userListJSON != null && userListJSON.length() > 0) {
                val len = userListJSON.length()
                for (i in 0 until len) {
                    var userListItemJSON: JSONObject? = null
                    try {
                        val tmpItemJSON = userListJSON.get(i)
                        // Entries that are not objects cast to null and are skipped below, as are
                        // entries whose get throws.
                        userListItemJSON = tmpItemJSON as? JSONObject
                    } catch (e: JSONException) {
                        Logger.d(TAG, "Get userListJSON $i> item failed ! error : " + e.toString())
                    }

                    if (userListItemJSON == null) {
                        continue
                    }

                    val userInfoEntity = parseUserLeaderListItemJSON(userListItemJSON)
                    if (userInfoEntity != null) {
                        leaderListRsp!!.userList.add(userInfoEntity)
                    }
                }
            }
        }

        // userList keeps the array's order, minus the skipped entries.
        return leaderListRsp
    }
}
