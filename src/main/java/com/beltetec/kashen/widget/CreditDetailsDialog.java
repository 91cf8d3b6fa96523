/*
 * Shows a centred confirmation dialog with content text, a submit button and a cancel button,
 * dimming what lies behind it at full window height. The views are looked up in onCreate. Cancel
 * dismisses the dialog, while submit only calls the callback passed to the first constructor and
 * leaves dismissing to that callback. Dialogs made with the other constructors have no callback,
 * so submit does nothing for them.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

public class CreditDetailsDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private TextView content;
	private TextView nameTv;
	private TextView numberTv;
	private TextView submit;
	private TextView cancel;
	private CreditDetailsCallBack dialogCallBack;
	
	public interface CreditDetailsCallBack{
		void callBack();
	}

	public CreditDetailsDialog(BaseActivity context,CreditDetailsCallBack dialogCallBack) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.dialogCallBack = dialogCallBack;
	}

	/**
	 * Unlike the first constructor, this one applies the theme that is passed in.
	 */
	public CreditDetailsDialog(BaseActivity context, int theme) {
		super(context, theme);
		this.context = context;
	}

	protected CreditDetailsDialog(BaseActivity context,
                                  boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_credit_nobind_dialog);

		// content is only assigned here, so setContentText must not be called before the dialog
		// has been created.
		content = (TextView) findViewById(R.id.credit_dialog_content);
		submit = (TextView) findViewById(R.id.credit_dialog_editor);
		cancel = (TextView) findViewById(R.id.credit_dialog_cancel);
		nameTv = (TextView) findViewById(R.id.lc_idcard_dialog_name);
		numberTv = (TextView) findViewById(R.id.lc_idcard_dialog_number);
		
		submit.setOnClickListener(this);
		cancel.setOnClickListener(this);

		Window window = getWindow();
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// These changes are made after setAttributes and so reach the window through
		// onWindowAttributesChanged below.
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		onWindowAttributesChanged(lp);
	}

	public void setContentText(String contentInfo){
		// A null or empty string leaves the layout's existing text in place.
		if(!TextUtils.isEmpty(contentInfo)){
			content.setText(contentInfo);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.credit_dialog_cancel:
			dismiss();
			break;
		case R.id.credit_dialog_editor:
			// Submit does not dismiss the dialog; the callback must close it if that is wanted.
			if (dialogCallBack != null) {
				dialogCallBack.callBack();
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
