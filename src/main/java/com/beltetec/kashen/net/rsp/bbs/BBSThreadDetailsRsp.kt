/*
 * Holds a forum thread's details and the users who liked it, with the response bound to its parser
 * through the annotation. isLoginUserLiked compares the logged-in user against that like list.
 */
package com.beltetec.kashen.net.rsp.bbs

import com.beltetec.kashen.entity.bbs.BBSThreadEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.model.like.LoginUserDbUtils as UserManager
import com.beltetec.kashen.net.parser.bbs.BBSThreadDetailsParser
import java.io.Serializable
import java.util.ArrayList

/**
 * 功能：论坛贴子详情
 */
@ResponseType(BBSThreadDetailsParser::class)
class BBSThreadDetailsRsp : Serializable {
    companion object
    {
        private val serialVersionUID = -3836186720031924249L
    }

    var threadEntity: BBSThreadEntity? = null
    var likeUserInfoList: ArrayList<UserInfoEntity> = ArrayList()

    fun isLoginUserLiked() : Boolean {
        // Returns false for an empty list, no login, or null login user info. Otherwise it relies
        // on contains, so a match depends on how UserInfoEntity defines equals.
        if(likeUserInfoList.isNotEmpty() && UserManager.getInstance().isLoggedIn() && UserManager.getInstance().loginUserInfo?.userInfo != null) {
            if(likeUserInfoList.contains(UserManager.getInstance().loginUserInfo?.userInfo)) {
                return true
            }
        }
        return false
    }

    override fun toString(): String {
        return "BBSThreadDetailsRsp(threadEntity=$threadEntity, likeUserInfoList=$likeUserInfoList)"
    }
}
