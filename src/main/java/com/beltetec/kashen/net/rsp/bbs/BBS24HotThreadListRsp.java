package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBS24HotThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBS24HotThreadList request; BBS24HotThreadListParser reads it from the "data" object.
 */
@TypeBinding(BBS24HotThreadListParser.class)
public class BBS24HotThreadListRsp implements Serializable {

    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "BBS24HotThreadListRsp{" + "threadList=" + threadList + "}";
    }
}
