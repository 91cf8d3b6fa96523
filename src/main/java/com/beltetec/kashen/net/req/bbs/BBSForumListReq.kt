/*
 * Builds the GET request descriptor for the forum list endpoint and tags it with its action code;
 * it sends no query parameters, and the URL is fixed when the instance is constructed.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 论坛列表入参
 */
class BBSForumListReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_FORUM_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/forum/list"

    /**
     * 获取参数
     */
    fun getNetParams(): WIKNetParams {
        return WIKNetParams.Builder(ACTIONCONDE,URL)
            .setHttpMethod(WIKNetParams.HttpMethod.GET)
            .create()
    }
}
