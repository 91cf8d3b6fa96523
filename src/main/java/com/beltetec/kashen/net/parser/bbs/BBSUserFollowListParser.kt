/*
 * Turns the JSON text of a follow-list reply into a BBSUserFollowListRsp holding the subscriber
 * and follower counts plus one UserInfoEntity per list entry. getData parses the top-level object,
 * reads the two counts, then walks the list array and hands each object entry to
 * parseUserFollowListItemJSON, appending what it returns. A null input, or text that
 * safeCreateJsonObject cannot turn into an object, gives null. A missing, null or empty list
 * leaves the response's list as it was created.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSUserFollowListRsp::class)
class BBSUserFollowListParser : BaseApiParser<BBSUserFollowListRsp>() {
    /**
     * Replaced with a new instance at each successful getData call, and the parsed entries are
     * appended to this object.
     */
    private var bbsUserFollowListRsp: BBSUserFollowListRsp? = null

    /*************
     * String Define
     */
    private val TAG = "BBSUserFavoriteThreadListParser"
    /************************************* 用户详情  */
    private val UID = "uid" //用户id
    private val USER_NAME = "username" //用户昵称
    private val THREADS = "threads" //主题数
    private val POSTS = "posts" //帖子数
    private val GROUP_TITLE = "grouptitle" //用户类型
    private val AVATAR_URL = "avatar_url" //用户头像
    private val USER_LEVEL = "user_level" //用户等级
    private val STATUS = "status" //关注状态
    /************************************* 用户关注列表详情  */
    private val LIST = "list" //关注列表详情
    private val SUBSCRIBER = "subscriber" //粉丝数(关注我的人)
    private val FOLLOWER = "follower" //关注数(我关注的)

    /******************************************* Methods : JSONObject parse methods  */

    private fun parseUserFollowListItemJSON(jsonObject: JSONObject?): UserInfoEntity? {
        if (jsonObject == null) {
            return null
        }

        val userItem = UserInfoEntity()
        userItem.userName = jsonObject.optString(USER_NAME, "")
        userItem.bbsUid = jsonObject.optString(UID, "")
        // Numeric fields are read as strings and converted with 0 passed as the fallback value.
        userItem.threadCount = AppUtils.formatStringToInteger(jsonObject.optString(THREADS, ""), 0)
        userItem.postCount = AppUtils.formatStringToInteger(jsonObject.optString(POSTS, ""), 0)
        userItem.groupTitle = jsonObject.optString(GROUP_TITLE, "")
        userItem.userPortrait = jsonObject.optString(AVATAR_URL, "")
        userItem.userLevel = AppUtils.formatStringToInteger(jsonObject.optString(USER_LEVEL), 0)
        // The status code maps as in the details reply: 0 sets neither flag, 1 only isSubscriber,
        // 2 both, and anything else neither; for example "2" sets isFollower and isSubscriber to
        // true.
        val status = AppUtils.formatStringToInteger(jsonObject.optString(STATUS, ""), 0)
        when (status) {
            0 -> {
                userItem.isFollower = false
                userItem.isSubscriber = false
            }
            1 -> {
                userItem.isFollower = false
                userItem.isSubscriber = true
            }
            2 -> {
                userItem.isFollower = true
                userItem.isSubscriber = true
            }
            else -> {
                userItem.isFollower = false
                userItem.isSubscriber = false
            }
        }

        return userItem
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSUserFollowListRsp>?, jsonStr: String?): BBSUserFollowListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null
        bbsUserFollowListRsp = BBSUserFollowListRsp()

        bbsUserFollowListRsp!!.subscriberCount = AppUtils.formatStringToInteger(jsonObject.optString(SUBSCRIBER, ""), 0)
        bbsUserFollowListRsp!!.followerCount = AppUtils.formatStringToInteger(jsonObject.optString(FOLLOWER, ""), 0)

        // isNull also excludes an explicit JSON null value, so only a present, non-null value is
        // handed on.
        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            // The array is rebuilt from the value's string form; a null result or zero length
            // skips the loop and leaves the list as created.
            val userFollowListJSON = safeCreateJsonArray(jsonObject.optString(LIST))
            if (userFollowListJSON != null && userFollowListJSON.length() > 0) {
                val jsonArrayLen = userFollowListJSON.length()
                var itemJSON: JSONObject?
                var userInfoEntity: UserInfoEntity?
                for (i in 0 until jsonArrayLen) {
                    try {
                        // An entry that is not a JSON object becomes null through the safe cast
                        // and is skipped instead of stopping the loop; a JSONException from get is
                        // logged and treated the same way.
                        itemJSON = userFollowListJSON.get(i) as? JSONObject
                    } catch (ex: JSONException) {
                        LogUtils.infoWithTagAlt(TAG, "Get userFollowListJSON " + i + "> item failed ! error : " + ex.toString())
                        itemJSON = null
                    }

                    if (itemJSON != null) {
                        userInfoEntity = parseUserFollowListItemJSON(itemJSON)
                        if (userInfoEntity != null) {
                            // Entries are appended in the order they are read, so the source
                            // array's order is kept.
                            bbsUserFollowListRsp!!.bbsUserFollowList.add(userInfoEntity)
                        }
                    }
                }
            }
        }

        return bbsUserFollowListRsp
    }
}
