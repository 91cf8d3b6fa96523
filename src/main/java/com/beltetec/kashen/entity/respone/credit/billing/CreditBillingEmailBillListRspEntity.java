/*
 * Response returning a list of CreditBillEntity bills, each with its own dates, amount, card and
 * bank, on top of the shared BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.credit.billing;

import com.beltetec.kashen.entity.credit.billing.CreditBillEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class CreditBillingEmailBillListRspEntity extends BaseRspEntity {

    private static final long        serialVersionUID  = -7009336156686681045L;

    /**
     * Starts as an empty list. The setter keeps the caller's list rather than a copy, and toString
     * prints each bill through CreditBillEntity.toString.
     */
    private ArrayList<CreditBillEntity> billList          = new ArrayList<CreditBillEntity>();

    public CreditBillingEmailBillListRspEntity() {
        super();
    }

    public ArrayList<CreditBillEntity> getBillList() {
        return billList;
    }

    public void setBillList(ArrayList<CreditBillEntity> billList) {
        this.billList = billList;
    }

    @Override
    public String toString() {
        return "CreditBillingEmailBillListRspEntity [" + super.toStringWithoutData()
               + ", billList=" + billList + "]";
    }
}
