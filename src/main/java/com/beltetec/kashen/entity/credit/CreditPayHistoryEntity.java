package com.beltetec.kashen.entity.credit;

import java.io.Serializable;

public class CreditPayHistoryEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String historyId = "";
    private String typeName = "";
    private String typeUrl = "";
    private long historyDate;
    private String status = "";
    private String statusTips = "";
    private String timoutUrl = "";
    private int type;
    private double money;

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(String historyId) {
        this.historyId = historyId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public void setTypeUrl(String typeUrl) {
        this.typeUrl = typeUrl;
    }

    public long getHistoryDate() {
        return historyDate;
    }

    public void setHistoryDate(long historyDate) {
        this.historyDate = historyDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusTips() {
        return statusTips;
    }

    public void setStatusTips(String statusTips) {
        this.statusTips = statusTips;
    }

    public String getTimoutUrl() {
        return timoutUrl;
    }

    public void setTimoutUrl(String timoutUrl) {
        this.timoutUrl = timoutUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    @Override
    public String toString() {
        return "CreditPayHistoryEntity [historyId=" + historyId + ", typeName=" + typeName + ", typeUrl=" + typeUrl + ", historyDate=" + historyDate + ", status=" + status + ", statusTips=" + statusTips + ", timoutUrl=" + timoutUrl + ", type=" + type + ", money=" + money + "]";
    }
}
