/*
 * Provides the app's basic HTTP access: a GET that returns the body as bytes, a GET that delivers
 * either text or a file on disk, and a bitmap fetch over HttpURLConnection. The two GET paths each
 * build a fresh DefaultHttpClient through getHttpClient, attach the shared retry handler and a
 * content charset, then run one HttpGet. They report outcomes by writing LoadErrorManager codes
 * and response data into the passed RequestInfo, and doGetRequest also reports through its
 * IHttpProcessNotify callback. Every path aborts the request in a finally block. The client's
 * connection manager is shut down afterwards, except in doGetRequest when keep-alive is requested.
 */
package com.beltetec.kashen.model.cache;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.utils.NetworkUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * NetWork IO operator
 * 提供最基本的网络操作,GET 请求或下载文件功能
 */
public class HttpNetWork {

    /**
     * Log tag for every Log.d call in this class.
     */
    private static final String tag = "HttpNetWork";
    /**
     * Attempt count
     */
    private static final int TRY_COUNT = 3;
    /**
     * File buffer size
     */
    private static final int BUFFERSIZE = 1024;
    /**
     * HTTP connection timeout
     */
    private static final int TIMEOUT_CONNECTION = 20000;
    /**
     * Lazily created by getInstance; the only per-instance state is the retry handler.
     */
    private static HttpNetWork instance = null;
    /**
     * Custom HTTP reconnection policy
     */
    private HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {

        // HttpClient calls this after an IOException with the number of executions so far;
        // returning true sends the same request again.
        public synchronized boolean retryRequest(IOException exception,
                int executionCount, HttpContext context) {
            // With TRY_COUNT 3, counts 1 to 3 may retry and count 4 stops, so a request runs at
            // most four times.
            if (executionCount > TRY_COUNT) {
                return false;
            }
            // A server that closed without answering is always retried (within the limit), while a
            // failed TLS handshake never is.
            if (exception instanceof NoHttpResponseException) {
                return true;
            } else if(exception instanceof SSLHandshakeException)
            {
                return false;
            }
            // For other IO failures the decision depends on the request type: an HttpGet carries
            // no entity, so it falls into the retry branch.
            HttpRequest request = (HttpRequest) context
                    .getAttribute(ExecutionContext.HTTP_REQUEST);
            boolean idempotent = (request instanceof HttpEntityEnclosingRequest);
            if (!idempotent) {
                return true;
            }
            return false;
        }
    };

    /**
     * Get NetWork instance
     */
    public static HttpNetWork getInstance() {
        // Created on first use and returned as-is on later calls.
        if (null == instance) {
            instance = new HttpNetWork();
        }
        return instance;
    }

    private HttpNetWork() {

    }

    /**
     * Download file from network
     * 
     * @param requestInfo
     */
    public byte[] downloadFile(RequestInfo requestInfo) {
        // A new client per call, so nothing is pooled between calls to this method.
        final DefaultHttpClient client = getHttpClient();
        if (null == client) {
            requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
            return null;
        }
        // 此处调用我们自定义的方法
        client.setHttpRequestRetryHandler(requestRetryHandler);
        // 设置编码类型
        client.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
                requestInfo.getCharset() == null ? "utf-8" : requestInfo
                        .getCharset());
        HttpGet get = null;
        try {
            // HttpGet rejects a malformed URL with IllegalArgumentException; that becomes
            // NETWORK_FAILURE and a null result before any network work.
            get = new HttpGet(requestInfo.getUrl());
        } catch (IllegalArgumentException e1) {
            requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
            Log.d(tag, requestInfo.getUrl());
            return null;
        }
        try {
            HttpResponse resp;
            if(!(client instanceof HttpClient)){
                resp = client.execute(get);}
            else 
            {
               resp = NBSInstrumentation.execute(client,get);
            }
            byte[] result = null;
            int status = resp.getStatusLine().getStatusCode();
            // Only a 200 yields bytes; any other status leaves result null, so callers must check
            // getResultCode rather than the return value alone.
            if (status == HttpStatus.SC_OK) {

                HttpEntity entity = resp.getEntity();
                // The whole entity is buffered in memory; the recorded net length is its byte
                // count.
                result = EntityUtils.toByteArray(entity);// 返回字节数组
                requestInfo.setNetLength(result.length);// 获取文件大小

                requestInfo.setResultCode(LoadErrorManager.NO_ERROR);
            } else {
                Log.d(tag, "resp url<" + requestInfo.getUrl()
                        + "> http status:<" + status + "> data<"
                        + requestInfo.getBody() + ">");
                requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
                HttpEntity entity = resp.getEntity();
                // The error body is still read and stored as received data so callers can inspect
                // the server's message.
                String body = EntityUtils.toString(entity,
                        requestInfo.getCharset());
                requestInfo.setRecieveData(body);
            }
            return result;
        } catch (ClientProtocolException e) {
            requestInfo.setResultCode(LoadErrorManager.PROTOCOL_ERROR);
            Log.d(tag, e + e.getMessage());
        } catch (FileNotFoundException e) {
            requestInfo.setResultCode(LoadErrorManager.FILENOTEXISTS_ERROR);
            Log.d(tag, e + e.getMessage());
        } catch (IOException e) {
            requestInfo.setResultCode(LoadErrorManager.IO_ERROR);
            Log.d(tag, e + e.getMessage());
        } catch (Exception e) {
            requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
            Log.d(tag, e + e.getMessage());
        } finally {
            // Runs on success and failure alike, releasing the request and closing the client's
            // connection manager.
            abortRequest(get);
            shutdown(client);
        }
        return null;
    }

    /**
     * Returns the decoded image, or null if the URL is malformed, the connection fails, or the
     * stream cannot be decoded; exceptions are only printed.
     */
    public Bitmap getBitmapFormUrl(String url) {
        Bitmap bm = null;
        HttpURLConnection con = null;
        URL aURL = null;
        try {
            aURL = new URL(url);
            con = (HttpURLConnection) NBSInstrumentation.openConnection(aURL.openConnection());
            // Connect and read each time out after 10000 ms.
            con.setConnectTimeout(10000);// 10s
            con.setReadTimeout(10000);// 10s
            con.setDoInput(true);
            con.setDoOutput(false);
            bm = NBSBitmapFactoryInstrumentation.decodeStream(con.getInputStream());
            return bm;
        } catch (Exception o) {
            o.printStackTrace();
        } finally {
            if (con != null) {
                // The connection is closed even after a successful decode.
                con.disconnect();
            }
        }
        return bm;
    }

    /**
     * Request network
     * 
     * @param requestInfo
     * @param isDownFile whether is download a file from http server
     */
    public void doGetRequest(RequestInfo requestInfo, boolean isDownFile) {
        // The callback is used for failure, progress and success reports throughout this method.
        IHttpProcessNotify processNotifyCallback = requestInfo
                .getProcessNotifyCallback();
        final String url = requestInfo.getUrl();
        
        // With no network available, only the callback is told; the result code in requestInfo is
        // left unchanged.
        if (!NetworkUtil.hasNetWork(WIKApplication.getInstance())) {
            processNotifyCallback.onFailed(url, new Exception("网络异常"), "网络异常,请检查网络。");
            return;
        }
        
        final DefaultHttpClient httpclient = getHttpClient();
        if (null == httpclient) {
            requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
            return;
        }
        // 此处调用我们自定义的方法
        httpclient.setHttpRequestRetryHandler(requestRetryHandler);
        // 设置编码类型
        httpclient.getParams().setParameter(CoreProtocolPNames.HTTP_CONTENT_CHARSET,
                requestInfo.getCharset() == null ? "utf-8" : requestInfo
                        .getCharset());
        // Final so the finally block can abort it; any construction failure is reported to the
        // callback and returns early.
        final HttpGet httpget;
        try {
            httpget = new HttpGet(url);
        } catch (Exception e1) {
            requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
            FileCacheUtils.errorMsg(tag, e1);
            processNotifyCallback.onFailed(url, e1,
                    Log.getStackTraceString(e1));
            return;
        }
        String responseBody = "";
        try {
            HttpResponse resp;
            if(!(httpclient instanceof HttpClient)){
                resp = httpclient.execute(httpget);}
            else
            {
               resp = NBSInstrumentation.execute(httpclient,httpget);
            }
            int status = resp.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                HttpEntity entity = resp.getEntity();
                // Text mode stores the body as a string, and the net length is its character
                // count, not its byte count.
                if (!isDownFile) {
                    requestInfo.setResultCode(LoadErrorManager.NO_ERROR);
                    responseBody = EntityUtils.toString(entity,
                            requestInfo.getCharset());
                    requestInfo.setRecieveData(responseBody);
                    requestInfo.setNetLength(responseBody.length());
                } else {
                    File file4Down = requestInfo.getDownFile();
                    // A 200 response with no target file sets FILENOTEXISTS_ERROR and returns
                    // without a callback; the finally block still runs.
                    if (file4Down == null) {
                        requestInfo.setResultCode(LoadErrorManager.FILENOTEXISTS_ERROR);
                        return;
                    }
                    // 目标路径是文件夹时先删除
                    if (file4Down.exists() && file4Down.isDirectory()) {
                        deleteFolder(file4Down);
                    }
                    // 如果该文件不存在，则进行创建
                    if (!file4Down.exists()) {
                        file4Down.createNewFile();
                    }
                    byte[] buffer = new byte[BUFFERSIZE * 256];
                    // The entity reports a negative length when the server sends none, and that
                    // value is passed to the progress callback and the net length as-is.
                    long fileLength = entity.getContentLength();

                    // Opened with append false, so any existing file content is overwritten.
                    FileOutputStream fos = new FileOutputStream(file4Down,
                            false);
                    InputStream is = null;
                    try {
                    is = entity.getContent();
                    int progress = 0;// 下载进度
                    int len = is.read(buffer);
                    long loadSize = len;
                    // Each chunk read is reported as (total, loaded so far) before being written;
                    // for example, a 600000-byte body arrives as 262144, 524288, then 600000
                    // bytes, assuming full reads.
                    while (len > 0) {
                        if (processNotifyCallback != null) {
                            progress = (int) (loadSize * 100 / fileLength);
                            processNotifyCallback.onProcessChange(url,
                                    fileLength, loadSize);
                        }
                        fos.write(buffer, 0, len);
                        len = is.read(buffer);
                        loadSize += len;
                    }
                    fos.flush();
                    fos.close();
                    } finally {
                        fos.close();
                        if (is != null) {
                            is.close();
                        }
                    }
                    // Success is reported only after the file is fully written and closed.
                    processNotifyCallback.onSuccess(url, file4Down);
                    requestInfo.setNetLength(fileLength);
                    requestInfo.setResultCode(LoadErrorManager.NO_ERROR);
                }
            } else {
                Log.d(tag, "resp url<" + requestInfo.getUrl()
                        + "> http status:<" + status + "> data<"
                        + requestInfo.getBody() + ">");
                requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
                HttpEntity entity = resp.getEntity();
                String body = EntityUtils.toString(entity,
                        requestInfo.getCharset());
                requestInfo.setRecieveData(body);
                // Non-200 responses store the error body and report the status code to the
                // callback.
                processNotifyCallback.onFailed(url, new Exception("网络异常"),
                        "网络异常:" + status);
            }
        } catch (ClientProtocolException e) {
            // Every failure branch removes the partly written download through requestInfo before
            // setting the code and notifying the callback.
            requestInfo.deleteDownloadFile();
            requestInfo.setResultCode(LoadErrorManager.PROTOCOL_ERROR);
            FileCacheUtils.errorMsg(tag, e);
            processNotifyCallback.onFailed(url, e,
                    Log.getStackTraceString(e));
        } catch (FileNotFoundException e) {
            requestInfo.deleteDownloadFile();
            requestInfo.setResultCode(LoadErrorManager.FILENOTEXISTS_ERROR);
            FileCacheUtils.errorMsg(tag, e);
            processNotifyCallback.onFailed(url, e,
                    Log.getStackTraceString(e));
        } catch (IOException e) {
            requestInfo.deleteDownloadFile();
            requestInfo.setResultCode(LoadErrorManager.IO_ERROR);
            FileCacheUtils.errorMsg(tag, e);
            processNotifyCallback.onFailed(url, e,
                    Log.getStackTraceString(e));
        } catch (Exception e) {
            requestInfo.getDownFile();
            requestInfo.deleteDownloadFile();
            requestInfo.setResultCode(LoadErrorManager.NETWORK_FAILURE);
            FileCacheUtils.errorMsg(tag, e);
            processNotifyCallback.onFailed(url, e,
                    Log.getStackTraceString(e));
        } finally {
            abortRequest(httpget);
            // With keep-alive the client's connection manager is left open; otherwise it is shut
            // down.
            if(!requestInfo.isKeepAlive())
            {
                shutdown(httpclient);
            }
        }
    }

    /**
     * Get DefaultHttpClient object
     */
    private DefaultHttpClient getHttpClient() {
        // Builds a client with HTTP/1.1, expect-continue, the system proxy when one is set, and
        // plain and TLS schemes on ports 80 and 443.
        HttpParams httpParameters = new BasicHttpParams();
        //proxy setting
        HttpHost proxyHost = ProxySettings.getProxyHost();
        if(proxyHost!=null){
            httpParameters.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
        }
        HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
        httpParameters.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, TIMEOUT_CONNECTION);
        // This 40000 ms socket timeout is replaced by setSoTimeout below, so reads time out after
        // TIMEOUT_CONNECTION (20000 ms).
        httpParameters.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 40000);
        HttpProtocolParams.setUseExpectContinue(httpParameters, true);

        HttpConnectionParams.setConnectionTimeout(httpParameters,
                TIMEOUT_CONNECTION);
        HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_CONNECTION);// 读取超时

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        SSLSocketFactory sslSocketFactory = SSLSocketFactory
                .getSocketFactory();
        sslSocketFactory
                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        schReg.register(new Scheme("https", sslSocketFactory, 443));

        // A thread-safe manager, so a kept-alive client can serve concurrent requests.
        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                httpParameters, schReg);

        return new DefaultHttpClient(conMgr, httpParameters);
    }

    /**
     * Null-tolerant, because the request may never have been created.
     */
    private void abortRequest(HttpRequestBase request) {
        if (null != request) {
            request.abort();
        }
    }

    /**
     * Shutting down the manager closes its connections; the client cannot be used afterwards.
     */
    private void shutdown(HttpClient httpclient) {
        if (null != httpclient) {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * 删除文件夹及文件夹里面的文件
     * 
     */
    private boolean deleteFolder(File folder) {
        // Does nothing unless external storage is mounted.
        if (sdCardExist() == false)
            return false;
        if (folder == null || !folder.exists()) {
            return true;
        }
        // delete() only succeeds on a file or an empty directory; otherwise the contents are
        // removed, using the String overload for subdirectories, and the delete is retried.
        boolean r = folder.delete();
        if (!r) {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFolder(files[i].getAbsolutePath());
                } else {
                    files[i].delete();
                }
            }
            folder.delete();
            return true;
        }
        return false;
    }

    /**
     * 删除文件夹及文件夹里面的文件
     * 
     */
    private boolean deleteFolder(String path) {
        // Same steps as the File overload, starting from a path; recursion into subdirectories
        // comes back here.
        if (sdCardExist() == false)
            return false;
        File folder = new File(path);
        if (folder == null || !folder.exists()) {
            return true;
        }
        boolean r = folder.delete();
        if (!r) {
            File[] files = folder.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteFolder(files[i].getAbsolutePath());
                } else {
                    files[i].delete();
                }
            }
            folder.delete();
            return true;
        }
        return false;
    }

    private boolean sdCardExist() {
        // True only when external storage state is MEDIA_MOUNTED.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
}
