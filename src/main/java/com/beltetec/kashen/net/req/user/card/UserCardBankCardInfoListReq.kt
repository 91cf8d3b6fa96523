/*
 * Builds a GET request that lists card entries for one bank. It takes a bank id and two paging
 * values and hands each one, as given, to the ApiRequest builder under its key constant.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as NetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

class UserCardBankCardInfoListReq : Serializable {
    private val BANKID = "bankId"
    private val PAGESIZE = "page"
    private val PAGENUM = "pageSize"
    private val ACTIONCODE = ActionCode.USER_CARD_BANK_CARDINFO_LIST
    /**
     * The URL is fixed when the object is constructed, so every request from one instance goes to
     * the same host.
     */
    private val URL = ServerConfig.Companion.getApiHostBase() + "/app/bcard/bankBcardList"


    fun getNetParams(bankId: String?, pageSize: Int?, pageNum: Int?): NetParams {
        // The builder calls are chained, so the one ApiRequest returned by create carries the
        // action code, URL, all three params and the GET method.
        val builder = NetParams.Builder(ACTIONCODE, URL)
                .addParam(BANKID, bankId)
                .addParam(PAGESIZE, pageSize)
                .addParam(PAGENUM, pageNum)
                .setMethod(NetParams.HttpMethod.GET)
        return builder.create()
    }
}
