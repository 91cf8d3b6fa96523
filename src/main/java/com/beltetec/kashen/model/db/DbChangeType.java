package com.beltetec.kashen.model.db;

/**
 * What changed in a {@link DbChangeEvent}.
 */
public enum DbChangeType {
    INSER,
    UPDATE,
    DELETE,
    CONFIG_CHANGED,
    USER_LOGIN_STATUS_UPDATE,
    USER_LOGOUT,
    USER_VIP_NOADS,
    BBS_USER_SUBSCRIBER,
    BBS_USER_UN_SUBSCRIBER
}
