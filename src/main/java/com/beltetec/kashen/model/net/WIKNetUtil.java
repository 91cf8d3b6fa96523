/*
 * Entry point for network requests: checks that an active network exists, then hands the params
 * and callback to a new WIKTaskManager, or reports NET_REQUEST_CODE_ERROR_NO_NETWORK through the
 * callback at once.
 */
package com.beltetec.kashen.model.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 应用网络请求的辅助工具类
 */
public class WIKNetUtil
{
    private WIKNetUtil()
    {
    }

    // 网络请求入口
    @SuppressLint("NewApi")
    public static void requestNet(Context c, WIKNetParams params, WIKNetServerTask.NetDataCallBack callBack)
    {
        if (checkNetWork(c)) {
            WIKTaskManager taskManager = new WIKTaskManager(c, callBack, params);
            taskManager.startTask();
        } else {
            // The callback runs on the caller's thread here, before requestNet returns.
            callBack.callBack(WIKNetRequest.NET_REQUEST_CODE_ERROR_NO_NETWORK, params, "无网络连接");
        }
    }

    // 测试网络连通状态
    private static boolean checkNetWork(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivity.getActiveNetworkInfo();
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        
        // Only the presence of active network info is tested; whether it reports a connection is
        // not checked.
        if (info == null)
        {
            return false;
        }
        else
        {
            return true;
        }
    }
}
