/*
 * A centred, dimmed modal that shows an identity-card prompt from its layout and closes when its
 * confirm text is tapped. Construction only stores the context, and in the first constructor a
 * callback. The layout, click listener and window attributes are set up in onCreate, which the
 * Dialog runs on first show. The callback interface is declared at the end, while onClick only
 * dismisses.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

/**
 * 类说明：贷款身份证认证提示弹出框
 */
public  class LcIdCardAutionPromptDialog extends Dialog implements View.OnClickListener{
	private Context context;
	private TextView cancel;
	private IdCardPromptDialogCallBack dialogCallBack;
	public LcIdCardAutionPromptDialog(BaseActivity context, IdCardPromptDialogCallBack dialogCallBack) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.dialogCallBack = dialogCallBack; 
    }

	public LcIdCardAutionPromptDialog(BaseActivity context, int theme) {
		super(context, R.style.CustomDialog);
        this.context = context;
	}

	protected LcIdCardAutionPromptDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_loan_idcard__authion_pompt_dialog);
		cancel = (TextView) findViewById(R.id.lc_idcard_prompt_sure);
		
		cancel.setOnClickListener(this);

		// A dimAmount of 0.5 darkens what lies behind the dialog at half strength, and
		// FLAG_DIM_BEHIND is what makes dimAmount take effect.
		Window window = getWindow();
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.dimAmount = 0.5f;
		window.setAttributes(wl);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// These offsets, the gravity and the full-parent height are set on the same attribute
		// object after setAttributes has run, so they are handed on through
		// onWindowAttributesChanged below.
		wl.x = 0;  
		wl.y = -1000;
		wl.gravity = Gravity.CENTER;  
		wl.height = ViewGroup.LayoutParams.MATCH_PARENT;  
		onWindowAttributesChanged(wl);
	}

	@Override
	public void onClick(View view) {
		// The trace enter and exit calls bracket the switch, so each click is recorded around its
		// handling.
		NBSEventTraceEngine.onClickEventEnter(view, this);
	    switch (view.getId()) {
            case R.id.lc_idcard_prompt_sure:
            	dismiss();
                break;
            default :
                break;
        }
		NBSEventTraceEngine.onClickEventExit();
	}

	public interface IdCardPromptDialogCallBack {
        public void callBack();
    }
}
