package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSMsgUserReplyDetailsParser;
import java.io.Serializable;

/**
 * Answer of the BBSMsgUserPeplyDetails request; BBSMsgUserReplyDetailsParser reads it from the "data" object.
 */
@TypeBinding(BBSMsgUserReplyDetailsParser.class)
public class BBSMsgUserPeplyDetailsRsp implements Serializable {

    private BBSThreadEntity threadEntity;

    public BBSThreadEntity getThreadEntity() {
        return threadEntity;
    }

    public void setThreadEntity(BBSThreadEntity threadEntity) {
        this.threadEntity = threadEntity;
    }

    @Override
    public String toString() {
        return "BBSMsgUserPeplyDetailsRsp{" + "threadEntity=" + threadEntity + "}";
    }
}
