package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicAdsListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the PublicAdsList request; PublicAdsListParser reads it from the "data" object.
 */
@TypeBinding(PublicAdsListParser.class)
public class PublicAdsListRsp implements Serializable {

    private final ArrayList<AdsEntity> adList = new ArrayList<>();

    public ArrayList<AdsEntity> getAdList() {
        return adList;
    }

    @Override
    public String toString() {
        return "PublicAdsListRsp{" + "adList=" + adList + "}";
    }
}
