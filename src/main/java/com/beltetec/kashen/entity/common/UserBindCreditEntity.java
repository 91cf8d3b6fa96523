/*
 * Describes one credit card bound to a user: bank, card number, expiry text, billing and payment
 * days, limit, bind and edit times, bound and repaid flags, and reminder settings. Identity
 * depends only on bindCreditId compared ignoring case, and hashCode follows the same rule so that
 * HashMap and HashSet lookups agree with equals. Reminder checks read paymentDay, remindDay and
 * remindTime together: isEffectiveRemindConfig tests their lower bounds, and isEffectiveRemindTime
 * tests whether a given moment falls in the window of days that ends on paymentDay and is earlier
 * in the day than remindTime.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import com.beltetec.kashen.utils.WIKDateUtils;

import java.io.Serializable;
import java.util.Calendar;

public class UserBindCreditEntity implements Serializable {

    /**
     * Fixed so that stored instances still deserialize; changing it makes data saved earlier
     * unreadable.
     */
    private static final long  serialVersionUID           = -1107702133602376840L;

    /**
     * Allowed values for remindType; the field defaults to REMINDTYPE_ONLY_ONCE.
     */
    public static final int REMINDTYPE_ONLY_ONCE = 1;
    public static final int REMINDTYPE_EVERY_DAY = 2;

    /** 用户ID */
    private String             userId;

    /** 绑定信用卡ID */
    private String             bindCreditId;

    /** 发卡行简要信息 */
    private BankEntity         bankInfo;


    /** 卡号 */
    private String             cardNumber;

    /** 有效期 */
    private String             vaildThur;

    /** 出账单日 */
    private int                billingDay;

    /** 出账单日描述 */
    private String             billingDesc;

    /** 付款日 */
    private int                paymentDay             = 0;

    /** 免息期 */
    private int                freePeriod;

    /** 最长还款期 */
    private int                paymentPeriod;

    /** 信用卡额度 */
    private int                amountRMB;

    /** 卡绑定时间 */
    private long               bindTime;

    /** 编辑时间 */
    private long               editTime;

    /** 表示是否是绑定卡 */
    private boolean            isBinding;

    /** 表示是否已还款 */
    private boolean            hasRepayment           = false;


    /** 表示是否需要提醒开关 */
    private boolean            isNeedRemind           = false;

    /** 提醒天数配置，需要提前几天进行提醒，默认提前1天提醒 */
    private int remindDay = 1;

    /** 提醒类型设置，1：只提醒1次，2：每天都提醒 */
    private int remindType = REMINDTYPE_ONLY_ONCE;

    /** 提醒时间（当天的分钟数），默认在当天的12点 */
    private int remindTime = 720;


    
    public boolean isHasRepayment() {
        return hasRepayment;
    }

    
    public void setHasRepayment(boolean hasRepayment) {
        this.hasRepayment = hasRepayment;
    }

    
    public boolean isBinding() {
        return isBinding;
    }

    
    public void setBinding(boolean isBinding) {
        this.isBinding = isBinding;
    }

    
    public String getBindCreditId() {
        return bindCreditId;
    }

    
    public void setBindCreditId(String bindCreditId) {
        this.bindCreditId = bindCreditId;
    }

    
    public String getCardNumber() {
        return cardNumber;
    }

    
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    
    public int getBillingDay() {
        return billingDay;
    }

    
    public void setBillingDay(int billingDay) {
        this.billingDay = billingDay;
    }

    
    public String getBillingDesc() {
        return billingDesc;
    }

    
    public void setBillingDesc(String billingDesc) {
        this.billingDesc = billingDesc;
    }

    
    /**
     * Defaults to 0, unlike billingDay, which has no initializer but is also 0 by the language
     * default.
     */
    public int getPaymentDay() {
        return paymentDay;
    }

    
    public void setPaymentDay(int paymentDay) {
        this.paymentDay = paymentDay;
    }

    
    public int getFreePeriod() {
        return freePeriod;
    }

    
    public void setFreePeriod(int freePeriod) {
        this.freePeriod = freePeriod;
    }

    
    public int getPaymentPeriod() {
        return paymentPeriod;
    }

    
    public void setPaymentPeriod(int paymentPeriod) {
        this.paymentPeriod = paymentPeriod;
    }

    
    public String getVaildThur() {
        return vaildThur;
    }

    
    public void setVaildThur(String vaildThur) {
        this.vaildThur = vaildThur;
    }

    
    public int getAmountRMB() {
        return amountRMB;
    }

    
    public void setAmountRMB(int amountRMB) {
        this.amountRMB = amountRMB;
    }

    
    /**
     * 获取bankId
     */
    public String getBankId() {
        // Returns "" when no bank is attached, so callers do not need a null check on bankInfo
        // first.
        return bankInfo != null ? bankInfo.getBankId() : "";
    }


    /**
     * 获取bankName
     */
    public String getBankName() {
        // Same fallback as getBankId: "" when bankInfo is null.
        return bankInfo != null ? bankInfo.getBankName() : "";
    }


    public BankEntity getBankInfo() {
        return bankInfo;
    }


    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }


    public long getBindTime() {
        return bindTime;
    }


    public void setBindTime(long bindTime) {
        this.bindTime = bindTime;
    }


    public long getEditTime() {
        return editTime;
    }


    public void setEditTime(long editTime) {
        this.editTime = editTime;
    }

    public boolean isNeedRemind() {
        return isNeedRemind;
    }

    public void setNeedRemind(boolean isNeedRemind) {
        this.isNeedRemind = isNeedRemind;
    }

    public int getRemindDay() {
        return remindDay;
    }

    public void setRemindDay(int remindDay) {
        this.remindDay = remindDay;
    }

    public int getRemindType() {
        return remindType;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public int getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(int remindTime) {
        this.remindTime = remindTime;
    }
    @Override
    public boolean equals(Object o) {
        // Only another UserBindCreditEntity can match; other fields such as card number or bank
        // are ignored.
        if (o != null && o instanceof UserBindCreditEntity) {
            UserBindCreditEntity equalsData = (UserBindCreditEntity) o;
            // 比较绑定信用卡ID
            if (hasBindCreditId() && equalsData.hasBindCreditId()) {
                // Case is ignored, so "Ab12" equals "aB12". If either side has no id, the result
                // is false whatever the other fields hold.
                if (bindCreditId.equalsIgnoreCase(equalsData.getBindCreditId())) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public int hashCode() {
        // Must agree with equals: two ids that differ only in case must hash alike.
        if (hasBindCreditId()) {
            int h = 0;
            for (int i = 0; i < bindCreditId.length(); i++) {
                // Uses the String.hashCode formula on case-folded characters, so "Ab" and "aB"
                // both give 31*97 + 98 = 3105.
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(bindCreditId.charAt(i)));
            }
            return h;
        }
        // With no id, falls back to the identity hash, which matches equals returning false for
        // such objects.
        return super.hashCode();
    }

    public boolean hasBindCreditId() {
        // TextUtils.isEmpty is true for both null and "", so either counts as no id.
        return !TextUtils.isEmpty(bindCreditId);
    }

    /**
     * 获取userId
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * 提醒配置信息是否有效
     */
    public boolean isEffectiveRemindConfig() {
        // Checks only lower bounds: the defaults 1, 1 and 720 pass, and remindDay 0 or remindTime
        // -1 fail.
        if (remindDay < 1 || remindType < 1 || remindTime < 0) {
            return false;
        }
        return true;
    }

    /**
     * 判断指定时间是否在有效提醒时间点上
     *
     * @param millSeconds
     */
    public boolean isEffectiveRemindTime(long millSeconds) {
        // Day value from WIKDateUtils for the given time, compared with paymentDay.
        int xDay = WIKDateUtils.getDayInteger(millSeconds);
        // When the window reaches back over the month start, a day after paymentDay counts back from
        // its month's end: paymentDay 2 and remindDay 3 take 29 and 30 April as -1 and 0.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millSeconds);
        if (paymentDay - remindDay < 1 && xDay > paymentDay) {
            xDay -= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }

        // Minutes since midnight, e.g. 11:30 gives 11*60 + 30 = 690.
        int xMinusMinutes = WIKDateUtils.getHourInteger(millSeconds) * 60 + WIKDateUtils
                .getMinutesInteger(
                        millSeconds);
        // The window spans remindDay + 1 days and is inclusive at both ends. With paymentDay 10,
        // remindDay 1 and remindTime 720, a time on day 9 at 11:30 gives 690 < 720, which is true;
        // at 12:00 it gives 720, which is false. remindType is not consulted here.
        if (xDay >= paymentDay - remindDay && xDay <= paymentDay && xMinusMinutes < remindTime) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints every field, including cardNumber and userId as plain text.
        return "UserBindCreditEntity [userId=" + userId + ", bindCreditId=" + bindCreditId +
                ", bankInfo="
                + bankInfo + ", cardNumber=" + cardNumber + ", vaildThur=" + vaildThur +
                ", billingDay="
                + billingDay + ", billingDesc=" + billingDesc + ", paymentDay=" + paymentDay +
                ", freePeriod=" + freePeriod + ", paymentPeriod=" + paymentPeriod + ", amountRMB" +
                "=" +
                amountRMB + ", bindTime=" + bindTime + ", editTime=" + editTime + ", isBinding="
                + isBinding + ", hasRepayment=" + hasRepayment + ", isNeedRemind="
                + isNeedRemind + ", remindDay=" + remindDay + ", remindType=" + remindType
                + ", remindTime="
                + remindTime + "]";
    }
}
