/*
 * Turns account amount JSON text into a UserAccountAmountInfoRsp. getData parses the string with
 * the base class helper, then reads four fields by their JSON keys and passes each to
 * AppUtils.formatStringToInteger with 0 as the second argument. A null string or an object the
 * helper cannot build yields null.
 */
package com.beltetec.kashen.net.parser.user.account

import com.beltetec.kashen.model.request.annotations.TypeBinding
import com.beltetec.kashen.net.BaseApiParser
import com.beltetec.kashen.net.rsp.user.account.UserAccountAmountInfoRsp
import com.beltetec.kashen.util.AppUtils
import com.beltetec.kashen.util.LogUtils

@TypeBinding(UserAccountAmountInfoRsp::class)
class UserAccountAmountInfoParser : BaseApiParser<UserAccountAmountInfoRsp>() {

    private val TAG: String = "UserAccountAmountInfoParser"

    private val BALANCE: String = "balance"
    private val INCOME: String = "income"
    private val WITHDRAW: String = "withdraw"
    private val LIMITAMOUNT: String = "limitAmount"

    /**
     * Replaced with a new response on each getData call before the JSON is parsed, so after a
     * failed parse it holds an empty response while null is returned.
     */
    private var userAccountAmountInfoRsp: UserAccountAmountInfoRsp? = null;

    override fun getData(tClass: Class<UserAccountAmountInfoRsp>?,
                         jsonStr: String?): UserAccountAmountInfoRsp? {
        if (jsonStr == null) {
            LogUtils.infoWithTag(TAG, TAG + "get  " + tClass!!.name + " failed, jsonstr is null")

            return null
        }

        userAccountAmountInfoRsp = UserAccountAmountInfoRsp()

        val mJsonObject = safeCreateJsonObject(jsonStr)
        if (mJsonObject == null) return null

        // optString turns a number or a string into text alike, so each amount is read the same
        // way whatever its JSON type.
        userAccountAmountInfoRsp!!.balance = AppUtils.formatStringToInteger(mJsonObject.optString(BALANCE), 0)
        userAccountAmountInfoRsp!!.income = AppUtils.formatStringToInteger(mJsonObject.optString(INCOME), 0)
        userAccountAmountInfoRsp!!.withdraw = AppUtils.formatStringToInteger(mJsonObject.optString(WITHDRAW), 0)
        userAccountAmountInfoRsp!!.limitAmount = AppUtils.formatStringToInteger(mJsonObject.optString(LIMITAMOUNT), 0)

        return userAccountAmountInfoRsp
    }
}
