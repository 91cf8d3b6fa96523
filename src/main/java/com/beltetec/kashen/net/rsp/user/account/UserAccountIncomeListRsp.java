package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.entity.user.IncomeEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserAccountIncomeListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserAccountIncomeList request; UserAccountIncomeListParser reads it from the "data" object.
 */
@TypeBinding(UserAccountIncomeListParser.class)
public class UserAccountIncomeListRsp implements Serializable {

    private final ArrayList<IncomeEntity> incomeListList = new ArrayList<>();

    public ArrayList<IncomeEntity> getIncomeListList() {
        return incomeListList;
    }

    @Override
    public String toString() {
        return "UserAccountIncomeListRsp{" + "incomeListList=" + incomeListList + "}";
    }
}
