/*
 * Holds four per-user on/off switches as a serializable value object, each read through an
 * is-getter and written through a setter with no validation or side effects. A fresh instance has
 * posting, invites and payment-day push on and night disturb off, and toString prints all four.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure, and adding or renaming members changes it.
 */
public class UserConfigEntity implements Serializable {

    private boolean enablePost = true;
    private boolean enableInvite = true;
    private boolean enableNightDisturb = false;
    private boolean enablePaymentDayPush = true;

    public boolean isEnableInvite() {
        return enableInvite;
    }

    public boolean isEnableNightDisturb() {
        return enableNightDisturb;
    }

    public boolean isEnablePaymentDayPush() {
        return enablePaymentDayPush;
    }

    public boolean isEnablePost() {
        return enablePost;
    }

    public void setEnableInvite(boolean enableInvite) {
        this.enableInvite = enableInvite;
    }

    public void setEnableNightDisturb(boolean enableNightDisturb) {
        this.enableNightDisturb = enableNightDisturb;
    }

    public void setEnablePaymentDayPush(boolean enablePaymentDayPush) {
        this.enablePaymentDayPush = enablePaymentDayPush;
    }

    public void setEnablePost(boolean enablePost) {
        this.enablePost = enablePost;
    }

    @Override
    public String toString() {
        // For a new instance this yields UserConfigEntity{enablePost=true, enableInvite=true,
        // enableNightDisturb=false, enablePaymentDayPush=true}.
        return "UserConfigEntity{" + //
                "enablePost=" + enablePost + //
                ", enableInvite=" + enableInvite + //
                ", enableNightDisturb=" + enableNightDisturb + //
                 ", enablePaymentDayPush=" + enablePaymentDayPush + //
                '}';
    }

}
