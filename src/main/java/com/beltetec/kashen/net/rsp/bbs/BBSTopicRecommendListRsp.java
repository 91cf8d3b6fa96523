package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSTopicRecommendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSTopicRecommendList request; BBSTopicRecommendListParser reads it from the "data" object.
 */
@TypeBinding(BBSTopicRecommendListParser.class)
public class BBSTopicRecommendListRsp implements Serializable {

    private final ArrayList<BBSTopicEntity> topicList = new ArrayList<>();

    public ArrayList<BBSTopicEntity> getTopicList() {
        return topicList;
    }

    @Override
    public String toString() {
        return "BBSTopicRecommendListRsp{" + "topicList=" + topicList + "}";
    }
}
