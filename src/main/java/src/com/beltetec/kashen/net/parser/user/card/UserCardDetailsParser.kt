/*
 * Builds a UserCardDetailsRsp from one flat JSON object that describes a card. getData fills a
 * CardEntity with the card's own fields, then nests a CreditEntity and a BankEntity built from
 * keys in that same object, and stores the card on the response, which also stays in a field until
 * the next call. Missing string keys become empty strings, and numeric keys are parsed from
 * strings with 0 as the fallback.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.card.CardEntity
import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardDetailsRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser

@ResponseType(UserCardDetailsRsp::class)
class UserCardDetailsParser : BaseApiParser<UserCardDetailsRsp>() {

    private val TAG = "UserCardDetailsParser"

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

    private var userCardDetailsRsp: UserCardDetailsRsp? = null

    override fun getData(tClass: Class<UserCardDetailsRsp>?, jsonStr: String?): UserCardDetailsRsp? {
        if (jsonStr == null) {
            Logger.d(this.TAG, this.TAG + "get " + " " + tClass!!.getName() + " failed, jsonStr is null")

            return null
        }
        // A null result from safeCreateJsonObject makes getData return null rather than an empty
        // response.
        val detailsJSON = safeCreateJsonObject(jsonStr)
        if (detailsJSON != null) {
            this.userCardDetailsRsp = UserCardDetailsRsp()
            var cardEntity = CardEntity()
            cardEntity.cardId = detailsJSON.optString(this.ID, "")
            // The value is read as a string even when it is a JSON number, so both 15 and "15"
            // reach parseInt as "15"; a missing key passes "" with 0 as the fallback.
            cardEntity.paymentDay = NumberParser.parseInt(detailsJSON.optString(this.PAYMENTDAY, ""), 0)
            cardEntity.billDay = NumberParser.parseInt(detailsJSON.optString(this.BILLDAY, ""), 0)
            cardEntity.cardDesc = detailsJSON.optString(this.CARDDESC, "")
            cardEntity.withdraw = NumberParser.parseInt(detailsJSON.optString(this.AMOUNT, ""), 0)
            // The same amount is parsed twice: withdraw keeps the raw value, while displayWithdraw
            // takes it after the text has passed through NumberParser.formatAmount.
            cardEntity.displayWithdraw = NumberParser.parseInt(NumberParser.formatAmount(detailsJSON.optString(this.AMOUNT, "")), 0)
            var creditEntity = CreditEntity()
            creditEntity.creditId = detailsJSON.optString(this.CREDITID, "")
            creditEntity.creditName = detailsJSON.optString(this.CTEDITNAME, "")
            cardEntity.creditEntity = creditEntity
            var bankEntity = BankEntity()
            bankEntity.bankId = detailsJSON.optString(this.BANKID, "")
            bankEntity.bankName = detailsJSON.optString(this.BANKNAME, "")
            bankEntity.bankLogo = detailsJSON.optString(this.BANKLOGO, "")
            cardEntity.bankEntity = bankEntity
            this.userCardDetailsRsp!!.cardEntity = cardEntity
            return this.userCardDetailsRsp
        }
        return null
    }
}
