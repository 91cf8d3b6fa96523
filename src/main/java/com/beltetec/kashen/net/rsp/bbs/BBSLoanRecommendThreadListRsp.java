package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSLoanRecommendThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSLoanRecommendThreadList request; BBSLoanRecommendThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBSLoanRecommendThreadListParser.class)
public class BBSLoanRecommendThreadListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSLoanRecommendThreadListRsp{" + "threadList=" + threadList + "}";
    }
}
