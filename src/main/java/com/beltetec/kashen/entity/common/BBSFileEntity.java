/*
 * Describes one forum attachment by format, remote URL, local path and size, as a serializable
 * bean filled and read through setters and getters.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class BBSFileEntity implements Serializable {

    /**
     * 版本号
     */
    private static final long serialVersionUID = -8017614862043819861L;

    /** 文件类型. */
    private String format = "";
    /** 文件的远端URL路径. */
    private String url = "";
    /** 文件的本地路径. */
    private String localPath = "";
    /** 文件大小. */
    private long fileLength = 0;

    /**
     * fileLength starts at 0, so 0 can mean either an empty file or a size that was never set.
     */
    public long getFileLength() {
        return fileLength;
    }

    public String getFormat() {
        return format;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    /**
     * @param format the format to set
     */
    public void setFormat(String format) {
        this.format = format;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Labels its output "FileEntity" rather than the class name.
        return "FileEntity [format=" + format + ", url=" + url + ", localPath=" + localPath + ", fileLength=" + fileLength + "]";
    }

}
