/*
 * Turns the user's bank card info list JSON into a UserCardBankCardInfoListRsp. getData walks the
 * list array and converts each object element into a CardEntity carrying amount, payment and bill
 * days, description, detail URL and a CreditEntity. Unlike the amount list parser, it reads no
 * top-level total and builds no signature entries. The response under construction lives in a
 * field that each successful getData call replaces.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.card.CardEntity
import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCardInfoListRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.AppUtils
import org.json.JSONException
import org.json.JSONObject

@ResponseType(UserCardBankCardInfoListRsp::class)
class UserCardBankCardInfoListParser : BaseApiParser<UserCardBankCardInfoListRsp>() {
    private val TAG = "UserCardBankCardInfoListParser"

    /**
     * list holds the card array at the top level; the remaining keys are read from each array
     * item.
     */
    private val LIST = "list"

    private val ID = "id"

    private val CREDITID = "creditId"

    private val CREDITNAME = "creditName"

    private val CREDITLOGO = "creditLogo"

    private val AMOUNT = "amount"

    private val PAYMENTDAY = "paymentDay"

    private val BILLDAY = "billDay"

    private val CARDDESC = "cardDesc"

    private val CARDDETAILURL = "cardDetailUrl"

    /**
     * Replaced with a fresh instance on each getData call that parses a JSON object; only its
     * cardList is filled.
     */
    private var userCardBankCardInfoListRsp: UserCardBankCardInfoListRsp? = null

    /**
     * 解析卡片响应数据
     *
     * @param item 卡片响应数据需要被解析的列表item数据
     * @return 卡片信息实体
     */
    private fun parseCardListItemJSON(item: JSONObject): CardEntity? {
        // An empty JSON object returns null, so getData adds nothing for it.
        if (null == item || item.length() < 1) {
            return null
        }
        val cardEntity = CardEntity()
        cardEntity.cardId = item.optString(ID, "")
        cardEntity.withdraw = AppUtils.formatStringToInteger(item.optString(AMOUNT, ""), 0)
        // withdraw is the amount string as an integer, while displayWithdraw is the integer of
        // formatPercentString's output for the same string; 0 is passed to formatStringToInteger
        // as the default.
        cardEntity.displayWithdraw = AppUtils.formatStringToInteger(AppUtils.formatPercentString(item.optString(AMOUNT, "")), 0)
        cardEntity.paymentDay = AppUtils.formatStringToInteger(item.optString(PAYMENTDAY, ""), 0)
        cardEntity.billDay = AppUtils.formatStringToInteger(item.optString(BILLDAY, ""), 0)
        // Missing description or URL keys become empty strings, since optString falls back to the
        // given default.
        cardEntity.cardDesc = item.optString(CARDDESC, "")
        cardEntity.cardDetailUrl = item.optString(CARDDETAILURL, "")

        // Credit id, name and logo URL are grouped into a CreditEntity attached to the card.
        val mCreditInfo = CreditEntity()
        mCreditInfo.creditId = item.optString(CREDITID, "")
        mCreditInfo.creditName = item.optString(CREDITNAME, "")
        mCreditInfo.creditLogoUrl = item.optString(CREDITLOGO, "")
        cardEntity.creditEntity = mCreditInfo

        return cardEntity
    }

    /**
     * 根据解析域对应响应数据响应结构体
     *
     * @param tClass     响应结果模型类
     * @param jsonStr 响应JSON数据
     * @return 指定结果对象
     */
    override fun getData(tClass: Class<UserCardBankCardInfoListRsp>?,
                         jsonStr: String?): UserCardBankCardInfoListRsp? {
        if (null == jsonStr) {
            Logger.d(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        }
        // If the body does not parse as a JSON object, null is returned and the previous response
        // in the field is left as it was.
        val cardListJSON = safeCreateJsonObject(jsonStr) ?: return null
        userCardBankCardInfoListRsp = UserCardBankCardInfoListRsp()

        // Without a usable list value, the returned response has no cards added.
        if (cardListJSON.has(LIST) && !cardListJSON.isNull(LIST)) {
            try {
                // The array is recovered from optString's JSON text and parsed again.
                val mLSArr = safeCreateJsonArray(cardListJSON.optString(LIST, ""))
                if (null != mLSArr && mLSArr.length() > 0) {
                    for (i in 0 until mLSArr.length()) {
                        var item: JSONObject? = null
                        try {
                            // An index error from get is logged and the item is skipped;
                            // non-object elements are skipped silently.
                            val tmpObj = mLSArr[i]
                            if (tmpObj is JSONObject) {
                                item = tmpObj
                            }
                        } catch (ex: JSONException) {
                            Logger.e(TAG, "Get cardListJSON $i> item failed ! error : $ex")
                        }

                        if (null != item) {
                            val cardInfo = parseCardListItemJSON(item)
                            // Null cards, which come from empty objects, are left out, so cardList
                            // can be shorter than the array.
                            if (null != cardInfo)
                                userCardBankCardInfoListRsp!!.cardList.add(cardInfo)
                        }
                    }
                }
            } catch (ex: JSONException) {
                Logger.e(TAG, "cardListJSON.LIST failed, " + ex)
            }
        }
        return userCardBankCardInfoListRsp
    }
}
