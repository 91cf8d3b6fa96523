/*
 * EditText that draws a clear icon at its right edge while it is focused, holds text and is
 * enabled, and empties itself when that icon is tapped. onDraw places the icon and records its
 * rectangle, and onTouchEvent tests presses against that rectangle. An internal focus listener
 * installed at construction keeps focusFlag current and triggers a redraw. The public
 * setOnFocusChangeListener only stores a listener, which the internal one then calls.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;

public class WIKEditText extends EditText {

    private boolean focusFlag = false;
    private boolean paddingAdded = false;
    private int cleanLeft;
    private int cleanRight;
    private int cleanTop;
    private int cleanBottom;
    /**
     * Icon side length, 25dp converted to pixels, used both for the icon and for the extra right
     * padding.
     */
    private int cleanIconSize ;
    private OnCleanListener cleanListener;
    private OnFocusChangeListener outerFocusListener;
    /**
     * Set on super once in initFocusListener; because setOnFocusChangeListener is overridden,
     * callers never replace it.
     */
    private OnFocusChangeListener internalFocusListener;

    private boolean touchingClean = false;
    public WIKEditText(Context context) {
        super(context);
        cleanIconSize = AppUtils.dip2px(getContext(), 25.0F);
        initFocusListener();
    }

    public WIKEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        cleanIconSize = AppUtils.dip2px(getContext(), 25.0F);
        initFocusListener();
    }

    public WIKEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cleanIconSize = AppUtils.dip2px(getContext(), 25.0F);
        initFocusListener();
    }

    private void initFocusListener() {
        internalFocusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setHasFocus(hasFocus);
                if (outerFocusListener!=null){
                    outerFocusListener.onFocusChange(v,hasFocus);
                }
                // Redraws so onDraw shows or hides the icon and its padding for the new focus
                // state.
                invalidate();
            }
        };
        super.setOnFocusChangeListener(internalFocusListener);
    }

    private boolean hasText(){
        return !TextUtils.isEmpty(getText());
    }
    private boolean isFocusFlag(){
        return focusFlag;
    }
    private void setHasFocus(boolean has){
        this.focusFlag = has;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isFocusFlag() && hasText() && isEnabled()){
            // paddingAdded ensures the extra right padding is added once and removed once, keeping
            // the text clear of the icon without the padding growing on each draw.
            if (!paddingAdded){
                setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight() + cleanIconSize,getPaddingBottom());
                paddingAdded = true;
            }
            // The icon is square, sits at the right edge and is centred vertically. For a 300 by
            // 100 px view and a 75 px icon, the rectangle is left 225, top 12, right 300, bottom
            // 87.
            cleanLeft = getWidth() - cleanIconSize;
            cleanTop = (getHeight() - cleanIconSize)/2;
            cleanRight = cleanLeft + cleanIconSize;
            cleanBottom = cleanTop +cleanIconSize;
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_login_clean);
            drawable.setBounds(cleanLeft, cleanTop, cleanRight, cleanBottom);
            drawable.draw(canvas);
        }else {
            if (paddingAdded){
                setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight() - cleanIconSize,getPaddingBottom());
                paddingAdded = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            {
                float x = event.getX();
                float y = event.getY();
                // Tests against the rectangle stored by the last draw that showed the icon; a hit
                // is consumed and not passed to the EditText.
                if (isFocusFlag() && hasText() && isEnabled()
                        && x >= cleanLeft && x <= cleanRight && y>= cleanTop && y <= cleanBottom){
                    touchingClean = true;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // Moves after a hit on the icon are consumed too, so the EditText does not handle
                // that drag.
                if (touchingClean){
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                if (touchingClean){
                    float x = event.getX();
                    float y = event.getY();
                    // Clears only if the finger is still on the icon at release; releasing
                    // elsewhere resets the flag and passes the UP to the EditText.
                    if (x >= cleanLeft && x <= cleanRight
                            && y>= cleanTop && y <= cleanBottom
                            && touchingClean){

                        clearText();
                        touchingClean =false;
                        return true;
                    }
                    touchingClean = false;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            {
                // A cancelled gesture drops any pending clear.
                touchingClean = false;
                break;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnCleanListener(OnCleanListener listener){
        this.cleanListener = listener;
    }

    private void clearText(){
        if (cleanListener !=null){
            // The listener receives the text as it was before clearing.
            cleanListener.onTextCleaned(getText().toString());
        }
        setText("");
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener){
        this.outerFocusListener =listener;
    }
    public interface OnCleanListener{
        public void onTextCleaned(String lastString);
    }
}
