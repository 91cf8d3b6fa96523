/*
 * Turns a JSON response string into a MsgUserListRsp: getData parses the root object, walks its
 * list array and passes each object element to parseIndividualListItemJSON, whose MessageEntity is
 * appended to msgList. Each item carries the same basic fields as the system list plus a read
 * flag, a message type and, when an author object is present, a UserInfoEntity built from it.
 * Elements that are not objects or throw when read are skipped without stopping the loop. The
 * response lives in a field that each getData call with input replaces.
 */
package com.beltetec.kashen.net.parser.message

import com.beltetec.kashen.entity.MessageEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.message.MsgUserListRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 消息列表接口解析类
 */
@TypeBinding(MsgUserListRsp::class)
class MsgUserListParser : BaseApiParser<MsgUserListRsp>() {
    private val TAG = "MsgUserListParser"
    private var msgUserListRsp: MsgUserListRsp? = null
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
     * Read as a string and turned into a boolean below rather than read with optBoolean.
     */
    private val IS_READ = "isRead"

    /**
     * The keys from here down, except MSGTYPE, are looked up inside the nested author object, not
     * the item itself.
     */
    private val MSGTYPE = "msgType"
    private val AUTHOR = "author"
    private val ID = "id"
    private val BUID = "buid"
    private val FACE = "face"
    private val NAME = "name"
    /**
     * Same key text as URL, but read from the author object, so it fills the user's target url
     * rather than the message url.
     */
    private val FACEURL = "url"

    /**
     * 解析通知消息列表的单个item
     */
    private fun parseIndividualListItemJSON(jsonObject: JSONObject?): MessageEntity? {
        if (jsonObject == null) {
            return null
        }

        // Missing keys give empty strings through the optString defaults, so an entity is returned
        // even when every key is absent.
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

        // Read is true only when the parsed integer equals 1: "1" gives true, while "0", the
        // default for a missing isRead, gives false.
        entity.setRead(AppUtils.formatStringToInteger(jsonObject.optString(IS_READ, "0"), 0) == 1)
        entity.setSource(jsonObject.optString(SOURCE, ""))

        entity.setMsgType(jsonObject.optString(MSGTYPE, ""))
        // An absent or JSON-null author leaves the entity with no UserInfoEntity set.
        if (jsonObject.has(AUTHOR) && !jsonObject.isNull(AUTHOR)) {
            // The author value is re-read as a string and parsed again; if safeCreateJsonObject
            // yields null, no user info is attached.
            var temp = safeCreateJsonObject(jsonObject.optString(AUTHOR));

            if (temp != null) {
                var userInfoEntity: UserInfoEntity = UserInfoEntity()
                // optString without a default is used here, so absent author keys give empty
                // strings.
                userInfoEntity.setUserId(temp.optString(ID))
                userInfoEntity.setBbsUid(temp.optString(BUID))
                userInfoEntity.setUserPortrait(temp.optString(FACE))
                userInfoEntity.setTargetUrl(temp.optString(FACEURL))
                userInfoEntity.setUserName(temp.optString(NAME))
                entity.setUserInfoEntity(userInfoEntity)
            }
        }

        return entity
    }

    @Throws(JSONException::class)
    override fun getData(c: Class<MsgUserListRsp>?, jsonstr: String?): MsgUserListRsp? {
        if (jsonstr == null) {
            LogUtils.infoWithTagAlt(TAG, "$TAG" + "get  ${c!!.name} failed, jsonstr is null")
            return null
        }

        msgUserListRsp = MsgUserListRsp()

        // Only a null here makes getData return null; a valid object without a usable list still
        // returns the response created above with nothing added.
        var json: JSONObject? = safeCreateJsonObject(jsonstr)

        if (json != null) {

            // try to decode the json
            if (json.has(LIST) && !json.isNull(LIST)) {

                var individualListArray: JSONArray? = safeCreateJsonArray(json.optString(LIST))

                // When safeCreateJsonArray gives null or an array of length 0, no items are added.
                if (individualListArray != null && individualListArray.length() > 0) {

                    var listItemJsonObject: JSONObject?
                    var i = 0
                    val count = individualListArray.length()
                    while (i < count) {
                        try {
                            // The as? cast turns a non-object element into null, which the check
                            // below skips.
                            listItemJsonObject = individualListArray.get(i) as? JSONObject
                        } catch (e: JSONException) {
                            LogUtils.errorWithTag(TAG, "Get individualListJSON " + i + "> item failed ! error : " + e.toString())
                            // Advancing before continue is required; without it the loop would
                            // retry the same failing index forever.
                            i++
                            continue
                        }

                        if (listItemJsonObject != null) {

                            // parse item
                            val entity = parseIndividualListItemJSON(listItemJsonObject)
                            if (entity != null) {
                                msgUserListRsp!!.msgList.add(entity)
                            }
                        }
                        ++i
                    }
                }
            }
            return msgUserListRsp
        }
        return null
    }
}
