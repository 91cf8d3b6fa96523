/*
 * Builds the GET request for a forum user's details, with the endpoint taken from the
 * environment's base URL when the object is created.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserDetailsReq : Serializable {
    
         private val UID = "uid"
         private val ACTIONCONDE = ActionCode.BBS_USER_DETAILS
         private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/user/details")
    
    fun getNetParams( bbsUserId:String? ): NetParams{
        val builder = NetParams.Builder(ACTIONCONDE, URL,NetParams.HttpMethod.GET)
        // TextUtils.isEmpty is true for both null and "", so either one leaves the uid parameter
        // out, and only a non-empty id is sent.
        if(!TextUtils.isEmpty(bbsUserId)){
            builder.param(UID,bbsUserId)
        }
        
        return builder.create()
    }
}
