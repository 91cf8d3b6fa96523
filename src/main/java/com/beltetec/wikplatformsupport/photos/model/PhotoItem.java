package com.beltetec.wikplatformsupport.photos.model;

/**
 * A photo in the picker: its file, its thumbnail file and whether it is picked.
 */
public class PhotoItem {
    private String imagePath;
    private String thumbnailPath;
    private boolean selected;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public boolean isSelected() {
        return selected;
    }
}
