/*
 * Builds a QAWithdrawListRsp whose withDrawList holds one QAWithdrawEntity per object in the
 * top-level "list" array. getData checks the input, creates the response in a field, parses the
 * outer object and the array, and passes each object element to parseWithdrawListItemJSON. That
 * method converts amount and status to integers and converts time through safeTransferDateStr.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.qa.QAWithdrawEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.QAWithdrawListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * @desc :   问答提现列表解析器
 */
@TypeBinding(QAWithdrawListRsp::class)
class QAWithdrawListParser : BaseApiParser<QAWithdrawListRsp>() {

    private val TAG = "QAWithdrawListParser"

    private val LIST = "list"
    private val ID = "id"
    private val AMOUNT = "amount"
    private val TIME = "time"
    private val STATUS = "status"

    private var withdrawListRsp: QAWithdrawListRsp? = null

    /**
     * 解析 提现列表原子 Item
     */
    private fun parseWithdrawListItemJSON(item: JSONObject?): QAWithdrawEntity? {
        if (item == null) {
            return null
        }

        val witDrawEntity = QAWithdrawEntity()
        witDrawEntity.id = item.optString(ID)
        // amount and status are parsed with 0 as the fallback, and time with 0L.
        witDrawEntity.amount = AppUtils.formatStringToInteger(item.optString(AMOUNT), 0)
        witDrawEntity.time = AppUtils.safeTransferDateStr(item.optString(TIME), 0L)
        witDrawEntity.status = AppUtils.formatStringToInteger(item.optString(STATUS), 0)

        return witDrawEntity
    }

    override fun getData(tClass: Class<QAWithdrawListRsp>?, jsonStr: String?): QAWithdrawListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        // Stored before parsing, so a malformed body makes getData return null while this empty
        // response stays in the field.
        withdrawListRsp = QAWithdrawListRsp()

        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        // 解析 withdrawList
        if (jsonObject.has(LIST) && !jsonObject.isNull(LIST)) {
            var withdrawListJSON: JSONArray? =
                safeCreateJsonArray(jsonObject.optString(LIST))
            if (withdrawListJSON != null && withdrawListJSON.length() > 0) {
                val len = withdrawListJSON.length()
                // len is at least 1 here, so 0..(len - 1) covers every index; len 2 gives 0 and 1.
                // Non-object elements are skipped by the safe cast, and a JSONException on one
                // index is only logged.
                for (i in 0..(len - 1)) {
                    try {
                        val item = withdrawListJSON.get(i) as? JSONObject
                        if (item != null) {
                            val withDrawItem = parseWithdrawListItemJSON(item)
                            if (withDrawItem != null)
                                withdrawListRsp!!.withDrawList.add(withDrawItem)
                        }
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get withdrawListJSON $i> item failed ! error : $e")
                    }
                }
            }
        }
        return withdrawListRsp
    }
}
