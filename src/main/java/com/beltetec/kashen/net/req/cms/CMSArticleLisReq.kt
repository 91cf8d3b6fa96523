/*
 * Builds a GET request for a page of articles in a CMS channel, sending channel id, flag, tag id
 * and two paging values as query parameters under the article-list action code.
 */
package com.beltetec.kashen.net.req.cms

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class CMSArticleLisReq : Serializable {
    private val CHANNELLD = "channelId"
    private val FLAG = "flag"
    private val PAGE_SIZE = "page"
    private val PAGE_NUM = "pageSize"  // 每页数量
    private val TAG_ID = "tagId"

    private val ACTIONCONDE = ActionCode.CMS_ARTICLE_LIST

    private val URL = ServerConfig.api.baseUrl() + "/app/v1/cms/channel/article"

    fun getNetParams(channelId: String?, flag: Int?, pageSize: Int?, pageNum: Int?, tagId: String?): WIKNetParams {
        // Each nullable argument is passed straight to param without checks, unlike the
        // channel-list request, which drops an empty code before calling param.
        val builder = WIKNetParams.Builder(ACTIONCONDE, URL)
                .param(CHANNELLD, channelId, true)
                .param(FLAG, flag, true)
                .param(PAGE_SIZE, pageSize, true)
                .param(PAGE_NUM, pageNum, true)
                .param(TAG_ID, tagId, true)
        builder.method(WIKNetParams.HttpMethod.GET)

        return builder.create()
    }
}
