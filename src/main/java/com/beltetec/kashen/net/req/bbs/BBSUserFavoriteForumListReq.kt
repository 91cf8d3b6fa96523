/*
 * Builds a GET request with no parameters for the favourite-forum list. It pairs the
 * BBS_USER_FORUM_FAVORITE_LIST action code with the favoriteForum endpoint under the environment
 * base URL.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserFavoriteForumListReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_USER_FORUM_FAVORITE_LIST
    private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/user/favoriteForum")
    
    fun getNetParams( ): NetParams{
        return NetParams.Builder(ACTIONCONDE,URL)
            .method(NetParams.HttpMethod.GET)
            .create()
    }
}
