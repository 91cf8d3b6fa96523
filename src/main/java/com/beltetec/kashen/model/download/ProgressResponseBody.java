/*
 * Wraps an OkHttp response body so that reading it reports download progress to a
 * ProgressCallback. source() builds one buffered source over a counting forwarding source around
 * the delegate's source. Each read adds the bytes returned and reports the running total, the
 * delegate's length, and whether the stream has ended.
 */
package com.beltetec.kashen.model.download;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import com.beltetec.kashen.model.request.progress.ProgressCallback;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * 下载响应body，拼接下载进度回调
 */

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;

    private final ProgressCallback listener;

    /**
     * Created on the first source() call and cached, so every caller reads the same stream and
     * shares one byte counter.
     */
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody delegate, ProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private Source wrapSource(Source source) {
        Source forwardingSource = new ForwardingSource(source) {
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long response = super.read(sink, byteCount);
                // The -1 returned at end of stream is not added. Reads of 100 bytes and then -1
                // report (100,len,false) and then (100,len,true).
                bytesRead += (response != -1) ? response : 0;
                if (listener != null) {
                    listener.onProgress(bytesRead, contentLength(), response == -1);
                }
                return response;
            }
        };

        return forwardingSource;
    }

    @Override
    public long contentLength() {
        return delegate != null ? delegate.contentLength() : 0L;
    }

    @Override
    public MediaType contentType() {
        return delegate != null ? delegate.contentType() : null;
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(delegate.source()));
        }
        return bufferedSource;
    }
}
