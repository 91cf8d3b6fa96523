/*
 * Builds a BBSForumClassListRsp from a response body whose "list" array holds thread-class
 * objects. getData parses the body and walks the array, passing each object element to
 * parseThreadClassEntityListItemJSON. Each resulting ThreadClassEntity is added to
 * threadClassList. The response is kept in the bbsThreadClassListRsp field and replaced on each
 * parse that produces an object.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.common.ThreadClassEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSForumClassListRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException
import org.json.JSONObject

/**
 * BBS板块分类列表解析器
 */
@TypeBinding(BBSForumClassListRsp::class)
class BBSForumClassListParser : BaseApiParser<BBSForumClassListRsp>() {

    private val TAG: String = "BBSForumClassListParser"

    private var bbsThreadClassListRsp: BBSForumClassListRsp? = null

    /**
     * The class id is taken from the "typeid" key, not from a key named after the field.
     */
    private val CLASSID: String = "typeid"
    private val NAME: String = "name"
    private val FID: String = "fid"
    private val LIST: String = "list"

    /**
     * 解析分类列表的单个对象
     *
     * @param classItemJSON 单个JSONObject数据
     * @return 解析好的[ThreadClassEntity]对象
     */
    private fun parseThreadClassEntityListItemJSON(classItemJSON: JSONObject?): ThreadClassEntity? {
        if (classItemJSON == null) {
            return null
        }

        // Missing keys become "" through the fallbacks, so an element with none of the keys still
        // yields an entity with empty cid, name and forumId.
        val threadClassEntity = ThreadClassEntity()
        threadClassEntity.cid = classItemJSON.optString(CLASSID, "")
        threadClassEntity.name = classItemJSON.optString(NAME, "")
        threadClassEntity.forumId = classItemJSON.optString(FID, "")

        return threadClassEntity
    }

    @Throws(JSONException::class)
    override fun getData(aClass: Class<BBSForumClassListRsp>?, jsonStr: String?): BBSForumClassListRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTag(TAG, TAG + "get  " + aClass!!.name + " failed, jsonStr is null")
            return null
        }

        var varJsonObject: JSONObject? = null

        varJsonObject = safeCreateJsonObject(jsonStr)

        varJsonObject?.let {

            // The response is created only after the body parses as an object, so a body that
            // fails to parse leaves the previous response in the field.
            bbsThreadClassListRsp = BBSForumClassListRsp()

            // If "list" is absent, JSON null, or yields no array, the response is still returned
            // with an empty threadClassList.
            if (it.has(LIST) && !it.isNull(LIST)) {
                val classListOriginalJSON = safeCreateJsonArray(it.optString(LIST))
                if (classListOriginalJSON != null) {
                    if (classListOriginalJSON.length() > 0) {
                        val itemCount = classListOriginalJSON.length()
                        for (item in 0 until itemCount) {
                            var classListItemJSON: JSONObject? = null
                            try {
                                // Elements that are not objects cast to null and are skipped. A
                                // JSONException is logged at info level and drops only that
                                // element.
                                classListItemJSON = classListOriginalJSON.get(item) as? JSONObject
                            } catch (e: JSONException) {
                                LogUtils.infoWithTag(TAG, "Get classListJSON $item> item failed ! error : ${e.toString()}")
                            }
                            classListItemJSON?.let { itemJSONObject ->
                                val threadClassEntity = parseThreadClassEntityListItemJSON(itemJSONObject)
                                threadClassEntity?.let {
                                    bbsThreadClassListRsp!!.threadClassList.add(it)
                                }
                            }
                        }
                    }
                }
            }
            // This returns from getData through the inline let, so the null below is reached only
            // when the body did not parse as an object.
            return bbsThreadClassListRsp
        }

        return null
    }
}
