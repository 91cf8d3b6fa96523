package com.beltetec.kashen.data.response;

import com.beltetec.kashen.entity.common.BankEntity;

import java.util.ArrayList;

/**
 * The banks a bank list request brought.
 */
public class BankResponse {

    private final ArrayList<BankEntity> bankList;

    public BankResponse(ArrayList<BankEntity> bankList) {
        this.bankList = bankList;
    }

    public ArrayList<BankEntity> getBankList() {
        return bankList;
    }
}
