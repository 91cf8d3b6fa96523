package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSTopicHotListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSTopicHotList request; BBSTopicHotListParser reads it from the "data" object.
 */
@TypeBinding(BBSTopicHotListParser.class)
public class BBSTopicHotListRsp implements Serializable {

    private final ArrayList<BBSTopicEntity> topicList = new ArrayList<>();

    public ArrayList<BBSTopicEntity> getTopicList() {
        return topicList;
    }

    @Override
    public String toString() {
        return "BBSTopicHotListRsp{" + "topicList=" + topicList + "}";
    }
}
