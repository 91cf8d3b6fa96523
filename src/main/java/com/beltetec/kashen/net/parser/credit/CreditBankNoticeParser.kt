/*
 * Turns a JSON response holding a "list" array of bank notices into a CreditBankNoticeRsp with one
 * CreditBankNoticeEntity per usable array element. getData checks the input and puts a fresh
 * response in the creditBankNoticeRsp field. It then re-parses the "list" value as an array and
 * passes each object element to parseCreditBankNoticeListItemJSON, appending the non-null results
 * in array order. The caller gets null only when there is no input string or no JSON object;
 * otherwise it gets a response with as many entries as could be read.
 */
package com.beltetec.kashen.net.parser.credit

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.credit.CreditBankNoticeRsp
import com.beltetec.kashen.net.rsp.credit.CreditDetailsRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(CreditBankNoticeRsp::class)
class CreditBankNoticeParser : BaseApiParser<CreditBankNoticeRsp>() {

    private val TAG = "CreditBankNoticeParser"
    private val LIST = "list"
    private val BANKID = "bankId"
    private val CONTENT = "content"
    private val URL = "url"
    private val STARTDATE = "startDate"
    private val ENDDATE = "endDate"
    /**
     * Replaced with a new response at the start of each getData call, before any parsing, so
     * nothing from an earlier call's response is reused.
     */
    private var creditBankNoticeRsp: CreditBankNoticeRsp? = null

    private fun parseCreditBankNoticeListItemJSON(item: JSONObject?): CreditBankNoticeRsp.CreditBankNoticeEntity? {

        // A null element gives null, which the caller's mapNotNull drops.
        if (item == null) {
            return null
        }

        val creditBankEntity = CreditBankNoticeRsp.CreditBankNoticeEntity()

        val bankId = item.optString(BANKID, "")
        creditBankEntity.bankId = bankId

        val content = item.optString(CONTENT, "")
        creditBankEntity.content = content

        val url = item.optString(URL,"")
        creditBankEntity.url = url

        // Both dates go through AppUtils.safeTransferDateStr with 0L as its second argument; a
        // missing key reaches it as an empty string.
        creditBankEntity.endDate = AppUtils.safeTransferDateStr(item.optString(ENDDATE, ""), 0L)
        creditBankEntity.startDate = AppUtils.safeTransferDateStr(item.optString(STARTDATE, ""), 0L)

        return creditBankEntity
    }

    override fun getData(aClass: Class<CreditBankNoticeRsp>?, jsonStr: String?): CreditBankNoticeRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        var jsonObject: JSONObject? = safeCreateJsonObject(jsonStr)

        if (jsonObject == null) {
            return null
        }

        creditBankNoticeRsp = CreditBankNoticeRsp()

        // A missing or JSON-null "list" skips parsing, and the response is returned with no
        // entries added rather than null.
        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            try {
                // optString turns the array value back into text, which safeCreateJsonArray parses
                // again; a null result or a zero-length array adds nothing.
                val creditBankNoticeJSON = safeCreateJsonArray(jsonObject!!.optString(LIST, ""))

                if (creditBankNoticeJSON != null && creditBankNoticeJSON.length() > 0) {
                    (0 until creditBankNoticeJSON.length())
                            .map {
                                try {
                                    // Elements that are not JSON objects become null here and are
                                    // dropped later by mapNotNull, so [{...}, 5, {...}] yields two
                                    // entries.
                                    creditBankNoticeJSON[it] as? JSONObject
                                } catch (e: JSONException) {
                                    // A failing element read is logged and treated as null, so one
                                    // bad element skips only itself.
                                    LogUtils.errorWithTag(TAG, "Get creditBankNoticeJSON $it> item failed ! error : $e")
                                    null
                                }
                            }
                            .mapNotNull { parseCreditBankNoticeListItemJSON(it) }
                            .forEach { creditBankNoticeRsp!!.creditBankNoticeList.add(it) }
                }

            } catch (e: JSONException) {
                // After this log the response is still returned, not null.
                LogUtils.errorWithTag(TAG, "creditBankNoticeJSON.LIST failed, $e")
            }
        }
        return creditBankNoticeRsp
    }
}
