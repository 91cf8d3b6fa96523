/*
 * Builds a paged GET request for a user's follow list, filtered by type. The uid is normalised
 * first, and the other values are passed through.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserFollowListReq : Serializable {
    private val UID = "uid"
    private val TYPE = "type"
    private val PAGE_NUM = "page"
    private val PAGE_COUNT = "pageSize"
    
    private val ACTIONCONDE = ActionCode.BBS_USER_FOLLOW_LIST
    private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/follow/list")
    
    fun getNetParams(bUid: String?, type: Int?, page: Int?, pageSize: Int?): NetParams {
        // Shadows the parameter so that it can be reassigned below.
        var bUid = bUid
        // A null or empty uid becomes "", so param always gets a non-null uid. For example, null
        // becomes "" while "42" stays "42". type, page and pageSize are not checked, and nulls
        // included go to the builder.
        if (TextUtils.isEmpty(bUid)) {
            bUid = ""
        }
        return NetParams.Builder(ACTIONCONDE, URL)
                .param(UID, bUid)
                .param(TYPE, type)
                .param(PAGE_NUM, page)
                .param(PAGE_COUNT, pageSize)
                .method(NetParams.HttpMethod.GET)
                .create()
    }
}
