/*
 * Builds a QAChannelListRsp from a JSON response body. Each object in the "list" array becomes a
 * TypeEntity whose typeName and typeId come from the entry's name and id. getData handles the
 * parsing and iteration, while parseQAChannelListEntity maps a single entry.
 */
package com.beltetec.kashen.net.parser.qa

import com.beltetec.kashen.entity.common.TypeEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.qa.QAChannelListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(QAChannelListRsp::class)
class QAChannelListParser : BaseApiParser<QAChannelListRsp>() {
    private val TAG = "QAChannelListParser"
    private val LIST = "list"
    private val ID = "id"
    private val NAME = "name"
    private var channelListRsp: QAChannelListRsp? = null

    override fun getData(tClass: Class<QAChannelListRsp>?, jsonStr: String?): QAChannelListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, dataJson is null")
            return null
        }

        val dataObject = safeCreateJsonObject(jsonStr)
        if (dataObject != null) {
            // Unlike the answer parsers, this parser creates the response only after the top-level
            // object parses, so a failed parse leaves the field at its previous value.
            channelListRsp = QAChannelListRsp()
            if (dataObject.has(LIST) && !dataObject.isNull(LIST)) {
                val channelListJSON: JSONArray? = safeCreateJsonArray(dataObject.optString(LIST))
                if (channelListJSON != null && channelListJSON.length() > 0) {
                    for (i in 0 until channelListJSON.length()) {
                        val item: JSONObject?
                        try {
                            // The safe cast turns a non-object entry into null, and the entry is
                            // then skipped. A JSONException only drops that index.
                            item = channelListJSON.get(i) as? JSONObject
                        } catch (excep: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get channelListJSON " + i + "> item failed ! error : " + excep.toString())
                            continue
                        }

                        if (item != null) {
                            val qaChannelListEntity = parseQAChannelListEntity(item)
                            if (qaChannelListEntity != null) {
                                channelListRsp!!.channelList.add(qaChannelListEntity)
                            }
                        }
                    }
                }
            }

            return channelListRsp
        }
        return null
    }


    private fun parseQAChannelListEntity(dataObject: JSONObject?): TypeEntity? {
        // An empty object is rejected, so [{}, {"id":"3","name":"x"}] adds only one TypeEntity. A
        // non-empty object that lacks id or name still yields an entity, with empty strings for
        // the missing values.
        if (dataObject == null || dataObject.length() < 1) {
            return null
        }
        return TypeEntity().apply {
            typeName = dataObject.optString(NAME)
            typeId = dataObject.optString(ID)
        }
    }
}
