/*
 * Turns the JSON returned after sending a thread into a BBSThreadSendRsp. It holds a position, a
 * status flag, a first-post flag and the thread id, plus share URL, image, description, target URL
 * and title. getData returns null when the text is null or safeCreateJsonObject yields null.
 * Otherwise it builds a new response, stores it in a field and returns it.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSendRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

@TypeBinding(BBSThreadSendRsp::class)
class BBSThreadSendParser : BaseApiParser<BBSThreadSendRsp>() {

    private val TAG = "BBSThreadSendParser"

    // Constant !
    private val TID = "tid"
    private val ISFIRST = "is_first"
    private val POSITION = "position"
    private val STATUS = "status"

    // 分享相关
    private val SHAREURL = "share_url"
    private val SHAREIMG = "share_img"
    private val SHAREDESC = "share_desc"
    private val TARGETURL = "target_url"
    private val SHARETITLE = "share_title"

    // Result
    private var bbsThreadSendRsp: BBSThreadSendRsp? = null

    override fun getData(aClass: Class<BBSThreadSendRsp>?, jsonStr: String?): BBSThreadSendRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }
        val dataJson = safeCreateJsonObject(jsonStr)
        if (dataJson != null) {
            bbsThreadSendRsp = BBSThreadSendRsp()

            // Position is converted with AppUtils.formatStringToInteger, with 0 passed as its
            // second argument.
            bbsThreadSendRsp!!.position = (AppUtils.formatStringToInteger(dataJson.optString(POSITION, ""), 0))
            // status is true only when the converted value equals 0, so "0" gives true and "1"
            // gives false; isFirst below is true only when is_first converts to 1.
            bbsThreadSendRsp!!.status = (AppUtils.formatStringToInteger(dataJson.optString(STATUS, ""), 0) == 0)
            bbsThreadSendRsp!!.isFirst = (AppUtils.formatStringToInteger(dataJson.optString(ISFIRST, ""), 0) == 1)
            bbsThreadSendRsp!!.tid = (dataJson.optString(TID, ""))

            // Share fields are copied as strings, each falling back to an empty string when its
            // key is missing.
            bbsThreadSendRsp!!.shareUrl = (dataJson.optString(SHAREURL, ""))
            bbsThreadSendRsp!!.shareImg = (dataJson.optString(SHAREIMG, ""))
            bbsThreadSendRsp!!.shareDesc = (dataJson.optString(SHAREDESC, ""))
            bbsThreadSendRsp!!.targetUrl = (dataJson.optString(TARGETURL, ""))
            bbsThreadSendRsp!!.shareTitle = (dataJson.optString(SHARETITLE, ""))

            return bbsThreadSendRsp
        }

        return null
    }
}
