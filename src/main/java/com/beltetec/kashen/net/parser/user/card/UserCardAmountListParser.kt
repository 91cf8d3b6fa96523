/*
 * Turns the card amount list JSON into a UserCardAmountListRsp. getData reads the top-level
 * allAmount total, then walks the list array. It converts each object element into a CardEntity
 * with a BankEntity, and from each card derives a signature SignEntity that carries the display
 * amount and the bank short name. Cards go into the response's cardList and sign entries into its
 * signList, both in array order. The response under construction is held in a field that each
 * getData call replaces.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.card.CardEntity
import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.req.bbs.BBSUserSyncSignatureReq
import com.beltetec.kashen.net.rsp.user.card.UserCardAmountListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

@ResponseType(UserCardAmountListRsp::class)
class UserCardAmountListParser : BaseApiParser<UserCardAmountListRsp>() {
    private val TAG = "UserCardAmountListParser"

    /**
     * JSON keys read from the response: allAmount sits at the top level, list holds the card
     * array, and the remaining keys are read from each array item.
     */
    private val ALLAMOUNT = "allAmount"

    private val LIST = "list"

    private val ID = "id"

    private val BANKID = "bankId"

    private val BANKLOGO = "bankLogo"

    private val BANKNAME = "bankName"

    private val BANKSHORTNAME = "bankShortName"

    private val AMOUNT = "amount"

    private val PAYMENTDAY = "paymentDay"

    /**
     * Replaced with a fresh instance on every getData call that gets past the null and JSON object
     * checks; an earlier result is never cleared, only replaced.
     */
    private var userCardAmountListRsp: UserCardAmountListRsp? = null

    /**
     * 解析卡片响应数据
     *
     * @param item 卡片响应数据需要被解析的列表item数据
     * @return 卡片信息实体
     */
    private fun parseCardListItemJSON(item: JSONObject): CardEntity? {
        // An empty JSON object yields null, and getData then skips that item with continue.
        if (null == item || item.length() < 1) {
            return null
        }
        val cardEntity = CardEntity()
        cardEntity.cardId = (item.optString(ID, ""))
        // The same amount string feeds two fields: withdraw is its plain integer value, while
        // displayWithdraw is the integer taken from formatPercentString's output; 0 is passed to
        // formatStringToInteger as the default.
        cardEntity.withdraw = (AppUtils.formatStringToInteger(item.optString(AMOUNT, ""), 0))
        cardEntity.displayWithdraw = (AppUtils.formatStringToInteger(AppUtils.formatPercentString(item.optString(AMOUNT, "")), 0))
        cardEntity.paymentDay = (AppUtils.formatStringToInteger(item.optString(PAYMENTDAY, ""), 0))

        val bankEntity = BankEntity()
        bankEntity.bankId = (item.optString(BANKID, ""))
        bankEntity.bankLogo = (item.optString(BANKLOGO, ""))
        bankEntity.bankName = (item.optString(BANKNAME, ""))
        bankEntity.bankShortName = (item.optString(BANKSHORTNAME, ""))
        cardEntity.bankEntity = bankEntity
        return cardEntity
    }

    /**
     * 解析卡片信息得到签名权益卡片
     *
     * @param cardEntity 卡片信息实体
     * @return 转换的权益卡片信息实体
     */
    private fun parseSignListItemFromCardList(cardEntity: CardEntity): BBSUserSyncSignatureReq.SignEntity? {
        // parseCardListItemJSON always attaches a BankEntity, so cards built by getData pass this
        // check.
        if (null == cardEntity || null == cardEntity.bankEntity) {
            return null
        }
        val signEntity = BBSUserSyncSignatureReq.SignEntity()
        // The sign entry copies the display amount, not the raw withdraw value.
        signEntity.amount = cardEntity.displayWithdraw
        signEntity.bankShortName = cardEntity.bankEntity.bankShortName
        return signEntity
    }

    /**
     * 根据解析域对应响应数据响应结构体
     *
     * @param tClass     响应结果模型类
     * @param jsonStr 响应JSON数据
     * @return 指定结果对象
     */
    override fun getData(tClass: Class<UserCardAmountListRsp>?,
                         jsonStr: String?): UserCardAmountListRsp? {
        if (null == jsonStr) {
            Logger.d(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        }
        // A body that does not parse as a JSON object ends with null before any response object is
        // created, leaving the previous response in the field untouched.
        val cardListJSON = safeCreateJsonObject(jsonStr) ?: return null
        userCardAmountListRsp = UserCardAmountListRsp()

        // allAmount is read twice: as an integer into count, and as formatPercentString's text
        // into displayWithdraw.
        userCardAmountListRsp!!.count = AppUtils.formatStringToInteger(cardListJSON.optString(ALLAMOUNT, ""), 0)
        userCardAmountListRsp!!.displayWithdraw = AppUtils.formatPercentString(cardListJSON.optString(ALLAMOUNT, ""))
        // A missing key or a JSON null for list leaves the response with only the total fields set
        // and no cards added.
        if (cardListJSON.has(LIST) && !cardListJSON.isNull(LIST)) {
            try {
                // optString turns the array back into its JSON text, which safeCreateJsonArray
                // parses again; for example, a list of two objects gives a two-element array.
                val mLSArr = safeCreateJsonArray(cardListJSON.optString(LIST, ""))
                if (null != mLSArr && mLSArr.length() > 0) {
                    for (i in 0 until mLSArr.length()) {
                        var item: JSONObject? = null
                        try {
                            // Only a JSONException from get is logged, after which the loop moves
                            // to the next index; non-object elements such as numbers or strings
                            // are skipped without logging.
                            val tmpObj = mLSArr[i]
                            if (tmpObj is JSONObject) {
                                item = tmpObj
                            }
                        } catch (ex: JSONException) {
                            Logger.e(TAG, "Get cardListJSON $i> item failed ! error : $ex")
                        }
                        if (null != item) {
                            // 空的列表项跳过
                            val cardInfo = parseCardListItemJSON(item) ?: continue
                            // Every parsed card has a BankEntity, so signInfo is non-null here,
                            // and cardList and signList stay the same length and in the same
                            // order.
                            val signInfo = parseSignListItemFromCardList(cardInfo)
                            userCardAmountListRsp!!.cardList.add(cardInfo)
                            if (null != signInfo) {
                                userCardAmountListRsp!!.signList.add(signInfo)
                            }
                        }
                    }
                }
            } catch (ex: JSONException) {
                Logger.e(TAG, "cardListJSON.LIST failed, $ex")
            }

        }
        return userCardAmountListRsp
    }
}
