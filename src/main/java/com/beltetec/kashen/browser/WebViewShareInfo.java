/*
 * Plain mutable holder for share data attached to a web page, in two parallel groups of meta and
 * display values. Both groups cover title, description, image, platform and target URL. The
 * display group adds media type, a WX app id and path, a music web URL and an image thumbnail.
 * Nothing is derived or checked: every field starts null, and each setter stores its argument as
 * given, so a getter returns exactly what was last set.
 */
package com.beltetec.kashen.browser;

public class WebViewShareInfo {

    private String metaShareTitle;
    private String metaShareDesc;
    private String metaShareImg;
    private String metaSharePlatform;
    private String metaShareTargetUrl;
    private String displayShareTitle;
    private String displayShareDesc;
    private String displayShareImg;
    private String displaySharePlatform;
    private String displayShareTargetUrl;
    /**
     * This field and displaySharePlatform are separate fields whose names differ only in the case
     * of one letter. Each has its own getter and setter, so writing one leaves the other unchanged
     * and callers must pick the intended one by exact name.
     */
    private String displaySharePlatForm;
    private String displayShareMediaType;
    private String displayShareWXAppId;
    private String displayShareWXAppPath;
    private String displayShareMusicWebUrl;
    private String displayShareImgThumb;

    /**
     * Accessors do no validation or defaulting. A field never set reads back as null, and an empty
     * string set by a caller stays empty rather than being turned into null.
     */
    public String getMetaShareTitle() {
        return metaShareTitle;
    }

    public void setMetaShareTitle(String metaShareTitle) {
        this.metaShareTitle = metaShareTitle;
    }

    public String getMetaShareDesc() {
        return metaShareDesc;
    }

    public void setMetaShareDesc(String metaShareDesc) {
        this.metaShareDesc = metaShareDesc;
    }

    public String getMetaShareImg() {
        return metaShareImg;
    }

    public void setMetaShareImg(String metaShareImg) {
        this.metaShareImg = metaShareImg;
    }

    public String getMetaSharePlatform() {
        return metaSharePlatform;
    }

    public void setMetaSharePlatform(String metaSharePlatform) {
        this.metaSharePlatform = metaSharePlatform;
    }

    public String getMetaShareTargetUrl() {
        return metaShareTargetUrl;
    }

    public void setMetaShareTargetUrl(String metaShareTargetUrl) {
        this.metaShareTargetUrl = metaShareTargetUrl;
    }

    public String getDisplayShareTitle() {
        return displayShareTitle;
    }

    public void setDisplayShareTitle(String displayShareTitle) {
        this.displayShareTitle = displayShareTitle;
    }

    public String getDisplayShareDesc() {
        return displayShareDesc;
    }

    public void setDisplayShareDesc(String displayShareDesc) {
        this.displayShareDesc = displayShareDesc;
    }

    public String getDisplayShareImg() {
        return displayShareImg;
    }

    public void setDisplayShareImg(String displayShareImg) {
        this.displayShareImg = displayShareImg;
    }

    public String getDisplaySharePlatform() {
        return displaySharePlatform;
    }

    public void setDisplaySharePlatform(String displaySharePlatform) {
        this.displaySharePlatform = displaySharePlatform;
    }

    public String getDisplayShareTargetUrl() {
        return displayShareTargetUrl;
    }

    public void setDisplayShareTargetUrl(String displayShareTargetUrl) {
        this.displayShareTargetUrl = displayShareTargetUrl;
    }

    public String getDisplaySharePlatForm() {
        return displaySharePlatForm;
    }

    public void setDisplaySharePlatForm(String displaySharePlatForm) {
        this.displaySharePlatForm = displaySharePlatForm;
    }

    public String getDisplayShareMediaType() {
        return displayShareMediaType;
    }

    public void setDisplayShareMediaType(String displayShareMediaType) {
        this.displayShareMediaType = displayShareMediaType;
    }

    public String getDisplayShareWXAppId() {
        return displayShareWXAppId;
    }

    public void setDisplayShareWXAppId(String displayShareWXAppId) {
        this.displayShareWXAppId = displayShareWXAppId;
    }

    public String getDisplayShareWXAppPath() {
        return displayShareWXAppPath;
    }

    public void setDisplayShareWXAppPath(String displayShareWXAppPath) {
        this.displayShareWXAppPath = displayShareWXAppPath;
    }

    public String getDisplayShareMusicWebUrl() {
        return displayShareMusicWebUrl;
    }

    public void setDisplayShareMusicWebUrl(String displayShareMusicWebUrl) {
        this.displayShareMusicWebUrl = displayShareMusicWebUrl;
    }

    public String getDisplayShareImgThumb() {
        return displayShareImgThumb;
    }

    public void setDisplayShareImgThumb(String displayShareImgThumb) {
        this.displayShareImgThumb = displayShareImgThumb;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order after a fixed "WebViewShareInfoEntity{"
        // prefix, and both platform fields appear separately. A null field prints as the word
        // null, so the output is safe to log for a partly filled instance.
        return "WebViewShareInfoEntity{" +
                "metaShareTitle='" + metaShareTitle +
                ", metaShareDesc='" + metaShareDesc +
                ", metaShareImg='" + metaShareImg +
                ", metaSharePlatform='" + metaSharePlatform +
                ", metaShareTargetUrl='" + metaShareTargetUrl +
                ", displayShareTitle='" + displayShareTitle +
                ", displayShareDesc='" + displayShareDesc +
                ", displayShareImg='" + displayShareImg +
                ", displaySharePlatform='" + displaySharePlatform +
                ", displayShareTargetUrl='" + displayShareTargetUrl +
                ", displaySharePlatForm='" + displaySharePlatForm +
                ", displayShareMediaType='" + displayShareMediaType +
                ", displayShareWXAppId='" + displayShareWXAppId +
                ", displayShareWXAppPath='" + displayShareWXAppPath +
                ", displayShareMusicWebUrl='" + displayShareMusicWebUrl +
                ", displayShareImgThumb='" + displayShareImgThumb +
                '}';
    }
}
