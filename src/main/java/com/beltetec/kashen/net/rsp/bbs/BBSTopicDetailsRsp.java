package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSTopicDetailsParser;
import java.io.Serializable;

/**
 * Answer of the BBSTopicDetails request; BBSTopicDetailsParser reads it from the "data" object.
 */
@TypeBinding(BBSTopicDetailsParser.class)
public class BBSTopicDetailsRsp implements Serializable {

    private BBSTopicEntity topicEntity;

    public BBSTopicEntity getTopicEntity() {
        return topicEntity;
    }

    public void setTopicEntity(BBSTopicEntity topicEntity) {
        this.topicEntity = topicEntity;
    }

    @Override
    public String toString() {
        return "BBSTopicDetailsRsp{" + "topicEntity=" + topicEntity + "}";
    }
}
