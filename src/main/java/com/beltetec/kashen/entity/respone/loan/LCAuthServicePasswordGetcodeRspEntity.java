package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

public class LCAuthServicePasswordGetcodeRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private String method = "";
    private String content = "";
    private String status = "";

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LCAuthServicePasswordGetcodeRspEntity [" + super.toStringWithoutData() + ", method=" + method + ", content=" + content + ", status=" + status + "]";
    }
}
