package com.beltetec.kashen.net.rsp.loan;

import com.beltetec.kashen.entity.loan.LPProductEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.loan.LoanUserHistoryListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the LoanUserHistoryList request; LoanUserHistoryListParser reads it from the "data" object.
 */
@TypeBinding(LoanUserHistoryListParser.class)
public class LoanUserHistoryListRsp implements Serializable {

    private final ArrayList<LPProductEntity> historyList = new ArrayList<>();

    public ArrayList<LPProductEntity> getHistoryList() {
        return historyList;
    }

    @Override
    public String toString() {
        return "LoanUserHistoryListRsp{" + "historyList=" + historyList + "}";
    }
}
