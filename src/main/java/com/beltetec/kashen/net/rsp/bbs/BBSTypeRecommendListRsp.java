package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSTypeRecommendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSTypeRecommendList request; BBSTypeRecommendListParser reads it from the "data" object.
 */
@TypeBinding(BBSTypeRecommendListParser.class)
public class BBSTypeRecommendListRsp implements Serializable {

    private final ArrayList<BBSFeedsEntity> feedsList = new ArrayList<>();

    public ArrayList<BBSFeedsEntity> getFeedsList() {
        return feedsList;
    }

    @Override
    public String toString() {
        return "BBSTypeRecommendListRsp{" + "feedsList=" + feedsList + "}";
    }
}
