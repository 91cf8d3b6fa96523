/*
 * Builds the POST ApiRequest that records a share on the bbs host. It sends five share fields as
 * parameters and the current user's token as a header.
 */
package com.beltetec.kashen.net.req.report

import com.beltetec.kashen.model.like.LoginUserDbUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class ReportShareSubmitReq : Serializable {
    private val MEDIATYPE = "mediaType"
    private val TITLE = "title"
    private val DESC = "desc"
    private val IMG = "img"
    private val SHARE_URL = "url"
    private val ACTIONCODE = ActionCode.REPORT_SHARE_SUBMIT
    /**
     * This is built once for each instance, and the !! throws NullPointerException during
     * construction if bbsUrl() is null.
     */
    private val URL = "${ServerConfig.host.bbsUrl()!!}/bbs/app/api/v1/share/event"

    fun getNetParams(mediaType: String?, title: String?, desc: String?, img: String?, url: String?): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCODE, URL)
        // The token is read from LoginUserDbUtils on each call, so the request carries whichever
        // token is current at that moment.
        netParamsBuilder.param(MEDIATYPE, mediaType)
                .param(TITLE, title)
                .param(DESC, desc)
                .param(IMG, img)
                .param(SHARE_URL, url)
                .method(NetParams.HttpMethod.POST)
                .header("token", LoginUserDbUtils.getInstance().token)

        return netParamsBuilder.build()
    }
}
