package com.beltetec.kashen.net.rsp.user.pay;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.pay.UserPayOrderParser;
import java.io.Serializable;

/**
 * Answer of the UserPayOrder request; UserPayOrderParser reads it from the "data" object.
 */
@TypeBinding(UserPayOrderParser.class)
public class UserPayOrderRsp implements Serializable {

    private String orderNo = "";
    private String alipayPayAppRequest = "";
    private String appId = "";
    private String partnerId = "";
    private String prePayId = "";
    private String pkg = "";
    private String nonceStr = "";
    private String sign = "";
    private long timestamp;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAlipayPayAppRequest() {
        return alipayPayAppRequest;
    }

    public void setAlipayPayAppRequest(String alipayPayAppRequest) {
        this.alipayPayAppRequest = alipayPayAppRequest;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public void setPrePayId(String prePayId) {
        this.prePayId = prePayId;
    }

    public String getPkg() {
        return pkg;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "UserPayOrderRsp{" + "orderNo=" + orderNo + ", alipayPayAppRequest=" + alipayPayAppRequest + ", appId=" + appId + ", partnerId=" + partnerId + ", prePayId=" + prePayId + ", pkg=" + pkg + ", nonceStr=" + nonceStr + ", sign=" + sign + ", timestamp=" + timestamp + "}";
    }
}
