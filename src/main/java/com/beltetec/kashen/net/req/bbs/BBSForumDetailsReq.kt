/*
 * Builds the GET request for one forum's details, sending the forum id as fid.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * *版块详情**
 */
class BBSForumDetailsReq : Serializable {
    private val FID = "fid"
    private val ACTIONCONDE = ActionCode.BBS_FORUM_DETAILS
    private val URL = ServerConfig.apiHost.host() + "/bbs/app/api/v1/forum/details"

    /**
     * forumId goes to addParam unchanged, without the empty-string substitution that
     * BBSForumClassListReq applies.
     */
    fun getNetParams(forumId: String?): NetParams {
        return NetParams.Builder(ACTIONCONDE, URL)
                .addParam(FID, forumId, true)
                .setMethod(NetParams.HttpMethod.GET)
                .create()
    }
}
