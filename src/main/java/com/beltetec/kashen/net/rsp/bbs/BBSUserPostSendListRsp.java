package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSTheadUserPostEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserPostSendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserPostSendList request; BBSUserPostSendListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserPostSendListParser.class)
public class BBSUserPostSendListRsp implements Serializable {

    private final ArrayList<BBSTheadUserPostEntity> threadUserPostList = new ArrayList<>();

    public ArrayList<BBSTheadUserPostEntity> getThreadUserPostList() {
        return threadUserPostList;
    }

    @Override
    public String toString() {
        return "BBSUserPostSendListRsp{" + "threadUserPostList=" + threadUserPostList + "}";
    }
}
