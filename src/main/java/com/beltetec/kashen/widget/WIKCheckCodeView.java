/*
 * Verification-code button that counts down before it can be pressed again. startCountdown shows
 * the first number, disables the view and posts message 0 to the handler. Each tick decrements
 * remainingSeconds and reposts itself one second later until the count reaches zero; then the
 * resend label returns and the view is re-enabled. setEnabled ignores changes during a countdown,
 * and the attach and detach hooks pause and resume the pending tick.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;

/**
 *  验证码内部有时间计数功能
 */

public class WIKCheckCodeView extends TextView {

    private boolean enabledState = true;
    private OnClickListener clickListener;
    /**
     * Default length for startCountdown(); 60 shows 59 first and reaches the resend label after 59
     * ticks.
     */
    private int totalSeconds = 60;
    private int remainingSeconds = 0;
    private boolean counting = false;
    private String originalText;

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tick();
            }
        }
    };

    public WIKCheckCodeView(Context context) {
        super(context);
        initView();
    }

    public WIKCheckCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WIKCheckCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void tick() {
        remainingSeconds--;
        if (remainingSeconds <= 0) {
            counting = false;
            super.setText("重新发送");
            this.setEnabled(true);
        } else {
            setEnabled(false);
            super.setText("重新发送(" + remainingSeconds + ")");
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repeated states are skipped, and every change is refused while counting, including the
        // setEnabled(false) call in tick. tick clears counting first, so its final
        // setEnabled(true) goes through.
        if (enabledState == enabled) {
            return;
        }
        if (counting) {
            return;
        }
        enabledState = enabled;
        super.setEnabled(enabled);
        if (enabled) {
            this.setTextColor(getResources().getColor(R.color.color_ff5d00));
        } else {
            this.setTextColor(getResources().getColor(R.color.color_cccccc));
        }
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setText(String text) {
        this.originalText = text;
        super.setText(text);
    }

    private void initView() {
        // The wrapper is set on super once, and the public setOnClickListener only stores the
        // listener. So the listener runs only while enabledState is true, and the instrumentation
        // enter and exit calls wrap each click.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (enabledState) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_check_code_selector));

        this.setTextColor(getResources().getColor(R.color.color_cccccc));
        // enabledState starts true, so this call takes effect and the view starts disabled and
        // grey.
        this.setEnabled(false);
        this.setGravity(Gravity.CENTER);

        if (originalText != null) {
            setText(originalText);
        }
    }

    public void startCountdown() {
        startCountdown(totalSeconds);
    }

    public void cancelCountdown() {
        counting = false;
        super.setText("重新发送");
        // The enabled state is left as it is; with counting now false, a later setEnabled call is
        // no longer refused.
        handler.removeMessages(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown survives detaching: onDetachedFromWindow removed its pending tick, so one is
        // posted again here while counting is still true.
        if (counting && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public void startCountdown(int seconds) {
        // A second start during a countdown does nothing.
        if (counting) {
            return;
        }
        remainingSeconds = seconds;
        remainingSeconds--;
        setText("重新发送(" + remainingSeconds + ")");
        handler.sendEmptyMessageDelayed(0, 1000);
        // setEnabled runs before counting is set, because setEnabled refuses changes while
        // counting.
        setEnabled(false);
        counting = true;
    }
}
