package com.beltetec.kashen.net.rsp.loan;

import com.beltetec.kashen.entity.loan.LoanTagEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.loan.LoanTagListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the LoanTagList request; LoanTagListParser reads it from the "data" object.
 */
@TypeBinding(LoanTagListParser.class)
public class LoanTagListRsp implements Serializable {

    private String parentCode = "";
    private String parentName = "";
    private final ArrayList<LoanTagEntity> loanTagList = new ArrayList<>();

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public ArrayList<LoanTagEntity> getLoanTagList() {
        return loanTagList;
    }

    @Override
    public String toString() {
        return "LoanTagListRsp{" + "parentCode=" + parentCode + ", parentName=" + parentName + ", loanTagList=" + loanTagList + "}";
    }
}
