/*
 * Password-entry dialog built around a SecurityPasswordEditText, with a title, a close icon and a
 * forgot-password link. The UI is built in the constructor, so showDialog can set the title and
 * listener just before show. Results reach the caller only through NormalPwdDialogListener. Input
 * completion comes from the edit field's onNumCompleted, cancel from the close icon, and
 * onForgetPwd from the link tap.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;

/**
 * 密码键盘的dialog(金融组件)
 */

public class LCNormalPwdDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	private ImageView mIvLcNormalPwdDialogClosed;
	private TextView mTvLcNormalPwdDialogTitle;
	private TextView mTvLcNormalPwdDialogForgetPwd;
	private NormalPwdDialogListener mNormalPwdDialogListener;
	private SecurityPasswordEditText mEtLcNormalPwdDialog;
	/**
	 * Bridges the edit field's completion event to the listener set in showDialog; a completion
	 * that arrives before any listener is set is dropped.
	 */
	private SecurityPasswordEditText.SecurityEditCompleListener mSecurityEditCompleListener = new SecurityPasswordEditText.SecurityEditCompleListener() {

		@Override
		public void onNumCompleted(String password) {
			if (mNormalPwdDialogListener != null) {
				mNormalPwdDialogListener.onInPutPwdCompleted(password);
			}

		}
	};

	public LCNormalPwdDialog(Context context) {
		super(context, R.style.dialog_style);
		this.mContext = context;
		initUI();
		// The back key cannot close the dialog, so the close icon, which reports onCancel to any
		// set listener, is the user's way out.
		setCancelable(false);
	}

	private void initUI() {
		setContentView(R.layout.lc_view_dialog_normal_pwd);
		getWindow().setWindowAnimations(R.style.load_anim);
		mIvLcNormalPwdDialogClosed = (ImageView) findViewById(R.id.ivLcNormalPwdDialogClosed);
		mTvLcNormalPwdDialogTitle = (TextView) findViewById(R.id.tvLcNormalPwdDialogTitle);
		mTvLcNormalPwdDialogForgetPwd = (TextView) findViewById(R.id.tvLcNormalPwdDialogForgetPwd);
		mEtLcNormalPwdDialog = (SecurityPasswordEditText) findViewById(R.id.etLcNormalPwdDialog);
		mIvLcNormalPwdDialogClosed.setOnClickListener(this);
		mTvLcNormalPwdDialogForgetPwd.setOnClickListener(this);
		mEtLcNormalPwdDialog.setSecurityEditCompleListener(mSecurityEditCompleListener);
	}

	public void showDialog(String title, NormalPwdDialogListener mListener) {
		mTvLcNormalPwdDialogTitle.setText(title);
		// Replaces any earlier listener. An exception thrown by show is printed and not rethrown.
		mNormalPwdDialogListener = mListener;
		try {
			this.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		
		/**埋点统计代码**/
    	NBSEventTraceEngine.onClickEventEnter(v, this);
    	/**埋点统计代码**/
    	
		int id = v.getId();
		switch (id) {
		case R.id.ivLcNormalPwdDialogClosed:
			if (mNormalPwdDialogListener != null) {
				mNormalPwdDialogListener.onCancel();
			}
			dismiss();
			break;
		case R.id.tvLcNormalPwdDialogForgetPwd:
			if (mNormalPwdDialogListener != null) {
				// Leaves the dialog open; the listener decides what follows.
				mNormalPwdDialogListener.onForgetPwd();
			}
			break;
		default:
			break;
		}
		/**埋点统计代码**/
    	NBSEventTraceEngine.onClickEventExit();
    	/**埋点统计代码**/
	}

	public interface NormalPwdDialogListener {
		/**
		 * 忘记密码
		 */
		public void onForgetPwd();

		/**
		 * 输入密码完成
		 * @param pwd 密码
		 */
		public void onInPutPwdCompleted(String pwd);

		/**
		 * 取消
		 */
		public void onCancel();
	}

	@Override
	public void dismiss() {
		try {
			// Clearing first means a reopened dialog starts with an empty field. Both steps share
			// one try block, so an exception while clearing also skips super.dismiss and is only
			// printed.
			mEtLcNormalPwdDialog.clearSecurityEdit();
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
