package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditBBSForumRecommendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditBBSForumRecommendList request; CreditBBSForumRecommendListParser reads it from the "data" object.
 */
@TypeBinding(CreditBBSForumRecommendListParser.class)
public class CreditBBSForumRecommendListRsp implements Serializable {

    private final ArrayList<CreditEntity> bbsForumRecommendCreditLists = new ArrayList<>();

    public ArrayList<CreditEntity> getBbsForumRecommendCreditLists() {
        return bbsForumRecommendCreditLists;
    }

    @Override
    public String toString() {
        return "CreditBBSForumRecommendListRsp{" + "bbsForumRecommendCreditLists=" + bbsForumRecommendCreditLists + "}";
    }
}
