package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserFollowDetailsParser;
import java.io.Serializable;

/**
 * Answer of the BBSUserFollowDetails request; BBSUserFollowDetailsParser reads it from the "data" object.
 */
@TypeBinding(BBSUserFollowDetailsParser.class)
public class BBSUserFollowDetailsRsp implements Serializable {

    private boolean follower;
    private boolean subscriber;

    public boolean isFollower() {
        return follower;
    }

    public void setFollower(boolean follower) {
        this.follower = follower;
    }

    public boolean isSubscriber() {
        return subscriber;
    }

    public void setSubscriber(boolean subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public String toString() {
        return "BBSUserFollowDetailsRsp{" + "follower=" + follower + ", subscriber=" + subscriber + "}";
    }
}
