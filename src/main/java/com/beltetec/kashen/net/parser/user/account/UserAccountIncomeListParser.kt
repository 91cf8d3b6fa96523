/*
 * Builds a UserAccountIncomeListRsp from JSON text that holds a "list" array of income entries.
 * getData parses the outer object, pulls the array out, and passes each object entry to itemJSON,
 * which maps it onto an IncomeEntity. Results go into incomeListList in array order. A null input
 * or an object that cannot be built yields null, but a missing, null or empty list still yields a
 * response with nothing added.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.entity.user.IncomeEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserAccountIncomeListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(UserAccountIncomeListRsp::class)
class UserAccountIncomeListParser : BaseApiParser<UserAccountIncomeListRsp>() {

    private val TAG: String = "UserAccountIncomeListParser"

    private val LIST: String = "list"
    private val TITLE: String = "title"
    private val DATE: String = "date"
    private val AMOUNT: String = "amount"
    private val STATUS: String = "status"

    private var userAccountIncomeListRsp: UserAccountIncomeListRsp? = null;

    /**
     * The date is converted with AppUtils.safeTransferDateStr, and amount and status with
     * formatStringToInteger. The second arguments passed are 0L, 0 and 2.
     */
    private fun itemJSON(item: JSONObject?): IncomeEntity? {
        if (item == null) return null

        val mData = IncomeEntity()

        mData.title = item.optString(TITLE, "")
        mData.date = AppUtils.safeTransferDateStr(item.optString(DATE, ""), 0L)
        mData.amount = AppUtils.formatStringToInteger(item.optString(AMOUNT, ""), 0)
        mData.status = AppUtils.formatStringToInteger(item.optString(STATUS, ""), 2)

        return mData
    }

    override fun getData(tClass: Class<UserAccountIncomeListRsp>?,
                         jsonStr: String?): UserAccountIncomeListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTag(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")

            return null
        }

        val mJsonObject = safeCreateJsonObject(jsonStr) ?: return null

        userAccountIncomeListRsp = UserAccountIncomeListRsp()

        // If the list key is absent or JSON null, parsing is skipped and the response is returned
        // as created.
        if (mJsonObject.has(LIST) && !mJsonObject.isNull(LIST)) {
            run getDataLoop@{
                // optString gives the array back as JSON text, which safeCreateJsonArray parses
                // again. return@getDataLoop leaves only this block, when that parse fails or the
                // array is empty.
                val mListJSONArray: JSONArray? = safeCreateJsonArray(mJsonObject.optString(LIST))
                if (mListJSONArray == null || mListJSONArray.length() <= 0) return@getDataLoop

                val mListJSONCount = mListJSONArray.length()
                for (i in 0 until mListJSONCount) {
                    var mItemJSON: JSONObject?
                    try {
                        // entries that are not JSON objects are skipped
                        mItemJSON = mListJSONArray[i] as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.infoWithTag(TAG, "Get listJSON $i> item failed ! error : $e")

                        mItemJSON = null
                    }
                    // For example, with [{…}, 5, {…}] the 5 casts to null and is skipped, so two
                    // entities are added.
                    if (mItemJSON == null) continue

                    val mData = itemJSON(mItemJSON)?: continue
                    userAccountIncomeListRsp!!.incomeListList.add(mData)
                }
            }
        }

        return userAccountIncomeListRsp
    }
}
