/*
 * Converts a JSON response that holds a "list" array of banks into a UserCardBankListRsp. getData
 * parses the root object, rebuilds the array from the "list" value and walks it by index. Each
 * object element goes to parseBankListItemJSON, which fills a BankEntity from five string keys,
 * and the entity is then appended to bankList. Null or unparsable input gives null. An absent or
 * empty list gives a response whose bankList stays empty.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardBankListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(UserCardBankListRsp::class)
class UserCardBankListParser : BaseApiParser<UserCardBankListRsp>() {

    private val TAG = "UserCardBankListParser"
    /**
     * Rebuilt on each getData call, so the instance only refers to the last parsed response.
     */
    private var userCardBankListRsp: UserCardBankListRsp? = null
    private val LIST = "list"
    private val BANKID = "bankId"
    private val BANKLOGO = "bankLogo"
    private val BANKNAME = "bankName"
    private val BANKNAMEPINYININDEX = "bankNamePinyinIndex"
    private val BANKNAMEENSIGN = "bankNameEnSign"

    /**
     * An empty object gives null and is not added, while a missing key in a non-empty object
     * becomes an empty string.
     */
    private fun parseBankListItemJSON(item: JSONObject?): BankEntity? {
        var bankListItem: BankEntity? = null
        if (item != null && item.length() >= 1) {
            bankListItem = BankEntity()

            bankListItem.bankLogo = item.optString(BANKLOGO, "")
            bankListItem.bankName = item.optString(BANKNAME, "")
            bankListItem.bankId = item.optString(BANKID, "")
            bankListItem.bankNamePinyinIndex = item.optString(BANKNAMEPINYININDEX, "")
            bankListItem.bankNameEnSign = item.optString(BANKNAMEENSIGN, "")

        }

        return bankListItem
    }

    override fun getData(tClass: Class<UserCardBankListRsp>?, jsonStr: String?): UserCardBankListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        } else {
            val jsonRoot = safeCreateJsonObject(jsonStr)
            if (jsonRoot != null) {
                userCardBankListRsp = UserCardBankListRsp()
                // A "list" key with an explicit JSON null is skipped in the same way as an absent
                // key.
                if (jsonRoot.has(LIST) && !jsonRoot.isNull(LIST)) {
                    try {
                        // The array value comes back from optString as text and is then parsed
                        // again into a JSONArray before iteration.
                        val bankListJSON = safeCreateJsonArray(jsonRoot.optString(LIST, ""))
                        if (bankListJSON != null && bankListJSON.length() > 0) {
                            val length = bankListJSON.length()

                            // This visits indices 0 through length - 1; for a four-element list,
                            // that is i = 0, 1, 2, 3.
                            for (i in 0..length - 1) {
                                var item: JSONObject? = null

                                try {
                                    // Elements that are not JSON objects become null through the
                                    // safe cast and are skipped instead of failing the whole list.
                                    item = bankListJSON.get(i) as? JSONObject
                                } catch (e: JSONException) {
                                    LogUtils.errorWithTag(TAG, "Get bankListJSON " + i + "> item failed ! error : " + e.toString())
                                }

                                if (item != null) {
                                    val bankListItem = parseBankListItemJSON(item)
                                    if (bankListItem != null) {
                                        userCardBankListRsp!!.bankList.add(bankListItem)
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "bankListJSON.LIST failed, " + e.toString())
                    }
                }

                // A parsed root always gives a response object, even when no bank was added.
                return userCardBankListRsp
            } else {
                return null
            }
        }
    }
}
