/*
 * Holds one credit card a user has bound for bill reminders: card and bank identity, amount owed,
 * billing and repayment days, repayment state and reminder settings. Nearly every member is a
 * plain getter or setter with no validation, and three methods derive answers from the stored
 * state. isEffective reports whether a binding id is set. isEffectiveRemindConfig checks that the
 * reminder settings lie in range. isEffectiveRemindTime tests an instant against the window of
 * remindDay days before repaymentDay, which closes at remindTime. isEffectiveRemindTime does not
 * call the range check itself, so out-of-range settings reach it unchecked.
 */
package com.beltetec.kashen.entity.credit;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.utils.WIKDateUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * 
 * 信用卡绑定信息（用户绑定的信用卡，需要做账单提醒）
 * 
 */
public class CreditBindEntity implements Serializable
{
    /**
     * Fixed serialization id. Java rejects a stream written with a different value, so changing it
     * stops instances serialized before the change from being read back.
     */
    private static final long         serialVersionUID    = 4094493200286172252L;
    
    /**
     * 当天不显示
     */
    public static final int           TYPE_DAY_NOT_DISPLAY = 2;
    /**
     * 今天为账单日
     */
    public static final int           TYPE_DAY_BILLING     = 1;
    /**
     * 今天为还款日
     */
    public static final int           TYPE_DAY_REPAYMENT   = 0;
    
    /**
     * 只提醒一次
     */
    public static final int           REMINDTYPE_ONLY_ONCE = 1;
    /**
     * 天天提醒
     */
    public static final int           REMINDTYPE_EVERY_DAY = 2;
    
    /**
     * Unlike the other string fields, userId has no initializer, so it stays null until setUserId
     * is called and toString prints it as null.
     */
    private String                    userId;
    
    // 信用卡绑定ID
    private String                    bindId               = "";
    
    // 信用卡基本信息
    private BankEntity                bankInfo             = null;
    
    // 卡号
    private String                    cardNumber           = "";
    
    // 信用卡别名
    private String                    name                 = "";
    
    // 有效期至
    private String                    vaildThur            = "";       
    
    // 欠款金额
    private double                    amountRMB            = 0;
    
    // 账单日
    private int                       billingDay           = 0;
    
    // 还款日
    private int                       repaymentDay         = 0;
    
    // 免息期(天)
    private int                       freePeriod           = 0;
    
    // 是否是今天的账单以及还款日信息（当天不显示,当天为账单日，当天为还款日）
    private int                       displayDayType       = TYPE_DAY_REPAYMENT;
    
    // 账期
    private int                       repaymentPeriod      = 0;
    
    // 账单日周期
    private int                       billingDayPeriod     = 0;
    
    // 是否已绑定
    private boolean                   hasChecked           = false;
    
    // 是否已还款
    private boolean                   hasRepayment         = false;
    
    // 绑定时间
    private long                      bindTime             = 0;
    
    // 编辑时间
    private long                      editTime             = 0;
    
    // 是否需要还款提醒
    private boolean                   isNeedRemind         = false;
    
    // 提前提醒天数
    private int                       remindDay            = 1;
    
    // 提醒方式
    private int                       remindType           = REMINDTYPE_ONLY_ONCE;
    
    // 提醒时间（当天分钟数）
    private int                       remindTime           = 12 * 60;
    
    // 是否需要完善银行卡号
    private boolean                   isNeedCompletionCardNumber;
    
    // BBS中的银行名称相关的ID
    private String                    bankForumId          = "";
    
    public String getUserId()
    {
        return userId;
    }
    
    public void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    /**
     * bindId starts as the empty string, so a new instance reports isEffective false until a
     * non-empty id is set.
     */
    public String getBindId()
    {
        return bindId;
    }
    
    public void setBindId(String bindId)
    {
        this.bindId = bindId;
    }
    
    /**
     * bankInfo starts null, so callers must handle an instance whose bank was never set.
     */
    public BankEntity getBankInfo()
    {
        return bankInfo;
    }
    
    public void setBankInfo(BankEntity bankInfo)
    {
        this.bankInfo = bankInfo;
    }
    
    public String getCardNumber()
    {
        return cardNumber;
    }
    
    public void setCardNumber(String cardNumber)
    {
        this.cardNumber = cardNumber;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getVaildThur()
    {
        return vaildThur;
    }
    
    public void setVaildThur(String vaildThur)
    {
        this.vaildThur = vaildThur;
    }
    
    public double getAmountRMB()
    {
        return amountRMB;
    }
    
    public void setAmountRMB(double amountRMB)
    {
        this.amountRMB = amountRMB;
    }
    
    public int getBillingDay()
    {
        return billingDay;
    }
    
    public void setBillingDay(int billingDay)
    {
        this.billingDay = billingDay;
    }
    
    /**
     * repaymentDay anchors the reminder window in isEffectiveRemindTime: the window ends on this
     * day and starts at repaymentDay minus remindDay.
     */
    public int getRepaymentDay()
    {
        return repaymentDay;
    }
    
    public void setRepaymentDay(int repaymentDay)
    {
        this.repaymentDay = repaymentDay;
    }
    
    public int getFreePeriod()
    {
        return freePeriod;
    }
    
    public void setFreePeriod(int freePeriod)
    {
        this.freePeriod = freePeriod;
    }
    
    public int getRepaymentPeriod()
    {
        return repaymentPeriod;
    }
    
    public void setRepaymentPeriod(int repaymentPeriod)
    {
        this.repaymentPeriod = repaymentPeriod;
    }
    
    public boolean isHasChecked()
    {
        return hasChecked;
    }
    
    public void setHasChecked(boolean hasChecked)
    {
        this.hasChecked = hasChecked;
    }
    
    public boolean isHasRepayment()
    {
        return hasRepayment;
    }
    
    public void setHasRepayment(boolean hasRepayment)
    {
        this.hasRepayment = hasRepayment;
    }
    
    public long getBindTime()
    {
        return bindTime;
    }
    
    public void setBindTime(long bindTime)
    {
        this.bindTime = bindTime;
    }
    
    public long getEditTime()
    {
        return editTime;
    }
    
    public void setEditTime(long editTime)
    {
        this.editTime = editTime;
    }
    
    public boolean isNeedRemind()
    {
        return isNeedRemind;
    }
    
    public void setNeedRemind(boolean isNeedRemind)
    {
        this.isNeedRemind = isNeedRemind;
    }
    
    /**
     * remindDay counts how many days before repaymentDay the window opens. It defaults to 1, and
     * isEffectiveRemindConfig rejects anything below 1, but the setter stores any value.
     */
    public int getRemindDay()
    {
        return remindDay;
    }
    
    public void setRemindDay(int remindDay)
    {
        this.remindDay = remindDay;
    }
    
    /**
     * remindType defaults to REMINDTYPE_ONLY_ONCE (1). Within this class its value is only checked
     * for being at least 1, so REMINDTYPE_EVERY_DAY (2) and any higher number pass equally.
     */
    public int getRemindType()
    {
        return remindType;
    }
    
    public void setRemindType(int remindType)
    {
        this.remindType = remindType;
    }
    
    /**
     * remindTime is minutes since midnight and defaults to 12 * 60 = 720, that is 12:00.
     * isEffectiveRemindTime returns true only strictly before this minute, so at 12:00 itself the
     * reminder no longer counts.
     */
    public int getRemindTime()
    {
        return remindTime;
    }
    
    public void setRemindTime(int remindTime)
    {
        this.remindTime = remindTime;
    }
    
    /**
     * displayDayType takes one of the TYPE_DAY constants: 0 for repayment day, 1 for billing day,
     * 2 for not shown. It defaults to TYPE_DAY_REPAYMENT, and no method in this class derives or
     * checks it.
     */
    public int getDisplayDayType()
    {
        return displayDayType;
    }
    
    public void setDisplayDayType(int displayDayType)
    {
        this.displayDayType = displayDayType;
    }
    
    public int getBillingDayPeriod()
    {
        return billingDayPeriod;
    }
    
    public void setBillingDayPeriod(int billingDayPeriod)
    {
        this.billingDayPeriod = billingDayPeriod;
    }
    
    /**
     * A binding counts as effective only when bindId is neither null nor empty, since
     * TextUtils.isEmpty treats both alike; no other field is consulted.
     */
    public boolean isEffective()
    {
        return !TextUtils.isEmpty(bindId);
    }
    
    public boolean isNeedCompletionCardNumber()
    {
        return isNeedCompletionCardNumber;
    }
    
    public void setNeedCompletionCardNumber(boolean isNeedCompletionCardNumber)
    {
        this.isNeedCompletionCardNumber = isNeedCompletionCardNumber;
    }
    
    public String getBankForumId()
    {
        return bankForumId;
    }
    
    public void setBankForumId(String bankForumId)
    {
        this.bankForumId = bankForumId;
    }
    
    /**
     * Checks ranges only: remindDay and remindType must be at least 1 and remindTime at least 0.
     * The defaults 1, 1 and 720 pass, while remindDay 0 or a negative remindTime fails. remindTime
     * has no upper bound here, so 1500 also passes.
     */
    public boolean isEffectiveRemindConfig()
    {
        return remindDay >= 1 && remindType >= 1 && remindTime >= 0;
    }
    
    /**
     * Takes an epoch-millisecond instant and splits it into a day value and a minute-of-day value.
     * It then compares the day against the window ending on repaymentDay and the minute against
     * remindTime.
     */
    public boolean isEffectiveRemindTime(long currentTime)
    {
        int dayInteger = WIKDateUtils.getDayInteger(currentTime);
        // When the window reaches back over the month start, a day after repaymentDay counts back
        // from its month's end: repaymentDay 2 and remindDay 3 take 29 and 30 April as -1 and 0.
        Calendar calendar = Calendar.getInstance();
        // The Calendar is set to currentTime so that getActualMaximum yields the length of that
        // instant's own month in the default time zone, for example 30 for April or 28 for a
        // non-leap February.
        calendar.setTimeInMillis(currentTime);
        // The shift applies only when the window start falls below 1 and today lies after
        // repaymentDay; days 1 to repaymentDay keep their value. Take repaymentDay 2 and remindDay
        // 3 in a 30-day month: day 1 stays 1 and lies inside the window, while day 15 becomes -15,
        // below the start of -1, so it is rejected.
        if (repaymentDay - remindDay < 1 && dayInteger > repaymentDay) {
            dayInteger -= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        // At 09:30 this gives 9 * 60 + 30 = 570, on the same minute scale as remindTime.
        int time = WIKDateUtils.getHourInteger(currentTime) * 60 + WIKDateUtils.getMinutesInteger(currentTime);
        // The reminder fires only while the day value lies in the inclusive window from
        // repaymentDay - remindDay to repaymentDay, and only before remindTime on that day.
        // Example: repaymentDay 20, remindDay 3 and remindTime 720 give days 17 to 20; at 11:59
        // the minute value is 719, which is below 720, so the result is true, while at 12:00 it is
        // false. With repaymentDay 2 and remindDay 3 the bound becomes -1, which the previous
        // month's last two days reach.
        return dayInteger >= repaymentDay - remindDay && dayInteger <= repaymentDay && time < remindTime;
    }
    
    @Override
    public String toString()
    {
        return "CreditBindEntity [userId=" + userId + ", bindId=" + bindId + ", bankInfo=" + bankInfo + ", cardNumber=" + cardNumber + ", name="
            + name + ", vaildThur=" + vaildThur + ", amountRMB=" + amountRMB + ", billingDay=" + billingDay + ", repaymentDay=" + repaymentDay
            + ", freePeriod=" + freePeriod + ", displayDayType=" + displayDayType + ", repaymentPeriod=" + repaymentPeriod + ", billingDayPeriod="
            + billingDayPeriod + ", hasChecked=" + hasChecked + ", hasRepayment=" + hasRepayment + ", bindTime=" + bindTime + ", editTime="
            + editTime + ", isNeedRemind=" + isNeedRemind + ", remindDay=" + remindDay + ", remindType=" + remindType + ", remindTime="
            + remindTime + ", bankForumId=" + bankForumId + "]";
    }

    /**
     * billStatus and hasBilling default to 0 and false; only their accessors touch them, and no
     * method in this class reads them.
     */
    private int billStatus;
    private boolean hasBilling;

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public boolean isHasBilling() {
        return hasBilling;
    }

    public void setHasBilling(boolean hasBilling) {
        this.hasBilling = hasBilling;
    }
}
