/*
 * Describes one file part of a form upload: the form field name, the file name, the content type,
 * and the payload as either a File or a byte array. Each constructor fills one payload field and
 * leaves the other null. A null content type keeps the default.
 */
package com.beltetec.kashen.model.request;

import java.io.File;
import java.io.InputStream;

public class FormFile {

    /* 上传文件的数据 */
    private byte[] bytes;

    /**
     * Set only by the File constructor. Byte-array instances have it null, so consumers must check
     * which of getFile and getBytes is present.
     */
    private File file;
    /**
     * 相当于FormData.append(name, fileParam); name就是这个
     */
    private String name;

    /* 文件名称 */
    private String fileName;

    /* 内容类型 */
    private String contentType = "application/octet-stream";

    private InputStream inputStream;

    private static final String TAG = "FormFile";

    /**
     * @param name        请求的参数名称,相当于FormData.append(name, fileParam);中的name
     * @param file        上传文件
     * @param fileName    文件名称
     * @param contentType 内容类型
     */
    public FormFile(String name, File file, String fileName, String contentType) {
        super();
        this.name = name;
        this.fileName = fileName;
        this.file = file;
        // A null argument leaves application/octet-stream in place; setContentType can still
        // replace it later, with any value.
        if (contentType != null)
            this.contentType = contentType;
    }

    /**
     * @param name        请求的参数名称,相当于FormData.append(name, fileParam);中的name
     * @param data        上传文件的数据
     * @param fileName    文件名称
     * @param contentType 内容类型
     */
    public FormFile(String name, byte[] data, String fileName, String contentType) {
        // The array is stored by reference, so later changes by the caller show up in the upload
        // data.
        this.bytes = data;
        this.name = name;
        this.fileName = fileName;
        if (contentType != null)
            this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getFileName() {
        return fileName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
