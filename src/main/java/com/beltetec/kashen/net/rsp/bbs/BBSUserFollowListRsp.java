package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserFollowListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserFollowList request; BBSUserFollowListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserFollowListParser.class)
public class BBSUserFollowListRsp implements Serializable {

    private int subscriberCount;
    private int followerCount;
    private final ArrayList<UserInfoEntity> bbsUserFollowList = new ArrayList<>();

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public ArrayList<UserInfoEntity> getBbsUserFollowList() {
        return bbsUserFollowList;
    }

    @Override
    public String toString() {
        return "BBSUserFollowListRsp{" + "subscriberCount=" + subscriberCount + ", followerCount=" + followerCount + ", bbsUserFollowList=" + bbsUserFollowList + "}";
    }
}
