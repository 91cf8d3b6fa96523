/*
 * Builds a GET request with no parameters that checks whether the user has exceeded a limit. The
 * request carries only its action code and the verifyUserExceededLimit URL.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserExperienceVerifyLimitReq : Serializable {
    
    private val ACTIONCONDE = ActionCode.BBS_USER_EXPERIENCE_VERIFY_LIMIT
    private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/user/verifyUserExceededLimit")
    
    fun getNetParams(): NetParams{
        return NetParams.Builder(ACTIONCONDE, URL,NetParams.HttpMethod.GET)
            .create()
    }
}
