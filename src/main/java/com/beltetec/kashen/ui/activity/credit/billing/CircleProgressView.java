/*
 * Draws a pie-style progress ring: a filled background circle, a wedge in progressColor swept
 * clockwise from twelve o'clock, then an inner circle on top that leaves a ring of width
 * strokeWidth. Size, colours and starting percent come from the CircleProgressView styleable, read
 * by index. setPercent and setPercentAnimated each start a worker thread that steps percent toward
 * the target and posts redraws. animationId makes an older thread stop as soon as a newer call
 * starts.
 */
package com.beltetec.kashen.ui.activity.credit.billing;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;

public class CircleProgressView extends View {

	// 内环的颜色
	private int innerColor;
	// 进度条的颜色
	private int progressColor;
	// 进度条背景颜色
	private int bgColor;
	
	// 已经显示的画面，如果需要动画，将会在次基础上叠加
	private int animatedPercent = 0;
	
	// 动画最终进度
	private int targetPercent;
	
	// 当前动画的编号，只有最新的动画会更新进度
	private volatile int animationId;
	
	// 圆弧画笔的宽度
	private float strokeWidth;
	
	// 外环半径
	private float radius;
	
	// 文字大小
	private float textSize;

	/**
	 * The value drawn; the animation thread moves it one step at a time.
	 */
	private int percent;
	
	private int sweepAngle;
	
	// 圆心的x坐标
	private float centerX;
	
	// 圆心的y坐标
	private float centerY;
	
	// 控件View的宽度
	private int viewWidth;
	
	// 控件View的高度
	private int viewHeight;

	public CircleProgressView(Context context) {
		this(context, null);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleProgressView, defStyleAttr, 0);
		// Defaults when an attribute is absent: 30dp stroke, 100dp radius, 20sp text.
		strokeWidth = typedArray.getDimension(1,
				WIKUtils.dip2px(context, 30));
		percent = typedArray.getInteger(2, 0);
		innerColor = typedArray.getColor(3,
				0xFFAFB4DB);
		bgColor = typedArray.getColor(4, 0xFF69509F);
		progressColor = typedArray.getColor(5,
				0xFF69509F);
		textSize = typedArray.getDimensionPixelSize(6,
				WIKUtils.sp2px(context, 20));
		radius = typedArray.getDimensionPixelSize(0,
				WIKUtils.dip2px(context, 100));
		typedArray.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// 如果控件设置为固定大小，将View的宽度和高度设置为设定值，计算半径和圆心坐标
		if (wSpecMode == MeasureSpec.EXACTLY && hSpecMode == MeasureSpec.EXACTLY) {
			// With exact sizes the radius is half the width; 200 by 200 gives radius 100 and
			// center (100, 100).
			radius = wSpecSize/2;
			centerX = wSpecSize/2;
			centerY = hSpecSize/2;
			viewWidth = wSpecSize;
			viewHeight = hSpecSize;
		}
		// 如果控件感知自己的大小，将View的宽度和高度设置为直径，计算圆心坐标
		else {
			// Otherwise the view is sized to the diameter taken from the radius attribute, with
			// the center at (radius, radius).
			viewWidth = (int) (radius * 2);
			viewHeight = (int) (radius * 2);
			centerX = radius;
            centerY = radius;
		}
		setMeasuredDimension(viewWidth, viewHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 3.6 degrees per percent, so 25 gives a 90 degree wedge.
		sweepAngle = (int) (percent*3.6);	// 计算绘制圆弧的角度
		/**
		 * 绘制外环背景
		 */
		Paint circleBGPaint = new Paint();
		circleBGPaint.setAntiAlias(true);
		circleBGPaint.setColor(bgColor);
		canvas.drawCircle(centerX, centerY, radius, circleBGPaint);
		
		/**
		 * 绘制圆弧
		 */
		Paint arcPaint = new Paint();
		arcPaint.setColor(progressColor);
		arcPaint.setAntiAlias(true);
		// The wedge's oval spans the whole measured view.
		RectF oval2 = new RectF(0, 0, viewWidth, viewHeight);
		// Angle 270 starts at the top; useCenter draws a filled slice, whose middle the inner
		// circle then covers.
		canvas.drawArc(oval2, 270, sweepAngle, true, arcPaint);
		
		/**
		 * 绘制内环
		 */
		Paint innerPaint = new Paint();
		innerPaint.setAntiAlias(true);
		innerPaint.setColor(innerColor);
		canvas.drawCircle(centerX, centerY, radius - strokeWidth, innerPaint);
	}
	
	/**
	 * 设置进度，动画从0开始
	 */
	public void setPercent(int percent) {
		if (percent > 100) {
			throw new IllegalArgumentException("percent must less than 100!");
		}
		startAnimation(percent, false);
	}
	
	/**
	 * 在上次的基础上，加入动画效果
	 */
	public void setPercentAnimated(int percent) {
		if (percent > 100) {
			throw new IllegalArgumentException("percent must less than 100!");
		}
		startAnimation(percent, true);
	}
	
	private void startAnimation(final int percent, final boolean animate) {
		targetPercent = percent;
		// Incrementing before the thread starts makes any running thread exit at its next check.
		final int id = ++animationId;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int delay = 1;
				// A plain setPercent always restarts from 0; the animated form resumes from the
				// last finished value.
				if (!animate) {		// 如果是直接设置进度，动画始终从0开始
					animatedPercent = 0;
				}
				for (int index = animatedPercent; index <= targetPercent; index++) {
					// Delay starts at 1 and grows by 2 at each multiple of 20, so later steps are
					// slower: index 0 sleeps 3 ms, index 20 sleeps 5 ms, and 0 to 100 sleeps about
					// 713 ms in all.
					if(index%20==0) {
						delay += 2;
					}
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (id != animationId) {
						return;
					}
					CircleProgressView.this.percent = index;
					// percent is written on the worker thread, and postInvalidate asks for onDraw
					// on the UI thread.
					postInvalidate();
				}
				// Only the latest thread records its target as the start for the next animated
				// call.
				if (id == animationId) {
					animatedPercent = percent;	// 重新设置动画的开始位置
				}
			}
		}).start();
	}
	
}
