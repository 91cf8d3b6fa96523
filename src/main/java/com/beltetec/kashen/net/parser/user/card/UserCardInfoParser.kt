/*
 * Turns one flat JSON object describing a user's card into a UserCardInfoRsp, nesting a BankEntity
 * inside a CardEntity and keeping the amount on the response itself. getData rejects a null
 * string, then a null from safeCreateJsonObject, before building anything, so either failure
 * returns null. Each successful call replaces the userCardInfoRsp field with the object it
 * returns.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.card.CardEntity
import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardInfoRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

/**
 * 个人卡牌详情解析类
 */
@TypeBinding(UserCardInfoRsp::class)
class UserCardInfoParser : BaseApiParser<UserCardInfoRsp>() {

    private val TAG = "UserCardInfoParser"

    /**
     * Keys of the single JSON level; the bank fields are read beside the card fields, not from a
     * nested object.
     */
    private val ID = "id"
    private val BANKID = "bankId"
    private val BANKLOGO = "bankLogo"
    private val BANKNAME = "bankName"
    private val AMOUNT = "amount"
    private val PAYMENTDAY = "paymentDay"

    private var userCardInfoRsp : UserCardInfoRsp? = null

    override fun getData(tClass: Class<UserCardInfoRsp>?, jsonStr: String?): UserCardInfoRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  ${tClass!!.name} failed, jsonStr is null")
            return null
        }

        val jsonObj = safeCreateJsonObject(jsonStr)
        if (jsonObj == null) {
            return null
        }

        userCardInfoRsp = UserCardInfoRsp()
        // Amount and payment day arrive as text and go through AppUtils.formatStringToInteger with
        // 0 as its second argument.
        userCardInfoRsp!!.amount = AppUtils.formatStringToInteger(jsonObj.optString(AMOUNT), 0)
        var cardEntity = CardEntity()
        cardEntity.cardId = jsonObj.optString(ID, "")
        cardEntity.paymentDay = AppUtils.formatStringToInteger(jsonObj.optString(PAYMENTDAY, ""), 0)
        var bankEntity = BankEntity()
        bankEntity.bankId = jsonObj.optString(BANKID, "")
        bankEntity.bankLogo = jsonObj.optString(BANKLOGO, "")
        bankEntity.bankName = jsonObj.optString(BANKNAME, "")
        cardEntity.bankEntity = bankEntity
        userCardInfoRsp!!.cardEntity = cardEntity
        return userCardInfoRsp
    }
}
