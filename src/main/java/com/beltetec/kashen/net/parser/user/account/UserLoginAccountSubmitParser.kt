/*
 * Parses a login response JSON string into a UserLoginAccountSubmitRsp. getData builds the JSON
 * object with the base parser's helpers, reads a token and a userId, and nests the userId in a
 * UserInfoEntity inside a LoginUserInfoEntity.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.entity.user.LoginUserInfoEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding as ResponseType
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp
import com.beltetec.kashen.util.Logger
import org.json.JSONObject

/**
 * @desc 登陆
 */
@ResponseType(UserLoginAccountSubmitRsp::class)
class UserLoginAccountSubmitParser : BaseApiParser<UserLoginAccountSubmitRsp>() {

    private val TAG = "UserLoginAccountSubmitParser"

    /**
     * Replaced on every getData call that gets past the null check, so the instance keeps the most
     * recent result.
     */
    private var userLoginAccountSubmitRsp: UserLoginAccountSubmitRsp? = null

    private val TOKEN = "token"
    private val USERID = "userId"

    override fun getData(tClass: Class<UserLoginAccountSubmitRsp>?, jsonStr: String?): UserLoginAccountSubmitRsp? {
        if (jsonStr == null) {
            Logger.d(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")
            return null
        }
        userLoginAccountSubmitRsp = UserLoginAccountSubmitRsp()
        var jsonObj: JSONObject? = safeCreateJsonObject(jsonStr)
        // Unparseable text also yields null, even though the field above already holds a fresh
        // empty response.
        if (jsonObj == null) {
            return null
        }
        val userInfoEntity = LoginUserInfoEntity()
        // Missing keys fall back to "", so {"token":"abc"} gives token "abc" and userId "".
        userInfoEntity.token = safeOptString(jsonObj!!, TOKEN, "")
        val userEntity = UserInfoEntity()
        userEntity.userId = safeOptString(jsonObj!!, USERID, "")
        userInfoEntity.userInfo = userEntity
        userLoginAccountSubmitRsp!!.loginUserInfoEntity = userInfoEntity
        return userLoginAccountSubmitRsp
    }
}
