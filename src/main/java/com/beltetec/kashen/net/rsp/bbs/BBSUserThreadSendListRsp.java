package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserThreadSendListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSUserThreadSendList request; BBSUserThreadSendListParser reads it from the "data" object.
 */
@TypeBinding(BBSUserThreadSendListParser.class)
public class BBSUserThreadSendListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBSUserThreadSendListRsp{" + "threadList=" + threadList + "}";
    }
}
