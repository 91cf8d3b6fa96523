package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicUploadImageParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the PublicUploadImage request; PublicUploadImageParser reads it from the "data" object.
 */
@TypeBinding(PublicUploadImageParser.class)
public class PublicUploadImageRsp implements Serializable {

    private final ArrayList<ImageEntity> imgList = new ArrayList<>();

    public ArrayList<ImageEntity> getImgList() {
        return imgList;
    }

    @Override
    public String toString() {
        return "PublicUploadImageRsp{" + "imgList=" + imgList + "}";
    }
}
