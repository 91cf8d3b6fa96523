package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSThreadSaleTagListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSThreadSaleTagList request; BBSThreadSaleTagListParser reads it from the "data" object.
 */
@TypeBinding(BBSThreadSaleTagListParser.class)
public class BBSThreadSaleTagListRsp implements Serializable {

    private final ArrayList<TypeEntity> tagList = new ArrayList<>();

    public ArrayList<TypeEntity> getTagList() {
        return tagList;
    }

    @Override
    public String toString() {
        return "BBSThreadSaleTagListRsp{" + "tagList=" + tagList + "}";
    }
}
