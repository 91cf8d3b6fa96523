/*
 * Holds the hot tab list response. The ResponseType annotation binds it to
 * PublicHomeTabListParser. tabList starts as an empty list, so readers get an empty list rather
 * than null when nothing has been set.
 */
package com.beltetec.kashen.net.rsp.common

import com.beltetec.kashen.entity.bbs.BBSChannelEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.parser.common.PublicHomeTabListParser
import java.io.Serializable

/**
 * 获取热门Tab列表协议
 */
@ResponseType(PublicHomeTabListParser::class)
class PublicHomeTabListRsp : Serializable {

    /** Tab列表数据  */
    var tabList: ArrayList<BBSChannelEntity> = arrayListOf()

    /**
     * The channel codes are the Ints 1 to 3 and the view types are lowercase strings. This class
     * itself reads none of them.
     */
    companion object {

        /**
         * 不同渠道View类型对应名称
         */
        /** 直销下卡  */
        const val CHANNEL_SALE = 1
        /** 提现办卡  */
        const val CHANNEL_WITHDRAW = 2
        /** 积分办卡  */
        const val CHANNEL_INTEGRAL = 3

        /** BBS板块View 推荐类型  */
        const val VIEW_TYPE_RECOMMEND = "recommend"
        /** BBS板块View 某个话题类型  */
        const val VIEW_TYPE_THREAD = "thread"
        /** BBS板块View 关注话题类型  */
        const val VIEW_TYPE_ATTENTION = "attention"
        /** BBS板块View CMS类型  */
        const val VIEW_TYPE_CMS = "cms"
    }

    override fun toString(): String {
        return "PublicHomeTabListRsp(tabList=$tabList)"
    }


}
