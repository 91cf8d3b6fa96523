/*
 * Parses the SMS login reply into a UserLoginSmsSubmitRsp and records whether the account is new.
 * getData reads the token, the user id and the phone number (key "phone") into a
 * LoginUserInfoEntity with a nested UserInfoEntity. It sets the registered flag from "new" and
 * then writes that flag through ConfigManager. The parse therefore has an effect beyond the
 * returned object, but only when the body becomes a JSON object.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.data.ConfigManager
import com.beltetec.kashen.entity.user.LoginUserInfoEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserLoginSmsSubmitRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

/**
 *
 * @description短信登录 Parser
 */
@TypeBinding(UserLoginSmsSubmitRsp::class)
class UserLoginSmsSubmitParser : BaseApiParser<UserLoginSmsSubmitRsp>() {

    private val TAG                            = "UserLoginSmsSubmitParser"
    private val TOKEN                          = "token"
    private val USERID                         = "userId"
    private val PHONE                          = "phone"
    private val NEW                            = "new"

    /**
     * Replaced at the start of every getData call that gets a non-null body.
     */
    private var userLoginSmsSubmitRsp          : UserLoginSmsSubmitRsp? = null

    @Throws(JSONException::class)
    override fun getData(tClass: Class<UserLoginSmsSubmitRsp>?, jsonStr: String?): UserLoginSmsSubmitRsp? {
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        userLoginSmsSubmitRsp = UserLoginSmsSubmitRsp()
        // Returning here skips the ConfigManager write, so the stored flag keeps its earlier
        // value.
        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null

        val loginUserInfoEntity = LoginUserInfoEntity()
        loginUserInfoEntity.setToken(safeOptString(jsonObject, TOKEN, ""))
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.setUserId(safeOptString(jsonObject, USERID, ""))
        userInfoEntity.setPhoneNumber(safeOptString(jsonObject, PHONE, ""))
        loginUserInfoEntity.setUserInfo(userInfoEntity)
        userLoginSmsSubmitRsp!!.setLoginUserInfoEntity(loginUserInfoEntity)
        userLoginSmsSubmitRsp!!.setRegisted(jsonObject.optBoolean(NEW, false))

        // Runs after setRegisted, so it mirrors the parsed value: {"new":true} stores true, and a
        // reply without "new" stores false.
        ConfigManager.getInstance().putBoolean("key_app_user_isnew", userLoginSmsSubmitRsp!!.isRegisted)

        return userLoginSmsSubmitRsp
    }
}
