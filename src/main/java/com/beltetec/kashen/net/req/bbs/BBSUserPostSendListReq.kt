/*
 * Builds a paged GET request for the posts a user has replied to. It sends the user id, page
 * number and page size, each with addParam's extra true flag set.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserPostSendListReq : Serializable {
    private val UID = "uid"
    private val PAGE_NUM = "page"
    private val PAGE_COUNT = "pageSize"
    private val ACTIONCONDE = ActionCode.BBS_USER_POST_SEND_LIST
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/user/replyPost"

    fun getNetParams(bbsUid: String?, page: Int?, pageSize: Int?): WIKNetParams {
        // A null or empty bbsUid is replaced by an empty string, so uid is never null when it
        // reaches addParam; for example, null becomes "".
        var uid = bbsUid
        if(TextUtils.isEmpty(bbsUid)){
            uid = ""
        }
        return WIKNetParams.Builder(ACTIONCONDE, URL)
                .addParam(UID, uid, true)
                .addParam(PAGE_NUM, page, true)
                .addParam(PAGE_COUNT, pageSize, true)
                .method(WIKNetParams.HttpMethod.GET)
                .create()
    }


}
