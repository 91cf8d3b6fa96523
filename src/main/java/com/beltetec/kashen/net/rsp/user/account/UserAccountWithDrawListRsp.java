package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.entity.user.WithdrawEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserAccountWithDrawListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserAccountWithDrawList request; UserAccountWithDrawListParser reads it from the "data" object.
 */
@TypeBinding(UserAccountWithDrawListParser.class)
public class UserAccountWithDrawListRsp implements Serializable {

    private final ArrayList<WithdrawEntity> withdrawListList = new ArrayList<>();

    public ArrayList<WithdrawEntity> getWithdrawListList() {
        return withdrawListList;
    }

    @Override
    public String toString() {
        return "UserAccountWithDrawListRsp{" + "withdrawListList=" + withdrawListList + "}";
    }
}
