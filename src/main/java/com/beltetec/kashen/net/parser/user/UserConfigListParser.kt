/*
 * Turns a JSON string of user switch settings into a UserConfigListRsp that holds one
 * UserConfigEntity with four boolean flags. Each flag is read as text, converted to an integer
 * with its own fallback, and is true only when the result equals 1. A fresh response is stored in
 * userSetListRsp on every call.
 */
package com.beltetec.kashen.net.parser.user

import com.beltetec.kashen.entity.common.UserConfigEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.UserConfigListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

/**
 * 用户配置开关解析类。
 */
@TypeBinding(UserConfigListRsp::class)
class UserConfigListParser : BaseApiParser<UserConfigListRsp>() {

    private val TAG = "UserConfigListParser"
    private var userSetListRsp: UserConfigListRsp? = null
    /**
     * Keys of the four switches in the top-level JSON object.
     */
    private val ENABLEPOST = "enablePost"
    private val ENABLENIGHTDISTURB = "enableNightDisturb"
    private val ENABLEINVITE = "enableInvite"
    private val ENABLEPAYDAYPUSH = "enablePayDayPush"

    public override fun getData(tClass: Class<UserConfigListRsp>?, jsonStr: String?): UserConfigListRsp? {
        // A null string is only logged and does not return early; it still reaches
        // safeCreateJsonObject.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
        }

        // Created before parsing, so the field holds an empty response even when null is returned.
        userSetListRsp = UserConfigListRsp()
        val jsonObject = safeCreateJsonObject(jsonStr)
        if (jsonObject != null) {
            val userConfigEntity = UserConfigEntity()
            // Fallbacks differ: 1 for post, invite and pay-day push, 0 for night disturb; for
            // example "enablePost":"0" converts to 0, which is not 1, giving false.
            userConfigEntity.isEnablePost = AppUtils.formatStringToInteger(jsonObject.optString(ENABLEPOST, ""), 1) == 1
            userConfigEntity.isEnableNightDisturb = AppUtils.formatStringToInteger(jsonObject.optString(ENABLENIGHTDISTURB, ""), 0) == 1
            userConfigEntity.isEnableInvite = AppUtils.formatStringToInteger(jsonObject.optString(ENABLEINVITE, ""), 1) == 1
            userConfigEntity.isEnablePaymentDayPush = AppUtils.formatStringToInteger(jsonObject.optString(ENABLEPAYDAYPUSH, ""), 1) == 1
            userSetListRsp!!.userConfigEntity = userConfigEntity
            return userSetListRsp!!
        }
        return null
    }


}
