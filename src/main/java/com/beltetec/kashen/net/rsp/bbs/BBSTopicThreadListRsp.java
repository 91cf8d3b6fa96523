package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSTopicThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSTopicThreadList request; BBSTopicThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBSTopicThreadListParser.class)
public class BBSTopicThreadListRsp implements Serializable {

    private String score = "";
    private final ArrayList<BBSThreadEntity> topicThreadList = new ArrayList<>();

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ArrayList<BBSThreadEntity> getTopicThreadList() {
        return topicThreadList;
    }

    @Override
    public String toString() {
        return "BBSTopicThreadListRsp{" + "score=" + score + ", topicThreadList=" + topicThreadList + "}";
    }
}
