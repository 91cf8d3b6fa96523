package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.ImageEntity;
import java.io.Serializable;
import java.util.ArrayList;

public class ImageBrowserEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 图片浏览方式 */
    public enum ImageBrowserType {
        NORMAL, BBS
    }

    private int currentPosition;
    private ArrayList<ImageEntity> imageList = new ArrayList<>();
    private ImageBrowserType showType;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ArrayList<ImageEntity> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<ImageEntity> imageList) {
        this.imageList = imageList;
    }

    public ImageBrowserType getShowType() {
        return showType;
    }

    public void setShowType(ImageBrowserType showType) {
        this.showType = showType;
    }

    @Override
    public String toString() {
        return "ImageBrowserEntity [currentPosition=" + currentPosition + ", imageList=" + imageList + ", showType=" + showType + "]";
    }
}
