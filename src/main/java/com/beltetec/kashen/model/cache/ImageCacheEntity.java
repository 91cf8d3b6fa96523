/*
 * Plain data holder for one image: its server URL, bitmap, target ImageView, local path, md5
 * string, roundPx value and a high-grade flag. Nothing here validates or links the fields, so
 * consistency between them (for example, localPath and md5 referring to the same image) rests
 * entirely on the callers that fill it in.
 */
package com.beltetec.kashen.model.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageCacheEntity {

    private String serverUrl;
    private Bitmap bitmap;
    private ImageView imageView;
    private String localPath;
    private String md5;
    /**
     * Defaults to 0 until set.
     */
    private int roundPx;
    /**
     * Defaults to false until set.
     */
    private boolean isHighGrade;

    public int getRoundPx() {
        return roundPx;
    }

    public void setRoundPx(int roundPx) {
        this.roundPx = roundPx;
    }

    public boolean isHighGrade() {
        return isHighGrade;
    }

    public void setHighGrade(boolean isHighGrade) {
        this.isHighGrade = isHighGrade;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
