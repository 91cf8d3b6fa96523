package com.beltetec.kashen.net.rsp.user;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.UserRecommendCreditOrLoanListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserRecommendCreditOrLoanList request; UserRecommendCreditOrLoanListParser reads it from the "data" object.
 */
@TypeBinding(UserRecommendCreditOrLoanListParser.class)
public class UserRecommendCreditOrLoanListRsp implements Serializable {

    private final ArrayList<CreditEntity> creditList = new ArrayList<>();
    private final ArrayList<LoanEntity> loanList = new ArrayList<>();

    public ArrayList<CreditEntity> getCreditList() {
        return creditList;
    }

    public ArrayList<LoanEntity> getLoanList() {
        return loanList;
    }

    @Override
    public String toString() {
        return "UserRecommendCreditOrLoanListRsp{" + "creditList=" + creditList + ", loanList=" + loanList + "}";
    }
}
