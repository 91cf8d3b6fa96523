/*
 * Response returning the transaction lines of a bill as a list of CreditBillingPayEntity, together
 * with the shared BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.credit.billing;

import com.beltetec.kashen.entity.credit.billing.CreditBillingPayEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class CreditBillingEmailConsumerDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -6058169924735567683L;

    /**
     * Empty rather than null by default, and each element prints in toString under its own
     * PayEntity label. The setter stores the given list itself, so the field can be null after a
     * set.
     */
    private ArrayList<CreditBillingPayEntity> payList = new ArrayList<CreditBillingPayEntity>();

    
    public CreditBillingEmailConsumerDetailsRspEntity() {
        super();
    }

    public ArrayList<CreditBillingPayEntity> getPayList() {
        return payList;
    }

    public void setPayList(ArrayList<CreditBillingPayEntity> payList) {
        this.payList = payList;
    }

    @Override
    public String toString() {
        return "CreditBillingEmailConsumerDetailsRspEntity [" + super.toStringWithoutData()
               + ", payList=" + payList + "]";
    }
}
