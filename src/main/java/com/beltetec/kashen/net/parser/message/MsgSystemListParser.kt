/*
 * Turns a JSON response string into a MsgSystemListRsp: getData parses the root object, reads its
 * list array and hands each object element to parseIndividualListItemJSON, which maps fixed keys
 * onto a new MessageEntity that is appended to msgList. Elements that are not objects, or that
 * throw when read, are skipped, so one bad item does not drop the rest.
 */
package com.beltetec.kashen.net.parser.message

import com.beltetec.kashen.entity.MessageEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.message.MsgSystemListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 消息列表接口解析类
 */
@TypeBinding(MsgSystemListRsp::class)
class MsgSystemListParser : BaseApiParser<MsgSystemListRsp>() {
    private val TAG = "MsgSystemListParser"
    /**
     * Replaced with a fresh response at the start of every getData call that has input, so items
     * from an earlier call are not carried over.
     */
    private var msgSystemListRsp: MsgSystemListRsp? = null
    private val LIST = "list"
    private val MSGID = "msgId"
    private val TITLE = "title"
    private val CONTENT = "content"
    private val CREATE_TIME = "createTime"
    private val IMG = "img"
    private val REMARK = "remark"
    private val URL = "url"
    private val SOURCE = "source"

    /**
     * 解析通知消息列表的单个item
     */
    fun parseIndividualListItemJSON(jsonObject: JSONObject?): MessageEntity? {
        if (jsonObject == null) {
            return null
        }

        // Every field comes from optString with a default, so missing keys give empty strings
        // instead of exceptions, and an entity is returned even when all keys are absent.
        var entity: MessageEntity = MessageEntity()
        entity.setMid(jsonObject.optString(MSGID, ""))
        entity.setTitle(jsonObject.optString(TITLE, ""))
        entity.setContent(jsonObject.optString(CONTENT, ""))
        // A missing createTime falls back to "0", and that string plus 0L go to
        // AppUtils.safeTransferDateStr to produce the stored time.
        entity.setCreateTime(AppUtils.safeTransferDateStr(jsonObject.optString(CREATE_TIME, "0"), 0L))
        entity.setImg(jsonObject.optString(IMG, ""))
        entity.setRemark(jsonObject.optString(REMARK, ""))
        entity.setUrl(jsonObject.optString(URL, ""))
        entity.setSource(jsonObject.optString(SOURCE, ""))
        return entity
    }

    @Throws(JSONException::class)
    override fun getData(c: Class<MsgSystemListRsp>?, jsonstr: String?): MsgSystemListRsp? {
        if (jsonstr == null) {
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  ${c!!.name} failed, jsonstr is null")
            return null
        }

        msgSystemListRsp = MsgSystemListRsp()

        // Only a null here makes getData return null; a valid object without a usable list still
        // returns the response created above with nothing added.
        var json: JSONObject? = safeCreateJsonObject(jsonstr)

        if (json != null) {

            // try to decode the json
            if (json.has(LIST) && !json.isNull(LIST)) {

                var notifyListArray: JSONArray? = safeCreateJsonArray(json.optString(LIST))

                // When safeCreateJsonArray gives null or an array of length 0, no items are added.
                if (notifyListArray != null && notifyListArray.length() > 0) {

                    var listItemJsonObject: JSONObject?
                    var i = 0
                    val count = notifyListArray.length()
                    while (i < count) {
                        try {
                            // The as? cast turns a non-object element, such as a number or string,
                            // into null, which the check below skips.
                            listItemJsonObject = notifyListArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get notifyListJSON " + i + "> item failed ! error : " + e.toString())
                            // Advancing before continue is required; without it the loop would
                            // retry the same failing index forever.
                            i++
                            continue
                        }

                        if (listItemJsonObject != null) {

                            // parse item
                            val entity: MessageEntity? = parseIndividualListItemJSON(listItemJsonObject)
                            if (entity != null) {
                                msgSystemListRsp!!.msgList.add(entity)
                            }
                        }
                        ++i
                    }
                }
            }
            return msgSystemListRsp
        }
        return null
    }


}
