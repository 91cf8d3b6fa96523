package com.beltetec.kashen.net.rsp.cms;

import com.beltetec.kashen.entity.cms.CMSChannelEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.cms.CMSChannelListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CMSChannelList request; CMSChannelListParser reads it from the "data" object.
 */
@TypeBinding(CMSChannelListParser.class)
public class CMSChannelListRsp implements Serializable {

    private final ArrayList<CMSChannelEntity> classList = new ArrayList<>();

    public ArrayList<CMSChannelEntity> getClassList() {
        return classList;
    }

    @Override
    public String toString() {
        return "CMSChannelListRsp{" + "classList=" + classList + "}";
    }
}
