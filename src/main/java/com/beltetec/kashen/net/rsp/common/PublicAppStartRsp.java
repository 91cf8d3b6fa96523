package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicAppStartParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the PublicAppStart request; PublicAppStartParser reads it from the "data" object.
 */
@TypeBinding(PublicAppStartParser.class)
public class PublicAppStartRsp implements Serializable {

    private final ArrayList<String> tagArray = new ArrayList<>();

    public ArrayList<String> getTagArray() {
        return tagArray;
    }

    @Override
    public String toString() {
        return "PublicAppStartRsp{" + "tagArray=" + tagArray + "}";
    }
}
