/*
 * Turns the JSON body of the one-tap login reply into a UserLoginJVerifySubmitRsp. getData puts
 * the token into a LoginUserInfoEntity, nests a UserInfoEntity holding the user id and the phone
 * number, and attaches both to the response. It then sets the registered flag from the "new"
 * field. The phone number is read from the "mobile" key.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.entity.user.LoginUserInfoEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserLoginJVerifySubmitRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

/**
 * @description 极光一键登录 Parser
 */
@TypeBinding(UserLoginJVerifySubmitRsp::class)
class UserLoginJVerifySubmitParser : BaseApiParser<UserLoginJVerifySubmitRsp>() {

    private val TAG                            = "UserLoginJVerifySubmitParser"
    private val TOKEN                          = "token"
    private val USERID                         = "userId"
    private val NEW                            = "new"
    private val PHONE                          = "mobile"

    /**
     * Keeps the last response built, and each getData call replaces it before parsing starts.
     */
    private var userLoginJVerifySubmitRsp      : UserLoginJVerifySubmitRsp? = null

    @Throws(JSONException::class)
    override fun getData(tClass: Class<UserLoginJVerifySubmitRsp>?, jsonStr: String?): UserLoginJVerifySubmitRsp? {
        // A null body is logged and yields null without replacing the stored response.
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        userLoginJVerifySubmitRsp = UserLoginJVerifySubmitRsp()
        // When safeCreateJsonObject gives null, getData returns null, yet a fresh empty response
        // is already left in the field.
        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null
        val loginUserInfoEntity = LoginUserInfoEntity()
        loginUserInfoEntity.setToken(safeOptString(jsonObject, TOKEN, ""))
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.setUserId(safeOptString(jsonObject, USERID, ""))
        userInfoEntity.setPhoneNumber(safeOptString(jsonObject, PHONE, ""))
        loginUserInfoEntity.setUserInfo(userInfoEntity)
        userLoginJVerifySubmitRsp!!.setLoginUserInfoEntity(loginUserInfoEntity)
        // optBoolean gives false when "new" is missing or not convertible, and also accepts the
        // strings "true" and "false" in any case.
        userLoginJVerifySubmitRsp!!.setRegisted(jsonObject.optBoolean(NEW, false))


        return userLoginJVerifySubmitRsp
    }
}
