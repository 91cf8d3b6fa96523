/*
 * An ImageView that paints, on top of its image, a red diagonal band across the top-left corner
 * with a short label written along it. onMeasure takes an exact size from the parent and falls
 * back to 100dp in every other mode. onDraw draws the image first, then fills the band and lays
 * the text along a diagonal path. setText changes the label and asks for a redraw.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.beltetec.kashen.utils.WIKUtils;

public class LoanCorner extends ImageView{
    Path path;
    Path textPath;
    Paint paint;
    /**
     * The default size in pixels, 100dp converted with the display density. It is used for any
     * dimension the parent does not give exactly.
     */
    int defaultWidth;
    int defaultHeight;

    private String text = "推荐";
    
    public LoanCorner(Context context) {
        super(context);
        init();
    }

    public LoanCorner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);//关闭硬件加速
        init();
    }

    private void init() {
    	// 宽度和高度默认100dp
        defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics());
        defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getContext().getResources().getDisplayMetrics());
        // 初始化路线绘制等工具类
        path = new Path();
        textPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// 该方法为测量View的实际尺寸
    	// 在这个方法里进行对自定义View尺寸的主动改变
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); //宽度测量模式
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); //高度测量模式
        int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 宽度尺寸
        int heightSize = MeasureSpec.getSize(heightMeasureSpec); // 高度尺寸

        int measuredWidth = 0; // 实际测量宽度
        int measuredHeight = 0; // 实际测量高度
        if (widthMode == MeasureSpec.EXACTLY) { // 宽度是确定值时直接使用
            measuredWidth = widthSize; // 设置测量宽度为View的实际宽度
        } else {
            // Both AT_MOST and UNSPECIFIED land here, so the 100dp default is used without being
            // limited to an AT_MOST size.
            measuredWidth = defaultWidth;
        }
        
        if (heightMode == MeasureSpec.EXACTLY) {
        	// 同上理
            measuredHeight = heightSize;
        } else {
        	// 同上理
            measuredHeight = defaultHeight;
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    
    protected void onDraw(Canvas canvas) {
    	// 绘制左上角的斜角标及其文字
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL); // 画笔的模式：FILL是填充，FILL_AND_STROKE是描边和填充，STROKE是描边
        paint.setColor(Color.parseColor("#ed323c")); // 设置颜色
        // path以moveTo为起点，依次lineTo连线，然后交给画布绘制
        path.moveTo(0, WIKUtils.dip2px(getContext(), 20)); 
        path.lineTo(WIKUtils.dip2px(getContext(), 20), 0);
        
        path.lineTo(WIKUtils.dip2px(getContext(), 40), 0);
        path.lineTo(0, WIKUtils.dip2px(getContext(), 40));
        
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(1);
        paint.setTextSize(WIKUtils.dip2px(getContext(), 12));
        if (!TextUtils.isEmpty(text)) {
        	paint.setTextAlign(Paint.Align.CENTER); // 文字沿路径居中绘制
        	Paint.FontMetrics fm = paint.getFontMetrics();
        	// 测量文字高度
        	double textHeight = Math.ceil(fm.descent - fm.ascent) + 2;
        	
        	// This diagonal runs from 30dp down the left edge to 30dp along the top, halfway
        	// between the band's edges, so centred text sits along the middle of the band.
        	textPath.moveTo(0, WIKUtils.dip2px(getContext(), 30));
        	textPath.lineTo(WIKUtils.dip2px(getContext(), 30), 0);
        	// Drawing the path in a transparent colour leaves no visible mark; only the white text
        	// drawn next shows.
        	paint.setColor(Color.TRANSPARENT);
        	canvas.drawPath(textPath, paint);
        	paint.setColor(Color.WHITE);
        	// The vertical offset moves the baseline a quarter of the measured text height off the
        	// path, at right angles to it.
        	canvas.drawTextOnPath(text, textPath, 0, (float)(textHeight / 4), paint);
        }
    }
    
	/**
	 * Passing null or an empty string removes the label on the next draw, while the band is still
	 * painted.
	 */
	public void setText(String text) {
        this.text = text;
        invalidate();
	}
}
