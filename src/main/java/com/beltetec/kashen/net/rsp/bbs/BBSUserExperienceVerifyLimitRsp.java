package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSUserExperienceVerifyLimitParser;
import java.io.Serializable;

/**
 * Answer of the BBSUserExperienceVerifyLimit request; BBSUserExperienceVerifyLimitParser reads it from the "data" object.
 */
@TypeBinding(BBSUserExperienceVerifyLimitParser.class)
public class BBSUserExperienceVerifyLimitRsp implements Serializable {

    private boolean exceed;

    public boolean isExceed() {
        return exceed;
    }

    public void setExceed(boolean exceed) {
        this.exceed = exceed;
    }

    @Override
    public String toString() {
        return "BBSUserExperienceVerifyLimitRsp{" + "exceed=" + exceed + "}";
    }
}
