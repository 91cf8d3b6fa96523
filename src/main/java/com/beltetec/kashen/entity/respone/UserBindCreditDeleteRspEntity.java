/*
 * Carries a bank id, a bound-card id and a bankHasBindCredit flag as a response built on
 * BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

public class UserBindCreditDeleteRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = 4818805681270164923L;

    /**
     * Both ids start as empty strings, so their getters return a non-null value until a setter is
     * handed null.
     */
    private String bankId = "";
    private String bindCreditId = "";
    /**
     * Defaults to true, so a response that never calls setBankHasBindCredit reports the flag as
     * set.
     */
    private boolean bankHasBindCredit = true;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBindCreditId() {
        return bindCreditId;
    }

    public void setBindCreditId(String bindCreditId) {
        this.bindCreditId = bindCreditId;
    }

    public boolean isBankHasBindCredit() {
        return bankHasBindCredit;
    }

    public void setBankHasBindCredit(boolean bankHasBindCredit) {
        this.bankHasBindCredit = bankHasBindCredit;
    }

    @Override
    public String toString() {
        return "UserBindCreditDeleteRspEntity [bankId=" + bankId + ", bindCreditId=" + bindCreditId
                + ", bankHasBindCredit=" + bankHasBindCredit + "]";
    }
}
