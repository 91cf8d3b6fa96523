package com.beltetec.kashen.net.rsp.user.pay;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.pay.UserPayTypeListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserPayTypeList request; UserPayTypeListParser reads it from the "data" object.
 */
@TypeBinding(UserPayTypeListParser.class)
public class UserPayTypeListRsp implements Serializable {

    private final ArrayList<TypeEntity> typeList = new ArrayList<>();

    public ArrayList<TypeEntity> getTypeList() {
        return typeList;
    }

    @Override
    public String toString() {
        return "UserPayTypeListRsp{" + "typeList=" + typeList + "}";
    }
}
