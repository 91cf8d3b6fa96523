/*
 * Turns the JSON text of a follow-details reply into a BBSUserFollowDetailsRsp by reading only the
 * status field and mapping it to two flags. getData returns null when the text is null or
 * safeCreateJsonObject yields nothing; otherwise it builds a fresh response, stores it in the
 * field and returns it.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

@TypeBinding(BBSUserFollowDetailsRsp::class)
class BBSUserFollowDetailsParser : BaseApiParser<BBSUserFollowDetailsRsp>() {
    /**
     * Overwritten with a new instance on every successful getData call, so it only holds the most
     * recent result.
     */
    private var bbsUserFollowDetailRsp: BBSUserFollowDetailsRsp? = null

    /*************
     * String Define
     */
    private val TAG = "BBSUserFollowDetailsParser"
    /************************************* 用户关注详情  */
    private val STATUS = "status" //关注状态


    /******************************************* Methods : JSONObject parse methods  */


    override fun getData(aClass: Class<BBSUserFollowDetailsRsp>?, jsonStr: String?): BBSUserFollowDetailsRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null
        bbsUserFollowDetailRsp = BBSUserFollowDetailsRsp()

        // 0 is passed as the fallback to formatStringToInteger; a status of "1", for example,
        // gives isFollower false and isSubscriber true.
        val status = AppUtils.formatStringToInteger(jsonObject.optString(STATUS, ""), 0)
        when (status) {
            0 -> {
                bbsUserFollowDetailRsp!!.isFollower = false
                bbsUserFollowDetailRsp!!.isSubscriber = false
            }
            1 -> {
                bbsUserFollowDetailRsp!!.isFollower = false
                bbsUserFollowDetailRsp!!.isSubscriber = true
            }
            2 -> {
                bbsUserFollowDetailRsp!!.isFollower = true
                bbsUserFollowDetailRsp!!.isSubscriber = true
            }
            else -> {
                // Any code other than 0, 1 or 2, such as 3, leaves both flags false, the same as
                // 0.
                bbsUserFollowDetailRsp!!.isFollower = false
                bbsUserFollowDetailRsp!!.isSubscriber = false
            }
        }
        return bbsUserFollowDetailRsp
    }
}
