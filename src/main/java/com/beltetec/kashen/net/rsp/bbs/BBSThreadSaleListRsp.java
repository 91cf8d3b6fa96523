package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSThreadSaleListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSThreadSaleList request; BBSThreadSaleListParser reads it from the "data" object.
 */
@TypeBinding(BBSThreadSaleListParser.class)
public class BBSThreadSaleListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSThreadSaleListRsp{" + "threadList=" + threadList + "}";
    }
}
