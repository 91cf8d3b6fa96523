/*
 * Builds a POST that saves four on/off switches under the USER_CONFIG_SUBMIT action code. Each
 * Boolean argument becomes the string "1" or "0" and is added under its own form key. All four
 * keys are set on every call, so one switch cannot be submitted alone.
 */
package com.beltetec.kashen.net.req.user

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 当前请求用于设置开关。
 * 参数：
 * enablePost           true 传 1，false 传 0。
 * enableNightDisturb   true 传 1，false 传 0。
 * enableInvite         true 传 1，false 传 0。
 * enablePaymentDayPush true 传 1，false 传 0，以 enablePayDayPush 提交。
 */
class UserConfigSubmitReq : Serializable {

    private val enablePostParam = "enablePost"
    private val enableNightDisturbParam = "enableNightDisturb"
    private val enableInviteParam = "enableInvite"
    /**
     * The submitted key is enablePayDayPush, although the matching argument is named
     * enablePaymentDayPush.
     */
    private val enablePayDayPushParam = "enablePayDayPush"
    private val actionCode: ActionCode = ActionCode.USER_CONFIG_SUBMIT
    private val url: String = ServerConfig.environment.baseUrl() + "/app/user/setswitch"

    fun getNetParams(enablePost: Boolean, enableNightDisturb: Boolean, enableInvite: Boolean,
                     enablePaymentDayPush: Boolean): WIKNetParams {
        val builder = WIKNetParams.Builder(actionCode, url)
        // For example, enablePost = true with the other three false sends enablePost as "1" and
        // the other three keys as "0".
        builder.addParam(enablePostParam, if (enablePost) "1" else "0")
                .addParam(enableNightDisturbParam, if (enableNightDisturb) "1" else "0")
                .addParam(enableInviteParam, if (enableInvite) "1" else "0")
                .addParam(enablePayDayPushParam, if (enablePaymentDayPush) "1" else "0")
                .method(WIKNetParams.HttpMethod.POST)
        return builder.create()
    }
}
