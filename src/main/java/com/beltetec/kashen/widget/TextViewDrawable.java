/*
 * TextView that draws left, top and right compound drawables at sizes taken from XML attributes
 * instead of their intrinsic sizes. The constructors read the drawables and sizes once. onMeasure
 * then sets each drawable's bounds to its configured size, and onDraw hands the drawables to
 * setCompoundDrawables, so a drawable given through a setter is applied on the next redraw. The
 * bottom slot is always null.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;

public class TextViewDrawable extends TextView {
    /**
     * Kept for loading drawables from resource ids in the int setters.
     */
    private Context context;
    private Drawable drawableLeft;
    private Drawable drawableTop;
    private Drawable drawableRight;
    private int leftWidth;
    private int leftHeight;

    private int topWidth;
    private int topHeight;

    private int rightWidth;
    private int rightHeight;

    public TextViewDrawable(Context context) {
        super(context);
        this.context = context;
        applyAttributes(context, null);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyAttributes(context,attrs);
    }

    public TextViewDrawable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        applyAttributes(context,attrs);
    }

    private void applyAttributes(Context context,AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable);
        // Attributes are read by position in the TextViewDrawable styleable: 0, 3 and 6 are the
        // left, right and top drawables, and each side's height and width sit at the next two
        // positions. A drawable missing from XML comes back null.
        drawableLeft = attributes.getDrawable(0);
        drawableRight = attributes.getDrawable(3);
        drawableTop = attributes.getDrawable(6);

        // Sizes default to 20dp and are read for every side, so a drawable that a setter gives a
        // side with none in XML is drawn at that side's size too.
        leftWidth = attributes.getDimensionPixelOffset(2, AppUtils.dip2px(context, 20.0F));
        leftHeight = attributes.getDimensionPixelOffset(1, AppUtils.dip2px(context, 20.0F));

        rightWidth = attributes.getDimensionPixelOffset(5, AppUtils.dip2px(context, 20.0F));
        rightHeight = attributes.getDimensionPixelOffset(4, AppUtils.dip2px(context, 20.0F));

        topWidth = attributes.getDimensionPixelOffset(8, AppUtils.dip2px(context, 20.0F));
        topHeight = attributes.getDimensionPixelOffset(7, AppUtils.dip2px(context, 20.0F));
        // Recycled only after every read, since the typed array must not be used afterwards.
        attributes.recycle();


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawables are handed over after the text is drawn, so the TextView's next draw uses the
        // values last given to the setters.
        setCompoundDrawables(drawableLeft, drawableTop, drawableRight, null);
    }


    /**
     * 设置尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (drawableLeft != null) {
            // setCompoundDrawables draws at these bounds and does not use intrinsic size.
            drawableLeft.setBounds(0, 0, leftWidth, leftHeight);
        }
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, rightWidth, rightHeight);
        }
        if (drawableTop != null) {
            drawableTop.setBounds(0, 0, topWidth, topHeight);
        }
    }

    /**
     * Replaces the top drawable, the same slot that setDrawableTop fills.
     */
    public void setDrawable(Drawable drawable){
        this.drawableTop = drawable;
        invalidate();
    }
    public void setDrawableLeft(Drawable drawable) {
        this.drawableLeft = drawable;
        invalidate();
    }

    public void setDrawableLeft(int resId) {
        // Only the field changes here; its bounds come from onMeasure, using the left size read
        // from XML or the 20dp default.
        this.drawableLeft = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setDrawableRight(Drawable drawable) {
        this.drawableRight = drawable;
        invalidate();
    }

    public void setDrawableRight(int resId) {
        this.drawableRight = context.getResources().getDrawable(resId);
        invalidate();
    }

    public void setDrawableTop(int resId) {
        this.drawableTop = context.getResources().getDrawable(resId);
        invalidate();
    }
}
