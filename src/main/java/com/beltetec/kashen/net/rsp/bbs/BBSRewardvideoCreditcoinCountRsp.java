package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSRewardvideoCreditcoinCountParser;
import java.io.Serializable;

/**
 * Answer of the BBSRewardvideoCreditcoinCount request; BBSRewardvideoCreditcoinCountParser reads it from the "data" object.
 */
@TypeBinding(BBSRewardvideoCreditcoinCountParser.class)
public class BBSRewardvideoCreditcoinCountRsp implements Serializable {

    private int count;
    private boolean notify;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    @Override
    public String toString() {
        return "BBSRewardvideoCreditcoinCountRsp{" + "count=" + count + ", notify=" + notify + "}";
    }
}
