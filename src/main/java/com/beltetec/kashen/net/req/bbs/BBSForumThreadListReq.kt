/*
 * Assembles the GET request descriptor for a forum's thread list from optional filters, paging and
 * location. getNetParams skips fid and typeId when they are null or empty. It passes paging,
 * ordering, filter, score and city to putParam without any check, and adds a combined location
 * only when both coordinates are present. The companion constants are the values callers can pass
 * for orderType and filter.
 */
package com.beltetec.kashen.net.req.bbs

import android.text.TextUtils
import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 论坛帖子列表入参
 */
class BBSForumThreadListReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_FORUM_THREAD_LIST

    private val FID = "fid"
    private val PAGE = "page"
    private val PAGE_SIZE = "pageSize"
    private val TYPEID = "typeId"
    private val ORDER_TYPE = "orderType"
    private val FILTER = "filter"
    private val SCORE = "score"
    private val CITYID = "cityId"
    private val LOCATION = "location"
    /**
     * The URL is read once at construction, so an instance keeps whatever base URL was current
     * when it was created.
     */
    private val URL = ServerConfig.instance.getBaseUrl() + "/bbs/app/api/v1/thread/list"

    companion object {
        const val ORDER_TYPE_THREAD = 1
        const val ORDER_TYPE_POST = 2
        const val ORDER_TYPE_HOT = 3
        const val ORDER_TYPE_RECOMMEND = 4

        const val FILTER_ALL = 0
        const val FILTER_CREDIT = 1
        const val FILTER_LOAN = 2
    }

    fun getNetParams(
        fid: String?, page: Int?, pageSize: Int?, typeId: String?,
        orderType: Int?, filter: Int?, score: String?, lat: Double?, lng: Double?, cityId: String?
    ): WIKNetParams {
        val netParamsBuilder = WIKNetParams.Builder(ACTIONCONDE,URL)
        if (!TextUtils.isEmpty(fid)) {
            netParamsBuilder.putParam(FID, fid, true)
        }
        if (!TextUtils.isEmpty(typeId)) {
            netParamsBuilder.addParam(TYPEID, typeId)
        }
        netParamsBuilder.putParam(PAGE, page, true)
        netParamsBuilder.putParam(PAGE_SIZE, pageSize, true)
        netParamsBuilder.putParam(ORDER_TYPE, orderType, true)
        netParamsBuilder.putParam(FILTER, filter, true)
        netParamsBuilder.putParam(SCORE, score, true)
        netParamsBuilder.putParam(CITYID, cityId, true)
        // 位置格式：经度,纬度
        if (lng != null && lat != null) {
            netParamsBuilder.addParam(LOCATION, lng.toString() + "," + lat)
        }

        netParamsBuilder.setHttpMethod(WIKNetParams.HttpMethod.GET)
        return netParamsBuilder.create()
    }
}
