/*
 * Reads one flat JSON object that describes the result of posting a thread and copies its fields
 * into a new BBSThreadSendRsp. Numeric fields go through NumberParser with 0 as the fallback, and
 * two of them become booleans. String fields default to "". A null or unparsable input returns
 * null instead of a response.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.callback.annotation.ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSendRsp
import com.beltetec.kashen.util.Logger
import com.beltetec.kashen.util.NumberParser
import org.json.JSONObject

/**
 * 论坛主题—答题—发帖解析器
 */
@ResponseType(BBSThreadSendRsp::class)
class BBSThreadSendParser : BaseApiParser<BBSThreadSendRsp>() {

    private val TAG = "BBSThreadSendParser"

    /**
     * Overwritten by every getData call that parses successfully; the returned object is this same
     * instance.
     */
    private var bbsThreadSendRsp: BBSThreadSendRsp? = null

    private val TID = "tid"
    private val ISFIRST = "is_first"
    private val POSITION = "position"
    private val STATUS = "status"
    private val SHAREURL = "share_url"
    private val SHAREIMG = "share_img"
    private val SHAREDESC = "share_desc"
    private val TARGETURL = "target_url"
    private val SHARETITLE = "share_title"

    override fun getData(c: Class<BBSThreadSendRsp>?, jsonStr: String?): BBSThreadSendRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, "$TAG" + "get  " + "${c!!.name}" + " failed, jsonStr is null")
            return null
        }
        val json = safeCreateJsonObject(jsonStr)
        if (null == json) {
            return null
        }
        bbsThreadSendRsp = BBSThreadSendRsp()
        bbsThreadSendRsp!!.position = NumberParser.parseInt(json.optString(POSITION, ""), 0)
        // status is inverted into a flag. A value of 0, or a missing value through the 0 fallback,
        // gives true; any other number, for example 1, gives false.
        bbsThreadSendRsp!!.status = NumberParser.parseInt(json.optString(STATUS, ""), 0) == 0
        // is_first is true only for exactly 1. A missing value falls back to 0 and gives false.
        bbsThreadSendRsp!!.isFirst = NumberParser.parseInt(json.optString(ISFIRST, ""), 0) == 1
        bbsThreadSendRsp!!.tid = json.optString(TID, "")
        bbsThreadSendRsp!!.shareUrl = json.optString(SHAREURL, "")
        bbsThreadSendRsp!!.shareImg = json.optString(SHAREIMG, "")
        bbsThreadSendRsp!!.shareDesc = json.optString(SHAREDESC, "")
        bbsThreadSendRsp!!.targetUrl = json.optString(TARGETURL, "")
        bbsThreadSendRsp!!.shareTitle = json.optString(SHARETITLE, "")
        return bbsThreadSendRsp
    }
}// end of class
