package com.beltetec.kashen.net.rsp.user.card;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.card.UserCardBankListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserCardBankList request; UserCardBankListParser reads it from the "data" object.
 */
@TypeBinding(UserCardBankListParser.class)
public class UserCardBankListRsp implements Serializable {

    private final ArrayList<BankEntity> bankList = new ArrayList<>();

    public ArrayList<BankEntity> getBankList() {
        return bankList;
    }

    @Override
    public String toString() {
        return "UserCardBankListRsp{" + "bankList=" + bankList + "}";
    }
}
