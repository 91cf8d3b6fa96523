/*
 * Builds the POST request that follows or unfollows a forum user. getNetParams sends the type and
 * fuid values to the follow endpoint, whose address comes from the current server config.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserFollowReq : Serializable {
    private val TYPE = "type"
    private val FUID = "fuid"
    private val ACTIONCONDE = ActionCode.BBS_USER_FOLLOW
    /**
     * The URL is built once, when the object is constructed, so an existing instance keeps the
     * server that was current at that moment.
     */
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/follow/user"

    /**
     * type is passed through unchecked; the companion constants give 1 to follow and 2 to cancel.
     */
    fun getNetParams(type: Int?, fBBSUid: String?): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCONDE, URL)
            .addParam(TYPE, type)
            .addParam(FUID, fBBSUid)
            .method(WIKNetParams.HttpMethod.POST)
            .create()
    }


    companion object {
        /** 用户关注论坛个人 */
        const val TYPE_BBS_USER_SUBSCRIBER_ADD = 1
        /** 取消关注论坛个人 */
        const val TYPE_BBS_USER_SUBSCRIBER_CANCEL = 2

    }
}
