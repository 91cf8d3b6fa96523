package com.beltetec.verify.listener;

import com.beltetec.verify.WIKVerifyType;

/**
 * Only SDK code 7000 reaches onSucceed; every other code goes to onFailed.
 */
public interface WIKVerifyPreLoginListener {

    /**
     * WIKVerifyType verifyType：一键登录类型
     * int code: 结果码
     * String msg: msg
     *
     */
    void onFailed(WIKVerifyType verifyType, int code, String msg);

    /**
     * WIKVerifyType verifyType：一键登录类型
     */
    void onSucceed(WIKVerifyType verifyType);

}
