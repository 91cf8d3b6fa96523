package com.beltetec.kashen.net.req.loan

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 贷超大厅产品列表
 */
class LoanProductListReq : Serializable {
    private val ACTIONCODE = ActionCode.LOAN_PRODUCT_LIST
    private val URL = ServerConfig.instance.getBaseUrl() + "/app/loan/product/list"
    private val LOANTAGCODE = "loanTagCode"
    private val PAGE = "page"
    private val PAGESIZE = "pageSize"
    private val CITYID = "cityId"
    private val LAT = "lat"
    private val LNG = "lng"

    fun getNetParams(loanTagCode: String?, pageNum: Int, pageSize: Int, cityId: String?, latitude: Double, longitude: Double): ApiRequest {
        return ApiRequest.Builder(ACTIONCODE, URL, ApiRequest.HttpMethod.GET)
                .param(LOANTAGCODE, loanTagCode)
                .param(PAGE, pageNum)
                .param(PAGESIZE, pageSize)
                .param(CITYID, cityId)
                .param(LAT, latitude)
                .param(LNG, longitude)
                .build()
    }
}
