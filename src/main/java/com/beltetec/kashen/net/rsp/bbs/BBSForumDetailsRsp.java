package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSForumDetailsParser;
import java.io.Serializable;

/**
 * Answer of the BBSForumDetails request; BBSForumDetailsParser reads it from the "data" object.
 */
@TypeBinding(BBSForumDetailsParser.class)
public class BBSForumDetailsRsp implements Serializable {

    private BBSForumEntity forumInfo;

    public BBSForumEntity getForumInfo() {
        return forumInfo;
    }

    public void setForumInfo(BBSForumEntity forumInfo) {
        this.forumInfo = forumInfo;
    }

    @Override
    public String toString() {
        return "BBSForumDetailsRsp{" + "forumInfo=" + forumInfo + "}";
    }
}
