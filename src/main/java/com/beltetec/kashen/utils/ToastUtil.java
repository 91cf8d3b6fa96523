/*
 * Shows messages in one shared custom Toast built from the view_toast layout, with a rotating
 * animation, all held in static fields. The first call inflates the view. Later calls reuse it
 * unless they come from a different thread than the one that last built it; in that case the
 * current toast is cancelled and a fresh view is inflated and attached. cancelToast hides whatever
 * the shared toast is currently showing.
 */
package com.beltetec.kashen.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetec.kashen.R;

/**
 * 显示和取消Toast工具类
 * 
 */
public class ToastUtil {
    private static Toast toast;
    private static TextView toastMsgView;
    private static View toastView;
    /**
     * Thread that last inflated toastView; checkThread compares the calling thread against it.
     */
    private static Thread mThread;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * 显示Toast
     * 
     * @param context
     *            当前Context
     * @param msg
     *            要显示的消息内容
     */
    public static void showToast(Context context, String msg) {
        // Null or empty messages are ignored.
        if (!TextUtils.isEmpty(msg)) {
            // The Toast is built once with the first caller's context and then kept. Later
            // contexts only inflate replacement views.
            if (toast == null || toastMsgView == null) {
                mThread = Thread.currentThread();
                toastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
                toast = new Toast(context);
                toast.setView(toastView);

                // Add custom view to Message TextField
                toastMsgView = (TextView) toastView.findViewById(R.id.message);
            }
            
            if (!checkThread()) {
                cancelToast();
                // 不在同一个线程中时，重新创建Toast视图
                mThread = Thread.currentThread();
                toastView = LayoutInflater.from(context).inflate(R.layout.view_toast, null);
                toast.setView(toastView);
                // Add custom view to Message TextField
                toastMsgView = (TextView) toastView.findViewById(R.id.message);    
            }
            
            toastMsgView.setText(msg);

            // Animation
            Animation animation = AnimationUtils.loadAnimation(context,
                    R.anim.toast_rotate_infinite);
            toastView.setAnimation(animation);

            toast.setDuration(Toast.LENGTH_SHORT);
            // Bottom of the screen, offset 150 pixels up from the edge.
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
            toastView.startAnimation(animation);
        }
    }

    /**
     * 显示Toast
     * 
     * @param context
     *            当前Context
     * @param msgId
     *            要显示的消息内容以资源ID方式传入
     */
    public static void showToast(Context context, int msgId) {
        // Resolves the string resource and delegates, so an empty string resource is ignored as
        // well.
        ToastUtil.showToast(context, context.getString(msgId));
    }
    
    private static boolean checkThread() {
        return (mThread == Thread.currentThread());
    }
}
