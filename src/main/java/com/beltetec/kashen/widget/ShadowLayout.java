package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that draws a soft shadow under the bounds of one child (the "true view" given by
 * setTrueView, or its first child).
 */
public class ShadowLayout extends RelativeLayout {

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private View trueView;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (4 * density);
        setPadding(pad, pad, pad, pad);
        shadowPaint.setColor(Color.argb(0x22, 0, 0, 0));
    }

    public void setTrueView(View view) {
        this.trueView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        View target = trueView != null ? trueView : (getChildCount() > 0 ? getChildAt(0) : null);
        if (target != null && target.getVisibility() == VISIBLE) {
            float d = getResources().getDisplayMetrics().density;
            rect.set(target.getLeft() - 2 * d, target.getTop() - d, target.getRight() + 2 * d, target.getBottom() + 3 * d);
            canvas.drawRoundRect(rect, 6 * d, 6 * d, shadowPaint);
        }
        super.onDraw(canvas);
    }
}
