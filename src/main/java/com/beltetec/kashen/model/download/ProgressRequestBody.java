/*
 * Wraps an OkHttp request body so that writing it reports upload progress to a ProgressCallback.
 * writeTo puts a counting forwarding sink under a buffer, lets the delegate write through it and
 * then flushes. Every write reports the running byte count and the delegate's length.
 */
package com.beltetec.kashen.model.download;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.beltetec.kashen.model.request.progress.ProgressCallback;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

/**
 * 上传请求body，拼接上传进度回调
 */

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    private final ProgressCallback listener;

    public ProgressRequestBody(RequestBody delegate, ProgressCallback listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    private Sink wrapSink(Sink sink) {
        Sink forwardingSink = new ForwardingSink(sink) {

            long bytesWritten = 0L;

            // -1 means the length has not been read yet, so it is fetched from the delegate on the
            // first write. If the delegate itself reports -1 (unknown length), it is fetched again
            // on every write.
            long contentLength = -1L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (contentLength == -1L) {
                    contentLength = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null) {
                    // done is true only when the count equals the length exactly. A 100-byte body
                    // written as 60 and then 40 bytes reports (60,100,false) and then
                    // (100,100,true).
                    listener.onProgress(bytesWritten, contentLength, bytesWritten == contentLength);
                }
            }

        };
        return forwardingSink;
    }

    @Override
    public long contentLength() throws IOException {
        return delegate != null ? delegate.contentLength() : 0L;
    }

    @Override
    public MediaType contentType() {
        return delegate != null ? delegate.contentType() : null;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The sink is wrapped again on each writeTo call, so a second write (a retry, or a logging
        // interceptor writing the body first) reaches the sink it is given and counts from zero.
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        delegate.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the buffer down to the counting sink, so the last
        // chunk is counted and reported before writeTo returns.
        bufferedSink.flush();
    }
}
