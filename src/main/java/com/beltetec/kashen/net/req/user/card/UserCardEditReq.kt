/*
 * Builds the POST request that edits a card record. Seven values are added under fixed keys: the
 * id, bank id, credit id and description as nullable strings, and the amount, payment day and bill
 * day as integers. The request is sent to the current host's edit path.
 */
package com.beltetec.kashen.net.req.user.card

import com.beltetec.kashen.model.HostManager
import com.beltetec.kashen.model.request.ApiRequest
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 信用卡修改接口
 *
 */
class UserCardEditReq : Serializable {

    private val ID = "id"
    private val BANKID = "bankId"
    private val CREDITID = "creditId"
    private val AMOUNT = "amount"
    private val PAYMENTDAY = "paymentDay"
    private val BILLDAY = "billDay"
    private val DESC = "desc"

    private val ACTIONCODE = ActionCode.USER_CARD_EDIT

    /**
     * Fixed when the instance is built, because the host is read from HostManager only at that
     * moment.
     */
    private val URL = HostManager.getCurrentEnvironment() + "/app/bcard/editCard"

    fun getNetParams(id: String?, bankId: String?, creditId: String?,
                     amount: Int, paymentDay: Int, billDay: Int, desc: String?): ApiRequest {
        val builder: ApiRequest.Builder = ApiRequest.Builder(ACTIONCODE, URL)
        builder.param(ID, id)
                .param(BANKID, bankId)
                .param(CREDITID, creditId)
                .param(AMOUNT, amount)
                .param(PAYMENTDAY, paymentDay)
                .param(BILLDAY, billDay)
                .param(DESC, desc)
                .method(ApiRequest.HttpMethod.POST)

        return builder.build()
    }
}
