package com.beltetec.verify.listener;

import com.beltetec.verify.WIKVerifyType;

/**
 * 事件回调
 * 此回调比较灵活，可根据cmd处理不同事件，如Checkbox事件等
 */
public abstract class WIKVerifyEventListener {
    /**
     * @param verifyType 一键登录类型
     * @param cmd 发生事件的类型
     * @param msg 描述具体事件
     */
    public abstract void onEvent(WIKVerifyType verifyType, int cmd, String msg) ;

}
