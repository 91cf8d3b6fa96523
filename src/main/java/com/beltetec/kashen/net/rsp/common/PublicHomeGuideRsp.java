package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicHomeGuideParser;
import java.io.Serializable;

/**
 * Answer of the PublicHomeGuide request; PublicHomeGuideParser reads it from the "data" object.
 */
@TypeBinding(PublicHomeGuideParser.class)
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
