package com.beltetec.kashen.model.event;

/**
 * 事件类型
 */

public enum EventType {
    UNKNOWN(0), // 未知事件

    INSER(1), // 插入事件
    UPDATE(2), // 更新事件
    DELETE(3), // 删除事件

    INSERT_LIST(4), // 插入数据列表事件
    UPDATE_LIST(5), // 更新数据列表事件
    DELETE_LIST(6), // 删除数据列表事件

    DELETE_ALL(7), // 删除所有数据事件

    USER_LOGIN_STATUS_UPDATE(8), // 用户登录状态更新（登录或退出）

    CONFIG_CHANGED(9), // 配置更新


    BBS_USER_SUBSCRIBER(10), // 用户关注
    BBS_USER_UN_SUBSCRIBER(11), // 用户取消关注

    USER_LOGOUT(12), // 用户退出

    USER_VIP_NOADS(13), // 用户开通Vip畅享版通知

    USER_CREDIT_COIN_SUBMIT(14), // 用户完成了提交任务

    PAY_RESULT(15), // 支付事件

    ;
    /**
     * Codes run from 0 to 15 in declaration order, one per constant. The field is package-private
     * and has no getter.
     */
    int code;


    EventType(int code) {
        this.code = code;
    }
}
