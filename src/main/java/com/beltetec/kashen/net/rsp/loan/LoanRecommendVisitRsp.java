package com.beltetec.kashen.net.rsp.loan;

import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.loan.LoanRecommendVisitParser;
import java.io.Serializable;

/**
 * Answer of the LoanRecommendVisit request; LoanRecommendVisitParser reads it from the "data" object.
 */
@TypeBinding(LoanRecommendVisitParser.class)
public class LoanRecommendVisitRsp implements Serializable {

    private LoanEntity loanSourceEntity;
    private LoanEntity loanRecommendEntity;

    public LoanEntity getLoanSourceEntity() {
        return loanSourceEntity;
    }

    public void setLoanSourceEntity(LoanEntity loanSourceEntity) {
        this.loanSourceEntity = loanSourceEntity;
    }

    public LoanEntity getLoanRecommendEntity() {
        return loanRecommendEntity;
    }

    public void setLoanRecommendEntity(LoanEntity loanRecommendEntity) {
        this.loanRecommendEntity = loanRecommendEntity;
    }

    @Override
    public String toString() {
        return "LoanRecommendVisitRsp{" + "loanSourceEntity=" + loanSourceEntity + ", loanRecommendEntity=" + loanRecommendEntity + "}";
    }
}
