package com.beltetec.kashen.net.rsp.user.card;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.card.UserCardBankCreditListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserCardBankCreditList request; UserCardBankCreditListParser reads it from the "data" object.
 */
@TypeBinding(UserCardBankCreditListParser.class)
public class UserCardBankCreditListRsp implements Serializable {

    private final ArrayList<CreditEntity> creditList = new ArrayList<>();

    public ArrayList<CreditEntity> getCreditList() {
        return creditList;
    }

    @Override
    public String toString() {
        return "UserCardBankCreditListRsp{" + "creditList=" + creditList + "}";
    }
}
