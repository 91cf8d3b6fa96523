/*
 * Builds a UserCardInfoRsp from one flat JSON object: the amount goes straight onto the response,
 * while the card id, payment day and bank fields go into a CardEntity with a nested BankEntity.
 * Missing string keys become empty strings, numeric keys fall back to 0, and a null from
 * safeCreateJsonObject makes getData return null.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.card.CardEntity
import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardInfoRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser

@ResponseType(UserCardInfoRsp::class)
class UserCardInfoParser : BaseApiParser<UserCardInfoRsp>() {

    private val TAG = "UserCardInfoParser"

    private val ID = "id"

    private val BANKID = "bankId"

    private val BANKLOGO = "bankLogo"

    private val BANKNAME = "bankName"

    private val AMOUNT = "amount"

    private val PAYMENTDAY = "paymentDay"

    /**
     * Replaced on each getData call whose outer JSON parses.
     */
    private var userCardInfoRsp: UserCardInfoRsp? = null

    override fun getData(tClass: Class<UserCardInfoRsp>?, jsonStr: String?): UserCardInfoRsp? {
        if (jsonStr == null) {
            Logger.d(this.TAG, this.TAG + "get  " + tClass!!.getName() + " failed, jsonStr is null")

            return null
        }
        val cardInfoJSON = safeCreateJsonObject(jsonStr)
        if (cardInfoJSON != null) {
            this.userCardInfoRsp = UserCardInfoRsp()
            // Unlike the other keys, optString here has no explicit default; org.json then returns
            // an empty string for a missing key, so parseInt gets the same 0 fallback.
            userCardInfoRsp!!.amount = NumberParser.parseInt(cardInfoJSON.optString(this.AMOUNT), 0)
            var cardEntity = CardEntity()
            cardEntity.cardId = cardInfoJSON.optString(this.ID, "")
            cardEntity.paymentDay = NumberParser.parseInt(cardInfoJSON.optString(this.PAYMENTDAY, ""), 0);
            var bankEntity = BankEntity()
            bankEntity.bankId = cardInfoJSON.optString(this.BANKID, "")
            bankEntity.bankLogo = cardInfoJSON.optString(this.BANKLOGO, "")
            bankEntity.bankName = cardInfoJSON.optString(this.BANKNAME, "")
            cardEntity.bankEntity = bankEntity
            this.userCardInfoRsp!!.cardEntity = cardEntity
            return this.userCardInfoRsp
        }
        return null
    }
}
