/*
 * Turns a JSON response string into a UserPayTypeListRsp whose typeList gets one TypeEntity per
 * usable object in the "list" array. getData creates a fresh response and parses the string with
 * safeCreateJsonObject. It then re-parses the string form of "list" with safeCreateJsonArray and
 * maps each element through parseTypeListItemJSON. The payTypeListRsp field is replaced on every
 * getData call, so it only holds the latest result.
 */
package com.beltetec.kashen.net.parser.user.pay

import com.beltetec.kashen.entity.common.TypeEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.pay.UserPayTypeListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

@TypeBinding(UserPayTypeListRsp::class)
class UserPayTypeListParser : BaseApiParser<UserPayTypeListRsp>() {
    private val TAG = "UserPayTypeListParser"
    private var payTypeListRsp: UserPayTypeListRsp? = null

    //****************************Json*****************************************//
    private val LIST = "list"

    private val ID = "id"
    private val ICON = "icon"
    private val NAME = "name"
    private val DESC = "desc"

    /**
     * Null or empty objects give null, so they never reach typeList. Missing keys become empty
     * strings, and "desc" and "icon" map to typeNameIndex and attr.
     */
    private fun parseTypeListItemJSON(json: JSONObject?): TypeEntity? {
        if (json == null || json.length() < 1) {
            return null
        }
        val entity = TypeEntity()

        entity.typeId = json.optString(ID, "")
        entity.typeName = json.optString(NAME, "")
        entity.typeNameIndex = json.optString(DESC, "")
        entity.attr = json.optString(ICON, "")

        return entity
    }

    override fun getData(tClass: Class<UserPayTypeListRsp>?, jsonStr: String?): UserPayTypeListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        // This is created before the JSON is checked. Unparseable JSON therefore returns null,
        // while a response with a missing or null "list" returns this object with nothing added.
        payTypeListRsp = UserPayTypeListRsp()
        val json = safeCreateJsonObject(jsonStr) ?: return null

        if (json.has(LIST) && !json.isNull(LIST)) {
            val typeListJSONArray = safeCreateJsonArray(json.optString(LIST))

            var entity: TypeEntity? = null
            if (typeListJSONArray != null && typeListJSONArray!!.length() > 0) {
                val len = typeListJSONArray!!.length()
                for (i in 0 until len) {
                    var temp: JSONObject? = null
                    try {
                        // The as? cast turns a non-object element, such as a number, into null,
                        // which is skipped below. A JSONException is logged, and that index is
                        // skipped.
                        temp = typeListJSONArray!!.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        LogUtils.errorWithTag(TAG, "Get typeListJSON $i> item failed ! error : $e")
                        continue
                    }

                    if (temp != null) {
                        entity = parseTypeListItemJSON(temp)
                        if (entity != null) {
                            // Entries keep the array order. For example, [{"id":"1"}, 5, {}] adds
                            // one entity, with typeId "1".
                            payTypeListRsp!!.typeList.add(entity!!)
                        }
                    }
                }
            }
        }

        return payTypeListRsp
    }

}
