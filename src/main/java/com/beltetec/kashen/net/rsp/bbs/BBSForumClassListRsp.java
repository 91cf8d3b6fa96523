package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSForumClassListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSForumClassList request; BBSForumClassListParser reads it from the "data" object.
 */
@TypeBinding(BBSForumClassListParser.class)
public class BBSForumClassListRsp implements Serializable {

    private final ArrayList<ThreadClassEntity> threadClassList = new ArrayList<>();

    public ArrayList<ThreadClassEntity> getThreadClassList() {
        return threadClassList;
    }

    @Override
    public String toString() {
        return "BBSForumClassListRsp{" + "threadClassList=" + threadClassList + "}";
    }
}
