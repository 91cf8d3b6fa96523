package com.beltetec.verify;

/**
 * 一键登录类型
 * <p>
 * 功能：区分极光 和 三人市 一键登录
 */
public enum  WIKVerifyType {

    JIGUANG("jiguang"),
    SANRENSHI("sanrenshi");

    WIKVerifyType(String type){
        this.type = type;
    }

    String type;

    /**
     * Returns the lowercase tag, e.g. JIGUANG gives "jiguang".
     */
    public String getValue(){
        return type;
    }

}
