/*
 * Holds one image's possible sources: a local file path, a thumbnail URL and a full-size URL, plus
 * description, file name and id strings that default to empty. The two display getters pick one
 * URL and fall back to the other. isEffective accepts the entity when either URL is set.
 * existLocalFile looks only at the local path on disk, while the URL methods never read it.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

public class ImageEntity implements Serializable {

    private static final long serialVersionUID = 74322573953820412L;
    /**
     * description：本地存储路径
     */
    private String  localPath;
    /**
     * description：网络缩略图地址
     */
    private String  thumbUrl;
    /**
     * description：大图图片地址，用于点击查看大图
     */
    private String  imageUrl;
    /**
     * description：图片描述，仅图片服务器返回有效
     */
    private String  desc        = "";
    /**
     * description：图片文件名称，仅图片服务器返回有效
     */
    private String  fileName    = "";
    /**
     * description：图片ID，仅图片服务器返回有效
     */
    private String  fid         = "";

    
    /**
     * description：判断本地存储文件是否存在
     */
    public boolean existLocalFile() {
        if (TextUtils.isEmpty(localPath)) {
            return false;
        } else {
            // A path naming a directory returns false because isFile is required alongside exists;
            // a null or empty path never reaches the disk check.
            File file = new File(localPath);
            return file.exists() && file.isFile();
        }
    }

    public String getDesc() {
        return desc;
    }

    public String getFid() {
        return fid;
    }

    public String getFileName() {
        return fileName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Prefers the full-size URL, then the thumbnail, and returns an empty string rather than null
     * when both are empty.
     */
    public String getImgUrlDisplay() {
        if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else if (!TextUtils.isEmpty(thumbUrl)) {
            return thumbUrl;
        } else {
            return "";
        }
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Same fallback as getImgUrlDisplay with the order swapped: thumbnail first, then full-size
     * URL, then an empty string.
     */
    public String getThumbUrlDisplay() {
        if (!TextUtils.isEmpty(thumbUrl)) {
            return thumbUrl;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            return imageUrl;
        } else {
            return "";
        }
    }

    /**
     * description：判断实体类有效性
     */
    public boolean isEffective() {
        // Only the two network URLs count, so an entity holding just a local path is not
        // effective.
        if (!TextUtils.isEmpty(imageUrl) || !TextUtils.isEmpty(thumbUrl)) {
            return true;
        }
        return false;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String toString() {
        return "ImageEntity [localPath=" + localPath + ", thumbUrl=" + thumbUrl + ", imageUrl=" + imageUrl + ", desc="
                + desc + ", fileName=" + fileName + ", fid=" + fid + "]";
    }
}
