/*
 * Builds the POST ApiRequest for submitting event reports. It pairs a fixed action code and a URL
 * under mainUrl with a report time, a report number, a data list and a fixed gzip value of 1.
 */
package com.beltetec.kashen.net.req.report

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class ReportEventReq : Serializable {
    private val REPORT_TIME = "t"
    private val REPORT_NO = "no"
    private val DATALIST = "dataList"
    private val ACTIONCODE = ActionCode.REPORT_EVENT_SUBMIT
    /**
     * This is built once when the object is created, and the !! throws NullPointerException at
     * that point if mainUrl() returns null.
     */
    private val URL = "${ServerConfig.host.mainUrl()!!}/eventReport"

    fun getNetParams(reportTime: Long?, reportNo: String?, dataList: String?): NetParams {
        val netParamsBuilder = NetParams.Builder(ACTIONCODE, URL)
        netParamsBuilder.param(REPORT_TIME, reportTime)
                .param(REPORT_NO, reportNo)
                .param(DATALIST, dataList)
                .param("gzip", 1)
                .method(NetParams.HttpMethod.POST)


        return netParamsBuilder.build()
    }
}
