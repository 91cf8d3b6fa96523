package com.beltetec.kashen.net.rsp.user;

import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.UserFeedsListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserFeedsList request; UserFeedsListParser reads it from the "data" object.
 */
@TypeBinding(UserFeedsListParser.class)
public class UserFeedsListRsp implements Serializable {

    private String score = "";
    private final ArrayList<BBSFeedsEntity> feedsList = new ArrayList<>();

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ArrayList<BBSFeedsEntity> getFeedsList() {
        return feedsList;
    }

    @Override
    public String toString() {
        return "UserFeedsListRsp{" + "score=" + score + ", feedsList=" + feedsList + "}";
    }
}
