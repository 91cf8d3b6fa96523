/*
 * Builds the POST request for a QA withdrawal, sending wxAppID, openID, amount and verifyCode
 * under fixed keys, unsigned and uncacheable.
 */
package com.beltetec.kashen.net.req.qa

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class QAWithdrawReq : Serializable {
    private val wxAppIdKey = "wxAppID"
    private val openIdKey = "openID"
    private val amountKey = "amount"
    private val verifyCodeKey = "verifyCode"
    private val actionCode = ActionCode.QA_WITHDRAW
    /**
     * The base URL is read when the instance is constructed, so a later change to
     * ServerConfig.current affects only new instances.
     */
    private val url = ServerConfig.current.baseUrl() + "/ks-creditFaqs-openapi/v1/ugcAsk/audit/withdraw"
    /**
     * Nullable strings reach the builder unchanged, and amount is not range-checked here.
     */
    fun getNetParams(wxAppId:String?,openId:String?,amount:Int,verifyCode:String?): WIKNetParams {
        return WIKNetParams.Builder(actionCode, url)
                .put(wxAppIdKey,wxAppId)
                .put(openIdKey,openId)
                .put(amountKey,amount)
                .put(verifyCodeKey,verifyCode)
                .method(WIKNetParams.HttpMethod.POST)
                .setCacheable(false)
                .setSigned(false)
                .create()
    }
}
