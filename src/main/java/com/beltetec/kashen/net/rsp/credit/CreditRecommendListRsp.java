package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditRecommendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditRecommendList request; CreditRecommendListParser reads it from the "data" object.
 */
@TypeBinding(CreditRecommendListParser.class)
public class CreditRecommendListRsp implements Serializable {

    private final ArrayList<CreditEntity> recommendCreditLists = new ArrayList<>();

    public ArrayList<CreditEntity> getRecommendCreditLists() {
        return recommendCreditLists;
    }

    @Override
    public String toString() {
        return "CreditRecommendListRsp{" + "recommendCreditLists=" + recommendCreditLists + "}";
    }
}
