/*
 * Builds a UserCardDetailsRsp that holds one CardEntity from a flat JSON object whose bank and
 * credit fields sit beside the card fields. getData reads the card values, then fills a
 * CreditEntity and a BankEntity from the same root object and attaches both to the card. A null
 * input or an unparsable root gives null. Missing text keys become empty strings.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.card.CardEntity
import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

@TypeBinding(UserCardDetailsRsp::class)
class UserCardDetailsParser : BaseApiParser<UserCardDetailsRsp>() {

    private val TAG = "UserCardDetailsParser"
    /**
     * Replaced on every getData call.
     */
    private var userCardDetailsRsp: UserCardDetailsRsp? = null
    private val ID = "id"
    private val BANKID = "bankId"
    private val BANKLOGO = "bankLogo"
    private val BANKNAME = "bankName"
    private val CREDITID = "creditId"
    private val CTEDITNAME = "creditName"
    private val AMOUNT = "amount"
    private val PAYMENTDAY = "paymentDay"
    private val BILLDAY = "billDay"
    private val CARDDESC = "cardDesc"

    override fun getData(tClass: Class<UserCardDetailsRsp>?, jsonStr: String?): UserCardDetailsRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        } else {
            val jsonRoot = safeCreateJsonObject(jsonStr)
            if (jsonRoot != null) {
                userCardDetailsRsp = UserCardDetailsRsp()

                var card = CardEntity()
                card.cardId = jsonRoot.optString(ID, "")
                // The day values arrive as strings and are converted by
                // AppUtils.formatStringToInteger with 0 as its second argument.
                card.paymentDay = AppUtils.formatStringToInteger(jsonRoot.optString(PAYMENTDAY, ""), 0)
                card.billDay = AppUtils.formatStringToInteger(jsonRoot.optString(BILLDAY, ""), 0)
                card.cardDesc = jsonRoot.optString(CARDDESC, "")
                // The single "amount" key feeds two fields: withdraw from the raw string, and
                // displayWithdraw after the string first goes through
                // AppUtils.formatPercentString.
                card.withdraw = AppUtils.formatStringToInteger(jsonRoot.optString(AMOUNT, ""), 0)
                card.displayWithdraw = AppUtils.formatStringToInteger(AppUtils.formatPercentString(jsonRoot.optString(AMOUNT, "")), 0)

                // Only the id and name of the credit are read from the root.
                var credit = CreditEntity()
                credit.creditId = jsonRoot.optString(CREDITID, "")
                credit.creditName = jsonRoot.optString(CTEDITNAME, "")
                card.creditEntity = credit

                // Only the id, name and logo of the bank are read from the same root object.
                var bank = BankEntity()
                bank.bankId = jsonRoot.optString(BANKID, "")
                bank.bankName = jsonRoot.optString(BANKNAME, "")
                bank.bankLogo = jsonRoot.optString(BANKLOGO, "")
                card.bankEntity = bank

                userCardDetailsRsp!!.cardEntity = card

                // Once the root parses, the card is always present, even when no key matches.
                return userCardDetailsRsp
            } else {
                return null
            }
        }
    }
}
