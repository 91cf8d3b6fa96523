/*
 * Draws one grey dot per ViewPager page, centred in the view, plus one red dot that slides between
 * them as pages scroll. setViewPager records the page count and routes scroll progress into
 * setScrollPosition, which stores the position and offset and redraws. onDraw lays out the grey
 * dots symmetrically about the horizontal centre and places the red dot from the stored position
 * plus offset.
 */
package com.beltetec.kashen.ui.view.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * ViewPagerDotView:下标
 */
public class ViewPagerDotView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Field initialisers run after the View constructor, so getContext is already set; spacing and
     * radius are pixel values at the screen's density.
     */
    private final int dotSpacing = dpToPx(getContext(), 25);    // 点之间的间隔
    private final int defaultDotRadius = dpToPx(getContext(), 4);
    private int dotRadius = defaultDotRadius;                   // 点的半径

    private int pageCount;          // 页面标题数目，即点的个数
    private int currentPosition;    // 当前滑动到的页面标题位置
    private float totalWidth;
    private float halfTotalWidth;
    private float positionOffset;   // 当前滑动到的页面标题位置的偏移百分比值

    public ViewPagerDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 绑定ViewPager，供设定当前滑动位置，和页面标题数目等 */
    public void setViewPager(ViewPager viewPager) {
        // Without a pager or adapter the call does nothing, leaving pageCount at zero so no dots
        // are drawn.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        // The page count is read only here; later changes to the adapter are not seen.
        pageCount = viewPager.getAdapter().getCount();
        // setOnPageChangeListener replaces any single listener already set on the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scroll progress is the only callback that moves the marker; selection only runs
                // tracing calls.
                setScrollPosition(position, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /** 设定滑动到指定的页面标题位置，及偏移量等，供动态设定ViewPager当前滑动位置 */
    public void setScrollPosition(int position, float positionOffset) {
        // An offset of 0 puts the dot on the page itself, as when a scroll settles.
        currentPosition = position;
        this.positionOffset = positionOffset;
        invalidate(); // 重绘
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#dcdcdc")); // 默认点的颜色/标记颜色
        // Moving the origin to the horizontal centre lets the dots be placed at signed offsets
        // around 0.
        canvas.translate(this.getWidth() / 2, 0); // 画布平移坐标

        // 1、向左向右画小圆点
        if (pageCount % 2 == 0) { // 偶数
            // With an even count no dot sits at the centre; with spacing 50 and 4 pages, the dots
            // fall at -75, -25, 25 and 75.
            for (int i = 1; i <= pageCount / 2; i++) {
                canvas.drawCircle((dotSpacing * i) - dotSpacing / 2, dpToPx(getContext(), 7), dotRadius, paint);
                canvas.drawCircle((-dotSpacing * i) + dotSpacing / 2, dpToPx(getContext(), 7), dotRadius, paint);
            }
        } else {
            // 单数
            canvas.drawCircle(0, dpToPx(getContext(), 7), dotRadius, paint);
            // With an odd count one dot sits at 0 and pairs follow; with spacing 50 and 3 pages,
            // the dots fall at -50, 0 and 50.
            for (int i = 1; i <= pageCount / 2; i++) {
                canvas.drawCircle((dotSpacing * i), dpToPx(getContext(), 7), dotRadius, paint);
                canvas.drawCircle((-dotSpacing * i), dpToPx(getContext(), 7), dotRadius, paint);
            }
        }

        // 判断点的位置，画标记点
        int centerCircleOriginX = dotSpacing * (pageCount - 1);
        // Half the span from first to last dot is computed on the first draw where it is non-zero
        // and then reused.
        if (halfTotalWidth == 0f) {
            totalWidth = centerCircleOriginX;
            halfTotalWidth = totalWidth / 2;
        }

        int color = Color.parseColor("#f24c50");
        paint.setColor(color);
        int direction = -1;
        // The red dot's x is -(half span - (position + offset) * spacing); with spacing 50 and 3
        // pages, position 0 gives -50, position 1 gives 0 and position 0 at offset 0.5 gives -25.
        canvas.drawCircle(direction
                * (halfTotalWidth - ((currentPosition + positionOffset) * dotSpacing)), dpToPx(
                        getContext(), 7), dotRadius, paint);
    }

    /** 将Dp值转为 Pix值 */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 4 dp at density 2.75 is
        // 11.5, giving 11.
        return (int) (dp * density + 0.5f);
    }
}
