package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSThreadSendParser;
import java.io.Serializable;

/**
 * Answer of the BBSThreadSend request; BBSThreadSendParser reads it from the "data" object.
 */
@TypeBinding(BBSThreadSendParser.class)
public class BBSThreadSendRsp implements Serializable {

    private int position;
    private boolean status;
    private boolean first;
    private String tid = "";
    private String shareUrl = "";
    private String shareImg = "";
    private String shareDesc = "";
    private String targetUrl = "";
    private String shareTitle = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @Override
    public String toString() {
        return "BBSThreadSendRsp{" + "position=" + position + ", status=" + status + ", first=" + first + ", tid=" + tid + ", shareUrl=" + shareUrl + ", shareImg=" + shareImg + ", shareDesc=" + shareDesc + ", targetUrl=" + targetUrl + ", shareTitle=" + shareTitle + "}";
    }
}
