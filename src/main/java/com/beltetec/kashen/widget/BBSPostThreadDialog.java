/*
 * Shows a centered, dimmed dialog with a title and two buttons, confirm and cancel. The first
 * constructor supplies the title and the callback that onCreate and onClick use. Each button first
 * notifies the callback if one is set, then dismisses the dialog, so callback code runs while the
 * dialog is still showing.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

/**
 * 
 * 带确认和取消按钮的提示框
 *
 */
public class BBSPostThreadDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private PostThreadDialogCallBack mPostThreadDialogCallBackk;
	private String title;
	private TextView confirm;
	private TextView cancle;
	private TextView titleTv;

	/**
	 * The callback may be null; onClick checks for that before each call.
	 */
	public BBSPostThreadDialog(BaseActivity context, PostThreadDialogCallBack mPostThreadDialogCallBackk, String title) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.mPostThreadDialogCallBackk = mPostThreadDialogCallBackk;
		this.title = title;
	}

	/**
	 * This constructor leaves both title and callback null. The title view then shows no text, and
	 * both buttons only dismiss the dialog.
	 */
	public BBSPostThreadDialog(BaseActivity context, int theme) {
		super(context, R.style.CustomDialog);
		this.context = context;
	}

	protected BBSPostThreadDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_bbs_post_thread_dialog);
		confirm = (TextView) findViewById(R.id.dialog_confirm);
		cancle = (TextView) findViewById(R.id.dialog_cancel);
		titleTv = (TextView) findViewById(R.id.bbs_post_threads_dialog_title);
		confirm.setOnClickListener(this);
		cancle.setOnClickListener(this);
		// The title is read here, when the dialog is first shown, not when it is constructed.
		titleTv.setText(title);
		Window window = this.getWindow();
		this.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams windowAttributes = window.getAttributes();
		windowAttributes.dimAmount = 0.5f;
		window.setAttributes(windowAttributes);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// These fields are set after setAttributes. onWindowAttributesChanged below is what
		// applies them. MATCH_PARENT height makes the window as tall as its container.
		windowAttributes.x = 0;
        windowAttributes.y = -1000;
        windowAttributes.gravity = Gravity.CENTER;
        windowAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(windowAttributes);
	}

	@Override
	public void onClick(View v) {
	    NBSEventTraceEngine.onClickEventEnter(v, this);
	    switch (v.getId()) {
	        // The callback runs before dismiss, so the dialog is still showing while the callback
	        // executes.
	        case R.id.dialog_confirm:
	            if (mPostThreadDialogCallBackk != null) mPostThreadDialogCallBackk.callBackOrder();
	            this.dismiss();
	            break;
	        case R.id.dialog_cancel:
	            if (mPostThreadDialogCallBackk != null) mPostThreadDialogCallBackk.callBackCancel();
	            this.dismiss();
	            break;
	    }
	     NBSEventTraceEngine.onClickEventExit();
	}

	public static interface PostThreadDialogCallBack {
		public void callBackOrder();

		public void callBackCancel();
	}

}
