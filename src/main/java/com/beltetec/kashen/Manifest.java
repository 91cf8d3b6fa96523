/*
 * Holds two custom permission names under this package's namespace as string constants.
 */
package com.beltetec.kashen;

public final class Manifest { 
    public static final class permission { 
        public static final String JPUSH_MESSAGE="com.beltetec.kashen.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE="com.beltetec.kashen.permission.MIPUSH_RECEIVE";
    }
}
