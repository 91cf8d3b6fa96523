/*
 * Response returning a list of CreditBillEmailEntity items beside the shared BaseRspEntity fields,
 * with the list exposed directly through its getter and setter.
 */
package com.beltetec.kashen.entity.respone.credit.billing;

import com.beltetec.kashen.entity.credit.billing.CreditBillEmailEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class CreditBillingEmailListRspEntity extends BaseRspEntity {

    private static final long           serialVersionUID = -560824735668736802L;
    
    /**
     * Starts empty. Because the getter and setter pass the same reference around, adding to the
     * returned list changes this response, and setting null makes toString print "null".
     */
    private ArrayList<CreditBillEmailEntity>  emailList        = new ArrayList<CreditBillEmailEntity>();

    public CreditBillingEmailListRspEntity() {
        super();
    }

    public ArrayList<CreditBillEmailEntity> getEmailList() {
        return emailList;
    }

    public void setEmailList(ArrayList<CreditBillEmailEntity> emailList) {
        this.emailList = emailList;
    }

    @Override
    public String toString() {
        return "CreditBillingEmailListRspEntity [" + super.toStringWithoutData() + ", emailList="
               + emailList + "]";
    }
    
}
