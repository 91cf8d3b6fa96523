/*
 * Parses a login-verification reply into a UserLoginSrsVerifySubmitRsp by the same steps as the
 * one-tap login parser. The token goes into a LoginUserInfoEntity, and the user id and phone
 * number (key "mobile") go into a nested UserInfoEntity. The "new" field becomes the registered
 * flag. getData is the only entry point, and unlike the SMS login parser it writes no
 * ConfigManager flag.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.entity.user.LoginUserInfoEntity
import com.beltetec.kashen.entity.user.UserInfoEntity
import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserLoginSrsVerifySubmitRsp
import com.beltetec.kashen.util.LogUtils
import org.json.JSONException

@TypeBinding(UserLoginSrsVerifySubmitRsp::class)
class UserLoginSrsVerifySubmitParser : BaseApiParser<UserLoginSrsVerifySubmitRsp>() {

    private val TAG                            = "UserLoginJVerifySubmitParser"
    private val TOKEN                          = "token"
    private val USERID                         = "userId"
    private val NEW                            = "new"
    private val PHONE                          = "mobile"

    /**
     * Holds the last response built, and it is replaced before each parse.
     */
    private var loginSrsVerifySubmitRsp      : UserLoginSrsVerifySubmitRsp? = null

    @Throws(JSONException::class)
    override fun getData(tClass: Class<UserLoginSrsVerifySubmitRsp>?, jsonStr: String?): UserLoginSrsVerifySubmitRsp? {
        // A null body is logged and returns null, leaving the previous response in the field.
        if (null == jsonStr) {
            LogUtils.infoWithTagAlt(TAG, "${TAG}get  ${tClass!!.name} failed, jsonstr is null")
            return null
        }
        loginSrsVerifySubmitRsp = UserLoginSrsVerifySubmitRsp()
        // A null from safeCreateJsonObject ends the call with null after the field has already
        // been reset to an empty response.
        val jsonObject = safeCreateJsonObject(jsonStr) ?: return null
        val loginUserInfoEntity = LoginUserInfoEntity()
        loginUserInfoEntity.setToken(safeOptString(jsonObject, TOKEN, ""))
        val userInfoEntity = UserInfoEntity()
        userInfoEntity.setUserId(safeOptString(jsonObject, USERID, ""))
        userInfoEntity.setPhoneNumber(safeOptString(jsonObject, PHONE, ""))
        loginUserInfoEntity.setUserInfo(userInfoEntity)
        loginSrsVerifySubmitRsp!!.setLoginUserInfoEntity(loginUserInfoEntity)
        // Reads "new" with a false fallback, so a reply lacking it counts as not registered.
        loginSrsVerifySubmitRsp!!.setRegisted(jsonObject.optBoolean(NEW, false))

        return loginSrsVerifySubmitRsp
    }
}
