package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

public class LCAuthServicePasswordSubmitRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private String status = "";
    private String content = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "LCAuthServicePasswordSubmitRspEntity [" + super.toStringWithoutData() + ", status=" + status + ", content=" + content + "]";
    }
}
