package com.beltetec.kashen.model.download;

import com.beltetec.kashen.util.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call of the client: at BASIC its request line and the answer's status and time, at
 * HEADERS also the headers, at BODY also a text answer's body (at most 64 KB; files are not read).
 */
public class HttpLogInterceptor implements Interceptor {

    private static final String TAG = "HttpLogInterceptor";
    private static final long MAX_BODY_LOG = 64 * 1024;

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level == null ? Level.NONE : level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        LogUtils.infoWithTagAlt(TAG, "--> " + request.method() + " " + request.url());
        if (level != Level.BASIC) {
            LogUtils.infoWithTagAlt(TAG, request.headers().toString());
        }
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            LogUtils.infoWithTagAlt(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000L;
        LogUtils.infoWithTagAlt(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms)");
        if (level != Level.BASIC) {
            LogUtils.infoWithTagAlt(TAG, response.headers().toString());
        }
        if (level == Level.BODY && response.body() != null) {
            MediaType type = response.body().contentType();
            if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
                LogUtils.infoWithTagAlt(TAG, response.peekBody(MAX_BODY_LOG).string());
            }
        }
        return response;
    }
}
