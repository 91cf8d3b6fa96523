package com.beltetec.kashen.entity.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import java.io.Serializable;

public class SpecialEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String specialId = "";
    private String title = "";
    private ImageEntity img;
    private String shareUrl = "";
    private BankEntity bankInfo;
    private String content = "";
    private int brandCount;

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ImageEntity getImg() {
        return img;
    }

    public void setImg(ImageEntity img) {
        this.img = img;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBrandCount() {
        return brandCount;
    }

    public void setBrandCount(int brandCount) {
        this.brandCount = brandCount;
    }

    @Override
    public String toString() {
        return "SpecialEntity [specialId=" + specialId + ", title=" + title + ", img=" + img + ", shareUrl=" + shareUrl + ", bankInfo=" + bankInfo + ", content=" + content + ", brandCount=" + brandCount + "]";
    }
}
