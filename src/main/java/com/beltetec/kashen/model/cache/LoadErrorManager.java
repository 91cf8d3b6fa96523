/*
 * Integer result codes that HttpNetWork writes into RequestInfo; 0 means success and 1 to 4 name
 * the failure kind.
 */
package com.beltetec.kashen.model.cache;

/**
 * The download failure type
 */
public class LoadErrorManager {

    public static final int NO_ERROR = 0;
    public static final int PROTOCOL_ERROR = 1;
    public static final int NETWORK_FAILURE = 2;
    public static final int IO_ERROR = 3;
    public static final int FILENOTEXISTS_ERROR = 4;
}
