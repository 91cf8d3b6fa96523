/*
 * Turns the JSON text of a sale-thread response into a BBSThreadSaleListRsp. getData checks the
 * text, builds the root object, walks the "list" array and passes each object entry to
 * parseBBSThreadSaleListItemJSON. Each entry yields a BBSThreadEntity carrying id, title and like
 * count, with its picture and promotion name held in a nested SaleEntity. The result is also kept
 * in a field that each call replaces.
 */
package com.beltetec.kashen.net.parser.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.bbs.SaleEntity
import com.beltetec.kashen.util.LogUtils
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleListRsp

import org.json.JSONException
import org.json.JSONObject

/**
 * Description：BBSThreadSaleListParser
 * 特卖帖子列表解析器
 */
@TypeBinding(BBSThreadSaleListRsp::class)
class BBSThreadSaleListParser : BaseApiParser<BBSThreadSaleListRsp>() {
    private val TAG = "BBSThreadSaleListParser"
    /**
     * 特卖帖子列表响应实体
     */
    private var bbsThreadSaleListRsp: BBSThreadSaleListRsp? = null

    //JSON关键字
    private val TID = "tid"
    /**
     * Keys read from each list entry; "title" fills the thread subject and "promotionName" fills
     * the sale's platform name.
     */
    private val LIKECOUNT = "likeCount"
    private val TITLE = "title"
    private val HEADPIC = "headPic"
    private val PLATFORMNAME = "promotionName"
    private val LIST = "list"

    /**
     * 解析帖子列表中的一项<br></br>
     * 返回帖子实体对象
     *
     * @param item jSON对象
     * @return 帖子实体
     */
    private fun parseBBSThreadSaleListItemJSON(item: JSONObject?): BBSThreadEntity? {
        // Only a null entry yields null; any other entry gives an entity, with absent keys read as
        // empty strings by optString.
        if (item == null) return null
        val threadItem = BBSThreadEntity()
        threadItem.tid = item.optString(TID, "")
        threadItem.subject = item.optString(TITLE, "")
        // The like count arrives as text and is converted by AppUtils with 0 given as the
        // fallback.
        threadItem.likeCount = AppUtils.formatStringToInteger(item.optString(LIKECOUNT), 0)

        // Picture URL and promotion name go into a SaleEntity attached to the thread rather than
        // onto the thread itself.
        val saleItem = SaleEntity()
        saleItem.headPicUrl = item.optString(HEADPIC)
        saleItem.platformName = item.optString(PLATFORMNAME)
        threadItem.saleEntity = saleItem

        return threadItem
    }

    override fun getData(tClass: Class<BBSThreadSaleListRsp>?, jsonStr: String?): BBSThreadSaleListRsp? {
        // A null body logs the requested class name and returns null.
        if (jsonStr == null) {
            LogUtils.infoWithTagAlt(TAG, TAG + "get  " + tClass!!.name + " failed, jsonStr is null")
            return null
        }

        val rootJSON = safeCreateJsonObject(jsonStr)
        // Root text that cannot be made into an object also ends in null.
        if (rootJSON == null) {
            return null
        }

        // A response is returned even when "list" is missing, null or empty; threadList then stays
        // empty.
        bbsThreadSaleListRsp = BBSThreadSaleListRsp()
        if (rootJSON.has(LIST) && !rootJSON.isNull(LIST)) {
            val threadListJSON = safeCreateJsonArray(rootJSON.optString(LIST))
            if (threadListJSON != null && threadListJSON.length() > 0) {
                var item: JSONObject?
                var threadItem: BBSThreadEntity? = null
                val length = threadListJSON.length()
                for (i in 0..length - 1) {
                    try {
                        // Non-object entries become null through the safe cast and are skipped;
                        // three objects and one number yield three threads, in array order.
                        item = threadListJSON.get(i) as? JSONObject
                    } catch (e: JSONException) {
                        item = null
                        // A read failure is logged with its index and skipped, so one bad entry
                        // does not stop the rest.
                        LogUtils.infoWithTagAlt(TAG, "Get threadListJSON " + i + "> item failed ! error : " + e.toString())
                    }

                    if (item != null && (run {
                        threadItem = parseBBSThreadSaleListItemJSON(item)
                        threadItem
                    }) != null) {
                        bbsThreadSaleListRsp!!.threadList.add(threadItem)
                    }
                }
            }
        }

        return bbsThreadSaleListRsp
    }
}
