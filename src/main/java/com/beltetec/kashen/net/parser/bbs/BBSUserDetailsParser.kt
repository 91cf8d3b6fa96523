/*
 * Turns the JSON body of a forum user's profile response into a BBSUserDetailsRsp that carries a
 * UserInfoEntity. getData reads the root object. Text fields default to empty strings, and numeric
 * or flag fields go through AppUtils.formatStringToInteger with 0 as the fallback. The medal array
 * is then walked through parseMedalEntityListItemJSON and the manageable-forum array through
 * parseForumListJson. The built response is kept in the bbsUserDetailsRsp field until it is
 * returned, so each call replaces whatever an earlier call on the same instance produced.
 */
package com.beltetec.kashen.net.parser.bbs

import android.net.Uri
import android.text.TextUtils

import com.beltetec.kashen.entity.bbs.BBSForumEntity
import com.beltetec.kashen.entity.bbs.BBSMedalEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserDetailsRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @description 帖子相关API-论坛用户个人信息
 */
@ResponseType(BBSUserDetailsRsp::class)
public class BBSUserDetailsParser : BaseApiParser<BBSUserDetailsRsp>() {
    
    private val TAG = "BBSUserDetailsParser"
    
    /**
     * Shared by every getData call on this instance; it is recreated at the start of each
     * successful parse and filled in before being returned.
     */
    private var bbsUserDetailsRsp: BBSUserDetailsRsp? = null
    
    // 主端标识
    private val UID = "uid"
    
    private val USERNAME = "username"
    
    // 用户等级
    private val GROUPTITLE = "grouptitle"
    
    private val PORTRAIT = "avatar_url"
    
    // 主题量
    private val THREADS = "threads"
    
    // 帖子量
    private val POSTS = "posts"
    
    // 个性签名
    private val SIGNATURE = "signature"
    
    // 收藏量
    private val FAVTIMES = "favtimes"
    
    // 该用户所发的帖子中收藏的个数
    private val FAVFORUMS = "favForums"
    
    // 勋章
    private val MEDALID = "medal"
    
    // 勋章信息-图片
    private val IMAGE = "image"
    
    // 勋章信息-名字
    private val NAME = "name"
    
    // 勋章信息-描述
    private val DESCRIPTION = "description"
    
    /**
     * Read into userExp as an integer, with 0 when missing.
     */
    private val CREDIT = "credit"
    
    private val UPDATEUSERNAME = "update_username"
    
    private val GETMEDALID = "get_medal_url"
    
    // 当前等级经验值
    private val CURRENTGROUP = "credits_higher"
    
    // 下一个等级需要的经验值
    private val NEXTGROUP = "credits_lower"
    
    /**
     * Written after favForums, so its value replaces the favoriteForumCount taken from favForums,
     * and a missing key resets it to 0.
     */
    private val FAVORITE_FORUMS = "favorite_forums"
    
    /**
     * Written after favtimes, so it overrides that key for favoriteThreadCount in the same way.
     */
    private val FAVORITE_THREADS = "favorite_threads"
    
    private val MAXSIGSIZE = "max_signature_size"
    
    private val SUBSCRIBER = "subscriber"
    
    private val FOLLOWER = "follower"
    
    private val BAN_STATUS = "banned_to_post"//当前会员是否被禁言：0=未被禁言，1=被禁言
    
    private val BAN_PERMISSION = "ban_permission"//当前会员是否有禁言权限：1=有
    
    private val ALLOW_MANAGE_FORUMS = "allow_manage_forums"//该会员有禁言权限的论坛
    
    /**
     * Only the value 1 sets isModerator, and a missing key defaults to "0", which gives false.
     */
    private val IS_MODERATOR = "is_moderator"
    
    private val LEADER_DESC = "daren_desc"
    
    private val USER_LEVEL = "user_level"
    
    private val MEDAL_GROUP_ID = "medal_group_id"
    
    private val MEDAL_GROUP_NAME = "medal_group_name"
    
    // 论坛ID
    private val FID = "fid"
    
    // 论坛名称
    private val FORUM_NAME = "forum_name"
    
    private val AD_FREE = "ad_free"

    // The user tab shows these: the balance and the amount withdrawn (in fen), and the credit coins.
    private val OVERAGEAMOUNT = "overAgeAmount"
    private val WITHDRAWAMOUNT = "withdrawAmount"
    private val CREDITCOINAMOUNT = "creditCoinAmount"
    
    // 解析论坛列表-论坛信息
    private fun parseForumListJson(itemJson: JSONObject?): BBSForumEntity? {
        // A null object gives null; any non-null object yields an entity, with missing fid or
        // forum_name left as empty strings.
        if (itemJson == null) {
            return null
        }
        var forumEntity = BBSForumEntity()
        forumEntity.fid = itemJson.optString(FID, "")
        forumEntity.name = itemJson.optString(FORUM_NAME, "")
        return forumEntity
    }
    
    // 解析勋章列表-勋章信息    
    private fun parseMedalEntityListItemJSON(itemJson: JSONObject?): BBSMedalEntity? {
        // A null object gives null; otherwise every medal field falls back to an empty string, so
        // a medal object with no known keys still produces an entity.
        if (itemJson == null) {
            return null
        }
        var medalEntity = BBSMedalEntity()
        //--------------------------------------勋章标题
        var name = itemJson.optString(NAME, "")
        medalEntity.name = name
        
        //--------------------------------------勋章说明
        var desc = itemJson.optString(DESCRIPTION, "")
        medalEntity.desc = desc
        
        //--------------------------------------勋章图片
        var imgUrl = itemJson.optString(IMAGE, "")
        medalEntity.imgUrl = imgUrl
        
        //--------------------------------------勋章组ID
        var groupId = itemJson.optString(MEDAL_GROUP_ID, "")
        medalEntity.groupId = groupId
        
        //--------------------------------------勋章组名称
        var groupName = itemJson.optString(MEDAL_GROUP_NAME, "")
        medalEntity.groupName = groupName
        
        return medalEntity
    }
    
    /**
     * Returns null only when jsonStr is null or cannot be parsed as an object; otherwise a
     * response with a filled UserInfoEntity is returned even if every key is absent.
     */
    override fun getData(aClass: Class<BBSUserDetailsRsp>?, jsonStr: String?): BBSUserDetailsRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }
        // An unparseable body ends the parse before the shared response field is touched, so it
        // keeps the previous call's result.
        var rootJson: JSONObject = safeCreateJsonObject(jsonStr) ?: return null
        
        // Reset here so that data from an earlier call on this instance cannot leak into this
        // result.
        bbsUserDetailsRsp = BBSUserDetailsRsp()
        
        val userInfoEntity = UserInfoEntity()
        
        userInfoEntity.bbsUid = rootJson.optString(UID, "")
        
        userInfoEntity.userName = rootJson.optString(USERNAME, "")
        
        userInfoEntity.groupTitle = rootJson.optString(GROUPTITLE, "")
        
        userInfoEntity.signature = rootJson.optString(SIGNATURE, "")
        
        // A missing count is read as "" and passed to formatStringToInteger with 0 as the fallback.
        userInfoEntity.postCount = AppUtils.formatStringToInteger(rootJson.optString(POSTS, ""), 0)
        
        userInfoEntity.threadCount = AppUtils.formatStringToInteger(rootJson.optString(THREADS, ""), 0)
        
        // The one-argument optString returns an empty string for a missing key, which then falls
        // back to level 0.
        userInfoEntity.userLevel = AppUtils.formatStringToInteger(rootJson.optString(USER_LEVEL), 0)

        // Only an integer value of 1 counts as true; "0", "2" or a missing key all give false.
        userInfoEntity.isModerator=AppUtils.formatStringToInteger(rootJson.optString(IS_MODERATOR,"0"), 0)==1
        
        userInfoEntity.isFreeAds =AppUtils.formatStringToInteger(rootJson.optString(AD_FREE,"0"), 0)==1
        
        userInfoEntity.leaderDesc = rootJson.optString(LEADER_DESC, "")
        
        // When the key is missing or empty, userPortrait is never assigned and keeps the entity's
        // own default.
        var userPortrait = rootJson.optString(PORTRAIT, "")
        if (TextUtils.isEmpty(userPortrait) == false) {
            var parseUri = Uri.parse(userPortrait)
            // If the URL already carries a t parameter it is kept as is; otherwise t is set to the
            // current time in milliseconds. For example, ".../a.png" becomes
            // ".../a.png?t=<millis>", which gives the URL a new value on each parse.
            var timeStamp = parseUri.getQueryParameter("t")
            if (TextUtils.isEmpty(timeStamp)) {
                parseUri = parseUri.buildUpon().appendQueryParameter("t", System.currentTimeMillis().toString()).build()
            }
            userPortrait = parseUri.toString()
            userInfoEntity.userPortrait = userPortrait
        }
        
        // This value is overwritten further down by favorite_threads, so favtimes only matters for
        // the short time before that assignment.
        userInfoEntity.favoriteThreadCount = AppUtils.formatStringToInteger(rootJson.optString(FAVTIMES, ""), 0)
        
        // 解析积分
        userInfoEntity.userExp = AppUtils.formatStringToInteger(rootJson.optString(CREDIT, ""), 0)
        
        // 解析用户收藏帖子列表中，被收藏的个数
        userInfoEntity.favoriteForumCount = AppUtils.formatStringToInteger(rootJson.optString(FAVFORUMS, ""), 0)
        
        // 用户勋章进度
        bbsUserDetailsRsp!!.medalidUrl = rootJson.optString(GETMEDALID, "")
        
        // 解析用户的信息修改权限
        userInfoEntity.isCanUpdateUserName = "1".equals(rootJson.optString(UPDATEUSERNAME, "0"), ignoreCase = true)
        
        // 解析当前等级点数
        userInfoEntity.currentGroupExp = AppUtils.formatStringToInteger(rootJson.optString(CURRENTGROUP, ""), 0)
        
        // 解析下一等级差多少积分
        userInfoEntity.nextGroupExp = AppUtils.formatStringToInteger(rootJson.optString(NEXTGROUP, ""), 0)
        
        // 最大签名长度
        userInfoEntity.maxSignatureLength = AppUtils.formatStringToInteger(rootJson.optString(MAXSIGSIZE, ""), 0)
        
        // 收藏的论坛数量
        userInfoEntity.favoriteForumCount = AppUtils.formatStringToInteger(rootJson.optString(FAVORITE_FORUMS, ""), 0)
        
        // 收藏的帖子数量
        userInfoEntity.favoriteThreadCount = AppUtils.formatStringToInteger(rootJson.optString(FAVORITE_THREADS, ""), 0)
        
        // 关注总数
        userInfoEntity.followerCount = AppUtils.formatStringToInteger(rootJson.optString(FOLLOWER, ""), 0)
        
        // 被关注总数
        userInfoEntity.subscriberCount = AppUtils.formatStringToInteger(rootJson.optString(SUBSCRIBER, ""), 0)
        
        // 是否被禁言
        userInfoEntity.isBanned = AppUtils.formatStringToInteger(rootJson.optString(BAN_STATUS, ""), 0) == 1
        
        // 有禁言权限
        userInfoEntity.setHasBanPermission(AppUtils.formatStringToInteger(rootJson.optString(BAN_PERMISSION, ""), 0) == 1)

        // Each amount defaults to 0 when the key is missing or not convertible.
        userInfoEntity.overAgeAmount = AppUtils.formatStringToInteger(rootJson.optString(OVERAGEAMOUNT, ""), 0)
        userInfoEntity.withdrawAmount = AppUtils.formatStringToInteger(rootJson.optString(WITHDRAWAMOUNT, ""), 0)
        userInfoEntity.creditCoinAmount = AppUtils.formatStringToInteger(rootJson.optString(CREDITCOINAMOUNT, ""), 0)
        
        // 解析勋章列表
        if (rootJson.has(MEDALID) && rootJson.isNull(MEDALID) == false) {
            // 获取勋章数组
            var itemJSONArray: JSONArray? = safeCreateJsonArray(rootJson.optString(MEDALID))
            // 判断勋章数组是否为空，为空进入下一项解析
            if (itemJSONArray != null && itemJSONArray.length() > 0) {
                // The length is known to be greater than 0 here, so the loop runs over indexes 0
                // to length - 1.
                var itemJSONArrayNum = itemJSONArray.length()
                var itemJSON: JSONObject?
                // 遍历解析数组，分别解析每个勋章信息，非JSONObject的项跳过
                for (i in 0..itemJSONArrayNum - 1) {
                    // Cleared on each pass so that a failed read cannot reuse the previous
                    // element's object.
                    itemJSON = null
                    try {
                        // The safe cast turns elements that are not objects (strings, numbers,
                        // JSON null) into null, so they are skipped without an exception.
                        itemJSON = itemJSONArray.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        itemJSON = null
                        Logger.d(TAG, "Get medalListJSON " + i + "> item failed ! error : " + e.toString())
                    }
                    if (itemJSON != null) {
                        // The entity's existing medalList is appended to rather than replaced.
                        val item = parseMedalEntityListItemJSON(itemJSON)
                        if (item != null) {
                            userInfoEntity.medalList.add(item)
                        }
                    }
                }
            }
        }
        
        // 解析有权限禁言的论坛
        if (rootJson.has(ALLOW_MANAGE_FORUMS) && (!rootJson.isNull(ALLOW_MANAGE_FORUMS))) {
            // A single try covers the whole loop. If any element fails, the remaining forums are
            // dropped, but the ones already added stay in the list.
            try {
                // 获取论坛数组
                var itemJSONArray = safeCreateJsonArray(safeOptString(rootJson, ALLOW_MANAGE_FORUMS, ""))
                // 判断论坛数组是否为空，为空进入下一项解析
                if (itemJSONArray != null && itemJSONArray.length() > 0) {
                    var len = itemJSONArray.length()
                    var itemJson: JSONObject
                    for (i in 0..len - 1) {
                        // Unlike the medal loop, getJSONObject throws JSONException for an element
                        // that is not an object, and control then jumps to the catch below.
                        itemJson = itemJSONArray.getJSONObject(i)
                        if (itemJson != null) {
                            var forumEntity = parseForumListJson(itemJson)
                            if (forumEntity != null) {
                                userInfoEntity.forumEntityList.add(forumEntity)
                            }
                        }
                    }
                }
            } catch (e: JSONException) {
                Logger.d(TAG, "Get itmeJson " + e.toString())
            }
        }
        
        // The user info is attached only after both arrays have been processed, so the returned
        // response always carries the finished entity.
        bbsUserDetailsRsp!!.userInfo = userInfoEntity
        
        return bbsUserDetailsRsp
    }
    
}
