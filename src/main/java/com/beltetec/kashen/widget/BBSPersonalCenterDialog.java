/*
 * Shows a centered, dimmed dialog with a name, a description and an image; the second constructor
 * stores the three values and onCreate binds them to the layout's views. Constructors that leave
 * them unset show empty text. LoadUtils supplies the image. The dialog closes on the first touch
 * that reaches the outer layout, or on a click on the close image.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.LoadUtils;

/**
 * 
 * 勋章详情提示框
 *
 */
public class BBSPersonalCenterDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private PostThreadDialogCallBack mPostThreadDialogCallBackk;
	private String des;
	private String imageId;
	private String name;
	private ImageView close;
	private TextView nameTv;
	private TextView desTv;
	private ImageView icon;

	public BBSPersonalCenterDialog(BaseActivity context, PostThreadDialogCallBack mPostThreadDialogCallBackk, String title) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.mPostThreadDialogCallBackk = mPostThreadDialogCallBackk;
	}

	/**
	 * Nothing is drawn here. The three strings are only read once onCreate runs, which happens
	 * when the dialog is first shown.
	 */
	public BBSPersonalCenterDialog(BaseActivity context, String imageId,String des,String name) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.des = des;
		this.imageId = imageId;
		this.name = name;
	}

	protected BBSPersonalCenterDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.view_bbs_medal_dialog);
		LinearLayout mDialogLin = (LinearLayout) this.findViewById(R.id.dialog_lin);
		// Any touch event that reaches the outer layout dismisses the dialog, starting with the
		// down event. Returning false leaves the event unconsumed.
		mDialogLin.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});
		close = (ImageView) this.findViewById(R.id.bbs_medal_close);
		nameTv = (TextView) this.findViewById(R.id.bbs_medal_dialog_name);
		icon = (ImageView) this.findViewById(R.id.bbs_medal_dialog_icon);
		desTv = (TextView) this.findViewById(R.id.bbs_medal_des);
		nameTv.setText(name);
		desTv.setText(des);
		// One drawable is passed for both trailing image arguments, so the fallback image is the
		// same whichever case LoadUtils uses it for.
		LoadUtils.displayImage(context, icon,imageId , R.drawable.bg_showoff_dese_detail, R.drawable.bg_showoff_dese_detail);
		close.setOnClickListener(this);
		Window window = this.getWindow();
		this.getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams windowAttributes = window.getAttributes();
		// FLAG_DIM_BEHIND makes the window manager apply dimAmount, and 0.5 darkens the screen
		// behind the dialog to half.
		windowAttributes.dimAmount = 0.5f;
		window.setAttributes(windowAttributes);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// These edits change the same LayoutParams object after setAttributes has run.
		// onWindowAttributesChanged below passes them on. MATCH_PARENT height makes the window as
		// tall as its container.
		windowAttributes.x = 0;
        windowAttributes.y = -1000;
        windowAttributes.gravity = Gravity.CENTER;
        windowAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(windowAttributes);
	}

	@Override
	public void onClick(View v) {
		 NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the close image has this object registered as its click listener, so that is the
		// only case handled.
		switch (v.getId()) {
		case R.id.bbs_medal_close:
			this.dismiss();
			break;
		}
		 NBSEventTraceEngine.onClickEventExit();
	}

	public static interface PostThreadDialogCallBack {
		public void callBack();
	}

}
