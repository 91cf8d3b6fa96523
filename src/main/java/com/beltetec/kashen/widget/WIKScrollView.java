/*
 * A ScrollView that passes every scroll-offset change to one optional listener after the base
 * class handles it. Setting a new listener replaces the old one, and setting null removes it.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class WIKScrollView extends ScrollView {

    private OnScrollChangedListener listener;

    public WIKScrollView(Context context) {
        super(context);
    }

    public WIKScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WIKScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // l and t are the new horizontal and vertical offsets, and oldl and oldt the previous
            // ones, so scrolling down 30 px from 100 gives t=130 and oldt=100.
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }
    /*
     * 滚动变化监听接口
     */

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
