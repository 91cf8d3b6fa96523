package com.beltetec.kashen.net.rsp.loan;

import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.loan.LoanNewProductListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the LoanNewProductList request; LoanNewProductListParser reads it from the "data" object.
 */
@TypeBinding(LoanNewProductListParser.class)
public class LoanNewProductListRsp implements Serializable {

    private final ArrayList<LoanEntity> loanNewProductList = new ArrayList<>();

    public ArrayList<LoanEntity> getLoanNewProductList() {
        return loanNewProductList;
    }

    @Override
    public String toString() {
        return "LoanNewProductListRsp{" + "loanNewProductList=" + loanNewProductList + "}";
    }
}
