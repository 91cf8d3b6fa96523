/*
 * Turns the JSON response to sending a forum post into a BBSPostSendRsp. getData parses the string
 * with safeCreateJsonObject, reads position, status and tid, and stores the new response in
 * bbsPostSendRsp before returning it. A null jsonStr, or a null result from safeCreateJsonObject,
 * gives null.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSPostSendRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONObject

/**
 * <b>Title：</b>BBSPostSendParser<br>
 */
@TypeBinding(BBSPostSendRsp::class)
class BBSPostSendParser : BaseApiParser<BBSPostSendRsp>() {
    private var bbsPostSendRsp: BBSPostSendRsp? = null

    private val TAG = "BBSPostSendParser"

    private val TID: String = "tid"

    private val POSITION: String = "position"

    private val STATUS: String = "status"

    /**
     * A null jsonStr is logged and returns null before any parsing. The log line reads aClass.name
     * through !!, so aClass must be non-null on that path.
     */
    override fun getData(aClass: Class<BBSPostSendRsp>?, jsonStr: String?): BBSPostSendRsp? {
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }
        val dataJSONObj = safeCreateJsonObject(jsonStr)
        dataJSONObj?.also { dataJSON ->
            this.bbsPostSendRsp = BBSPostSendRsp()

            this.bbsPostSendRsp!!.position = AppUtils.formatStringToInteger(dataJSON.optString(POSITION, ""), 0)
            // isStatus is true only when status parses to 0. For example, "0" gives true and "1"
            // gives false. An absent key reaches formatStringToInteger as "", with 0 passed as the
            // fallback.
            this.bbsPostSendRsp!!.isStatus = AppUtils.formatStringToInteger(dataJSON.optString(STATUS, ""), 0) == 0
            this.bbsPostSendRsp!!.tid = dataJSON.optString(TID, "")

            return this.bbsPostSendRsp
        }
        return null
    }
}
