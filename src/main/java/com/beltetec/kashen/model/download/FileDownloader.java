/*
 * Downloads a URL into a file with OkHttp and reports progress, failure and the finished file to
 * an UploadListener on the thread that owns a static Handler. download() checks its arguments,
 * derives a per-call client from the lazily built shared client, and adds an interceptor that
 * wraps the response body with a progress callback. The OkHttp callbacks pack the url and their
 * values into a Message Bundle and post it. handleMessage unpacks it by its MSG_ code and calls
 * the listener, and it reports failures through onStart.
 */
package com.beltetec.kashen.model.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.beltetec.kashen.model.request.progress.ProgressCallback;
import com.beltetec.kashen.model.request.progress.UploadListener;
import com.beltetec.kashen.util.LogUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * okhttp3 文件下载
 */
@NBSInstrumented
public class FileDownloader {

    private static final String TAG = "WIKOkhttpClient";

    private static final int CONNECT_TIMEOUT_SECONDS = 30;	/* 30s, 连接超时时间 */
    private static final int READ_TIMEOUT_SECONDS = 30;	/* 30s, 读取超时时间 */
    private static final int WRITE_TIMEOUT_SECONDS = 30;	/* 30s, 写入超时时间 */

    private static final int MSG_PROGRESS = 0;
    private static final int MSG_FAILURE = 1;
    private static final int MSG_SUCCESS = 2;

    /**
     * Bundle keys written by the OkHttp callbacks and read in handleMessage; if a key is missing
     * on read, the value falls back to "", 0 or false.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_MSG = "msg";
    private static final String KEY_FILE_PATH = "filePath";

    private static final String KEY_CURRENT = "current";
    private static final String KEY_TOTAL = "total";
    private static final String KEY_IS_FINISHED = "isFinished";

    private static OkHttpClient okHttpClient;

    /**
     * Built in the static initializer with no Looper argument, so it binds to the Looper of the
     * thread that first loads this class, and every listener call runs on that thread.
     */
    private static Handler handler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {

            int what = msg.what;

            switch (what) {

                case MSG_PROGRESS:
                {
                    // Each case casts only after checking that obj is an UploadListener and that
                    // data is present; any other message is ignored.
                    if (msg.obj != null && msg.obj instanceof UploadListener && msg.getData() != null) {

                        UploadListener downloadListener = (UploadListener) msg.obj;
                        Bundle bundle = msg.getData();

                        downloadListener.onProgress(
                                bundle.getString(KEY_URL, ""),
                                bundle.getLong(KEY_CURRENT, 0),
                                bundle.getLong(KEY_TOTAL, 0),
                                bundle.getBoolean(KEY_IS_FINISHED, false));
                    }

                    break;
                }

                case MSG_FAILURE:
                {
                    if (msg.obj != null && msg.obj instanceof UploadListener && msg.getData() != null) {

                        UploadListener downloadListener = (UploadListener) msg.obj;
                        Bundle bundle = msg.getData();

                        // A failure is delivered through onStart, with the url and the error text
                        // as its two arguments.
                        downloadListener.onStart(
                                bundle.getString(KEY_URL, ""),
                                bundle.getString(KEY_MSG, ""));
                    }

                    break;
                }

                case MSG_SUCCESS:
                {
                    if (msg.obj != null && msg.obj instanceof UploadListener && msg.getData() != null) {

                        UploadListener downloadListener = (UploadListener) msg.obj;
                        Bundle bundle = msg.getData();

                        // An IOException from onFileReady is reported like a download failure,
                        // with a fixed fallback text when the exception has no message.
                        try {

                            downloadListener.onFileReady(bundle.getString(KEY_URL, ""),
                                                         new File(bundle.getString(KEY_FILE_PATH, "")));

                        } catch (IOException e) {

                            downloadListener.onStart(bundle.getString(KEY_URL, ""),
                                                     e.getMessage() != null ? e.getMessage() : " 文件保存失败");
                        }
                    }

                    break;
                }

                default:

                    super.handleMessage(msg);

            }

        }

    };

    /**
     * Starts an asynchronous download and returns at once. An empty url, directory or file name
     * only logs a warning, and the listener is never called. A null listener is allowed: the file
     * is still saved, but no messages are posted.
     */
    public static void download(String url, String destFileDir, String destFileName, final UploadListener uploadListener) {

        LogUtils.infoWithTagAlt(TAG, "download() url = " + url
                + ",destFileDir = " + destFileDir
                + ", destFileName = " + destFileName);

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(destFileDir) || TextUtils.isEmpty(destFileName)) {

            LogUtils.warnWithTag(TAG, "download() failed, params is invalid.");
            return;
        }

        // url() throws IllegalArgumentException for a malformed URL, before anything is enqueued.
        Request request = new Request.Builder().url(url).build();

        // newBuilder shares the base client's pool and dispatcher, while the interceptor added
        // here belongs to this call only, so each download reports to its own listener.
        OkHttpClient client = getClient().newBuilder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The response passed on to onResponse carries a ProgressResponseBody
                        // built from the original body and the callback below, and saveFile reads
                        // through it.
                        Response originalResponse = chain.proceed(chain.request());
                        return originalResponse.newBuilder()
                                .body(new ProgressResponseBody(originalResponse.body(), new ProgressCallback() {
                                    @Override
                                    public void onProgress(long currentBytes, long totalBytes, boolean isFinished) {
                                        // Runs on the OkHttp thread that reads the body, so it
                                        // only logs and posts a message for the handler thread.
                                        LogUtils.infoWithTagAlt(TAG, "onProgress() currentBytes " + currentBytes
                                                + " ，totalBytes =  " + totalBytes
                                                + "， isFinished = " + isFinished);

                                        if (uploadListener != null) {

                                            Message message = new Message();
                                            message.what = MSG_PROGRESS;
                                            message.obj = uploadListener;

                                            Bundle bundle = new Bundle();
                                            bundle.putString(KEY_URL, url);
                                            bundle.putLong(KEY_CURRENT, currentBytes);
                                            bundle.putLong(KEY_TOTAL, totalBytes);
                                            bundle.putBoolean(KEY_IS_FINISHED, isFinished);
                                            message.setData(bundle);

                                            handler.sendMessage(message);
                                        }
                                    }
                                }))
                                .build();
                    }
                }).build();

        // onFailure and onResponse run on OkHttp's dispatcher threads, not on the handler's
        // thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {

                LogUtils.infoWithTagAlt(TAG, "download() " + url + " failed, " + e);

                if (uploadListener != null) {

                    Message message = new Message();
                    message.what = MSG_FAILURE;
                    message.obj = uploadListener;

                    Bundle bundle = new Bundle();
                    bundle.putString(KEY_URL, url);
                    bundle.putString(KEY_MSG, e != null && e.getMessage() != null ? e.getMessage() : " no error msg");
                    message.setData(bundle);

                    handler.sendMessage(message);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                LogUtils.warnWithTag(TAG, "WIKOkhttpClient onSucceed() thread " + Thread.currentThread().getName());

                try {

                    // isSuccessful means a status from 200 to 299. Any other status closes the
                    // response and throws; for example, 404 becomes IOException("HTTP 404"), which
                    // the catch below reports, so nothing is written.
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }

                    // The whole body is read and written here on the OkHttp thread, and that is
                    // when the progress callback fires.
                    File file = saveFile(destFileDir, destFileName, response);

                    if (uploadListener != null) {

                        Message message = new Message();
                        message.what = MSG_SUCCESS;
                        message.obj = uploadListener;

                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_URL, url);
                        bundle.putString(KEY_FILE_PATH, file != null ? file.getPath() : "");
                        message.setData(bundle);

                        handler.sendMessage(message);

                    }

                } catch (IOException e) {

                    // An HTTP error status, or an IOException while reading the body or writing
                    // the file, is reported as a failure for the same url.
                    if (uploadListener != null) {

                        Message message = new Message();
                        message.what = MSG_FAILURE;
                        message.obj = uploadListener;

                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_URL, url);
                        bundle.putString(KEY_MSG, e.getMessage() != null ? e.getMessage() : " no details error msg");
                        message.setData(bundle);

                        handler.sendMessage(message);
                    }

                }

        }
    });

  }

    /**
     * 获取OkHttpClient
     */
    public static OkHttpClient getClient() {
        // Threads that race past this unlocked check both enter createClient, which checks again
        // under the class lock, so only one client is built and stored.
        if (okHttpClient == null) {
            return createClient();
        } else {
            return okHttpClient;
        }

    }

    /**
     * create OkHttpClient
     */
    private static OkHttpClient createClient() {
        synchronized (FileDownloader.class) {
            if (okHttpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.writeTimeout(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS);
                builder.retryOnConnectionFailure(true);

                // 日志拦截器
                HttpLogInterceptor httpLogInterceptor = new HttpLogInterceptor();
                // The log interceptor sits on the shared client, so each per-download client
                // derived from it carries it as well.
                httpLogInterceptor.setLevel(HttpLogInterceptor.Level.BODY);
                builder.addInterceptor(httpLogInterceptor);

                okHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);
            }
        }
        return okHttpClient;
    }

    /**
     * 保存文件
     */
    private static File saveFile(String destFileDir, String destFileName, Response response) throws IOException {

        LogUtils.infoWithTagAlt(TAG, "saveFile() destFileDir = " + destFileDir + "， destFileName = " + destFileName);

        // For example, "/data/files" and "a.apk" give "/data/files/a.apk".
        String filePath = destFileDir + "/" + destFileName;

        LogUtils.infoWithTagAlt(TAG, "saveFile() filePath = " + filePath);

        InputStream is = null;
        // Each read writes only the len bytes actually read, until read returns -1 at the end of
        // the stream.
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;

        try {

            is = response.body().byteStream();
            // Creates missing parent directories too. If the directory still can't be made,
            // opening the stream throws FileNotFoundException, which onResponse reports as a
            // failure.
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(filePath);
            // Without append, an existing file of the same name is truncated and replaced.
            fos = new FileOutputStream(file);

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }

            fos.flush();
            return file;

        } finally {

            // 清理
            if (is != null)
                try {
                    // Both streams are closed whether copying succeeded or threw; close errors are
                    // swallowed so they don't replace the copy's exception or its result.
                    is.close();
                } catch (IOException e) {
                }
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                }
        }

    }

}
