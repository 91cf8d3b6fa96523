package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserLeaderThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserLeaderThreadList request; BBSUserLeaderThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserLeaderThreadListParser.class)
public class BBSUserLeaderThreadListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSUserLeaderThreadListRsp{" + "threadList=" + threadList + "}";
    }
}
