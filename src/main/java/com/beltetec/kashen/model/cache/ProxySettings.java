/*
 * Reads the system default proxy and wraps it as an HttpHost, or returns null when no host is set
 * or the port is -1.
 */
package com.beltetec.kashen.model.cache;

import android.net.Proxy;

import org.apache.http.HttpHost;

public class ProxySettings {

    /**
     * 获取代理
     */
    public static HttpHost getProxyHost(){
        String host = Proxy.getDefaultHost();
        int port = Proxy.getDefaultPort();
        HttpHost httpHost = null;
        if(host!=null && port!=-1){
            httpHost = new HttpHost(host, port);
        }
        return httpHost;
    }
}
