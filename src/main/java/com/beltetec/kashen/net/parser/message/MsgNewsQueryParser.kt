/*
 * Builds a MsgNewsQueryRsp from a JSON body. getData first reads five counters from the root. It
 * then turns each object in the newMessage array into a MessageEntity through
 * parseMessageEntityItemJSON. Last, it copies every key of tagCodeMap into the response's
 * tagsCountMap as strings. Array elements that are not objects or cannot be read are skipped. A
 * null body or a root that does not parse gives null; otherwise a response comes back even when
 * every section is missing. The response lives in a field that each call replaces.
 */
package com.beltetec.kashen.net.parser.message

import com.beltetec.kashen.entity.MessageEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.message.MsgNewsQueryRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 消息获取最新接口
 *
 */
@TypeBinding(MsgNewsQueryRsp::class)
class MsgNewsQueryParser : BaseApiParser<MsgNewsQueryRsp>() {

    /**
     * 返回实体
     */ private var msgNewsQueryRsp: MsgNewsQueryRsp? = null

    /**
     * 解析TAG配置
     */
    private val TAG = "MsgNewsQueryParser"

    /**
     * Top-level keys: the message array, the five counters and the tag map.
     */
    private val NEW_MESSAGE = "newMessage"
    private val MAIN_COUNT = "mainCount"
    private val USER_COUNT = "userCount"
    private val NOTIFY_COUNT = "notifyCount"
    private val ACTIVITY_COUNT = "activityCount"
    private val INVITECOUNT = "inviteCount"

    private val TAGCODEMAP = "tagCodeMap"

    /**
     * Keys read from each message object.
     */
    private val MSGID = "msgId"
    private val TITLE = "title"
    private val CONTENT = "content"
    private val CREATE_TIME = "createTime"
    private val IMG = "img"
    private val REMARK = "remark"
    private val URL = "url"
    private val SOURCE = "source"
    private val IS_READ = "isRead"

    /**
     * @Description : 解析json
     */
    private fun parseMessageEntityItemJSON(`object`: JSONObject?): MessageEntity? {
        if (`object` == null) return null

        val messageEntity = MessageEntity()

        messageEntity.setMid(`object`.optString(MSGID, ""))

        messageEntity.setTitle(`object`.optString(TITLE, ""))

        messageEntity.setContent(`object`.optString(CONTENT, ""))

        // createTime goes through AppUtils.safeTransferDateStr with 0L passed as fallback; a
        // missing key passes "0".
        messageEntity.setCreateTime(AppUtils.safeTransferDateStr(`object`.optString(CREATE_TIME, "0"), 0L))

        messageEntity.setImg(`object`.optString(IMG, ""))

        messageEntity.setRemark(`object`.optString(REMARK, ""))

        messageEntity.setUrl(`object`.optString(URL, ""))

        messageEntity.setSource(`object`.optString(SOURCE, ""))

        // The read flag is true only when isRead converts to the integer 1; a missing key passes
        // "0" and 0 is the fallback, so both give false.
        messageEntity.setRead(AppUtils.formatStringToInteger(`object`.optString(IS_READ, "0"), 0) == 1)

        return messageEntity
    }

    /**
     * @Description : 解析http的json数据
     *
     * @see BaseApiParser.getData
     */
    @Throws(JSONException::class)
    override fun getData(tClass: Class<MsgNewsQueryRsp>?,
                         jsonStr: String?): MsgNewsQueryRsp? {

        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.getName() + " failed, jsonstr is null")
            return null
        }

        // Created before the root is checked, so a root that fails to parse still replaces the
        // field, although the call then returns null.
        msgNewsQueryRsp = MsgNewsQueryRsp()

        val rootJSON = super.safeCreateJsonObject(jsonStr)
        if (rootJSON != null) {

            // Each counter is read as text and converted with 0 passed as fallback; a missing key
            // passes an empty string.
            msgNewsQueryRsp!!.setMainCount(AppUtils.formatStringToInteger(rootJSON.optString(MAIN_COUNT, ""), 0))
            msgNewsQueryRsp!!.setUserCount(AppUtils.formatStringToInteger(rootJSON.optString(USER_COUNT, ""), 0))
            msgNewsQueryRsp!!.setNotifyCount(AppUtils.formatStringToInteger(rootJSON.optString(NOTIFY_COUNT, ""), 0))
            msgNewsQueryRsp!!.setActivityCount(AppUtils.formatStringToInteger(rootJSON.optString(ACTIVITY_COUNT, ""), 0))
            msgNewsQueryRsp!!.setInviteCount(AppUtils.formatStringToInteger(rootJSON.optString(INVITECOUNT, ""), 0))
            if (rootJSON.has(NEW_MESSAGE) && !rootJSON.isNull(NEW_MESSAGE)) {
                // optJSONArray gives null when the value is not an array, for example a string,
                // and the block below is then skipped.
                val jsonArray: JSONArray? = rootJSON.optJSONArray(NEW_MESSAGE)

                if (jsonArray != null && jsonArray.length() > 0) {
                    val length = jsonArray.length()

                    var messageItemJSON: JSONObject?

                    run {
                        var i = 0
                        while (i < length) {
                            // Reset on every pass so that a non-object element is not mistaken for
                            // the previous message.
                            messageItemJSON = null
                            try {
                                val jsonObj = jsonArray.get(i)
                                if (jsonObj is JSONObject) {
                                    messageItemJSON = jsonObj
                                }
                            } catch (e: JSONException) {
                                // A failed read is logged at error level, and only that index is
                                // skipped.
                                LogUtils.errorWithTag(TAG, "Get messageListJSON " + i + "> item failed ! error : "
                                        + e.toString())
                                messageItemJSON = null
                            }

                            if (messageItemJSON != null) {
                                val item = parseMessageEntityItemJSON(messageItemJSON)
                                if (item != null) {
                                    // Messages keep array order; for [object, "x", object], two
                                    // messages are added.
                                    msgNewsQueryRsp!!.messageList.add(item)
                                }
                            }
                            i++
                        }
                    }
                }
            }

            // Only the key's presence is checked. The value is read as text and parsed again, and
            // a failed parse falls back to an empty object, so the copy loop is skipped.
            if (rootJSON.has(TAGCODEMAP)) {
                val map = super.safeCreateJsonObject(rootJSON.optString(TAGCODEMAP))
                        ?: JSONObject()

                if (map.length() > 0) {
                    val iterator = map.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next().toString()
                        val value = map.optString(key)
                        // Each value is stored in its string form, so a numeric count such as 3
                        // arrives as "3".
                        msgNewsQueryRsp!!.tagsCountMap[key] = value
                    }

                }
            }

            // Returned even when newMessage and tagCodeMap are absent, leaving the list and map as
            // the new response holds them.
            return msgNewsQueryRsp

        } else {
            return null
        }
    }

}
