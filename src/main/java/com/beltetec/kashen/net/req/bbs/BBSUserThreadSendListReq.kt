/*
 * Builds a GET request for a page of threads a BBS user has published, sending uid, page and
 * pageSize through the ApiRequest builder under the matching action code.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserThreadSendListReq : Serializable {
    private val UID = "uid"
    private val PAGE_NUM = "page"
    private val PAGE_COUNT = "pageSize"  // 每页数量

    private val ACTIONCONDE = ActionCode.BBS_USER_THREAD_SEND_LIST

    /**
     * Computed once when the instance is created, so every getNetParams call on the same object
     * reuses this base URL.
     */
    private val URL = ServerConfig.api.baseUrl() + "/bbs/app/api/v1/user/publishThread"

    fun getNetParams(bbsUid: String?, pageNum: Int?, pageCount: Int?): WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCONDE, URL)
                .param(UID, bbsUid, true)
                .param(PAGE_NUM, pageNum, true)
                .param(PAGE_COUNT, pageCount, true)
        builder.method(WIKNetParams.HttpMethod.GET)

        return builder.create()
    }
}
