/*
 * Builds a GET request for the follow status of the forum user whose id is given.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserFollowDetailsReq : Serializable {
    private val UID = "uid"
    
    private val ACTIONCONDE = ActionCode.BBS_USER_FOLLOW_DETAILS
    private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/follow/status")
    
    fun getNetParams(bUid:String? ): NetParams{
        // bUid is passed as it is, with no emptiness check. The details request, by contrast,
        // leaves out an empty uid.
        return NetParams.Builder(ACTIONCONDE, URL)
                .param(UID,bUid)
                .method(NetParams.HttpMethod.GET)
                .create()
    }
}
