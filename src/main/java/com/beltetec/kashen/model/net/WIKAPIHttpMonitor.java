package com.beltetec.kashen.model.net;

import android.text.TextUtils;

import org.apache.http.HttpStatus;

/**
 * Holds the measurements of one API request. Strings start empty, sizes and duration at zero, the
 * result at failure and the code at 200 until the caller sets them.
 */
public class WIKAPIHttpMonitor {

    public static final int SUCCESS_RESULT_TYPE       = 0;   //!< 请求成功
    public static final int FAILURE_RESULT_TYPE       = 1;   //!< 请求失败
    public static final int LOGIC_FAILURE_RESULT_TYPE = 2;   //!< 逻辑出错
    
    private String host         = "";               //!< 请求的Host
    private String method       = "";               //!< 请求的方式
    private String apiUrl       = "";               //!< 请求的API 路径 
    private String apiName      = "";               //!< 请求的API name
    private long reqSize        = 0;                //!< 请求包的大小
    private long rspSize        = 0;                //!< 响应包大小
    /**
     * Starts as failure, so a record whose outcome is never set reports a failed request.
     */
    private int resultType      = FAILURE_RESULT_TYPE;             //!< 请求结果类型（成功/失败/逻辑出错）
    private long millisecondsConsume = 0;           //!< 此次请求从开始到结束消耗的毫秒
    /**
     * Starts at 200 regardless of resultType; the two are set separately and need not agree.
     */
    private int returnCode      = HttpStatus.SC_OK; //!< 请求返回码

    /**
     * @return the host
     */
    public String getHost() {
        return host;
    }

    /**
     * @param host the host to set
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @return the method
     */
    public String getMethod() {
        return method;
    }

    /**
     * @param method the method to set
     */
    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * @return the apiUrl
     */
    public String getApiUrl() {
        return apiUrl;
    }

    /**
     * @param apiUrl the apiUrl to set
     */
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    /**
     * @return the apiName
     */
    public String getApiName() {
        return apiName;
    }

    /**
     * @param apiName the apiName to set
     */
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    /**
     * @return the reqSize
     */
    public long getReqSize() {
        return reqSize;
    }

    /**
     * @param reqSize the reqSize to set
     */
    public void setReqSize(long reqSize) {
        this.reqSize = reqSize;
    }

    /**
     * @return the rspSize
     */
    public long getRspSize() {
        return rspSize;
    }

    /**
     * @param rspSize the rspSize to set
     */
    public void setRspSize(long rspSize) {
        this.rspSize = rspSize;
    }

    /**
     * @return the resultType
     */
    public int getResultType() {
        return resultType;
    }

    /**
     * @param resultType the resultType to set
     */
    public void setResultType(int resultType) {
        // Takes any int; nothing limits it to the three result type constants.
        this.resultType = resultType;
    }

    /**
     * @return the millisecondsConsume
     */
    public long getMillisecondsConsume() {
        return millisecondsConsume;
    }

    /**
     * @param millisecondsConsume the millisecondsConsume to set
     */
    public void setMillisecondsConsume(long millisecondsConsume) {
        this.millisecondsConsume = millisecondsConsume;
    }

    /**
     * @return the returnCode
     */
    public int getReturnCode() {
        return returnCode;
    }

    /**
     * @param returnCode the returnCode to set
     */
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }
    
    
    /**
     * Only apiName decides this. A null or empty name gives false, and the other fields are never
     * checked, so a record with only a name set still counts.
     */
    public boolean isEffective(){
        if (TextUtils.isEmpty(apiName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "WIKAPIHttpMonitor [host=" + host + ", method=" + method + ", apiUrl="
                + apiUrl + ", apiName=" + apiName + ", reqSize=" + reqSize + ", rspSize="
                + rspSize + ", resultType=" + resultType + ", millisecondsConsume="
                + millisecondsConsume + ", returnCode=" + returnCode + "]";
    }

}
