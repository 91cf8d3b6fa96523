/*
 * Shows full-screen guide images over an activity at most once per activity class. The once-only
 * rule comes from a ConfigManager boolean keyed by the class's canonical name. showGuide shows one
 * image and sets the flag as soon as the dialog is shown. showGuideSequence steps through several
 * images on touch and sets the flag only after the last one, so a dialog closed before the end
 * appears again next time. Both methods use the same key, so a page marked by either one is
 * skipped by the other.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigManager;

public class GuideManager {
    private static final String TAG = "WIKGuideManager";

    /**
     * 显示新手指引
     */
    public static void showGuide(final Activity activity, final int guidePageId) {
        // A null or finishing activity, or a non-positive resource id, shows nothing and records
        // nothing.
        if (activity == null || activity.isFinishing() || guidePageId <= 0) {
            return;
        }

        //页面是否已经显示过指引, true:已经显示过指引, false:没有显示过指引
        if (ConfigManager.getInstance().getBoolean(activity.getClass().getCanonicalName(), false)) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.guidelayoutStyle);
        View guideLayout = LayoutInflater.from(activity).inflate(R.layout.layout_guide_simple_page, null);
        ImageView guidePageIv = guideLayout.findViewById(R.id.guide_simple_display_iv);
        guidePageIv.setImageResource(guidePageId);
        dialog.setContentView(guideLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Any touch on the full-screen layout dismisses the dialog; returning true consumes the
        // event.
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dialog.dismiss();
                return true;
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        //记录页面显示过指引
        ConfigManager.getInstance().putBoolean(activity.getClass().getCanonicalName(), true);
    }

    /**
     * 显示多页展现引导页 点击切换
     */
    public static void showGuideSequence(final Activity activity, final int[] guidePageIds) {
        // guidePageIds must not be null; an empty array returns without showing anything.
        if (activity == null || activity.isFinishing() || guidePageIds.length <= 0) {
            return;
        }

        //页面是否已经显示过指引, true:已经显示过指引, false:没有显示过指引
        if (ConfigManager.getInstance().getBoolean(activity.getClass().getCanonicalName(), false)) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.guidelayoutStyle);
        View guideLayout = LayoutInflater.from(activity).inflate(R.layout.layout_guide_simple_page, null);
        final ImageView guidePageIv = guideLayout.findViewById(R.id.guide_simple_display_iv);

        guidePageIv.setImageResource(guidePageIds[0]);

        // The current page index is kept as a view tag, so the touch listener can read it and
        // advance it between touches.
        guideLayout.setTag(R.string.key_tag_credit_tab_guide_index, 0);
        dialog.setContentView(guideLayout, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        guideLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Example with three ids: the tag starts at 0, touches move it to 1 and then 2,
                // and the next touch makes it 3. Because 3 is not less than 3, the flag is saved
                // and the dialog closes.
                int showIndex = (int) v.getTag(R.string.key_tag_credit_tab_guide_index);
                showIndex++;

                if (showIndex < guidePageIds.length) {
                    // The previous image is released from the view before the next page loads;
                    // its bitmap may be shared by the resource cache, so it is not recycled.
                    guideLayout.setTag(R.string.key_tag_credit_tab_guide_index, showIndex);
                    guidePageIv.setImageDrawable(null);
                    guidePageIv.setImageResource(guidePageIds[showIndex]);
                    return false;
                }

                //所有页面展示完之后标记显示过指引
                ConfigManager.getInstance().putBoolean(activity.getClass().getCanonicalName(), true);
                dialog.dismiss();
                return true;
            }
        });
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }
}
