/*
 * Builds the GET request for the thread list of the current user's followed IDs. getNetParams
 * passes page, page size, sort order and city, plus one combined location string, into the shared
 * request builder and aims it at the follow endpoint.
 */
package com.beltetec.kashen.net.req.bbs

import com.beltetec.kashen.model.ServerConfig
import com.beltetec.kashen.model.request.ApiRequest as WIKNetParams
import com.beltetec.kashen.net.ActionCode
import java.io.Serializable

/**
 * 获取当前用户关注ID的帖子列表
 */
class BBSForumUserFavoriteThreadListReq : Serializable {
    private val ACTIONCONDE = ActionCode.BBS_FORUM_USERFAVORITE_THREAD_LIST
    private val PAGE = "page"
    private val PAGE_SIZE = "pageSize"
    private val ORDER_TYPE = "orderType"
    private val CITYID = "cityId"
    private val LOCATION = "location"
    /**
     * Evaluated once per instance, so the request uses the base URL that was configured when the
     * object was built.
     */
    private val URL = ServerConfig.environment.baseUrl()+"/bbs/app/api/v1/thread/follow"
    companion object {
        //1:发帖时间，倒序
        const val ORDER_TYPE_THREAD = 1;
        //2:最后回复时间，倒序
        const val ORDER_TYPE_POST = 2;
        //3:热门帖闪
        const val ORDER_TYPE_HOT = 3;
        //4：推荐帖嗖
        const val ORDER_TYPE_RECOMMEND = 4;
    }
    /**
     * @param page 页
     * @param pageSize 每页数量
     * @param orderType 排序值（1：发帖时间，倒序；2：最后回复时间，倒序；3：热门帖闪；4：推荐帖嗖）
     * @param lat 维度
     * @param lng 经度
     * @param cityId 城市ID
     */
    fun getNetParams(page:Int?,pageSize:Int?,orderType:Int?,lat:Double?,lng:Double?,cityId:String?): WIKNetParams {
        // Location is sent longitude first, so lng 116.4 and lat 39.9 give "116.4,39.9". A null
        // lng throws before any request is built.
        return WIKNetParams.Builder(ACTIONCONDE,URL)
                .addParam(PAGE,page,true)
                .addParam(PAGE_SIZE,pageSize,true)
                .addParam(ORDER_TYPE,orderType,true)
                .addParam(CITYID,cityId,true)
                .addParam(LOCATION,lng!!.toString()+","+lat)
                .setMethod(WIKNetParams.HttpMethod.GET).build()
    }
}
