/*
 * Receives running byte counts, the total, and a finished flag from progress bodies.
 */
package com.beltetec.kashen.model.request.progress;

/**
 * 上传/下载进度回调
 */

public interface ProgressCallback {
    void onProgress(long progress, long total, boolean done);
}
