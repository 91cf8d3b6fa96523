/*
 * Serializable sign-in state: today's signed-in flag, two display strings and an integer, each
 * stored and returned as set. No serialVersionUID is declared, so the JVM computes one from the
 * class shape, and changing its members can stop older serialized copies from reading back.
 * LoginUserInfoEntity also stores it as Gson JSON keyed by field name.
 */
package com.beltetec.kashen.entity.user;

import java.io.Serializable;

/**
 * 用户签到实体
 */
public class UserSignEntity implements Serializable {

    /**
     * 用户今日签到状态
     */
    private boolean isUserSignIn = false;

    /**
     * 显示在底部签到按钮上的文字
     */
    private String signDisplay = "";

    /**
     * 下次签到的内容
     */
    private String nextSignDisplay = "";

    /**
     * Defaults to 0; nothing here sets or interprets it besides the plain accessors.
     */
    private int singleInteger = 0;

    public String getNextSignDisplay() {
        return nextSignDisplay;
    }

    public String getSignDisplay() {
        return signDisplay;
    }

    public int getSingleInteger() {
        return singleInteger;
    }

    public boolean isUserSignIn() {
        return isUserSignIn;
    }

    public void setNextSignDisplay(String nextSignDisplay) {
        this.nextSignDisplay = nextSignDisplay;
    }

    public void setSignDisplay(String signDisplay) {
        this.signDisplay = signDisplay;
    }

    public void setSingleInteger(int singleInteger) {
        this.singleInteger = singleInteger;
    }

    /**
     * Only the flag changes; the display strings are not updated to match it.
     */
    public void setUserSignIn(boolean isUserSignIn) {
        this.isUserSignIn = isUserSignIn;
    }

    @Override
    public String toString() {
        // Used by LoginUserInfoEntity.toString when the whole login session is printed.
        return "UserSignEntity{" + "isUserSignIn=" + isUserSignIn + ", signDisplay='" + signDisplay + '\'' + ", nextSignDisplay='" + nextSignDisplay + '\''
                + ", singleInteger=" + singleInteger + '}';
    }
}
