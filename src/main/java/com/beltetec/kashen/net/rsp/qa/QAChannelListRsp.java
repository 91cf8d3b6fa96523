package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.QAChannelListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the QAChannelList request; QAChannelListParser reads it from the "data" object.
 */
@TypeBinding(QAChannelListParser.class)
public class QAChannelListRsp implements Serializable {

    private final ArrayList<TypeEntity> channelList = new ArrayList<>();

    public ArrayList<TypeEntity> getChannelList() {
        return channelList;
    }

    @Override
    public String toString() {
        return "QAChannelListRsp{" + "channelList=" + channelList + "}";
    }
}
