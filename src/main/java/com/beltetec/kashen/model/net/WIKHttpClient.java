/*
 * Provides one lazily built, shared Apache HttpClient for the app through the enum singleton
 * INSTANCE. The first call to getHttpClient assembles the connection parameters, registers plain
 * and SSL socket factories on ports 80 and 443, and wraps them in a thread-safe connection
 * manager. Later calls return the same client. The method is synchronized, so concurrent first
 * callers cannot build two clients.
 */
package com.beltetec.kashen.model.net;

import android.os.Build;

import com.beltetec.kashen.utils.WIKUtils;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 单例模式
 * HTTP请求客户端枚举类（单例模式）
 */
public enum WIKHttpClient {
    /**
     * This is the only enum constant, and the JVM creates it once, so at most one httpClient
     * exists per class loader.
     */
    INSTANCE;

    /** 最长连接池尺寸 */
    private static final int DEFAULT_MAX_CONNECTIONS = 10;
    /** 最长连接 */
    private static final int DEFAULT_HOST_CONNECTIONS = 5;
    /** 超时时间 */
    private static final int DEFAULT_SOCKET_TIMEOUT = 90 * 1000;
    /**
     * 8 * 256 = 2048 bytes, applied as the socket buffer size.
     */
    private static final int DEFAULT_SOCKET_BUFFER_SIZE = 8 * 256;
    /**
     * Static and cached: it is built by the first getHttpClient call that finds it null and reused
     * afterward.
     */
    private static String mUserAgent = null;

    /** HTTP协议端口号 */
    private final static int HTTP_PORT = 80;
    /** HTTPS协议端口号 */
    private final static int HTTPS_PORT = 443;

    /**
     * Null until the first getHttpClient call, and written only inside that synchronized method.
     */
    private HttpClient httpClient;

    /**
     * 获取Client客户端操作对象
     * 
     * @return httpClient
     */
    public synchronized HttpClient getHttpClient() {
        // All setup below runs once, because the built client is stored and the shown code never
        // clears it.
        if (httpClient == null) {
            HttpParams params = new BasicHttpParams();

            // 设置: 超时时间
            ConnManagerParams.setTimeout(params, DEFAULT_SOCKET_TIMEOUT);
            // 90 * 1000 = 90000 ms is used for the pool wait, the connect and the read timeouts
            // alike, so each stage can block for up to 90 seconds.
            HttpConnectionParams.setConnectionTimeout(params,
                    DEFAULT_SOCKET_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, DEFAULT_SOCKET_TIMEOUT);

            // 设置: 默认的最大的连接数
            ConnManagerParams.setMaxConnectionsPerRoute(params,
                    new ConnPerRouteBean(DEFAULT_HOST_CONNECTIONS));
            // 设置: 最大连接数
            ConnManagerParams.setMaxTotalConnections(params,
                    DEFAULT_MAX_CONNECTIONS);

            // 设置: 启用100处理
            HttpProtocolParams.setUseExpectContinue(params, true);

            // 设置: TCP特征
            HttpConnectionParams.setStaleCheckingEnabled(params, false);

            // 设置: HTTP协议类型
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            // 设置: 内容编码
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // 设置: 关闭转发
            HttpClientParams.setRedirecting(params, false);
            
            // The string is shaped like "vmName/vmVersion (os/arch/osVersion; Android/release;
            // kashen/versionName/versionCode; Model Build/id)" followed by two spaces and
            // "Mobile". Missing system properties become empty strings rather than null.
            if (mUserAgent == null) {
        		StringBuilder sb = new StringBuilder(System.getProperty("java.vm.name", "")).append("/")
        				.append(System.getProperty("java.vm.version", ""));
        		
        		sb.append(" ").append("(").append(System.getProperty("os.name", "")).append("/")
        		  .append(System.getProperty("os.arch", "")).append("/")
        		  .append(System.getProperty("os.version", "")).append("; ")
        		  .append("Android").append("/")
        		  .append(Build.VERSION.RELEASE).append("; ")
        		  .append("kashen").append("/")
                  .append(WIKUtils.getAppVersionName()).append("/")
                  .append(WIKUtils.getAppVersionCode()).append("; ")
                  .append(Build.MODEL).append(" ").append("Build/")
                  .append(Build.ID).append(")");
        		sb.append("  ").append("Mobile");
        		
        		mUserAgent = sb.toString();
        	}
        	HttpProtocolParams.setUserAgent(params, mUserAgent);

            // 设置: SO
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpConnectionParams.setSocketBufferSize(params,
                    DEFAULT_SOCKET_BUFFER_SIZE);

            // 设置: HTTPS支持
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // HTTP
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), HTTP_PORT));
            // HTTPS
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), HTTPS_PORT));

            // 设置: 线程安全
            ClientConnectionManager m = new ThreadSafeClientConnManager(params, schemeRegistry);
            // The manager and the client share the same params, so the limits of 10 total and 5
            // per route connections apply to every request made through this client.
            this.httpClient = new DefaultHttpClient(m, params);
        }
        return httpClient;
    }

}
