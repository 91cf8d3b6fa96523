/*
 * Builds the GET request for a thread's details from its thread ID.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 获取帖子详情数据
 */
class BBSThreadDetailsReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_THREAD_DETAILS
    private val TID = "tid"
    private val URL = ServerConfig.environment.baseUrl()+"/bbs/app/api/v1/thread/details"


    fun getNetParams(tid:String?): WIKNetParams {
        // tid is added with the builder's third argument set to true, as the paged list parameters
        // are.
        return WIKNetParams.Builder(ACTIONCONDE ,URL)
                .addParam(TID,tid,true)
                .setMethod(WIKNetParams.HttpMethod.GET).build()
    }

}
