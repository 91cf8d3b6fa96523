package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicProductDetailsParser;
import java.io.Serializable;

/**
 * Answer of the PublicProductDetails request; PublicProductDetailsParser reads it from the "data" object.
 */
@TypeBinding(PublicProductDetailsParser.class)
public class PublicProductDetailsRsp implements Serializable {

    private String name = "";
    private String url = "";
    private String type = "";
    private String productCode = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public String toString() {
        return "PublicProductDetailsRsp{" + "name=" + name + ", url=" + url + ", type=" + type + ", productCode=" + productCode + "}";
    }
}
