/*
 * Shows a modal confirm box with no title, made of an optional image, a message, an OK button and
 * an optional cancel button, and reports the user's choice through a ConfirmInterface. The
 * constructor only applies the theme and turns off back-key cancelling. Each showDialog call
 * inflates the layout, binds and configures the views, stores the callback and shows the dialog.
 * onClick passes true for OK or false for cancel to that callback and then dismisses. Exceptions
 * from show and dismiss are printed rather than rethrown.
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

public class NoTitleDialog extends Dialog implements View.OnClickListener{
    private Context         mContext;
    private ConfirmInterface        callbackInterface;
    private TextView                textview_content;
    private TextView                tv_cancel;
    private TextView                textview_dialog_ok;
    private ImageView               imageview_notitle;

    public NoTitleDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext = context;
        this.setCancelable(false);
    }
    
    public void showDialog(String content,
                           String ok,
                           String cancel,
                           int res,
                           boolean isImageViewShow,
                           boolean isShowCancle,
                           boolean isCenter,
                           final ConfirmInterface callbackInterface) {
        // The layout is set again on every call, so all view fields are rebound to fresh views and
        // no text from an earlier call carries over.
        setContentView(R.layout.view_notitle_dialog);
        getWindow().setWindowAnimations(R.style.load_anim);
        imageview_notitle   = (ImageView) findViewById(R.id.imageview_notitle);
        textview_content    = (TextView) findViewById(R.id.textview_content);
        tv_cancel           = (TextView) findViewById(R.id.tv_cancel);
        textview_dialog_ok  = (TextView) findViewById(R.id.textview_dialog_ok);

        tv_cancel.setOnClickListener(this);
        textview_dialog_ok.setOnClickListener(this);

        if (isImageViewShow) {
            imageview_notitle.setVisibility(View.VISIBLE);
            // A zero res means there is no drawable, so the image stays hidden even when
            // isImageViewShow is true.
            if (res != 0) {
                imageview_notitle.setBackgroundResource(res);
            } else {
                imageview_notitle.setVisibility(View.GONE);
            }
        } else {
            imageview_notitle.setVisibility(View.GONE);
        }

        if (isCenter) {
            textview_content.setGravity(Gravity.CENTER);
        } else {
            textview_content.setGravity(Gravity.LEFT);
        }
        
        textview_content.setText(content);

        // An empty or null label keeps the layout's default button text; the same rule applies to
        // cancel below.
        if (!TextUtils.isEmpty(ok)) {
            textview_dialog_ok.setText(ok);
        }

        if (isShowCancle) {
            tv_cancel.setVisibility(View.VISIBLE);
        } else {
            tv_cancel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancel)) {
            tv_cancel.setText(cancel);
        }
        // onClick dereferences this field, so it must be stored before show makes the buttons
        // tappable.
        this.callbackInterface = callbackInterface;

		// Any exception from show is printed and swallowed, so the caller gets no sign that the
		// dialog did not appear.
		try {
			this.show();
		} catch (Exception e) {
			e.printStackTrace();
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
        // The enter and exit trace calls bracket the whole handler, and every branch reaches the
        // exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.tv_cancel:
            // The callback runs before dismiss, so it still sees the dialog showing.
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
