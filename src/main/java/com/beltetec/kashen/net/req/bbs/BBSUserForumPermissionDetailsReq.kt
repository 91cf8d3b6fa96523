/*
 * Builds the GET request for a forum's user permission details, sending the forum id under fid.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserForumPermissionDetailsReq : Serializable{
    private val FID = "fid"
    private val ACTIONCONDE = ActionCode.BBS_USER_FORUM_PERMISSION_DETAILS
    /**
     * The base URL is captured at construction, not on each getNetParams call.
     */
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/user/purview"

    /**
     * forumId is handed to addParam unchanged, null included, with the extra true flag set.
     */
    fun getNetParams(forumId: String?): WIKNetParams{
        return WIKNetParams.Builder(ACTIONCONDE, URL)
            .addParam(FID, forumId, true)
            .method(WIKNetParams.HttpMethod.GET)
            .create()
    }
}
