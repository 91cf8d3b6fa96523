package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.BankEntity;

/**
 * The forum under the package the older forum and credit screens import: the forum of
 * {@link com.beltetec.kashen.entity.bbs.BBSForumEntity} with the bank it belongs to.
 */
public class BBSForumEntity extends com.beltetec.kashen.entity.bbs.BBSForumEntity {

    private static final long serialVersionUID = 1L;

    private String bankId = "";
    private BankEntity bankInfo;

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }
}
