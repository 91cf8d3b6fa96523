/*
 * Builds styled alert dialogs with an optional title, an optional message and up to three buttons.
 * The positive button sits on the left, the neutral button in the middle and the negative button
 * on the right. The Builder only stores settings until create, which inflates a fresh layout and a
 * new WIKDialog. Any title, message or button whose text is null or empty is hidden. Each button's
 * background is then picked from the set of visible buttons, so rounded bottom corners land on the
 * outer buttons. Button handlers call the listener first and then dismiss the dialog if it is
 * still showing.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;

/**
 * WIK-Dialog.
 * 类描述：WIKDialog 
 *
 */
public class WIKDialog extends Dialog {

    public WIKDialog(Context context) {
        super(context);
    }

    public WIKDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 
     * WIK-Dialog-builder.
     * 类描述：Builder构建WIKDialog
     *
     */
    /** The same builder under the name most callers use. */
    public static class DialogBuilder extends Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * -1 marks the gravity as unset, so create keeps the layout's own gravity for the message.
         */
        private int messageGravity = -1;
        private String title;
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        /**
         * Defaults to true; create applies it to every dialog it builds.
         */
        private boolean cancelable = true;
        /**
         * These resolve to DialogInterface.OnClickListener through Dialog, so each one receives
         * the dialog and a DialogInterface.BUTTON_* constant.
         */
        private OnClickListener positiveButtonClickListener,
                neutralButtonClickListener, negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        
        /** The message with its gravity (e.g. Gravity.LEFT for long text). */
        public Builder setMessage(String message, int gravity) {
            this.message = message;
            this.messageGravity = gravity;
            return this;
        }

        public Builder setMessage(int message) {
            // getText returns a CharSequence, so the cast needs a plain, unstyled string resource.
            // The same holds for the button-text overloads that take resource ids.
            this.message = (String)context.getText(message);
            return this;
        }
        
        public Builder setCancelAble(boolean cancelAble) {
            this.cancelable = cancelAble;
            return this;
        }

        /**
         * With a null listener the left button is still shown but has no click handler, so tapping
         * it does not close the dialog. The middle button behaves the same way.
         */
        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = (String)context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String)context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        /**
         * The right button always gets a handler, so it closes the dialog even when the listener
         * is null.
         */
        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        public Builder setNeutralButton(int neutralButtonText, OnClickListener listener) {
            this.neutralButtonText = (String)context.getText(neutralButtonText);
            this.neutralButtonClickListener = listener;
            return this;
        }
        
        public Builder setNeutralButton(String neutralButtonText, OnClickListener listener) {
            this.neutralButtonText = neutralButtonText;
            this.neutralButtonClickListener = listener;
            return this;
        }

        /**
         * Every call builds a new dialog from the builder's current settings, so one builder can
         * create several dialogs.
         */
        public WIKDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final WIKDialog dialog = new WIKDialog(context, R.style.WIKDialog);
            View layout = inflater.inflate(R.layout.view_wik_dialog_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTV = (TextView)layout.findViewById(R.id.wikdlg_title_tv);
            if (!TextUtils.isEmpty(title)) {
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }
            
            TextView messageTV = (TextView)layout.findViewById(R.id.wikdlg_msg_tv);
            // hide the message view when no message has been set
            if (!TextUtils.isEmpty(message)) {
                messageTV.setText(message);
                // Gravity is applied only when a message is present and setMessage(String, int)
                // supplied one.
                if (messageGravity != -1) {
                    messageTV.setGravity(messageGravity);
                }
            } else {
                messageTV.setVisibility(View.GONE);
            }
            
            Button btnLeft = (Button) layout.findViewById(R.id.wikdlg_left_btn);
            Button btnMiddle = (Button) layout.findViewById(R.id.wikdlg_middle_btn);
            Button btnRight = (Button) layout.findViewById(R.id.wikdlg_right_btn);

            if (!TextUtils.isEmpty(positiveButtonText)) {
                btnLeft.setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    btnLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The listener runs before the dismiss. The isShowing check avoids a
                            // second dismiss when the listener has already closed the dialog.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            } else {
                // if no button text just set the visibility to GONE
                btnLeft.setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(neutralButtonText)) {
                btnMiddle.setText(neutralButtonText);
                if (neutralButtonClickListener != null) {
                    btnMiddle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            neutralButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEUTRAL);
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
            } else {
                // if no button text just set the visibility to GONE
                btnMiddle.setVisibility(View.GONE);
            }
            
            if (!TextUtils.isEmpty(negativeButtonText)) {
                btnRight.setText(negativeButtonText);
                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (negativeButtonClickListener != null)
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            } else {
                // if no button text just set the visibility to GONE
                btnRight.setVisibility(View.GONE);
            }
            
            // The background depends on which buttons are visible. For example, positive plus
            // negative text with no neutral text gives a gray bottom-left left button and a red
            // bottom-right right button. When no button is visible, no branch matches and the
            // backgrounds stay as the layout set them.
            if (btnLeft.getVisibility() != View.GONE && btnMiddle.getVisibility() == View.GONE
                    && btnRight.getVisibility() == View.GONE) {
                // 只有左边按钮则是灰颜色
                btnLeft.setBackgroundResource(R.drawable.bg_gray_corner_bottom_left_right_selector);
            } else if (btnLeft.getVisibility() == View.GONE && btnMiddle.getVisibility() != View.GONE
                    && btnRight.getVisibility() == View.GONE) {
                // 只有中间按钮则是灰颜色
                btnMiddle.setBackgroundResource(R.drawable.bg_gray_corner_bottom_left_right_selector);
            } else if (btnLeft.getVisibility() == View.GONE && btnMiddle.getVisibility() == View.GONE
                    && btnRight.getVisibility() != View.GONE) {
                // 只有右边按钮则是红颜色
                btnRight.setBackgroundResource(R.drawable.bg_red_corner_bottom_left_right_selector);
            } else if (btnLeft.getVisibility() != View.GONE && btnMiddle.getVisibility() != View.GONE
                    && btnRight.getVisibility() == View.GONE) {
                //两个按钮 左灰右灰
                btnLeft.setBackgroundResource(R.drawable.bg_gray_corner_bottom_left_selector);
                btnMiddle.setBackgroundResource(R.drawable.bg_gray_corner_bottom_right_selector);
            } else if (btnLeft.getVisibility() != View.GONE && btnMiddle.getVisibility() == View.GONE
                    && btnRight.getVisibility() != View.GONE) {
                //两个按钮 左灰右红
                btnLeft.setBackgroundResource(R.drawable.bg_gray_corner_bottom_left_selector);
                btnRight.setBackgroundResource(R.drawable.bg_red_corner_bottom_right_selector);
            } else if (btnLeft.getVisibility() == View.GONE && btnMiddle.getVisibility() != View.GONE
                    && btnRight.getVisibility() != View.GONE) {
                //两个按钮 中灰右红
                btnMiddle.setBackgroundResource(R.drawable.bg_gray_corner_bottom_left_selector);
                btnRight.setBackgroundResource(R.drawable.bg_red_corner_bottom_right_selector);
            } else if (btnLeft.getVisibility() != View.GONE && btnMiddle.getVisibility() != View.GONE
                    && btnRight.getVisibility() != View.GONE) {
                //三个按钮 左灰 中灰 右红
                btnLeft.setBackgroundResource(R.drawable.bg_gray_corner_bottom_left_selector);
                // With all three buttons visible, the middle one has no rounded corner; the outer
                // buttons take the bottom corners.
                btnMiddle.setBackgroundResource(R.drawable.bg_gray_corner_none_selector);
                btnRight.setBackgroundResource(R.drawable.bg_red_corner_bottom_right_selector);
            }
            
            // The same layout view is set again as the content view before the dialog is returned.
            dialog.setCancelable(cancelable);
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
