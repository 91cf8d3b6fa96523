/*
 * Builds a POST ApiRequest that adds or removes forum favorites, sending "action" and a "fid"
 * string. For "add", every non-empty id is joined with commas; for example, ids ("3", "", "7")
 * give fid "3,7". Any other action sends only the first id, and no ids gives an empty fid.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.HostManager
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 添加和取消板块收藏请求
 */
class BBSForumFavoriteReq: Serializable {
    /**
     * The host is read once, when the request object is created.
     */
    private val URL = HostManager.getCurrentEnvironment() + "/bbs/app/api/v1/favorite/forum"
    // ActionCode
    private val ACTIONCONDE = ActionCode.BBS_FORUM_FAVORITE

    private val ACTION = "action"
    //板块id多个以逗号分隔
    private val FID = "fid"

    fun getNetParams(action: String?, vararg forumIds: String?): ApiRequest {
        var fid = ""
        if (forumIds.size > 0) {
            if ("add" == action) {
                for (i in forumIds.indices) {
                    if (!TextUtils.isEmpty(forumIds[i])) {
                        if (TextUtils.isEmpty(fid)) {
                            fid = forumIds[i]!!
                        } else {
                            fid += "," + forumIds[i]!!
                        }
                    }
                }
            } else {
                // A null first id throws here because of the !! assertion.
                fid = forumIds[0]!!
            }
        }

        return ApiRequest.Builder(ACTIONCONDE, URL)
                        .param(ACTION, action)
                        .param(FID, fid)
                        .method(ApiRequest.HttpMethod.POST)
                        .build()
    }
}
