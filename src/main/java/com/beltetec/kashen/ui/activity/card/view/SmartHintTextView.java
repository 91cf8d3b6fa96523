/*
 * TextView that hides its hint while it shows text and puts the hint back when the text is
 * cleared, keeping the hint in hintCache in between.
 */
package com.beltetec.kashen.ui.activity.card.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class SmartHintTextView extends TextView {

    private CharSequence hintCache;

    public SmartHintTextView(Context context) {
        super(context);
    }

    public SmartHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartHintTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmartHintTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * For example, with hint H, setting "abc" stores H in hintCache and clears the hint; setting
     * "" later finds no hint but a cached one and restores H.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(getHint()) && !TextUtils.isEmpty(hintCache)) {
            setHint(hintCache);
        } else if(!TextUtils.isEmpty(text) && !TextUtils.isEmpty(getHint())){
            hintCache = getHint();
            setHint(null);
        }
    }
}
