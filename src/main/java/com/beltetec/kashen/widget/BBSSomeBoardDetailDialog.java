/*
 * Shows a board-detail layout in a centred dialog that dims what lies behind it and takes the full
 * window height. Clicks on both the outer dialog container and the inner menu container come to
 * onClick. Only the outer container's click dismisses the dialog, so a tap on the menu area leaves
 * it open. The menu container also stops its parents from intercepting its touch events, so a
 * scrolling parent cannot take over a gesture that starts on it.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

public class BBSSomeBoardDetailDialog extends Dialog implements
		View.OnClickListener {
	private Context context;
	private BoardDetailDialogCallBack mBoardDetailDialogCallBack;
	
	public interface BoardDetailDialogCallBack{
		void callBack(int index);
	}

	public BBSSomeBoardDetailDialog(BaseActivity context,BoardDetailDialogCallBack mBoardDetailDialogCallBack) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.mBoardDetailDialogCallBack = mBoardDetailDialogCallBack;
	}

	/**
	 * The CustomDialog style is used whatever theme is passed.
	 */
	public BBSSomeBoardDetailDialog(BaseActivity context, int theme) {
		super(context, R.style.CustomDialog);
		this.context = context;
	}

	protected BBSSomeBoardDetailDialog(BaseActivity context,
                                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_bbs_some_board_detail_dialog);
		
		LinearLayout mMenuLin = (LinearLayout)findViewById(R.id.bbs_board_detail_menu);
		LinearLayout mDialogLin = (LinearLayout)findViewById(R.id.bbs_board_detail_dialog);
		
		mMenuLin.setOnClickListener(this);
		mDialogLin.setOnClickListener(this);
		
		mMenuLin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This stops parent views from intercepting the rest of this gesture; returning
				// false still lets the click listener run.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		Window window = getWindow();
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.5f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// These changes are made to lp after setAttributes has already been called, so they are
		// applied through onWindowAttributesChanged below.
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.CENTER;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		onWindowAttributesChanged(lp);
	}

	@Override
	public void onClick(View v) {
		// Each click is bracketed by the trace engine's enter and exit calls, so both must stay
		// around the switch.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		// Only the outer container dismisses the dialog; clicks on the menu container fall through
		// to default.
		case R.id.bbs_board_detail_dialog:
			dismiss();
			break;

		
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
