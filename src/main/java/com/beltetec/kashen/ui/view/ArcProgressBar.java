/*
 * Draws an arc-shaped progress gauge. The layers are a background arc, an optional second
 * background arc, a first-colour arc running slightly ahead, the second-colour progress arc, and a
 * dot at the start. progress is drawn directly as a sweep in degrees, so values from 0 to endAngle
 * (260) fill the gauge. addProgress jumps straight to a value. setAnimatProgress steps the shared
 * count field through a Handler until it passes the target, and resetProgress zeros count and
 * drops the pending step. Each draw ends by invalidating the view, so it keeps redrawing and
 * setter values appear on the next frame.
 */
package com.beltetec.kashen.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;

/**
 * 
 * 弧形进度条控件
 * 
 *
 */
public class ArcProgressBar extends View {
	private int bgStrokeWidth = 10;// 背景画笔宽度
	private int barStrokeWidth = 12;// 进度画笔宽度
	private int bgColor = Color.GRAY;// 背景颜色
	private int barSecondColor = Color.RED;// 第二进度颜色
	private int barFirstColor = Color.GRAY;//第一进度条颜色
	private int progress = 0;// 当前进度
	private int startAngle = 140;// 开始的角度
	/**
	 * Used as the sweep, not an end angle: the arc runs from 140 to 400 (40) degrees, leaving a
	 * 100-degree gap at the bottom.
	 */
	private int endAngle = 260;// 需要画多少度

	private Paint mPaintBar = null;// 画进度百分比的画笔
	private Paint mPaintSmallBg = null;//进度条界面质地背景
	private Paint mPaintBg = null;// 背景
	private Paint mPaintCircle = null;//背景圆点

	private RectF rectBg = null;// 画圆所在的矩形区域

	private int defaultWidth = 30;// 设置View的默认大小
	private int diameter = 400;//圆直径

	private boolean showSmallBg = true;//进度条界面质地背景

	private Message msg;
	private MyHandler myHandler;
	/**
	 * Animation position in degrees; only resetProgress sets it back to 0.
	 */
	private int count = 0;

	/**
	 * With no attributes, the field defaults stay in place: diameter 400 px and inset 30 px.
	 */
	public ArcProgressBar(Context context) {
		super(context);
	}

	public ArcProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 按 ProgressBarView 属性下标读取：直径、背景宽度、进度宽度、默认大小、第一/第二进度颜色、背景颜色
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarView);
		// Fallback diameter is the screen width minus 50 dp, already in pixels.
		diameter = typedArray.getColor(0, WIKUtils.getScreenWidth(context) - WIKUtils.dip2px(getContext(),50));
		// Both stroke widths are read as dp and converted to pixels; the diameter and inset are
		// used unconverted.
		bgStrokeWidth = WIKUtils.dip2px(getContext(),typedArray.getColor(1, bgStrokeWidth));
		barStrokeWidth = WIKUtils.dip2px(getContext(),typedArray.getColor(2, barStrokeWidth));
		defaultWidth = typedArray.getColor(3, WIKUtils.dip2px(getContext(),20));
		barFirstColor = typedArray.getColor(4, barFirstColor);
		barSecondColor = typedArray.getColor(5, barSecondColor);
		bgColor = typedArray.getColor(6, bgColor);
		typedArray.recycle();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init(canvas);
	}

	private void init(Canvas canvas) {
		//圆的位置
		rectBg = new RectF(defaultWidth, defaultWidth, diameter, diameter);
		//圆心的坐标
        int cx = (diameter + defaultWidth)/2;
        int cy = (diameter + defaultWidth)/2;
        int r = (diameter - defaultWidth)/2;
        
        //起点圆点， 开始角度 140
        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);
        // The start dot takes the progress colour once progress passes 1.
        if(progress > 1){
            mPaintCircle.setColor(barSecondColor);   //绘制圆形的颜色
        }else{
            mPaintCircle.setColor(bgColor);   //绘制圆形的颜色
        }
        // Degrees become radians with 3.14; at 140 degrees the dot sits near (215-142, 215+119) =
        // (73, 334), lower left, since y grows downward.
        canvas.drawCircle((float) (cx + r * Math.cos(startAngle * 3.14 / 180)), 
                (float) (cy + r * Math.sin(startAngle * 3.14 / 180)), bgStrokeWidth/2, mPaintCircle);
        
        // 进度背景
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.STROKE);
        mPaintBg.setStrokeWidth(bgStrokeWidth);
        mPaintBg.setColor(bgColor);
        canvas.drawArc(rectBg, startAngle, endAngle, false, mPaintBg);
        
        if(showSmallBg){
            //界面的小背景
            mPaintSmallBg = new Paint();
            mPaintSmallBg.setAntiAlias(true);
            mPaintSmallBg.setStyle(Paint.Style.STROKE);
            mPaintSmallBg.setStrokeWidth(barStrokeWidth);
            mPaintSmallBg.setColor(bgColor);
            canvas.drawArc(rectBg, startAngle, endAngle, false, mPaintSmallBg);
        }
        
        // 第一进度
        mPaintBar = new Paint();
        mPaintBar.setAntiAlias(true);
        mPaintBar.setStyle(Paint.Style.STROKE);
        mPaintBar.setStrokeWidth(barStrokeWidth);
        mPaintBar.setColor(barFirstColor);
        // Above 10, the first colour leads by 10 degrees, capped at the full sweep: progress 100
        // draws 110 behind it, 255 draws 260.
        if(progress > 10){
            if(progress != endAngle){
                canvas.drawArc(rectBg, startAngle, Math.min(progress + 10, endAngle), false, mPaintBar);
            }else{
                canvas.drawArc(rectBg, startAngle, progress, false, mPaintBar);
            }
        }else{
            canvas.drawArc(rectBg, startAngle, progress, false, mPaintBar);
        }

		// 第二进度
		mPaintBar = new Paint();
		mPaintBar.setAntiAlias(true);
		mPaintBar.setStyle(Paint.Style.STROKE);
		mPaintBar.setStrokeWidth(barStrokeWidth);
		mPaintBar.setColor(barSecondColor);
		// Drawn last, so it covers the first-colour arc up to progress.
		canvas.drawArc(rectBg, startAngle, progress, false, mPaintBar);

		// Requests another draw from inside onDraw, so frames keep coming even without a setter
		// call.
		this.invalidate();
	}
	
	/**
	 * 设置显示进度
	 * 
	 * @param _progress
	 */
	public void addProgress(int _progress) {
		progress = _progress;
		this.invalidate();
	}

	/**
	 * 以动画方式设置显示进度
	 */
	public void setAnimatProgress(final int _progress) {

		// Created lazily on the looper of the calling thread; clearing pending messages keeps only
		// one animation running.
		if (myHandler == null) {
			myHandler = new MyHandler();
		}
		myHandler.removeCallbacksAndMessages(null);
		msg = myHandler.obtainMessage();
		msg.arg1 = _progress;
		// The first step starts after 100 ms; count is not reset here, so a second animation
		// without resetProgress starts where the last one stopped.
		myHandler.sendMessageDelayed(msg, 100);
	}

	/**
	 * 重置进度条
	 */
	public void resetProgress() {
		if (myHandler != null) {
			count = 0;
			// msg is always set once the handler exists; its what is the default 0, the same value
			// every step uses.
			myHandler.removeMessages(msg.what);
		}
	}

	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		// 逐步增加进度直到目标值
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Compound assignment to an int truncates 2.6, so each step adds exactly 2.
			count += 2.6;
			// For target 100, count goes 2, 4, …, 100, and at 102 progress is fixed at 100.
			if (count > msg.arg1) {
				myHandler.removeCallbacksAndMessages(msg);
				progress = msg.arg1;
				ArcProgressBar.this.invalidate();
			} else {
				addProgress(count);
				// A fresh copy is sent because the handled message is recycled by the looper after
				// dispatch.
				if (myHandler.obtainMessage(msg.what, msg.arg1) != null) {
					Message _msg = myHandler.obtainMessage();
					_msg.what = msg.what;
					_msg.arg1 = msg.arg1;
					msg = _msg;
				}
				// Sent with no delay, so the animation speed depends on how fast the looper
				// processes messages.
				myHandler.sendMessage(msg);
			}
		}
	}

    /**
     * The setters only store values; the next onDraw picks them up.
     */
    public void setBgStrokeWidth(int bgStrokeWidth) {
        this.bgStrokeWidth = bgStrokeWidth;
    }

    public void setBarStrokeWidth(int barStrokeWidth) {
        this.barStrokeWidth = barStrokeWidth;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setBarFirstColor(int barFirstColor) {
        this.barFirstColor = barFirstColor;
    }

    public void setBarSecondColor(int barSecondColor) {
        this.barSecondColor = barSecondColor;
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    public void setShowSmallBg(boolean showSmallBg) {
        this.showSmallBg = showSmallBg;
    }

    public void setDefaultWidth(int defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

}
