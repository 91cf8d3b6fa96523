/*
 * Builds a GET request descriptor, under its own action code, that asks for the users who can be
 * invited to a forum post, sending the forum id as the "fid" query parameter.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 获取论坛发帖可邀请的用户列表
 */
class BBSForumPostInviteUserListReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_FORUM_POST_INVITE_USER_LIST
    private val FID = "fid"
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/invite/userList"

    /**
     * fid goes to addParam with no emptiness check, so a null or empty value reaches the builder
     * as given.
     */
    fun getNetParams(fid: String?): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCONDE, URL)
                .addParam(FID, fid)
                .setHttpMethod(WIKNetParams.HttpMethod.GET)
                .create()
    }
}
