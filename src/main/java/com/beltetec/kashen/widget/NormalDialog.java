/*
 * Shows a modal confirm dialog with a title or icon header, a message, a confirm button, an
 * optional cancel button and an optional middle button. Unlike the untitled variant, the views are
 * inflated once in the constructor, so later showDialog calls only update them and can be repeated
 * on one instance. Confirm and cancel go through onClick, which passes true or false to the stored
 * ConfirmInterface and dismisses. The middle button gets its own listener from setMiddleButton.
 * Exceptions from show and dismiss are printed, not rethrown.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.wikplatformsupport.weight.SelectorBackgroundButton;

public class NormalDialog extends Dialog implements View.OnClickListener{
    private Context                 mContext;
    private ConfirmInterface        callbackInterface;
    private TextView                textview_dialog_content;
    private SelectorBackgroundButton tv_cancel, tv_confirm,
        tv_middle;
    private ImageView               iv_select_icon;
    private TextView                tv_select_title;

    public NormalDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        // The layout is inflated here so the view fields are non-null before showDialog or
        // setMiddleButton runs. Cancelling with the back key is then turned off.
        initUI();
        this.setCancelable(false);
    }
    
    private void initUI() {
        setContentView(R.layout.view_dialog_confirm_layout);
        getWindow().setWindowAnimations(R.style.load_anim);
        tv_select_title     = (TextView) findViewById(R.id.tv_select_title);
        textview_dialog_content = (TextView) findViewById(R.id.textview_dialog_content);
        tv_confirm          = (SelectorBackgroundButton) findViewById(R.id.textview_dialog_ok);
        tv_cancel           = (SelectorBackgroundButton) findViewById(R.id.tv_cancel);
        tv_middle           = (SelectorBackgroundButton) findViewById(R.id.tv_middle);
        // The middle button starts hidden and only appears once setMiddleButton gets non-empty
        // text.
        tv_middle.setVisibility(View.GONE);
        iv_select_icon      = (ImageView) findViewById(R.id.iv_select_icon);

        tv_confirm.setOnClickListener(this);
        // The middle button is not wired to this class's onClick; its click handling comes only
        // from setMiddleButton.
        tv_cancel.setOnClickListener(this);
    }
    
    
    public void showDialog(String title,
                           String content,
                           String ok,
                           String cancel,
                           int res,
                           boolean isShowCancle,
                           boolean isCenter,
                           final ConfirmInterface callbackInterface) {
        
        // A nonzero res shows the icon view in place of the title. For example, res 0 gives a
        // visible title and a hidden icon.
        if (res == 0) {
            iv_select_icon.setVisibility(View.GONE);
            tv_select_title.setVisibility(View.VISIBLE);
        } else {
            iv_select_icon.setVisibility(View.VISIBLE);
            tv_select_title.setVisibility(View.GONE);
        }
        
        // The views persist across calls, so an empty title, ok or cancel argument leaves whatever
        // text the previous call or the layout set.
        if(!TextUtils.isEmpty(title)) {
            tv_select_title.setText(title);
        }

        if (isCenter) {
            textview_dialog_content.setGravity(Gravity.CENTER);
        } else {
            textview_dialog_content.setGravity(Gravity.LEFT);
        }
        
        textview_dialog_content.setText(content);

        if (!TextUtils.isEmpty(ok)) {
            tv_confirm.setText(ok);
        }

        if (isShowCancle) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        // The callback is replaced on each call, and onClick uses the latest one.
        this.callbackInterface = callbackInterface;

        try {
            this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Empty or null text changes nothing, so the button keeps its current visibility and listener.
     */
    public void setMiddleButton(String text, final View.OnClickListener listener) {
        if(!TextUtils.isEmpty(text)) {
            tv_middle.setText(text);
            tv_middle.setVisibility(View.VISIBLE);
            tv_middle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside the anonymous listener, this is the listener itself, not the dialog.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The dialog is dismissed before the caller's listener runs, and a null
                    // listener just closes the dialog.
                    dismiss();
                    
                    if(null != listener) {
                        listener.onClick(v);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }
    
    /**
     * @Description dismiss dialog
     */
    @Override
    public void dismiss(){
    	try {
    		super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.tv_cancel:
            // The callback is called before dismiss. The tv_cancel id maps to false and
            // textview_dialog_ok to true.
            callbackInterface.operation(false);
            this.dismiss();
            break;

        case R.id.textview_dialog_ok:
            callbackInterface.operation(true);
            this.dismiss();
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
