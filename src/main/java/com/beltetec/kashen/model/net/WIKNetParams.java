/*
 * Describes one network request: an action code, its URL, the submit method, a key/value parameter
 * map and optional upload files. Callers construct it with the code and URL, then fill the map
 * returned by getNetParam and set files or the method as needed.
 */
package com.beltetec.kashen.model.net;

import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.request.FormFile;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求实体数据
 *
 */
public class WIKNetParams {

    public static final String SUBMIT_POST     = "POST";
    public static final String SUBMIT_GET      = "GET";
    
    private WIKNetConfig.ActionCode actionCode;
    private String actionUrl;
    /**
     * Defaults to POST, so GET must be set through setSubmit.
     */
    private String submit = SUBMIT_POST;
    /**
     * Starts empty so getNetParam is non-null unless setNetParam stores null. The getter returns
     * this live map, so puts by callers change the request.
     */
    private Map<String, Object> netParam = new HashMap<String, Object>();
    /**
     * Null until setFormFiles is called, and Arrays.toString then prints "null".
     */
    private FormFile[] formFiles;

    public WIKNetParams(WIKNetConfig.ActionCode actionCode, String actionUrl) {
        super();
        this.actionCode = actionCode;
        this.actionUrl = actionUrl;
    }

    public WIKNetConfig.ActionCode getActionCode() {
        return actionCode;
    }

    public void setActionCode(WIKNetConfig.ActionCode actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public Map<String, Object> getNetParam() {
        return netParam;
    }

    public void setNetParam(Map<String, Object> netParam) {
        this.netParam = netParam;
    }

    public FormFile[] getFormFiles() {
        return formFiles;
    }

    /**
     * Because this is varargs, a call with no arguments stores an empty array rather than null.
     */
    public void setFormFiles(FormFile... formFiles) {
        this.formFiles = formFiles;
    }

    public String getSubmit() {
        return submit;
    }

    public void setSubmit(String submit) {
        this.submit = submit;
    }

    @Override
    public String toString() {
        return "WIKNetParams [actionCode=" + actionCode + ", actionUrl=" + actionUrl + ", submit="
                + submit + ", netParam=" + netParam + ", formFiles=" + Arrays.toString(formFiles);
    }

}
