/*
 * Builds the GET request for a forum's thread category list, sending the forum id as fid.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * *获取帖子分类列表**
 */
class BBSForumClassListReq : Serializable {

    private val FID = "fid"
    private val ACTIONCONDE = ActionCode.BBS_FORUM_CLASS_LIST
    private val URL = ServerConfig.apiHost.host() + "/bbs/app/api/v1/forum/threadType"

    fun getNetParams(forumId: String?): NetParams {
        // A null or empty forumId becomes an empty string, so fid always receives a non-null
        // value.
        var parId = if (TextUtils.isEmpty(forumId)) "" else forumId
        return NetParams.Builder(ACTIONCONDE, URL)
                .addParam(FID, parId, true)
                .setMethod(NetParams.HttpMethod.GET)
                .create()
    }
}
