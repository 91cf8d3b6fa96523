/*
 * Builds a paged GET request for the favourite-thread list, sending the page and pageSize keys.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSUserFavoriteThreadListReq : Serializable {
    
    private val PAGE_NUM = "page"
    private val PAGE_COUNT = "pageSize"
    
    private val ACTIONCONDE = ActionCode.BBS_USER_THREAD_FAVORITE_LIST
    private val URL = (ServerConfig.env.baseUrl()+"/bbs/app/api/v1/user/favoriteThread")
    
    fun getNetParams(pageNum:Int?,pageCount:Int?): NetParams{
        // Only this file passes the paging values through the three-argument param overload with
        // true. A null pageNum or pageCount goes to it unchanged.
        return NetParams.Builder(ACTIONCONDE, URL)
            .param(PAGE_NUM,pageNum,true)
            .param(PAGE_COUNT,pageCount,true)
                .method(NetParams.HttpMethod.GET)
                .create()
    }
}
