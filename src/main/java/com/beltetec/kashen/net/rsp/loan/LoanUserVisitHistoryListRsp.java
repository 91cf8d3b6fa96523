package com.beltetec.kashen.net.rsp.loan;

import com.beltetec.kashen.entity.loan.LoanHistoryEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.loan.LoanUserVisitHistoryListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the LoanUserVisitHistoryList request; LoanUserVisitHistoryListParser reads it from the "data" object.
 */
@TypeBinding(LoanUserVisitHistoryListParser.class)
public class LoanUserVisitHistoryListRsp implements Serializable {

    private final ArrayList<LoanHistoryEntity> loanHistoryList = new ArrayList<>();

    public ArrayList<LoanHistoryEntity> getLoanHistoryList() {
        return loanHistoryList;
    }

    @Override
    public String toString() {
        return "LoanUserVisitHistoryListRsp{" + "loanHistoryList=" + loanHistoryList + "}";
    }
}
