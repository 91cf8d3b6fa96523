/*
 * Builds a UserAccountWithDrawListRsp from JSON text holding a "list" array of withdrawal entries.
 * getData parses the outer object, pulls the array out, and sends each object entry through
 * itemJSON to become a WithdrawEntity. Results are appended to withdrawListList in array order. A
 * null input or an unbuildable object yields null, while a missing, null or empty list still gives
 * a response with nothing added.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.entity.user.WithdrawEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserAccountWithDrawListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(UserAccountWithDrawListRsp::class)
class UserAccountWithDrawListParser : BaseApiParser<UserAccountWithDrawListRsp>() {

    private val TAG: String = "UserAccountWithDrawListParser"

    private val LIST: String = "list"
    private val TITLE: String = "title"
    private val DATE: String = "date"
    private val AMOUNT: String = "amount"
    private val STATUS: String = "status"

    private var userAccountWithDrawListRsp: UserAccountWithDrawListRsp? = null;

    /**
     * The JSON "date" value is stored in the entity's time field via AppUtils.safeTransferDateStr
     * with 0L. Amount and status go through formatStringToInteger with 0 and 2 as the second
     * arguments.
     */
    private fun itemJSON(item: JSONObject?): WithdrawEntity? {
        if (item == null) return null

        val mData = WithdrawEntity()

        mData.title = item.optString(TITLE, "")
        mData.time = AppUtils.safeTransferDateStr(item.optString(DATE, ""), 0L)
        mData.amount = AppUtils.formatStringToInteger(item.optString(AMOUNT, ""), 0)
        mData.status = AppUtils.formatStringToInteger(item.optString(STATUS, ""), 2)

        return mData
    }

    override fun getData(tClass: Class<UserAccountWithDrawListRsp>?,
                         jsonStr: String?): UserAccountWithDrawListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTag(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")

            return null
        }

        val mJsonObject = safeCreateJsonObject(jsonStr) ?: return null

        // A fresh response is made per call, so entries from an earlier call are never carried
        // over.
        userAccountWithDrawListRsp = UserAccountWithDrawListRsp()

        if (mJsonObject.has(LIST) && !mJsonObject.isNull(LIST)) {
            run getDataLoop@{
                // The array comes back from optString as JSON text and is parsed again. A failed
                // parse or an empty array exits only the labelled block, via return@getDataLoop.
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
                    // An index whose lookup throws, or whose value is not an object, is skipped.
                    // Later entries are still processed, so one bad entry does not drop the rest.
                    if (mItemJSON == null) continue

                    val mData = itemJSON(mItemJSON)?: continue
                    userAccountWithDrawListRsp!!.withdrawListList.add(mData)
                }
            }
        }

        return userAccountWithDrawListRsp
    }
}
