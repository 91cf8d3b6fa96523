/*
 * Transfer callback whose three hooks do nothing by default, so subclasses override only the ones
 * they need.
 */
package com.beltetec.kashen.model.request.progress;

import java.io.File;
import java.io.IOException;

/**
 * 文件传输回调
 */
public abstract class UploadListener {

    public void onStart(String name, String data) {}

    public void onProgress(String url, long progress, long total, boolean done) {}

    public void onFileReady(String url, File file) throws IOException {}
}
