package com.beltetec.kashen.entity.respone.common;

import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import java.util.ArrayList;

public class CommonUploadImageRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private ArrayList<ImageEntity> imgList = new ArrayList<>();

    public ArrayList<ImageEntity> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<ImageEntity> imgList) {
        this.imgList = imgList;
    }

    @Override
    public String toString() {
        return "CommonUploadImageRspEntity [" + super.toStringWithoutData() + ", imgList=" + imgList + "]";
    }
}
