/*
 * Starts network tasks: each instance holds one request's context, callback and params, and
 * startTask builds a WIKNetServerTask from them and calls start on it directly, without the queue.
 * nextExeTask instead takes the head of a static queue shared by all instances and starts that
 * task.
 */
package com.beltetec.kashen.model.net;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingDeque;

public class WIKTaskManager
{
    // 请求任务调度中心
    private static String TAG = "TaskManager";
    public static Object lock = new Object();
    @SuppressLint("NewApi")
    private static Queue<WIKNetServerTask> taskQueue = new LinkedBlockingDeque<WIKNetServerTask>();
    private boolean start;
    private Context context;
    private WIKNetServerTask.NetDataCallBack callBack;
    private WIKNetParams params;

    public WIKTaskManager(Context context, WIKNetServerTask.NetDataCallBack callBack, WIKNetParams params)
    {
        this.context = context;
        this.callBack = callBack;
        this.params = params;
    }

    @SuppressLint("NewApi")
    public synchronized void startTask()
    {
        WIKNetServerTask task = new WIKNetServerTask(context, callBack, params);
        task.start();
    }

    public synchronized void nextExeTask()
    {
        // synchronized locks only this instance while the queue is static; poll returns null when
        // the queue is empty, which the null check also covers.
        if (taskQueue != null && taskQueue.size() > 0) {
            WIKNetServerTask task = taskQueue.poll();
            if (task != null)
            {
                task.start();
            }
        }
    }
}
