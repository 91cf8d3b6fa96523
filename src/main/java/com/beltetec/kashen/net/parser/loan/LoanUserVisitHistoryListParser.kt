/*
 * Turns a JSON response body into a LoanUserVisitHistoryListRsp. getData checks the text, reads
 * the "list" array and passes each object element to itemJSON, which builds a LoanHistoryEntity
 * wrapping a LoanEntity. Elements that are not objects, or that cannot be read, are skipped, so
 * the result can be shorter than the array. A null body or a root that does not parse gives null,
 * while a missing or empty list still gives an empty response. The response is held in a field
 * that each call replaces.
 */
package com.beltetec.kashen.net.parser.loan

import com.beltetec.kashen.entity.loan.LoanEntity
import com.beltetec.kashen.entity.loan.LoanHistoryEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.loan.LoanUserVisitHistoryListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 贷款用户浏览历史列表解析类
 *
 */
@TypeBinding(LoanUserVisitHistoryListRsp::class)
class LoanUserVisitHistoryListParser : BaseApiParser<LoanUserVisitHistoryListRsp>() {

    /** 返回实体  */
    private var loanListRsp: LoanUserVisitHistoryListRsp? = null

    /** 解析TAG配置  */
    private val TAG = "LoanTagListParser"

    private val LIST = "list"

    /**
     * Keys read from each list element; the same id value fills both the history entry and its
     * nested loan.
     */
    private val ID = "id"
    private val VISITTIME = "visitTime"
    private val PID = "pid"
    private val LOGO = "logo"
    private val NAME = "name"
    private val DESC = "desc"
    private val URL = "url"

    /**
     * 解析json对象
     */
    private fun itemJSON(`object`: JSONObject?): LoanHistoryEntity? {
        if (`object` == null) return null

        val loanHistoryEntity = LoanHistoryEntity()

        loanHistoryEntity.setId(`object`.optString(ID, ""))

        // The visit time text goes through AppUtils.safeTransferDateStr with 0L passed as
        // fallback; a missing key passes "0".
        loanHistoryEntity.setVisitTime(AppUtils.safeTransferDateStr(`object`.optString(VISITTIME, "0"), 0L))

        val loanEntity = LoanEntity()

        // Loan id repeats the element's id rather than reading a separate key.
        loanEntity.setLoanId(`object`.optString(ID, ""))
        loanEntity.setLogo(`object`.optString(LOGO, ""))
        loanEntity.setLoanName(`object`.optString(NAME, ""))
        loanEntity.setDesc(`object`.optString(DESC, ""))
        loanEntity.setTargetUrl(`object`.optString(URL, ""))

        loanHistoryEntity.setLoanEntity(loanEntity)

        return loanHistoryEntity
    }

    /**
     * @Description : 解析http的json数据
     *
     * @see BaseApiParser.getData
     */
    @Throws(JSONException::class)
    override fun getData(tClass: Class<LoanUserVisitHistoryListRsp>?,
                         jsonStr: String?): LoanUserVisitHistoryListRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.getName() + " failed, dataJson is null")
            return null
        }

        val rootJSON = super.safeCreateJsonObject(jsonStr)
        if (rootJSON != null) {

            loanListRsp = LoanUserVisitHistoryListRsp()

            if (rootJSON.has(LIST) && !rootJSON.isNull(LIST)) {
                // The list is read back as text and parsed again; if that parse yields null, the
                // new, still empty response is returned instead of null.
                val array: JSONArray = safeCreateJsonArray(rootJSON.optString(LIST)) ?: return loanListRsp

                if (array.length() > 0) {
                    val length = array.length()

                    var listItemJSON: JSONObject?

                    run {
                        var i = 0
                        while (i < length) {
                            // Cleared on every pass so that an element that is not a JSONObject,
                            // such as a number, is not taken for the previous item.
                            listItemJSON = null
                            try {
                                var JSONObj = array.get(i)
                                if (JSONObj is JSONObject) {
                                    listItemJSON = JSONObj
                                }
                            } catch (e: JSONException) {
                                // A read failure is logged, only that index is skipped, and the
                                // loop goes on to the next one.
                                LogUtils.infoWithTagAlt(TAG, "Get listJSON " + i + "> item failed ! error : "
                                        + e.toString())
                                listItemJSON = null
                            }

                            if (listItemJSON != null) {
                                val loanEntity = itemJSON(listItemJSON)
                                if (loanEntity != null) {
                                    // Entries keep array order; for an array like [object, 5,
                                    // object], two entries are added.
                                    loanListRsp!!.getLoanHistoryList().add(loanEntity)
                                }
                            }
                            i++
                        }
                    }
                }
            }
            // Also reached when the list key is absent or null, which gives a response with an
            // empty history list.
            return loanListRsp

        } else {
            // Only a root that fails to parse ends here; the field still holds the result of any
            // earlier call.
            return null
        }

    }

}
