/*
 * Builds the GET request for threads recommended alongside a given thread, optionally narrowed to
 * a forum.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadRecommendListReq : Serializable {

    private val FID = "fid"
    private val TID = "tid"

    private val ACTIONCONDE = ActionCode.BBS_THREAD_RECOMMEND_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/thread/recommend"

    fun getNetParams(forumId: String?, subjectId: String?): NetParams {
        val builder: NetParams.Builder = NetParams.Builder(ACTIONCONDE, URL)
        // TextUtils.isEmpty is true for both null and empty input, so fid is left out in those
        // cases. For example, forumId = null with subjectId "42" yields only tid=42.
        if (!TextUtils.isEmpty(forumId)) {
            builder.addParam(FID, forumId)
        }
        // tid is added unconditionally, even when subjectId is null or empty.
        builder.addParam(TID, subjectId)
        builder.setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
