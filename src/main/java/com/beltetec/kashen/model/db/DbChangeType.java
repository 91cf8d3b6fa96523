package com.beltetec.kashen.model.db;

/**
 * Kinds of data change that {@link com.beltetec.kashen.model.EventBus} hands to DbEventListeners.
 */
public enum DbChangeType {
    INSER,
    UPDATE,
    CONFIG_CHANGED,
    USER_LOGIN_STATUS_UPDATE,
    USER_LOGOUT,
    USER_VIP_NOADS,
    BBS_USER_SUBSCRIBER,
    BBS_USER_UN_SUBSCRIBER
}
