/*
 * Builds the POST request for the invite/reply endpoint, pairing a user id with a thread id.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserPostInviteReq : Serializable{
    private val UID = "uid"
    private val TID = "tid"
    private val ACTIONCONDE = ActionCode.BBS_USER_POST_INVITE
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/invite/reply"

    /**
     * bUid is sent under uid and tid under tid; both go to the builder unchanged, even when null
     * or empty.
     */
    fun getNetParams(bUid: String?, tid: String?): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCONDE, URL)
            .addParam(UID, bUid)
            .addParam(TID, tid)
            .method(WIKNetParams.HttpMethod.POST)
            .create()}

}
