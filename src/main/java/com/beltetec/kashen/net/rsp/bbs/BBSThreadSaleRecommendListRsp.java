package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSThreadSaleRecommendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSThreadSaleRecommendList request; BBSThreadSaleRecommendListParser reads it from the "data" object.
 */
@TypeBinding(BBSThreadSaleRecommendListParser.class)
public class BBSThreadSaleRecommendListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSThreadSaleRecommendListRsp{" + "threadList=" + threadList + "}";
    }
}
