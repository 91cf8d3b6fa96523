/*
 * Places children left to right and wraps to a new row when the next child would pass the right
 * padding, with set gaps between children and between rows. onMeasure and onLayout make the same
 * wrapping walk over the children. Measure uses it to find the total height, and layout puts each
 * child where that walk predicted, so a change to one must be mirrored in the other. GONE children
 * take no space and do not affect wrapping.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.beltetec.kashen.R;
import com.beltetec.kashen.util.Logger;

public class WIKFlowLayout extends ViewGroup {

    /**
     * Log tag for the wrap trace in onMeasure.
     */
    public static final String TAG = "WIKFlowLayout";

    /**
     * Used only when the XML attribute is absent. The one-argument constructor reads no
     * attributes, so both gaps stay 0 until the setters are called.
     */
    private static final int DEFAULT_HORIZONTAL_SPACING = 5; // 默认水平间距，px
    private static final int DEFAULT_VERTICAL_SPACING = 5; // 默认垂直间距，px

    /**
     * Added after every child in a row, the last included. The wrap test does not count it, so a
     * child may end flush against the right padding.
     */
    private int horizontalSpacing; // 水平间距
    private int verticalSpacing; // 垂直间距

    public WIKFlowLayout(Context context) {
        super(context);
    }

    public WIKFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indices 0 and 1 of the WIKFlowLayout styleable are read directly. The array is recycled
        // in finally even if reading throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WIKFlowLayout);
        try {
            horizontalSpacing = ta.getDimensionPixelSize(0, DEFAULT_HORIZONTAL_SPACING);
            verticalSpacing = ta.getDimensionPixelSize(1, DEFAULT_VERTICAL_SPACING);
        } finally {
            ta.recycle();
        }
    }

    /**
     * 设置水平间距
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Neither setter requests layout, so a new gap applies only on the next measure and layout
        // pass.
        this.horizontalSpacing = horizontalSpacing;
    }

    /**
     * 设置垂直间距
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int wms, int hms) {
        // Width comes from the parent spec alone: EXACTLY and AT_MOST give the spec size, and
        // UNSPECIFIED gives 0, so every child then wraps to its own row.
        int resolvedWidth = resolveSize(0, wms);
        int resolvedHeight = 0;

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int measuredWidth = paddingLeft; // 当前总宽度，从初始值开始计算
        int maxChildHeight = 0; // 当前一行最大孩子高度，初始为0
        int offSetTop = paddingTop; // 需要偏移距离，初始为topPadding

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            measureChild(childView, wms, hms);

            int childMeasuredWidth = childView.getMeasuredWidth();
            int childMeasuredHeight = childView.getMeasuredHeight();

            // Worked example: width 100, padding 10 each side, children 30 wide, spacing 5. The
            // first child gives 10+30+10=50, which fits, and x becomes 45. The second gives
            // 45+30+10=85, which fits, and x becomes 80. The third gives 80+30+10=120 > 100, so it
            // starts a new row at x=10.
            if (measuredWidth + childMeasuredWidth + paddingRight > resolvedWidth) {
                // 需要断行,将当前控件放到下一行
                measuredWidth = paddingLeft;
                // The finished row adds its tallest child plus the vertical gap to the top offset.
                offSetTop += maxChildHeight + verticalSpacing;
                maxChildHeight = childMeasuredHeight; // 新的一行从当前孩子高度开始
                Logger.d(TAG, "断行：i=" + i);
            }
            maxChildHeight = Math.max(childMeasuredHeight, maxChildHeight);

            measuredWidth += childMeasuredWidth + horizontalSpacing;
        }

        // Height is the last row's top offset plus its tallest child plus bottom padding, then
        // fitted to the height spec by resolveSize.
        resolvedHeight = resolveSize(offSetTop + maxChildHeight + paddingBottom, hms);
        setMeasuredDimension(resolvedWidth, resolvedHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Uses the width the parent actually gave, which normally equals the measured width, so
        // rows break where onMeasure predicted.
        int containerWidth = r - l; // 容器宽度

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();

        int maxChildHeight = 0; // 初始值：当前一行最大孩子高度

        int currentLeftWidth = paddingLeft; // 当前控件的left
        int offSetTop = paddingTop; // 需要偏移距离，初始为topPadding

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == GONE) {
                continue;
            }

            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            // Same wrap test as in onMeasure, so rows and the measured height agree.
            if (currentLeftWidth + childWidth + paddingRight > containerWidth) {
                // 需要断行
                currentLeftWidth = paddingLeft;
                offSetTop += maxChildHeight + verticalSpacing; // 加上垂直间距
                maxChildHeight = childHeight;
            }
            maxChildHeight = Math.max(childHeight, maxChildHeight);

            // view的l、t、right、bottom都是相对于其父布局容器的
            // left和top断行重置
            // right就是最后的left加上自己宽度，与parent的MeasureWidth无关
            // bottom就是顶部偏移距离加上自己高度
            childView.layout(currentLeftWidth, offSetTop, currentLeftWidth + childWidth,
                    childHeight + offSetTop);

            currentLeftWidth += childWidth + horizontalSpacing; // 加上水平间距
        }
    }
}
