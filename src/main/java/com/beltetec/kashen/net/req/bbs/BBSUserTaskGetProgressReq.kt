/*
 * Builds the GET request for the task-progress notice endpoint, tagged with
 * ActionCode.BBS_USER_TASK_GETPROGRESS. The action value is always passed to addParam. fid and tid
 * are added only when TextUtils.isEmpty is false, so a null or "" value leaves that parameter out
 * entirely.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserTaskGetProgressReq : Serializable {

    private val ACTION = "action"
    private val FID = "fid"
    private val TID = "tid"
    private val ACTIONCONDE = ActionCode.BBS_USER_TASK_GETPROGRESS
    /**
     * Read from ServerConfig when each request object is created, so a base URL change only reaches
     * later instances.
     */
    private val URL = ServerConfig.instance.bbsUrl() + "/bbs/app/api/v1/task/getProgressNotice"

    fun getNetParams(action: String?, fid: String?, tid: String?): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCONDE, URL)
        netParamsBuilder.addParam(ACTION, action)

        if (!TextUtils.isEmpty(fid)) {
            netParamsBuilder.addParam(FID, fid)
        }

        if (!TextUtils.isEmpty(tid)) {
            netParamsBuilder.addParam(TID, tid)
        }

        netParamsBuilder.setMethod(NetParams.HttpMethod.GET)

        return netParamsBuilder.create()
    }
}
