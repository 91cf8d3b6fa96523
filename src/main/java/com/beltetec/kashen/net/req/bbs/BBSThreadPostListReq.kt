/*
 * Builds the GET request for one page of a thread's posts. Paging, the original-poster filter and
 * the sort order are passed straight through as query params. All five arguments are nullable and
 * are forwarded unchanged, with no defaults applied.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class BBSThreadPostListReq : Serializable {

    private val TID = "tid"
    private val PAGE = "page"
    private val PAGE_SIZE = "pageSize"
    private val ISLAND_LORD = "isLandlord"
    private val ORDERTYPE = "orderType"

    private val ACTIONCONDE = ActionCode.BBS_THREAD_POST_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/post/list"

    fun getNetParams(threadId: String?, page: Int?, pageSize: Int?, isLandlord: Int?, orderType: Int?): NetParams {
        val params: NetParams = NetParams.Builder(ACTIONCONDE, URL)
                .addParam(TID, threadId)
                .addParam(PAGE, page)
                .addParam(PAGE_SIZE, pageSize)
                .addParam(ISLAND_LORD, isLandlord)
                .addParam(ORDERTYPE, orderType)
                .setMethod(NetParams.HttpMethod.GET)
                .create()
        return params
    }

    companion object {

        private val serialVersionUID = 6194577828509247686L

        // 只看楼主
        const val SHOW_LANDLORD_TYPE = 1

        // 默认
        const val SHOW_DEFAULT_TYPE = 2

        /**
         * The sort codes run opposite to the filter codes. Positive order is 2 and reverse is 1,
         * while the landlord filter is 1 and default is 2, so pick by constant name, not by
         * number.
         */
        const val ORDER_TYPE_POSITIVE = 2

        const val ORDER_TYPE_REVERSE = 1
    }

}
