package com.beltetec.kashen.entity;

import com.beltetec.kashen.entity.common.BankEntity;
import java.io.Serializable;

public class SaleEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String saleId = "";
    private String title = "";
    private BankEntity bankInfo;
    private String endTime = "";
    private String desc = "";
    private String remark = "";
    private boolean read;

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public String toString() {
        return "SaleEntity [saleId=" + saleId + ", title=" + title + ", bankInfo=" + bankInfo + ", endTime=" + endTime + ", desc=" + desc + ", remark=" + remark + ", read=" + read + "]";
    }
}
