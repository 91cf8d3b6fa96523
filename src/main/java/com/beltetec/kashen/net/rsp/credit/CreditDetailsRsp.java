package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditDetailsParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditDetails request; CreditDetailsParser reads it from the "data" object.
 */
@TypeBinding(CreditDetailsParser.class)
public class CreditDetailsRsp implements Serializable {

    private CreditEntity creditEntity;
    private final ArrayList<TypeEntity> creditDescInfoList = new ArrayList<>();

    public CreditEntity getCreditEntity() {
        return creditEntity;
    }

    public void setCreditEntity(CreditEntity creditEntity) {
        this.creditEntity = creditEntity;
    }

    public ArrayList<TypeEntity> getCreditDescInfoList() {
        return creditDescInfoList;
    }

    @Override
    public String toString() {
        return "CreditDetailsRsp{" + "creditEntity=" + creditEntity + ", creditDescInfoList=" + creditDescInfoList + "}";
    }
}
