/*
 * Shows a countdown on a text view used to request a verification code, drawing its own white
 * background and red, centred text. startToCountdown queues a one-second tick on timeHandler. Each
 * tick lowers mSeconds, queues the next tick and keeps clicks disabled; when the count reaches
 * zero it resets to DEFAULTTIME and enables clicks again. onDraw builds the shown text from
 * mSeconds unless setTextForShow has fixed a text, and the next tick or reset clears that.
 * Detaching from the window drops a pending tick, and attaching queues it again with mSeconds
 * unchanged.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;

/**
 * 获取验证码倒计时视图
 * 
 * @ClassName: WIKGetCheckCodeTextView
 * @Description: 获取验证码倒计时视图
 * 
 */

public class WIKGetCheckCodeTextView extends TextView {

    /* 发送获取验证码倒计时消息 */
    public static final int    SEND_GETCODE_MESSAGE_TIME  = 0x01;
    /* 发送重置验证码时间消息 */
    public static final int    SEND_RESET_MESSAGE_TIME    = 0x02;

    private Paint              mPaint;
    private String             mShowText                  = "";
    /* 是否显示 setTextForShow 设置的文字 */
    private boolean            mUseShowText               = false;
    private Rect               mBounds;

    /**
     * Starting value of the countdown, and the value mSeconds goes back to when a count ends; at
     * 60 or above, onDraw shows the request prompt.
     */
    private static int DEFAULTTIME = 60;
    private Context            mContext;
    private int                mSeconds                   = DEFAULTTIME;
    /* 离开窗口时倒计时是否在进行 */
    private boolean            mCountdownPaused           = false;

    public WIKGetCheckCodeTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public WIKGetCheckCodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public WIKGetCheckCodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    private void init() {
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 创建画笔
        mBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景色
        mPaint.setColor(mContext.getResources().getColor(R.color.app_white));
        // This is drawn after super.onDraw and fills the whole view, so the visible text is
        // mShowText painted below, not the TextView's own text.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        mPaint.setColor(mContext.getResources().getColor(R.color.new_credit_repayment_day_red));// 设置画笔的颜色
        mPaint.setTextSize(WIKUtils.dip2px(mContext, 15));

        // Unless a text was given through setTextForShow, the text is recomputed from mSeconds on
        // every draw. For example, 60 or more draws the prompt, 1 to 59 draws something like "59秒",
        // and 0 or less draws the retry text.
        if (mUseShowText) {
            // 保留 setTextForShow 设置的文字
        } else if (mSeconds >= 60) {
            mShowText = "获取验证码";
        } else if (mSeconds <= 0) {
            mShowText = "重新获取";
        } else {
            mShowText = mSeconds + "秒";
        }

        // 获取文字在界面上的范围
        mPaint.getTextBounds(mShowText, 0, mShowText.length(), mBounds);
        float strWidth = mBounds.width();
        float strHeight = mBounds.height();
        // 绘制文字
        canvas.drawText(mShowText, getWidth() / 2 - strWidth / 2, getHeight() / 2 + strHeight / 2, mPaint);
    }

    /**
     * 
     * @Title: startToCountdown
     * @Description: 设置倒计时60秒
     * @return void 返回类型
     */
    public void startToCountdown() {
        // The first tick comes one second later, so the old text stays until then. Pending ticks
        // are not removed here, so calling this while a countdown runs adds a second chain of
        // ticks.
        Message message = timeHandler.obtainMessage(SEND_GETCODE_MESSAGE_TIME);
        timeHandler.sendMessageDelayed(message, 1000);
    }

    /**
     * 停止验证码倒计时
     * 
     * @Title: stopToCountdown
     * @Description: 重置验证码发送时间
     * @return void 返回类型
     */
    public void stopToCountdown() {
        // Dropping the pending tick ends the chain. The reset follows one second later, so for
        // that second the last count stays on screen and the view stays unclickable.
        timeHandler.removeMessages(SEND_GETCODE_MESSAGE_TIME);
        Message message = timeHandler.obtainMessage(SEND_RESET_MESSAGE_TIME);
        timeHandler.sendMessageDelayed(message, 1000);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a countdown that had a tick pending at detach is resumed, and it carries on from
        // the kept mSeconds.
        if (mCountdownPaused) {
            mCountdownPaused = false;
            timeHandler.sendEmptyMessageDelayed(SEND_GETCODE_MESSAGE_TIME, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This must be read before removeMessages, because afterwards hasMessages would report
        // false.
        mCountdownPaused = timeHandler.hasMessages(SEND_GETCODE_MESSAGE_TIME);
        timeHandler.removeMessages(SEND_GETCODE_MESSAGE_TIME);
        super.onDetachedFromWindow();
    }

    /**
     * The text stays until the next tick or reset clears mUseShowText; isEnable changes only
     * whether the view is clickable.
     */
    public void setTextForShow(String showText, boolean isEnable)
    {
        mShowText = showText;
        mUseShowText = true;
        this.setClickable(isEnable);
        invalidate();
    }

    /**
     * It is created without a looper argument, so it runs on the thread that built the view, where
     * the view may be changed.
     */
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case SEND_GETCODE_MESSAGE_TIME: {
                    mUseShowText = false;
                    mSeconds = mSeconds - 1;
                    // Trace from 60: the first tick gives 59 and queues another. The tick that
                    // takes 1 to 0 queues nothing, so a full count takes 60 ticks.
                    if (mSeconds > 0) {
                        Message message = timeHandler.obtainMessage(SEND_GETCODE_MESSAGE_TIME);
                        timeHandler.sendMessageDelayed(message, 1000);
                        WIKGetCheckCodeTextView.this.setClickable(false);
                    } else {
                        // The count is restored at once, so onDraw shows the prompt for 60 rather
                        // than the retry text for 0; setText below changes the TextView's own
                        // text, not mShowText.
                        mSeconds = DEFAULTTIME;
                        WIKGetCheckCodeTextView.this.setText(mContext.getResources().getString(R.string.password_identify_button_again));
                        WIKGetCheckCodeTextView.this.setClickable(true);
                    }
                    invalidate();
                }
                    break;
                case SEND_RESET_MESSAGE_TIME: {
                    mUseShowText = false;
                    // The count goes back to 60 so that onDraw shows the request prompt again.
                    mSeconds = 60;
                    WIKGetCheckCodeTextView.this.setClickable(true);
                    invalidate();
                }
                    break;
            }
        }
    };

}
