package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditList request; CreditListParser reads it from the "data" object.
 */
@TypeBinding(CreditListParser.class)
public class CreditListRsp implements Serializable {

    private int count;
    private final ArrayList<CreditEntity> creditList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<CreditEntity> getCreditList() {
        return creditList;
    }

    @Override
    public String toString() {
        return "CreditListRsp{" + "count=" + count + ", creditList=" + creditList + "}";
    }
}
