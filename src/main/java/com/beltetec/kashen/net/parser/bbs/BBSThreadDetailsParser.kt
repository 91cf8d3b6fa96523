/*
 * Builds a BBSThreadDetailsRsp from a thread-detail JSON object. getData fills one BBSThreadEntity
 * with forum, thread, share, mini-program and video fields, and attaches a UserInfoEntity for the
 * author. It then turns each object in like_users into a UserInfoEntity through itemJSON and adds
 * it to the response's likeUserInfoList. Numeric flags arrive as strings and become booleans by
 * comparison with 0 or 1. A null jsonStr, or a null result from safeCreateJsonObject, returns
 * null; otherwise the response is also kept in bbsThreadDetailsRsp.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * <b>Title：</b>BBSThreadDetailsParser<br>
 */
@TypeBinding(BBSThreadDetailsRsp::class)
class BBSThreadDetailsParser : BaseApiParser<BBSThreadDetailsRsp>() {
    private var bbsThreadDetailsRsp: BBSThreadDetailsRsp? = null

    private val TAG: String = "BBSThreadDetailsParser"

    private val FNAME: String = "forum_name"

    private val FID: String = "fid"

    private val TID: String = "tid"

    private val GID: String = "gid"

    private val AUTHORID: String = "authorid"

    private val AUTHOR: String = "author"

    /**
     * PORTRAIT and AVATAR_URL hold the same key. PORTRAIT reads the author's avatar from the
     * top-level object, while AVATAR_URL reads each liker's avatar inside a like_users element.
     */
    private val PORTRAIT: String = "avatar_url"

    private val GROUPTITLE: String = "grouptitle"

    private val GROUPTITLECOLOR: String = "grouptitle_color"

    private val DATELINE: String = "dateline"

    private val SUBJECT: String = "subject"

    private val MESSAGE: String = "message"

    private val SHAREURL: String = "share_url"

    private val VIEWS: String = "views"

    private val REPLIES: String = "replies"

    private val SIGNATURE: String = "signature"

    private val IS_FAVORITE: String = "is_fav_thread"

    private val ISCLOSED: String = "is_closed"

    private val SHAREIMG: String = "share_img"

    private val SHAREDESC: String = "share_desc"

    private val SHARETITLE: String = "share_title"

    private val ISFAVFORUM: String = "is_fav_forum"

    private val FICON: String = "forum_icon"

    /**
     * displayorder is read twice. It is parsed as a number for isDisplayorder and kept as the raw
     * string for threadStatus.
     */
    private val DISPLAYORDER: String = "displayorder"

    // ===================== 点赞 ==========================================
    private val LIKENUM: String = "like_num"
    private val LIKEUSERS: String = "like_users"
    private val AVATAR_URL = "avatar_url"
    private val BBSUID = "uid"

    private val WX_APP_ID = "wx_app_id"
    private val WX_APP_PATH = "wx_app_path"
    private val WX_APP_SHARE_IMG = "wx_app_share_img"

    // 用户等级
    private val USER_LEVEL: String = "user_level"

    // 是否存在视频
    private val HASVIDEO: String = "hasVideo"
    // 视频播放地址
    private val PLAYURL: String = "playUrl"
    // 视频封面地址
    private val COVERURL: String = "coverUrl"

    /**
     * Maps one like_users element to a UserInfoEntity with only bbsUid and userPortrait set;
     * missing keys become "". A null element returns null, and the entity built before the check
     * is then discarded.
     */
    private fun itemJSON(dataJSON: JSONObject?): UserInfoEntity? {
        val likeItem = UserInfoEntity()
        if (dataJSON == null) {
            return null
        }
        likeItem.apply {
            bbsUid = dataJSON.optString(BBSUID, "")
            userPortrait = dataJSON.optString(AVATAR_URL, "")
        }
        return likeItem
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSThreadDetailsRsp>?, jsonStr: String?): BBSThreadDetailsRsp? {
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }
        val dataJSONObj = safeCreateJsonObject(jsonStr)
        dataJSONObj?.also { dataJSON ->
            this.bbsThreadDetailsRsp = BBSThreadDetailsRsp()

            // The field was assigned a new object on the line above, so this block always runs,
            // and its return ends getData.
            this.bbsThreadDetailsRsp?.also { rsp ->
                val bbsThreadEntity = BBSThreadEntity()
                bbsThreadEntity.apply {
                    fname = dataJSON.optString(FNAME, "")
                    forumId = dataJSON.optString(FID, "")
                    gid = dataJSON.optString(GID, "")
                    tid = dataJSON.optString(TID, "")
                    // dateline falls back to "0" rather than "", so an absent date still reaches
                    // safeTransferDateStr as "0", with 0L as its fallback.
                    createTime = AppUtils.safeTransferDateStr(dataJSON.optString(DATELINE, "0"), 0L)
                    subject = dataJSON.optString(SUBJECT, "")
                    content = dataJSON.optString(MESSAGE, "")
                    webUrl = dataJSON.optString(SHAREURL, "")
                    visitCount = AppUtils.formatStringToInteger(dataJSON.optString(VIEWS, ""), 0)
                    replyCount = AppUtils.formatStringToInteger(dataJSON.optString(REPLIES, ""), 0)
                    // isFavorite and isClosed are true for any parsed value other than 0. For
                    // example, "1" or "2" gives true and "0" gives false.
                    isFavorite = AppUtils.formatStringToInteger(dataJSON.optString(IS_FAVORITE, ""), 0) != 0
                    isClosed = AppUtils.formatStringToInteger(dataJSON.optString(ISCLOSED, ""), 0) != 0
                    shareDesc = dataJSON.optString(SHAREDESC, "")
                    shareImg = dataJSON.optString(SHAREIMG, "")
                    shareTitle = dataJSON.optString(SHARETITLE, "")

                    // 小程序
                    wxAppId = dataJSON.optString(WX_APP_ID, "")
                    wxAppPath = dataJSON.optString(WX_APP_PATH, "")
                    wxAppShareImg = dataJSON.optString(WX_APP_SHARE_IMG, "")
                }

                val authorInfo = UserInfoEntity()
                authorInfo.apply {
                    bbsUid = dataJSON.optString(AUTHORID, "")
                    userName = dataJSON.optString(AUTHOR, "")
                    userPortrait = dataJSON.optString(PORTRAIT, "")
                    groupTitle = dataJSON.optString(GROUPTITLE, "")
                    groupTitleColor = dataJSON.optString(GROUPTITLECOLOR, "")
                    signature = dataJSON.optString(SIGNATURE, "")
                    // optString with no default returns "" for a missing key, which then goes to
                    // formatStringToInteger with 0 as the fallback.
                    this.userLevel = AppUtils.formatStringToInteger(dataJSON.optString(USER_LEVEL), 0)
                }
                bbsThreadEntity.userInfo = authorInfo

                bbsThreadEntity.isFavForum = AppUtils.formatStringToInteger(dataJSON.optString(ISFAVFORUM, ""), 0) != 0
                // isDisplayorder is true only for a negative value. For example, "-1" gives true,
                // while "0" or "3" gives false.
                bbsThreadEntity.isDisplayorder = AppUtils.formatStringToInteger(dataJSON.optString(DISPLAYORDER, ""), 0) < 0

                bbsThreadEntity.threadStatus = dataJSON.optString(DISPLAYORDER, "")

                bbsThreadEntity.ficon = dataJSON.optString(FICON, "")

                bbsThreadEntity.likeCount = AppUtils.formatStringToInteger(dataJSON.optString(LIKENUM, ""), 0)

                // The has and isNull checks skip both an absent key and an explicit JSON null.
                // optString then yields the array's JSON text, which safeCreateJsonArray parses
                // again.
                if (dataJSON.has(LIKEUSERS) && !dataJSON.isNull(LIKEUSERS)) {
                    val likeUserListJSON = safeCreateJsonArray(dataJSON.optString(LIKEUSERS))
                    if (likeUserListJSON != null && likeUserListJSON.length() > 0) {
                        val likeUserListJSONCount = likeUserListJSON.length()
                        for (index in 0 until likeUserListJSONCount) {
                            // This local shadows the outer dataJSONObj and starts as null on each
                            // pass. Elements that are not JSONObjects, such as strings, numbers or
                            // null, are therefore skipped.
                            var dataJSONObj: JSONObject? = null
                            try {
                                val dataObj = likeUserListJSON[index]
                                if (dataObj is JSONObject) {
                                    dataJSONObj = dataObj
                                }
                            } catch (jsonEx: JSONException) {
                                LogUtils.infoWithTagAlt(TAG, "Get listJSON $index> item failed ! error : $jsonEx")
                            }

                            if (dataJSONObj != null) {
                                val likeItem = itemJSON(dataJSONObj)
                                likeItem?.apply {
                                    // Likers are appended to the new rsp's likeUserInfoList in the
                                    // array's order. Duplicates are kept.
                                    rsp.likeUserInfoList.add(this)
                                }
                            }
                        }
                    }
                }
                    // 视频
                bbsThreadEntity.isHasVideo = AppUtils.formatStringToInteger(dataJSON.optString(HASVIDEO, "0"),0) == 1
                // playUrl and coverUrl use optString with no default, so an absent key gives "".
                bbsThreadEntity.playUrl = dataJSON.optString(PLAYURL)
                bbsThreadEntity.coverUrl = dataJSON.optString(COVERURL)
                rsp.threadEntity = bbsThreadEntity
                return rsp
            }
        }
        // This is reached only when safeCreateJsonObject returned null.
        return null
    }
}
