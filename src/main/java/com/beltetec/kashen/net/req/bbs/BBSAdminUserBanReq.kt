/*
 * Builds the POST request that sets a forum user's ban state. Action and uid are always sent,
 * while time and reason are added only when the action is BAN_POST.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSAdminUserBanReq : Serializable {
    private val ACTION = "action"
    private val UID = "uid"
    private val REASON = "reason"
    private val TIME = "time"
    private val ACTIONCONDE = ActionCode.BBS_ADMIN_USER_BAN
    private val URL = ServerConfig.apiHost.host() + "/bbs/app/api/v1/user/ban"

    /**
     * The check uses Kotlin ==, so a null action is simply unequal to BAN_POST and no exception is
     * thrown. With BAN_NORMAL, any time and reason passed in are dropped and only action and uid
     * are sent.
     */
    fun getNetParams(action: String?, userId: String?, time: Int?, reason: String?): NetParams {
        var netParamBuilder = NetParams.Builder(ACTIONCONDE, URL)
        netParamBuilder.addParam(ACTION, action)
        netParamBuilder.addParam(UID, userId)
        // ban time and reason are only sent when posting is banned
        if (BAN_POST == action) {
            netParamBuilder.addParam(TIME, time)
            netParamBuilder.addParam(REASON, reason)
        }
        netParamBuilder.setMethod(NetParams.HttpMethod.POST)
        return netParamBuilder.create()
    }

    companion object {
        const val BAN_POST = "post"
        const val BAN_NORMAL = "normal"
    }
}
