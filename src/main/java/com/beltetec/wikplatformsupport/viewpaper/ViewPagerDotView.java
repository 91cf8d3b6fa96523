/*
 * Draws a centred row of grey dots, one per ViewPager page, and a red dot that slides between them
 * as the pager scrolls. setViewPager reads the page count once and registers a listener whose
 * scroll callbacks feed setOffset, which stores the position and redraws. onDraw places the red
 * dot from those values.
 */
package com.beltetec.wikplatformsupport.viewpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 配合ViewPager使用，显示可滑动dot
 */
public class ViewPagerDotView extends View {

    private int mTabNum;
    private int mCurrentNum;
    private float mOffset;
    private float mTabWidth;
    private float mWidth;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel gap between dot centres; the red dot and the odd-count grey dots use it, while the
     * even-count grey dots use a fixed 50 px step.
     */
    private int dotSpoacing = 50;//dot间的距离


    public ViewPagerDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // With no pager or adapter nothing is registered, and the page count keeps its earlier
        // value, which is 0 at first.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        mTabNum = viewPager.getAdapter().getCount();

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setOffset(position, positionOffset);

            }

            @Override
            public void onPageSelected(int i) {
                NBSEventTraceEngine.onPageSelectedEnter(i, this);

                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * An offset of 0 puts the red dot on the page itself, as when a scroll settles or the pager
     * changes page without animation.
     */
    public void setOffset(int currentNum, float offset) {
        mCurrentNum = currentNum;
        mOffset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setColor(Color.parseColor("#dcdcdc"));

        //设置原点
        canvas.translate(this.getWidth() / 2, 0);

        // An even count straddles the centre: four pages give grey dots at x = -75, -25, 25 and
        // 75, each of radius 10 at y = 20.
        if (mTabNum % 2 == 0) {

            int singleNum = mTabNum / 2;
            for (int i = 1; i <= singleNum; i++) {

                canvas.drawCircle(50 * i - 25, 20, 10, mPaint);
                canvas.drawCircle(-50 * i + 25, 20, 10, mPaint);
            }

        } else {
            //奇数个dot，第一个dot在中心位置
            canvas.drawCircle(0, 20, 10, mPaint);

            int singleNum = mTabNum / 2;
            for (int i = 1; i <= singleNum; i++) {

                canvas.drawCircle(dotSpoacing * i, 20, 10, mPaint);
                canvas.drawCircle(-dotSpoacing * i, 20, 10, mPaint);
            }
        }

        mPaint.setColor(Color.parseColor("#f24c50"));

        int width = dotSpoacing * (mTabNum - 1);

        if (mTabWidth == 0) {
            mWidth = width;
            mTabWidth =  mWidth/ 2;
        }

        // The red dot starts at minus half the row width and moves one spacing per page. With four
        // pages the half-width is 75, so page 0 sits at -75 and page 1, scrolled halfway to page
        // 2, sits at 0.
        canvas.drawCircle(-(mTabWidth - (mCurrentNum + mOffset) * dotSpoacing), 20, 10, mPaint);
    }
}
