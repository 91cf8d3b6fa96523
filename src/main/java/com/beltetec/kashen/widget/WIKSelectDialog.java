/*
 * Shows a dialog anchored to the bottom of the screen that lists the given options as text rows,
 * each followed by a one-pixel divider, with a cancel row from the layout. Each option row carries
 * its position as a tag. onClick reports that position to the listener, if one is set, and then
 * dismisses the dialog. The cancel row has no such tag, so tapping it only dismisses. The listener
 * is read at click time, so it may be set before or after the dialog is shown.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;

import java.util.Arrays;

/**
 * 通用选择菜单Diaog
 * 
 * @ClassName: WIKSelectDialog
 * @Description: 通用选择菜单Diaog
 * 
 */

public class WIKSelectDialog extends Dialog implements View.OnClickListener {

    private String[]                      mItemName;

    private OnSelectListener              mOnSelectListener;

    private Context                       mContext;

    /**
     * 
     * @param context
     *            上下文
     * @param itemName
     *            选择项
     */
    public WIKSelectDialog(Context context, String[] itemName) {
        super(context, R.style.Theme_setting_camera_dialog);
        this.mContext = context;
        // The array is copied, so later changes to the caller's array do not change the rows; a
        // null array throws here.
        mItemName = Arrays.copyOf(itemName, itemName.length);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_comm);
        LinearLayout ll_selset_parent = (LinearLayout) findViewById(R.id.ll_selset_parent);
        TextView tv = (TextView) findViewById(R.id.textView_view_select_photo_cancel);
        tv.setText(mContext.getResources().getString(R.string.view_select_phone_cancle));
        tv.setOnClickListener(this);

        if (null != mItemName && mItemName.length > 0) {
            int pos = 0;
            for (String itemName : mItemName) {
                TextView item = new TextView(getContext());
                item.setTextAppearance(getContext(), R.style.black_more_large_text_style);
                item.setText(itemName);
                // The index is stored under its own key so it cannot clash with other tags. For
                // options A and B the tags are 0 and 1, and tapping B calls onSelect(1).
                item.setTag(R.string.key_tag_index, pos++);
                item.setOnClickListener(this);
                item.setGravity(Gravity.CENTER);
                ll_selset_parent.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Padding is copied from the cancel row so that option rows match it.
                item.setPadding(tv.getPaddingLeft(), tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
                // 添加分割线
                View view = new View(getContext());
                view.setBackgroundResource(R.color.app_black_hint);
                // A divider is added after every option, the last one included.
                ll_selset_parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            }
        }

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Dims what lies behind the dialog to half; FLAG_DIM_BEHIND below turns the dimming on.
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // x, y, gravity and height are set on the same params object that was passed to
        // setAttributes above.
        layoutParams.x = 0;// 设置x坐标
        layoutParams.y = -1000;// 设置y坐标
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        /** 当Window的Attributes改变时系统会调用此函数 **/
        onWindowAttributesChanged(layoutParams);
    }

    /**
     * 
     * @Title: setOnItemSelectListener
     * @Description: 设置选择监听器
     * @param onItemSelectListener
     *            选择监听器
     * @return void 返回类型
     */
    public void setOnItemSelectListener(OnSelectListener onItemSelectListener) {
        // Replaces any earlier listener; with null, clicks still dismiss but report nothing.
        this.mOnSelectListener = onItemSelectListener;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (null != mOnSelectListener) {
            Object tag = v.getTag(R.string.key_tag_index);
            // Only option rows carry an Integer under this key, so the cancel row skips the
            // callback.
            if (null != tag && tag instanceof Integer) {
                mOnSelectListener.onSelect((Integer) tag);
            }
        }

        // The dialog closes after every click, whether or not a listener is set.
        if (null != this && this.isShowing()) {
            dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 
     * @ClassName: OnSelectListener
     * @Description: 选择项回调接口
     */
    public interface OnSelectListener {
        /**
         * 
         * @Title: onSelect
         * @Description: 选择项回调接口
         * @param index
         *            选择项位置
         * @return void 返回类型
         */
        public void onSelect(int index);
    };
}
