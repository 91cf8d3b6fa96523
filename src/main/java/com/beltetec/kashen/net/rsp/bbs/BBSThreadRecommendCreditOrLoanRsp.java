package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSThreadRecommendCreditOrLoanParser;
import java.io.Serializable;

/**
 * Answer of the BBSThreadRecommendCreditOrLoan request; BBSThreadRecommendCreditOrLoanParser reads it from the "data" object.
 */
@TypeBinding(BBSThreadRecommendCreditOrLoanParser.class)
public class BBSThreadRecommendCreditOrLoanRsp implements Serializable {

    private int type;
    private String title = "";
    private String desc = "";
    private String remark = "";
    private String images = "";
    private String url = "";

    public Integer getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BBSThreadRecommendCreditOrLoanRsp{" + "type=" + type + ", title=" + title + ", desc=" + desc + ", remark=" + remark + ", images=" + images + ", url=" + url + "}";
    }
}
