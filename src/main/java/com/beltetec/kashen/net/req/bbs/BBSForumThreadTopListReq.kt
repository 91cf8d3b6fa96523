/*
 * Builds a GET request descriptor, under its own action code, for a forum's pinned threads,
 * sending forumId as the "fid" query parameter.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 获取置顶帖列表
 */
class BBSForumThreadTopListReq : Serializable {
    private val FID = "fid"
    private val ACTIONCONDE = ActionCode.BBS_FORUM_THREAD_TOP_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/thread/top"

    /**
     * forumId goes to addParam with no emptiness check, so a null or empty value reaches the
     * builder as given.
     */
    fun getNetParams(forumId: String?): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCONDE, URL)
            .addParam(FID, forumId)
            .setHttpMethod(WIKNetParams.HttpMethod.GET)
            .create()
    }
}
