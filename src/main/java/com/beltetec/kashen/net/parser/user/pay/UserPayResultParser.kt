package com.beltetec.kashen.net.parser.user.pay

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.pay.UserPayResultRsp

/**
 * 支付结果解析: the order's status ("orderStatus").
 */
@TypeBinding(UserPayResultRsp::class)
class UserPayResultParser : BaseApiParser<UserPayResultRsp>() {

    override fun getData(aClass: Class<UserPayResultRsp>?, jsonStr: String?): UserPayResultRsp? {
        val json = safeCreateJsonObject(jsonStr) ?: return null
        val rsp = UserPayResultRsp()
        rsp.orderStatus = json.optInt("orderStatus", 0)
        return rsp
    }
}
