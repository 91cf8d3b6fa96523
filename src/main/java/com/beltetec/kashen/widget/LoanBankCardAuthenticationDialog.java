/*
 * A three-button notice dialog whose layout and listeners are built in every constructor, so
 * showDialog can fill in the title and content and show at once. Taps on agree, view and cancel
 * are each forwarded to the matching callback method. onClick itself never dismisses, so closing
 * the dialog is left to the callback or the caller.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;

public class LoanBankCardAuthenticationDialog extends Dialog implements
		android.view.View.OnClickListener {
	private TextView mTitle;
	private TextView mContent;
	private TextView mAgree;
	private TextView mView;
	private TextView mCancel;

	/**
	 * Kept across calls; showDialog replaces it only with a non-null value.
	 */
	private LoanBankAuthenticationDialogCallBack callBack;

	public LoanBankCardAuthenticationDialog(Context context) {
		super(context, R.style.Theme_setting_camera_dialog);
		initView();
	}

	public LoanBankCardAuthenticationDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	protected LoanBankCardAuthenticationDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		initView();
	}

	/**
	 * Inflated without a parent and set as the content, so every view lookup below goes through
	 * this root.
	 */
	private void initView() {
		View view = View.inflate(getContext(),
				R.layout.view_loan_bankcard_authentication, null);
		setContentView(view);
		
		mTitle = (TextView) view.findViewById(R.id.tvLoanBankCardAuthenticationTitle);
		mContent = (TextView) view.findViewById(R.id.tvLoanBankCardAuthenticationContent);
		mAgree = (TextView) view.findViewById(R.id.tvLoanBankCardAuthenticationAgree);
		mView = (TextView) view.findViewById(R.id.tvLoanBankCardAuthenticationView);
		mCancel = (TextView) view.findViewById(R.id.tvLoanBankCardAuthenticationCancel);

		mCancel.setOnClickListener(this);
		mView.setOnClickListener(this);
		mAgree.setOnClickListener(this);
	}

	public void showDialog(String title, String content,LoanBankAuthenticationDialogCallBack callBack) {
		// A null or empty title falls back to the default prompt title, while the content is set
		// exactly as given.
		if (TextUtils.isEmpty(title)) {
			mTitle.setText("提示");
		} else {
			mTitle.setText(title);
		}
		mContent.setText(content);
		// A null callback leaves any earlier one in place, so taps keep reaching the callback from
		// a previous showDialog.
		if (callBack!=null) {
			this.callBack = callBack;
		}
		show();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// With no callback set, taps on any of the three buttons do nothing and the dialog stays
		// open.
		switch (view.getId()) {
		case R.id.tvLoanBankCardAuthenticationAgree:
			if (callBack!=null) {
				callBack.onClickAgree();
			}
			break;

		case R.id.tvLoanBankCardAuthenticationView:
			if (callBack!=null) {
				callBack.onClickView();
			}
			break;

		case R.id.tvLoanBankCardAuthenticationCancel:
			if (callBack!=null) {
				callBack.onClickCancel();
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public interface LoanBankAuthenticationDialogCallBack {
		void onClickAgree();

		void onClickView();

		void onClickCancel();
	}
}
