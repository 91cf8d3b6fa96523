/*
 * Turns a JSON response holding a "list" array of bank objects into a UserCardBankListRsp, with
 * one BankEntity in bankList for each usable entry. getData parses the outer object, re-parses the
 * list value as an array and hands each object element to parseBankListItemJSON, which copies five
 * string fields with empty-string defaults. Elements that are not objects, or are empty objects,
 * are left out instead of failing the whole response.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.common.BankEntity
import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardBankListRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONException
import org.json.JSONObject

@ResponseType(UserCardBankListRsp::class)
class UserCardBankListParser : BaseApiParser<UserCardBankListRsp>() {

    private val TAG = "UserCardBankListParser"

    private val LIST = "list"

    private val BANKID = "bankId"

    private val BANKLOGO = "bankLogo"

    private val BANKNAME = "bankName"

    private val BANKNAMEPINYININDEX = "bankNamePinyinIndex"

    private val BANKNAMEENSIGN = "bankNameEnSign"

    /**
     * Holds the response from the latest getData call; it is replaced whenever the outer JSON
     * parses, so entries are not merged across calls.
     */
    private var userCardBankListRsp: UserCardBankListRsp? = null

    private fun parseBankListItemJSON(item: JSONObject?): BankEntity? {
        // An empty object yields null, so the caller adds nothing for it instead of a BankEntity
        // with every field blank.
        if (item == null || item.length() < 1) {
            return null
        }
        val bankEntity = BankEntity()
        bankEntity.bankLogo = item.optString(this.BANKLOGO, "")
        bankEntity.bankName = item.optString(this.BANKNAME, "")
        bankEntity.bankId = item.optString(this.BANKID, "")
        bankEntity.bankNamePinyinIndex = item.optString(this.BANKNAMEPINYININDEX, "")
        bankEntity.bankNameEnSign = item.optString(this.BANKNAMEENSIGN, "")
        return bankEntity
    }

    override fun getData(tClass: Class<UserCardBankListRsp>?, jsonStr: String?): UserCardBankListRsp? {
        if (jsonStr == null) {
            Logger.d(this.TAG, this.TAG + "get  " + tClass!!.getName() + " failed, jsonStr is null")

            return null
        }
        val bankListJSON = safeCreateJsonObject(jsonStr)
        if (bankListJSON != null) {
            this.userCardBankListRsp = UserCardBankListRsp()
            // A missing key or an explicit JSON null both skip the list, so nothing is added to
            // bankList.
            if (bankListJSON.has(this.LIST) && !bankListJSON.isNull(this.LIST)) {
                try {
                    // optString turns the array value back into its JSON text, which is then
                    // parsed again as an array; a null result or a zero length adds nothing.
                    val listJSON = safeCreateJsonArray(bankListJSON.optString(this.LIST, ""))
                    if (listJSON != null && listJSON.length() > 0) {
                        val size = listJSON.length()
                        // The range is inclusive, so a size of 3 visits indexes 0, 1 and 2.
                        for (i in 0..size - 1) {
                            var item: JSONObject? = null
                            try {
                                // entries that are not JSON objects are skipped
                                item = listJSON.get(i) as? JSONObject
                            } catch (e: JSONException) {
                                Logger.e(this.TAG, "Get bankListJSON " + i + "> item failed ! error : " + e.toString())
                            }

                            if (item != null) {
                                val bankEntity = parseBankListItemJSON(item)
                                if (bankEntity != null) {
                                    this.userCardBankListRsp!!.bankList.add(bankEntity)
                                }
                            }
                        }
                    }
                } catch (e: JSONException) {
                    Logger.e(this.TAG, "bankListJSON.LIST failed, " + e.toString())
                }

            }
            // Returned even when no entries were added, so once the outer object parses this
            // method does not yield null.
            return this.userCardBankListRsp
        }
        return null
    }
}
