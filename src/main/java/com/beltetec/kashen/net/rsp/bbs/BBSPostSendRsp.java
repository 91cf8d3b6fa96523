package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSPostSendParser;
import java.io.Serializable;

/**
 * Answer of the BBSPostSend request; BBSPostSendParser reads it from the "data" object.
 */
@TypeBinding(BBSPostSendParser.class)
public class BBSPostSendRsp implements Serializable {

    private int position;
    private boolean status;
    private String tid = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "BBSPostSendRsp{" + "position=" + position + ", status=" + status + ", tid=" + tid + "}";
    }
}
