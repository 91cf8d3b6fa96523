/*
 * Builds a GET request to the task/operationalCredit endpoint. The action is always sent, while
 * fid and tid are added only when the caller supplies them, so one call can carry any mix of the
 * two ids.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserTaskCardProgressReq : Serializable {
    private val ACTION = "action"
    private val FID = "fid"
    private val TID = "tid"
    private val ACTIONCONDE = ActionCode.BBS_USER_TASK_CARD_PROGRESS
    private val URL = ServerConfig.current.baseUrl() + "/bbs/app/api/v1/task/operationalCredit"

    fun getNetParams(action: String?, fid: String?, tid: String?): WIKNetParams {
        val builder = WIKNetParams.Builder(ACTIONCONDE,URL)
        // action is added unconditionally, even when it is null or empty.
        builder.addParam(ACTION, action)
        // TextUtils.isEmpty is true for both null and "", so, for example, fid "" with tid "7"
        // sends action and tid only.
        if (!TextUtils.isEmpty(fid)) {
            builder.addParam(FID,fid)
        }
        if (!TextUtils.isEmpty(tid)) {
            builder.addParam(TID,tid)
        }
        builder.method(WIKNetParams.HttpMethod.GET)
        return builder.create()
    }


}
