/*
 * Turns the promotion tag list JSON into a BBSThreadSaleTagListRsp. getData parses the text into
 * an object, reads "list" as an array, and maps each object element to a TypeEntity with an id and
 * a name, which is added to tagList. Elements that are not objects are skipped, and the response
 * is also kept in a field.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.common.TypeEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleTagListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(BBSThreadSaleTagListRsp::class)
class BBSThreadSaleTagListParser : BaseApiParser<BBSThreadSaleTagListRsp>() {

    private val TAG = "BBSThreadSaleTagListParser"

    /**
     * 获取活动标签列表接口
     */
    // Constant !
    private val ID   = "id"
    /**
     * "id" fills typeId and "name" fills typeName; a missing key gives the empty fallback string.
     */
    private val NAME   = "name"

    private val LIST   = "list"

    // Result
    private var bbsThreadSaleTagListRsp :BBSThreadSaleTagListRsp? =null

    // 活动标签列表 item JSON
    private fun parseBBSThreadSaleTagListItemJSON(item: JSONObject?): TypeEntity? {
        if (item == null) {
            return null
        }

        val entity = TypeEntity()
        entity.typeId = item.optString(ID, "")
        entity.typeName = item.optString(NAME, "")

        return entity
    }

    @Throws(JSONException::class)
    override fun getData(tClass: Class<BBSThreadSaleTagListRsp>?, jsonStr: String?): BBSThreadSaleTagListRsp? {
        // Returned as null when jsonStr is null or safeCreateJsonObject yields null; otherwise a
        // response is always returned, even with no tags.
        var bbsThreadSaleTagListRsp :BBSThreadSaleTagListRsp? =null
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return bbsThreadSaleTagListRsp
        }

        val dataJson = safeCreateJsonObject(jsonStr)
        if (dataJson != null) {
            bbsThreadSaleTagListRsp =BBSThreadSaleTagListRsp()
            this.bbsThreadSaleTagListRsp=bbsThreadSaleTagListRsp
            if (dataJson.has(LIST) && !dataJson.isNull(LIST)) {
                // The list is read as text and parsed again into an array; a missing list, JSON
                // null or an empty array leaves tagList without added items.
                val threadListJSON = safeCreateJsonArray(dataJson.optString(LIST))
                if (null != threadListJSON && threadListJSON.length() > 0) {
                    val count = threadListJSON.length()
                    for (i in 0 until count) {
                        var item: JSONObject? = null
                        try {
                            // Non-object elements become null through as?, and a JSONException is
                            // only logged, so such an element is skipped.
                            item = threadListJSON.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.infoWithTagAlt(TAG, "Get tagListJSON $i> item failed ! error : $e")
                        }

                        if (null != item) {
                            bbsThreadSaleTagListRsp.tagList.add(parseBBSThreadSaleTagListItemJSON(item) ?: continue)
                        }
                    }

                }

            }
            return bbsThreadSaleTagListRsp
        }

        return bbsThreadSaleTagListRsp
    }
}
