/*
 * Converts a JSON response that holds a "list" array of credit entries into a
 * UserCardBankCreditListRsp. getData parses the root object and rebuilds the array from the "list"
 * value. It passes each object element to parseCreditListItemJSON, which copies five string fields
 * into a CreditEntity, and each entity is appended to creditList. A null input or an unparsable
 * root gives null. A missing, null or empty "list" still gives a response with no credit entries.
 */
package com.beltetec.kashen.net.parser.user.card

import com.beltetec.kashen.entity.common.CreditEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCreditListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(UserCardBankCreditListRsp::class)
class UserCardBankCreditListParser : BaseApiParser<UserCardBankCreditListRsp>() {

    private val TAG = "UserCardBankCreditListParser"
    /**
     * Holds the response built by the latest getData call, and each call replaces it.
     */
    private var userCardBankCreditListRsp: UserCardBankCreditListRsp? = null
    private val LIST = "list"
    private val CREDITID = "creditId"
    private val CREDITLOGO = "creditLogo"
    private val CREDITNAME = "creditName"
    private val CREDITLEVEL = "creditLevel"
    private val ORG = "org"

    /**
     * Returns null for a null or empty object, so "{}" elements are dropped, and any missing key
     * becomes an empty string rather than null.
     */
    private fun parseCreditListItemJSON(item: JSONObject?): CreditEntity? {
        var creditListItem: CreditEntity? = null
        if (item != null && item.length() >= 1) {
            creditListItem = CreditEntity()
            creditListItem.creditId = item.optString(CREDITID, "")
            creditListItem.creditLogoUrl = item.optString(CREDITLOGO, "")
            creditListItem.creditName = item.optString(CREDITNAME, "")
            creditListItem.cardLevel = item.optString(CREDITLEVEL, "")
            creditListItem.org = item.optString(ORG, "")
        }

        return creditListItem
    }

    override fun getData(tClass: Class<UserCardBankCreditListRsp>?, jsonStr: String?): UserCardBankCreditListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        } else {
            val jsonRoot = safeCreateJsonObject(jsonStr)
            if (jsonRoot != null) {
                userCardBankCreditListRsp = UserCardBankCreditListRsp()
                // Both checks are needed because a key set to JSON null is present but has nothing
                // to parse.
                if (jsonRoot.has(LIST) && !jsonRoot.isNull(LIST)) {
                    try {
                        // optString returns the array in its string form, and that text is parsed
                        // again into a JSONArray.
                        val creditListJSON = safeCreateJsonArray(jsonRoot.optString(LIST, ""))
                        if (creditListJSON != null && creditListJSON.length() > 0) {
                            val length = creditListJSON.length()

                            for (i in 0..length - 1) {
                                var item: JSONObject? = null

                                try {
                                    // The safe cast makes a non-object element null, so it is
                                    // skipped; for example, a three-element array whose second
                                    // element is a string adds two entities.
                                    item = creditListJSON.get(i) as? JSONObject
                                } catch (e: JSONException) {
                                    LogUtils.errorWithTag(TAG, "Get creditListJSON " + i + "> item failed ! error : " + e.toString())
                                }

                                if (item != null) {
                                    val creditListItem = parseCreditListItemJSON(item)
                                    if (creditListItem != null) {
                                        userCardBankCreditListRsp!!.creditList.add(creditListItem)
                                    }
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "creditListJSON.LIST failed, " + e.toString())
                    }
                }

                // This is returned even when the list could not be read, so callers get an empty
                // creditList instead of null.
                return userCardBankCreditListRsp
            } else {
                return null
            }
        }
    }
}
