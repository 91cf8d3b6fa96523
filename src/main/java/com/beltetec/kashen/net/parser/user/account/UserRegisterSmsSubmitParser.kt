/*
 * Parses the SMS registration reply into a UserRegisterSmsSubmitRsp that carries a
 * LoginUserInfoEntity with the token and a nested UserInfoEntity of user id and phone number (key
 * "phone"). Unlike the login parsers, it reads no "new" field and never calls setRegisted. The
 * registered flag is therefore left as the response object was constructed.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.entity.user.LoginUserInfoEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserRegisterSmsSubmitRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

/**
 *
 * @description 用户短信注册 Parser
 */
@TypeBinding(UserRegisterSmsSubmitRsp::class)
class UserRegisterSmsSubmitParser : BaseApiParser<UserRegisterSmsSubmitRsp>() {

    private val TAG                            = "UserRegisterSmsSubmitParser"
    private val TOKEN                          = "token"
    private val USERID                         = "userId"
    private val PHONE                          = "phone"


    /**
     * Replaced on every getData call that has a non-null body, and read back as the return value.
     */
    private var userRegisterSmsSubmitRsp       : UserRegisterSmsSubmitRsp? = null

    @Throws(JSONException::class)
    override fun getData(tClass: Class<UserRegisterSmsSubmitRsp>?, jsonStr: String?): UserRegisterSmsSubmitRsp? {
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        userRegisterSmsSubmitRsp = UserRegisterSmsSubmitRsp()
        // When no JSON object results, null is returned and the empty response stays in the field.
        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        val loginUserInfoEntity = LoginUserInfoEntity()
        loginUserInfoEntity.setToken(safeOptString(jsonObject, TOKEN, ""))
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.setUserId(safeOptString(jsonObject, USERID, ""))
        // Each lookup falls back to an empty string, so a missing key still leaves a non-null
        // value.
        userInfoEntity.setPhoneNumber(safeOptString(jsonObject, PHONE, ""))
        loginUserInfoEntity.setUserInfo(userInfoEntity)
        userRegisterSmsSubmitRsp!!.setLoginUserInfoEntity(loginUserInfoEntity)

        return userRegisterSmsSubmitRsp
    }
}
