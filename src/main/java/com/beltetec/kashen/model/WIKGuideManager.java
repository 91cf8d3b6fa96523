/*
 * Shows a full-screen guide dialog over an Activity once per Activity class, using
 * WIKConfigManager's boolean store keyed by the Activity's canonical class name. WIKConfigManager
 * must already be initialized, because the check and the write both go through it. The
 * single-image version marks the guide as shown as soon as the dialog is displayed. The
 * multi-image version swaps images on touch and marks the guide only after touches pass the last
 * image.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beltetec.kashen.R;

/**
 * 描述：用户操作引导显示管理类<br>
 * */
public class WIKGuideManager {

    private final static String TAG = "WIKGuideManager";
    
    /** 显示单张引导图*/
    public static void showSimpleGuidePage(final Activity activity, int displayImageViewId)
    {
        // Nothing is shown for a null Activity or a non-positive resource id; the shown flag is
        // left unchanged.
        if(activity != null && displayImageViewId > 0)
        {
            boolean hasShown = WIKConfigManager.getInstance().getBoolean(activity.getClass().getCanonicalName(),
                    false);
            if(!hasShown)
            {
                final Dialog dialog = new Dialog(activity, R.style.guidelayoutStyle);
                View layout = LayoutInflater.from(activity).inflate(R.layout.layout_guide_simple_page, null);
                ImageView guideSrcView = (ImageView) layout.findViewById(R.id.guide_simple_display_iv);
                guideSrcView.setImageResource(displayImageViewId);
                dialog.setContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));
                // The listener dismisses the dialog on the first touch event of any kind and
                // consumes it.
                layout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        dialog.dismiss();
                        return true;
                    }
                });
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.show();
                // Saved right after show, so the guide counts as seen even if the dialog is closed
                // some other way.
                WIKConfigManager.getInstance().saveBoolean(activity.getClass().getCanonicalName(), true);
            }
        }
    }
    
    /** 显示多张引导图引导图*/
    public static void showSimpleGuidePage(final Activity activity, final int[] displayImageViewIds)
    {
        // displayImageViewIds must be non-null, because its length is read before any other check;
        // an empty array shows nothing.
        if(activity != null && displayImageViewIds.length > 0)
        {
            boolean hasShown = WIKConfigManager.getInstance().getBoolean(activity.getClass().getCanonicalName(),
                    false);
            if(!hasShown)
            {
                final Dialog dialog = new Dialog(activity, R.style.guidelayoutStyle);
                final View layout = LayoutInflater.from(activity).inflate(R.layout.layout_guide_simple_page, null);
                final ImageView guideSrcView = (ImageView) layout.findViewById(R.id.guide_simple_display_iv);
                guideSrcView.setImageResource(displayImageViewIds[0]);
                // The current image index lives in a view tag keyed by a string resource id,
                // starting at 0 to match the first image set above.
                layout.setTag(R.string.key_tag_credit_tab_guide_index, 0);
                dialog.setContentView(layout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT));
                layout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        // With three images, events move the index 0→1 and then 1→2, each time
                        // showing that image; the next event gives 3, which is not below 3, so the
                        // flag is saved and the dialog closes.
                        int currentIndex = (Integer)v.getTag(R.string.key_tag_credit_tab_guide_index);
                        currentIndex++;
                        if(currentIndex < displayImageViewIds.length)
                        {
                            // 仍处于引导页
                            layout.setTag(R.string.key_tag_credit_tab_guide_index, currentIndex);
                            guideSrcView.setImageResource(displayImageViewIds[currentIndex]);
                            // Returns false while images remain, so the event is not marked as
                            // consumed by this listener.
                            return false;
                        }else
                        {
                            // 引导页才是显示完毕，dialog消失
                            WIKConfigManager.getInstance().saveBoolean(activity.getClass().getCanonicalName(), true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                });
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                dialog.show();
            }
        }
    }
}
