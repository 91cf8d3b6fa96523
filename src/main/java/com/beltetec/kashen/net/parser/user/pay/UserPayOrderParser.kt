/*
 * Maps the order response JSON into a UserPayOrderRsp: an order number, a string kept under
 * alipayPayAppRequest, and app, partner, prepay, package, nonce, sign and timestamp values, all
 * read from the top level of one object. getData returns null for a null string or when
 * safeCreateJsonObject yields null.
 */
package com.beltetec.kashen.net.parser.user.pay

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.pay.UserPayOrderRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

/**
 * 获取订单请求解析类
 */
@TypeBinding(UserPayOrderRsp::class)
class UserPayOrderParser : BaseApiParser<UserPayOrderRsp>() {
    private val TAG = "UserPayOrderParser"

    private val ORDERNO = "orderNo"
    private val ALIPAYPAYAPPREQUEST = "alipayPayAppRequest"
    private val APPID = "appId"
    private val PARTNERID = "partnerId"
    private val PREPAYID = "prePayId"
    private val PKG = "pkg"
    private val NONCESTR = "nonceStr"
    private val TIMESTAMP = "timestamp"
    private val SIGN = "sign"
    private var payOrderRsp: UserPayOrderRsp? = null

    override fun getData(tClass: Class<UserPayOrderRsp>?, jsonStr: String?): UserPayOrderRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }

        // The response is created before the JSON is checked, so the field is replaced even on a
        // call that returns null.
        payOrderRsp = UserPayOrderRsp()

        val jsonObj = safeCreateJsonObject(jsonStr)
        if (jsonObj == null) {
            return null
        }
        payOrderRsp!!.orderNo = jsonObj.optString(ORDERNO, "")
        // Each string field falls back to "" when its key is absent, so callers see empty text
        // rather than null.
        payOrderRsp!!.alipayPayAppRequest = jsonObj.optString(ALIPAYPAYAPPREQUEST, "")
        payOrderRsp!!.appId = jsonObj.optString(APPID, "")
        payOrderRsp!!.partnerId = jsonObj.optString(PARTNERID, "")
        payOrderRsp!!.prePayId = jsonObj.optString(PREPAYID, "")
        payOrderRsp!!.pkg = jsonObj.optString(PKG, "")
        payOrderRsp!!.nonceStr = jsonObj.optString(NONCESTR, "")
        payOrderRsp!!.sign = jsonObj.optString(SIGN, "")
        // Timestamp is the only numeric field, converted with AppUtils.formatStringToLong and 0 as
        // its second argument.
        payOrderRsp!!.timestamp = AppUtils.formatStringToLong(jsonObj.optString(TIMESTAMP, ""), 0)

        return payOrderRsp
    }
}
