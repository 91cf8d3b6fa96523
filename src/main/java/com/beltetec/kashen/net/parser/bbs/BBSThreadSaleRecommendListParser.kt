/*
 * Turns the recommended-promotion list JSON into a BBSThreadSaleRecommendListRsp. getData parses
 * the text into an object and reads its "list" value as an array. It passes each object element to
 * parseBBSThreadSaleRecommendListItemJSON, which builds a BBSThreadEntity with an attached
 * SaleEntity holding times, platform data, promotion name and head picture. Each built entity is
 * added to threadList. The response is also stored in a field, so that field holds the result of
 * the latest parse whose JSON object could be created.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.SaleEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleRecommendListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSThreadSaleRecommendListRsp::class)
class BBSThreadSaleRecommendListParser : BaseApiParser<BBSThreadSaleRecommendListRsp>() {

    private val TAG = "BBSThreadSaleRecommendListParser"

    /**
     * 获取推荐活动列表接口
     */
    // Constant !
    private val TID   = "tid"
    /**
     * Keys read from each list item; "title" fills the thread subject and "promotionName" fills
     * the sale's platformName, so the key names do not match the entity fields one to one.
     */
    private val HEADPIC   = "headPic"
    private val PROMOTIONNAME   = "promotionName"
    private val TITLE   = "title"

    private val ENDTIME   = "endTime"
    private val STARTTIME   = "startTime"
    private val PLATFORMTYPE   = "platformType"
    private val PLATFORMID   = "platformId"

    private val LIST   = "list"

    // Result
    private var bbsThreadSaleRecommendListRsp :BBSThreadSaleRecommendListRsp? =null

    // 活动推荐列表 item JSON
    private fun parseBBSThreadSaleRecommendListItemJSON(item: JSONObject?): BBSThreadEntity? {
        if (item == null){
            return null
        }

        val threadEntity = BBSThreadEntity()
        threadEntity.tid = item.optString(TID, "")
        threadEntity.subject = item.optString(TITLE, "")
        val saleEntity = SaleEntity()
        // Both times go through AppUtils.safeTransferDateStr with 0 as the second argument; a
        // missing key passes the empty fallback string.
        saleEntity.endTime = AppUtils.safeTransferDateStr(item.optString(ENDTIME, ""), 0)
        saleEntity.startTime = AppUtils.safeTransferDateStr(item.optString(STARTTIME, ""), 0)
        // isNull is true both for a missing key and for JSON null, so in either case platformType
        // is not assigned and keeps whatever SaleEntity starts with.
        if (!item.isNull(PLATFORMTYPE)) {
            saleEntity.platformType = AppUtils.formatStringToInteger(item.optString(PLATFORMTYPE, ""), 0)
        }
        saleEntity.platformName = item.optString(PROMOTIONNAME, "")
        // The same isNull guard leaves platformId unassigned when the key is absent or null.
        if (!item.isNull(PLATFORMID)) {
            saleEntity.platformId = (item.optString(PLATFORMID, ""))
        }
        saleEntity.headPicUrl = item.optString(HEADPIC, "")
        threadEntity.saleEntity = saleEntity

        return threadEntity
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<BBSThreadSaleRecommendListRsp>?, jsonStr: String?): BBSThreadSaleRecommendListRsp? {
        // Remains null, and is returned as null, when jsonStr is null or safeCreateJsonObject
        // yields null.
        var bbsThreadSaleRecommendListRsp : BBSThreadSaleRecommendListRsp? =null
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return bbsThreadSaleRecommendListRsp
        }

        val dataJson = safeCreateJsonObject(jsonStr)
        if (dataJson != null) {
            bbsThreadSaleRecommendListRsp =BBSThreadSaleRecommendListRsp()
            // Keeps the same object in the field, so the field is replaced on every parse that
            // gets a JSON object.
            this.bbsThreadSaleRecommendListRsp=bbsThreadSaleRecommendListRsp
            if (dataJson.has(LIST) && !dataJson.isNull(LIST)) {
                // The list value is read back as text and parsed again into an array; a missing
                // list, JSON null or an empty array returns a response with no items added.
                val threadListJSON = safeCreateJsonArray(dataJson.optString(LIST))
                if (null != threadListJSON && threadListJSON.length() > 0) {
                    val count = threadListJSON.length()
                    for (i in 0 until count) {
                        var item: JSONObject? = null
                        try {
                            // as? turns non-object elements such as strings or numbers into null,
                            // and a JSONException is only logged, so in both cases the element is
                            // skipped and the loop goes on.
                            item = threadListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get threadListJSON $i> item failed ! error : $e")
                        }

                        if (null != item) {
                            bbsThreadSaleRecommendListRsp.threadList.add(parseBBSThreadSaleRecommendListItemJSON(item) ?: continue)
                        }
                    }

                }

            }
            return bbsThreadSaleRecommendListRsp
        }

        return bbsThreadSaleRecommendListRsp
    }
}
