package com.beltetec.kashen.model.cache;

import java.io.File;

/**
 * One GET through {@link HttpNetWork}: its URL and charset, the file a download goes to, and
 * what came back (result code, body, length).
 */
public class RequestInfo {

    private final String url;
    private String charset = "utf-8";
    private String body;
    private boolean keepAlive;
    private File downFile;
    private IHttpProcessNotify processNotifyCallback;
    private int resultCode = LoadErrorManager.NO_ERROR;
    private String recieveData;
    private long netLength;

    public RequestInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean isKeepAlive() {
        return keepAlive;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public File getDownFile() {
        return downFile;
    }

    public void setDownloadFile(String path) {
        this.downFile = path == null ? null : new File(path);
    }

    /** Removes a partly written download. */
    public void deleteDownloadFile() {
        if (downFile != null && downFile.exists()) {
            downFile.delete();
        }
    }

    public IHttpProcessNotify getProcessNotifyCallback() {
        return processNotifyCallback;
    }

    public void setProcessNotifyCallback(IHttpProcessNotify processNotifyCallback) {
        this.processNotifyCallback = processNotifyCallback;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getRecieveData() {
        return recieveData;
    }

    public void setRecieveData(String recieveData) {
        this.recieveData = recieveData;
    }

    public long getNetLength() {
        return netLength;
    }

    public void setNetLength(long netLength) {
        this.netLength = netLength;
    }
}
