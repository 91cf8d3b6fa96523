package com.u51.android.commonparams.params;

/**
 * 用户信息类参数。
 * Token  - 用户 Token
 * UserId - 用户 Id
 */

public interface UserInfoProvider {

    /**
     * getAntiJson does not use these keys, so the token and user id never appear in it.
     */
    String TOKEN = "token";
    String USER_ID = "userId";

    String getToken();

    String getUserId();
}
