/*
 * Builds a GET request with no parameters for the list of hot threads; the action code and URL are
 * fixed for each instance.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadHotListReq : Serializable {

    private val ACTIONCONDE = ActionCode.BBS_HOT_THREAD_LIST
    /**
     * The base URL is captured at construction as a plain String field, and it is kept as it stood
     * when the object is serialized.
     */
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/thread/heats"

    fun getNetParams(): NetParams {
        return NetParams.Builder(ACTIONCONDE, URL).setMethod(NetParams.HttpMethod.GET).create()
    }

}
