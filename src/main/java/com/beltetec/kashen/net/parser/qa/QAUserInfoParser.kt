/*
 * Maps a flat JSON object onto a QAUserInfoRsp, copying three text fields as they are and
 * converting five counters and amounts to integers. getData creates the response in a field, fills
 * it from the parsed object and returns it, replacing the field on each call.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.QAUserInfoRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONObject

/**
 * @desc :   问答用户信息解析器
 */
class QAUserInfoParser : BaseApiParser<QAUserInfoRsp>() {

    private val TAG = "QAUserInfoParser"

    private val USERID = "userId"
    private val USERNAME = "userName"
    private val FACE = "face"
    private val ACCEPTCOUNT = "acceptCount"
    private val REPLYCOUNT = "replyCount"
    private val LIMITAMOUNT = "limitAmount"
    private val OVERAGEAMOUNT = "overAgeAmount"
    private val WITHDRAWAMOUNT = "withdrawAmount"

    private var qaUserInfoRsp: QAUserInfoRsp? = null

    override fun getData(tClass: Class<QAUserInfoRsp>?, jsonStr: String?): QAUserInfoRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        // Created before parsing, so a failed parse returns null while the field keeps this empty
        // response.
        qaUserInfoRsp = QAUserInfoRsp()

        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        // 解析 userInfo
        jsonObject.optString(USERID).let {
            qaUserInfoRsp!!.userId = it
        }
        jsonObject.optString(USERNAME).let {
            qaUserInfoRsp!!.userName = it
        }
        jsonObject.optString(FACE).let {
            qaUserInfoRsp!!.face = it
        }
        // Each numeric field is parsed from its text with 0 passed as the fallback value.
        qaUserInfoRsp!!.acceptCount =
            AppUtils.formatStringToInteger(jsonObject.optString(ACCEPTCOUNT), 0)
        qaUserInfoRsp!!.replyCount =
            AppUtils.formatStringToInteger(jsonObject.optString(REPLYCOUNT), 0)
        qaUserInfoRsp!!.limitAmount =
            AppUtils.formatStringToInteger(jsonObject.optString(LIMITAMOUNT), 0)
        qaUserInfoRsp!!.overAgeAmount =
            AppUtils.formatStringToInteger(jsonObject.optString(OVERAGEAMOUNT), 0)
        qaUserInfoRsp!!.withdrawAmount =
            AppUtils.formatStringToInteger(jsonObject.optString(WITHDRAWAMOUNT), 0)

        return qaUserInfoRsp
    }
}
