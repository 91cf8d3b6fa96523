package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSForumThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSForumThreadList request; BBSForumThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBSForumThreadListParser.class)
public class BBSForumThreadListRsp implements Serializable {

    private String score = "";
    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSForumThreadListRsp{" + "score=" + score + ", threadList=" + threadList + "}";
    }
}
