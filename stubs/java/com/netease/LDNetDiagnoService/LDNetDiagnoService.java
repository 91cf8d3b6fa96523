/*
 * Stand-in for NetEase's network diagnosis SDK (com.netease.LDNetDiagnoService), which no registry
 * serves. It runs the diagnosis in plain Java: for each domain a DNS lookup and a TCP connect to
 * port 80, each timed; the SDK's native traceroute and connect are not there.
 */
package com.netease.LDNetDiagnoService;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class LDNetDiagnoService {

    private static final int CONNECT_TIMEOUT_MS = 3000;

    /** Where the user is: city, coordinates and address, each may be empty. */
    public static class LDLocation {
        final String cityName;
        final String latLng;
        final String address;

        public LDLocation() {
            this("", "", "");
        }

        public LDLocation(String cityName, String latLng, String address) {
            this.cityName = cityName;
            this.latLng = latLng;
            this.address = address;
        }
    }

    private final String userId;
    private final String deviceId;
    private final String appName;
    private final boolean isWifi;
    private final String appVersion;
    private final String appProduct;
    private final LDLocation location;
    private final String[] domains;
    private final LDNetDiagnoListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private volatile boolean stopped;
    private boolean useJniTrace;
    private boolean useJniConn;

    public LDNetDiagnoService(Context context, String userId, String deviceId, String appName, boolean isWifi,
                              String appVersion, String appProduct, LDLocation location, String[] domains,
                              LDNetDiagnoListener listener) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.appName = appName;
        this.isWifi = isWifi;
        this.appVersion = appVersion;
        this.appProduct = appProduct;
        this.location = location != null ? location : new LDLocation();
        this.domains = domains != null ? domains : new String[0];
        this.listener = listener;
    }

    /** The SDK's native traceroute; not there, the diagnosis runs without it. */
    public void setIfUseJNICTrace(boolean use) {
        useJniTrace = use;
    }

    /** The SDK's native connect; not there, connects are made in Java. */
    public void setIfUseJNICConn(boolean use) {
        useJniConn = use;
    }

    /** Runs the diagnosis on a background thread; updates and the end arrive on the main thread. */
    public void execute() {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                diagnose();
            }
        }, "LDNetDiagnoService").start();
    }

    public void stopNetDialogsis() {
        stopped = true;
    }

    private void diagnose() {
        append("应用名称: " + appName + "\n应用版本: " + appVersion + "\n应用包名: " + appProduct
                + "\n用户ID: " + userId + "\n设备ID: " + deviceId
                + "\n网络类型: " + (isWifi ? "WIFI" : "移动网络")
                + "\n城市: " + location.cityName + " " + location.latLng + " " + location.address + "\n");
        for (String domain : domains) {
            if (stopped) {
                break;
            }
            append("\n诊断域名 " + domain + "\n");
            long start = System.currentTimeMillis();
            InetAddress[] addresses;
            try {
                addresses = InetAddress.getAllByName(domain);
            } catch (Exception e) {
                append("DNS解析失败: " + e.getMessage() + "\n");
                continue;
            }
            StringBuilder ips = new StringBuilder();
            for (InetAddress address : addresses) {
                ips.append(ips.length() > 0 ? "," : "").append(address.getHostAddress());
            }
            append("DNS解析结果: " + ips + " (" + (System.currentTimeMillis() - start) + "ms)\n");
            for (InetAddress address : addresses) {
                if (stopped) {
                    break;
                }
                append(connect(address));
            }
        }
        append(stopped ? "\n诊断已停止\n" : "\n网络诊断结束\n");
        final String whole = log.toString();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnNetDiagnoFinished(whole);
            }
        });
    }

    private String connect(InetAddress address) {
        long start = System.currentTimeMillis();
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, 80), CONNECT_TIMEOUT_MS);
            return "连接 " + address.getHostAddress() + ":80 成功 (" + (System.currentTimeMillis() - start) + "ms)\n";
        } catch (Exception e) {
            return "连接 " + address.getHostAddress() + ":80 失败: " + e.getMessage() + "\n";
        } finally {
            try {
                socket.close();
            } catch (Exception ignore) {
            }
        }
    }

    private void append(final String text) {
        log.append(text);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnNetDiagnoUpdated(text);
            }
        });
    }
}
