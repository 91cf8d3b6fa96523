/*
 * Response reporting the progress of loading bills from a mailbox: a status for this load, a
 * status for the mailbox as a whole, a description, a time value and the bills found so far. The
 * three BILL_STATUS constants give the codes listed in the stauts comment, and a new instance
 * starts at 0, which equals BILL_STATUS_ING. The setters take any int, so values outside the three
 * codes pass through unchecked.
 */
package com.beltetec.kashen.entity.respone.credit.billing;

import com.beltetec.kashen.entity.credit.billing.CreditBillEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class CreditBillingEmailStatusRspEntity extends BaseRspEntity {

    private static final long      serialVersionUID = -6523580237152883997L;
    
    /** 账单正在加载中 **/
    public static final int BILL_STATUS_ING = 0;
    
    /** 账单加载成功 **/
    public static final int BILL_STATUS_OK = 1;
    
    /** 账单加载失败 **/
    public static final int BILL_STATUS_FAIL = -1;
    
    /** 本次邮箱账单加载状态(0：加载中；1：加载成功；-1：加载失败) **/
    private int                    stauts = 0;
    
    /** 当前邮箱账单全部加载状态 **/
    private int                    mailStatus = 0;
    
    /** 本次加载邮箱账单状态描述 **/
    private String                 description = "";
    
    /** 轮训加载账单数据时间 **/
    private long                   loadingTime = 0;
    
    /** 账单列表 **/
    private ArrayList<CreditBillEntity> billList        = new ArrayList<CreditBillEntity>();

    public CreditBillingEmailStatusRspEntity() {
        super();
    }

    public int getStauts() {
        return stauts;
    }

    public void setStauts(int stauts) {
        this.stauts = stauts;
    }

    /**
     * Returns the whole-mailbox status, which defaults to 0 and is set separately from stauts;
     * nothing in this class ties the two together.
     */
    public int getMailStatus() {
        return mailStatus;
    }

    public void setMailStatus(int mailStatus) {
        this.mailStatus = mailStatus;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the polling time value as last set, or 0 if it was never set; this class fixes no
     * unit for it.
     */
    public long getLoadingTime() {
        return loadingTime;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }
    
    /**
     * Returns the list the response holds, empty by default, so callers see and change its live
     * contents.
     */
    public ArrayList<CreditBillEntity> getBillList() {
        return billList;
    }

    public void setBillList(ArrayList<CreditBillEntity> billList) {
        this.billList = billList;
    }

    @Override
    public String toString() {
        return "CreditBillingEmailStatusRspEntity [" + super.toStringWithoutData() + ", stauts="
               + stauts + ", mailStatus=" + mailStatus + ", description='" + description
               + ", loadingTime=" + loadingTime + ", billList=" + billList + "】";
    }
}
