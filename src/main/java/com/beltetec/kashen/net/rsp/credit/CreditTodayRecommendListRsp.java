package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditTodayRecommendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditTodayRecommendList request; CreditTodayRecommendListParser reads it from the "data" object.
 */
@TypeBinding(CreditTodayRecommendListParser.class)
public class CreditTodayRecommendListRsp implements Serializable {

    private final ArrayList<CreditEntity> todayRecommendCreditLists = new ArrayList<>();

    public ArrayList<CreditEntity> getTodayRecommendCreditLists() {
        return todayRecommendCreditLists;
    }

    @Override
    public String toString() {
        return "CreditTodayRecommendListRsp{" + "todayRecommendCreditLists=" + todayRecommendCreditLists + "}";
    }
}
