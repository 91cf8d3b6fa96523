/*
 * Supplies user identity to the commonparams library. The user id is read from the
 * LoginUserDbUtils singleton on every call, and the token is always an empty string.
 */
package com.beltetec.kashen.params;

import com.u51.android.commonparams.params.UserInfoProvider;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.LogUtils;

public class UserInfoParamsProvider implements UserInfoProvider {

    private String LOG_TAG = "AppUserInfoProvider";

    @Override
    public String getUserId() {
        LogUtils.infoWithTagAlt(LOG_TAG, "getUserId()");
        return LoginUserDbUtils.getInstance().getUserId();
    }

    @Override
    public String getToken() {
        LogUtils.infoWithTagAlt(LOG_TAG, "getToken()");
        return "";
    }
}
