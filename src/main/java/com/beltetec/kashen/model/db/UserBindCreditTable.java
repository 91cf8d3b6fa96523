/*
 * Maps one credit card bound to a user onto a row of an SQLite table through xUtils annotations,
 * with each @Column field stored under the name held in the matching string constant. After the
 * table is created, the @Table annotation runs a CREATE INDEX over user_id, bind_credit_id,
 * bind_time and edit_time. No field has an initializer, so String fields start as null and numbers
 * as 0, and the columns declared NOT NULL must be filled before a row is written. hasBankInfo
 * reports whether bankInfo text is present, and toString prints every field for logging.
 */
package com.beltetec.kashen.model.db;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;

import java.io.Serializable;

/**
 * Because user_id leads the index, filters on user_id, or on user_id plus bind_credit_id, can use
 * it, while a filter on bind_credit_id or edit_time alone cannot. The statement runs only when the
 * table is first created.
 */
@Table(name = UserBindCreditTable.TAB_USERBIND_CREDIT, execAfterTableCreated = "CREATE INDEX "
        + UserBindCreditTable.INDEX_USERBIND_CREDIT + " ON " + UserBindCreditTable.TAB_USERBIND_CREDIT + "("
        + UserBindCreditTable.USER_ID + "," + UserBindCreditTable.BIND_CREDIT_ID + "," + UserBindCreditTable.BIND_TIME + ","
        + UserBindCreditTable.EDIT_TIME+")")
public class UserBindCreditTable implements Serializable {

    /**
     * Fixed so that serialized instances stay readable after compatible edits; changing it makes
     * Java serialization reject older streams.
     */
    private static final long serialVersionUID        = 2546951515806189252L;

    /**
     * Changing this name maps the class to a different table, so rows stored under the old name
     * are no longer read through it.
     */
    public static final String    TAB_USERBIND_CREDIT = "userBindCreditv320150403";
    /**
     * Index names must be unique within the database, because CREATE INDEX fails when the name
     * already exists.
     */
    public static final String    INDEX_USERBIND_CREDIT

                                                      = "index_userBindCreditv320150403";
    public final static String    _ID                 = "_id";
    public final static String    USER_ID                     = "user_id";
    public static final String BIND_CREDIT_ID = "bind_credit_id";
    public static final String CARD_NUMBER = "card_number";
    public static final String BILLING_DAY = "billing_day";
    public static final String PAYMENT_DAY = "payment_day";
    public static final String PAYMENT_PERIOD = "payment_period";
    public static final String BILLING_DESC = "billing_desc";
    public static final String FREE_PERIOD = "free_period";
    public static final String VALIDTHRU = "valid_thru";
    public static final String AMOUNT_RMB = "amount_rmb";
    public static final String BANK_INFO = "bank_info";
    public static final String BIND_TIME = "bind_time";
    public static final String EDIT_TIME = "edit_time";
    public static final String IS_BINDING = "is_binding";
    public static final String HAS_REPAYMENT = "has_repayment";
    
    @Column(column = _ID)
    @Id()
    @Unique()
    private int                   _Id;                                          // 表示对应的数据库中的_id


    @Column(column = USER_ID)
    private String                userId;                                       // 用户ID

    @Column(column = BIND_CREDIT_ID)
    private String                bindCreditId;		                            // 绑定的信用卡ID
    
    /**
     * cardNumber, billingDay, paymentDay, vaildThur and bankInfo are created NOT NULL. The two int
     * fields can never hold null, but the three String fields start as null and must be set before
     * an insert, or SQLite rejects the row.
     */
    @Column(column = CARD_NUMBER)
    @NotNull
    private String                 cardNumber;  //卡号--后四位
    
    @Column(column = BILLING_DAY)
    @NotNull
    private int                   billingDay;  //账单日

    @Column(column = BILLING_DESC)
    private String                 billingDesc;  //账单说明

    @Column(column = PAYMENT_PERIOD)
    private int  paymentPeriod; //信用卡还款期限
    
    @Column(column = PAYMENT_DAY)
    @NotNull
    private int  paymentDay;//还款日

    @Column(column = FREE_PERIOD)
    private int freePeriod;//免息期限天数
    
    /**
     * The field and its accessors are spelled vaildThur while the column is valid_thru, so query
     * text must use the column name, not the field name.
     */
    @Column(column = VALIDTHRU)
    @NotNull
    private String vaildThur; //有效期 --年--月
    
    
    @Column(column = AMOUNT_RMB)
    private int amountRMB; //信用卡额度  --- 整数，不含小数
    
    @Column(column = BANK_INFO)
    @NotNull
    private String bankInfo; //储存Json信息
    
    /**
     * bindTime and editTime both start at 0 and are part of the index after user_id and
     * bind_credit_id.
     */
    @Column(column = BIND_TIME)
    private long bindTime;
    
    @Column(column = EDIT_TIME)
    private long editTime;
    
    @Column(column = IS_BINDING)
    private int isBinding;
    
    @Column(column = HAS_REPAYMENT)
    private int hasRepayment;
    
    public int get_Id() {
        return _Id;
    }

    public void set_Id(int _Id) {
        this._Id = _Id;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(String bankInfo) {
        this.bankInfo = bankInfo;
    }

    public int getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(int isBinding) {
        this.isBinding = isBinding;
    }
    
    public int getHasRepayment() {
        return hasRepayment;
    }

    public void setHasRepayment(int hasRepayment) {
        this.hasRepayment = hasRepayment;
    }
    
    public boolean hasBankInfo() {
        // Returns false for null or "" and true for any other text; the content is never parsed,
        // so "{}" or malformed JSON still counts as present.
        if (TextUtils.isEmpty(bankInfo)) {
            return false;
        }
        return true;
    }
    
    
    @Override
    public String toString() {
        return "UserBindCreditTable [_Id=" + _Id + ", userId=" + userId + ", bindCreditId=" + bindCreditId + ", cardNumber=" + cardNumber
                + ", billingDay=" + billingDay + ", billingDesc=" + billingDesc + ", paymentDay=" + paymentDay + ", freePeriod="
                + freePeriod + ", paymentPeriod=" + paymentPeriod + ", vaildThur=" + vaildThur + ", amountRMB=" + amountRMB + ", bankInfo="
                + bankInfo + ", bindTime=" + bindTime + ", editTime=" + editTime + ", isBinding=" + isBinding + ", hasRepayment="
                + hasRepayment + "]";
    }

}
