/*
 * Shows toasts with the app's own layouts: a full-screen notice stating how many 信用币 were granted,
 * and a general message toast. showToastResource reaches the message toast through a string
 * resource id. Each call builds a fresh Toast and sets its view, gravity and duration before
 * show().
 */
package com.beltetec.kashen.util;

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
 * 功能：显示Android自定义样式Toast
 */
public class ToastUtils {

    public static void showRewardToast(Context context,int rewardCash) {
    	View layout = LayoutInflater.from(context).inflate(R.layout.view_rewardvideo_task_toast, null);
    	TextView tvContent = (TextView)layout.findViewById(R.id.tvRewardVideoTaskToastContent);
    	
    	TextView tvDesc = (TextView)layout.findViewById(R.id.tvRewardVideoTaskToastDesc);
    	
    	String desc = "可在我的里面查看";
    	// Both index values are passed as given to AppUtils.formatWrapTextWithColor, with
    	// R.color.color_ffaf00 as the colour for the styled part of desc.
    	int highlightEndIndex = 2;
    	int highlightStartindex = 4;    
    	CharSequence span = AppUtils.formatWrapTextWithColor(context, desc, highlightEndIndex, highlightStartindex, R.color.color_ffaf00);
    	tvDesc.setText(span);
    	tvContent.setText(rewardCash + "信用币已发放");
    	
    	// Lets the inflated layout extend under the system bars.
    	layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    	
        // Gravity.FILL with zero offsets, set below, stretches the custom view over the whole
        // screen.
        Toast toast = new Toast(context);
        /**
         * setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
         * 第一个参数为它显示的位置
         * ；第二个和第三个参数分别为在水平和垂直方向上的偏移量
         */
        toast.setGravity(Gravity.FILL, 0, 0);  
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();

    }

    public static void showToastResource(Context context, int id) {
        String str = context.getString(id);
        showToast(context, str);
    }

    /**
     * 功能：显示Toast
     * 
     * @param str
     *            要提示的字符串
     */

    public static void showToast(Context ctx, String str) {
        // The application context is used when available so the toast holds no Activity reference;
        // otherwise the given ctx is kept.
        Context appContext = ctx.getApplicationContext();
        if (appContext != null) {
            ctx = appContext;
        }

        // Null or empty text shows nothing and returns before any view is inflated.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        View toastView = LayoutInflater.from(ctx).inflate(
                R.layout.view_toast, null);
        Toast appToast = new Toast(ctx);
        appToast.setView(toastView);

        TextView textView = (TextView) toastView.findViewById(R.id.message);
        // Longer messages are cut off after five lines.
        textView.setMaxLines(5);
        textView.setText(str);
        Animation rotate = AnimationUtils.loadAnimation(ctx,
                R.anim.toast_rotate_infinite);
        toastView.setAnimation(rotate);

        // 0 is the value of Toast.LENGTH_SHORT.
        appToast.setDuration(0);
        appToast.setGravity(Gravity.BOTTOM, 0, 150);
        appToast.show();
        // The animation is set on the view above and also started explicitly once the toast is
        // shown.
        toastView.startAnimation(rotate);
    }
}
