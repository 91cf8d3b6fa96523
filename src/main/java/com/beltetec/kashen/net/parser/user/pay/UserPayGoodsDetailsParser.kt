/*
 * Reads the goods name, tips text and price from one JSON object into a UserPayGoodsDetailsRsp.
 * getData returns null for a null string or when safeCreateJsonObject yields null; otherwise it
 * fills and returns the field it just replaced.
 */
package com.beltetec.kashen.net.parser.user.pay

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.pay.UserPayGoodsDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

/**
 *      支付商品详情解析类
 */
@TypeBinding(UserPayGoodsDetailsRsp::class)
class UserPayGoodsDetailsParser : BaseApiParser<UserPayGoodsDetailsRsp>() {
    private val TAG: String = "UserPayGoodsDetailsParser"

    private val GOODSNAME = "goodsName"
    private val PRICE = "price"
    private val TIPS = "tips"

    private var payGoodsDetailsRsp : UserPayGoodsDetailsRsp? = null

    override fun getData(tClass: Class<UserPayGoodsDetailsRsp>?, jsonStr: String?): UserPayGoodsDetailsRsp? {
        if (jsonStr==null){
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        // A fresh response is stored before parsing, so after a failed parse the field holds an
        // empty response while the caller gets null.
        payGoodsDetailsRsp = UserPayGoodsDetailsRsp()
        val jsonObj = safeCreateJsonObject(jsonStr)
        if (jsonObj==null){
            return null
        }
        payGoodsDetailsRsp!!.name = jsonObj.optString(GOODSNAME,"")
        // The tips key fills desc.
        payGoodsDetailsRsp!!.desc = jsonObj.optString(TIPS,"")
        payGoodsDetailsRsp!!.price = AppUtils.formatStringToLong(jsonObj.optString(PRICE,""),0)
        return payGoodsDetailsRsp
    }

}
