package com.beltetec.kashen.net.rsp.common;

import java.io.Serializable;

/**
 * Answer of the PublicHomeGuide request.
 */
public class PublicHomeGuideRsp implements Serializable {

    private boolean showAmountGuide;

    public boolean isShowAmountGuide() {
        return showAmountGuide;
    }

    public void setShowAmountGuide(boolean showAmountGuide) {
        this.showAmountGuide = showAmountGuide;
    }

    @Override
    public String toString() {
        return "PublicHomeGuideRsp{" + "showAmountGuide=" + showAmountGuide + "}";
    }
}
