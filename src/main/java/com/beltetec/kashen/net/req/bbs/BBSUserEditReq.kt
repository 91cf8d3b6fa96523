/*
 * Builds a POST request that updates a forum user's signature, user name and type. All three
 * values go to the builder unchecked.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserEditReq : Serializable {
    
    private val SIGNATURE = "signature"
    private val USERNAME = "username"
    private val TYPE = "type"
    
    private val ACTIONCONDE = ActionCode.BBS_USER_EDIT
    /**
     * Evaluated once for each instance at construction, so a later change to ServerConfig.env
     * reaches only instances created after it.
     */
    private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/user/update")
    
    fun getNetParams( signature:String?,userName:String?,type:Int? ): NetParams{
        // Unlike the GET requests here, the method is set through method() after the parameters,
        // and create() comes last.
        return NetParams.Builder(ACTIONCONDE, URL)
                .param(SIGNATURE,signature)
                .param(USERNAME,userName)
                .param(TYPE,type)
                .method(NetParams.HttpMethod.POST)
                .create()
    }
}
