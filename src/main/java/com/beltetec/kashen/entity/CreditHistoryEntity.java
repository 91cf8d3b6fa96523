/*
 * Represents one credit card application history record, built from a CreditHistoryTable row whose
 * card details are stored as JSON and parsed back into a CreditEntity. status holds one of three
 * int codes and defaults to in progress (0). equals and hashCode rest on creditId alone, so two
 * records with the same creditId but different applyId or status are equal. isChecked is not read
 * from the row and stays false after loading.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.db.CreditHistoryTable;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 新版本信用卡申请历史纪录实体类
 */
public class CreditHistoryEntity implements Serializable{
    private static final long serialVersionUID = -7126562486593864507L;
    
    /**
     * Status codes -1, 0 and 1; the row constructor copies whatever int the row holds, without
     * checking it against these three.
     */
    public static final int CREDIT_APPLY_STATUS_FAILED = -1;
    public static final int CREDIT_APPLY_STATUS_PROGRESS = 0;
    public static final int CREDIT_APPLY_STATUS_SUCCESS = 1;
    
    private boolean isChecked = false;
    
    private String creditId;
    private String applyId;
    private String userId;
    private CreditEntity creditInfo = null;
    private long createTime = 0;
    private int status = CREDIT_APPLY_STATUS_PROGRESS;
    private String failedUrl = "";
    private String processingUrl = "";
    
    public CreditHistoryEntity(){
        
    }
    
    /**
     * A null row leaves the defaults: null ids, null creditInfo, status 0 and empty URLs.
     * creditInfo is parsed only when the row reports having it; otherwise it stays null.
     */
    public CreditHistoryEntity(CreditHistoryTable dbTable){
        if(dbTable != null){
            creditId = dbTable.getCreditId();
            userId = dbTable.getUserId();
            if(dbTable.hasCreditInfo()){
                Gson gson = new Gson();
                creditInfo = NBSGsonInstrumentation.fromJson(gson, dbTable.getCreditInfo(), CreditEntity.class);
            }
            createTime = dbTable.getCreateTime();
            applyId = dbTable.getApplyId();
            status = dbTable.getStatus();
            failedUrl = dbTable.getFailedUrl();
            processingUrl = dbTable.getProcessingUrl();
        }
    }
    
    public boolean isChecked() {
        return isChecked;
    }
    
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getCreditId() {
        return creditId;
    }
    
    public void setCreditId(String creditId) {
        this.creditId = creditId;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public CreditEntity getCreditInfo() {
        return creditInfo;
    }
    
    public void setCreditInfo(CreditEntity creditInfo) {
        this.creditInfo = creditInfo;
    }
    
    public long getCreateTime() {
        return createTime;
    }
    
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public String getFailedUrl() {
        return failedUrl;
    }
    
    public void setFailedUrl(String failedUrl) {
        this.failedUrl = failedUrl;
    }
    
    public String getProcessingUrl() {
        return processingUrl;
    }
    
    public void setProcessingUrl(String processingUrl) {
        this.processingUrl = processingUrl;
    }
    
    /**
     * A null creditInfo short-circuits to false before its id checks run.
     */
    public boolean hasCreditIdAndBankId(){
        return creditInfo != null && creditInfo.hasCreditId() && creditInfo.hasBankId();
    }
    
    /**
     * Builds a new SimpleDateFormat on each call using the device's default time zone, and prints
     * month and day without leading zeros. A createTime of 0 or below gives "" instead of a date.
     */
    public String getTimeDisplay(){
        return createTime > 0 ? new SimpleDateFormat("yyyy年M月d日").format(new Date(createTime)) : "";
    }
    
    /**
     * Uses creditId's hash when it is non-empty, otherwise identity, which matches equals: records
     * with an empty id equal only themselves.
     */
    @Override
    public int hashCode() {
        return !TextUtils.isEmpty(creditId) ? creditId.hashCode() : super.hashCode();
    }

    /**
     * Equal only when creditId is non-empty and identical; two separate instances with null or ""
     * ids compare unequal. Because the check uses instanceof, subclasses can compare equal to this
     * class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CreditHistoryEntity)) {
            return false;
        }
        return !TextUtils.isEmpty(creditId) && creditId.equals(((CreditHistoryEntity) o).creditId);
    }

    @Override
    public String toString() {
        return "CreditHistoryEntity [creditId=" + creditId + ", userId=" + userId + ", creditInfo=" + creditInfo
                + ", createTime=" + createTime + ", applyId=" + applyId + ", status=" + status + ", failedUrl="
                + failedUrl + ", processingUrl=" + processingUrl + "]";
    }
    
}
