package com.beltetec.kashen.net.rsp.loan;

import com.beltetec.kashen.entity.loan.LoanTagEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.loan.LoanTagDetailsParser;
import java.io.Serializable;

/**
 * Answer of the LoanTagDetails request; LoanTagDetailsParser reads it from the "data" object.
 */
@TypeBinding(LoanTagDetailsParser.class)
public class LoanTagDetailsRsp implements Serializable {

    private LoanTagEntity loanTagEntity;

    public LoanTagEntity getLoanTagEntity() {
        return loanTagEntity;
    }

    public void setLoanTagEntity(LoanTagEntity loanTagEntity) {
        this.loanTagEntity = loanTagEntity;
    }

    @Override
    public String toString() {
        return "LoanTagDetailsRsp{" + "loanTagEntity=" + loanTagEntity + "}";
    }
}
