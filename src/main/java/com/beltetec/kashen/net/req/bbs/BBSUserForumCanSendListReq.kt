/*
 * Builds a GET request with no parameters for the forum/usable endpoint; each call returns a new
 * request object.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserForumCanSendListReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_USER_FORUM_CAN_SEND_LIST
    /**
     * The base URL is read when the object is constructed, so a later server switch does not reach
     * an existing instance.
     */
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/forum/usable"

    fun getNetParams(): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCONDE, URL)
            .method(WIKNetParams.HttpMethod.GET)
            .create()
    }
}
