package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserForumPermissionDetailsParser;
import java.io.Serializable;

/**
 * Answer of the BBSUserForumPermissionDetails request; BBSUserForumPermissionDetailsParser reads it from the "data" object.
 */
@TypeBinding(BBSUserForumPermissionDetailsParser.class)
public class BBSUserForumPermissionDetailsRsp implements Serializable {

    private boolean canSendImg;
    private boolean canSendImgTemp;
    private boolean canSendThread;

    public boolean isCanSendImg() {
        return canSendImg;
    }

    public void setCanSendImg(boolean canSendImg) {
        this.canSendImg = canSendImg;
    }

    public boolean isCanSendImgTemp() {
        return canSendImgTemp;
    }

    public void setCanSendImgTemp(boolean canSendImgTemp) {
        this.canSendImgTemp = canSendImgTemp;
    }

    public boolean isCanSendThread() {
        return canSendThread;
    }

    public void setCanSendThread(boolean canSendThread) {
        this.canSendThread = canSendThread;
    }

    @Override
    public String toString() {
        return "BBSUserForumPermissionDetailsRsp{" + "canSendImg=" + canSendImg + ", canSendImgTemp=" + canSendImgTemp + ", canSendThread=" + canSendThread + "}";
    }
}
