/*
 * Shows a non-cancellable feedback dialog with four reasons, where only one can be picked at a
 * time. The picked reason is kept in selectedPosition and marked by its icon's selected state.
 * Clicking the icon, label or row of a reason, or touching the text field of the last two reasons,
 * updates both through clearSelected. The keyboard is opened for the two reasons that take typed
 * text and closed for the others. The exit button passes getContent(), which is the chosen label
 * plus any typed text, to the listener, while the continue button passes nothing.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.WIKUtils;

/**
 * Clicks and touches on every child view come back to this one dialog and are told apart by view
 * id.
 */
public class CreditApplyCreditBackDialog extends Dialog implements View.OnClickListener, View.OnTouchListener{

	private ImageView ivCreditApplyCardBackDialogApplyed;
	private ImageView ivCreditApplyCardBackDialogToMore;
	private ImageView ivCreditApplyCardBackDialogUnkown;
	private ImageView ivCreditApplyCardBackDialogOther;
	private TextView tvCreditApplyCardBackDialogApplyed;
	private TextView tvCreditApplyCardBackDialogToMore;
	private TextView tvCreditApplyCardBackDialogUnkown;
	private TextView tvCreditApplyCardBackDialogOther;
	private EditText etCreditApplyCardBackDialogUnkown;
	private EditText etCreditApplyCardBackDialogOther;
	private LinearLayout llCreditApplyCardBackDialogApplyed;
	private LinearLayout llCreditApplyCardBackDialogToMore;
	private LinearLayout llCreditApplyCardBackDialogUnkown;
	private LinearLayout llCreditApplyCardBackDialogOther;
	
	private TextView mTvApplyCreditBackDialogExit;
	private TextView mTvApplyCreditBackDialogContinue;
	private LinearLayout mLlCreditApplyCardBackDialogLayout;
	
	private ClickListener mListener;
	
	private Context context;
	/**
	 * The index of the picked reason: 0 to 3 in layout order, or -1 while nothing has been picked,
	 * in which case getContent returns "".
	 */
	private int selectedPosition = -1;
	
	private InputMethodManager imm;
	
	/**
	 * Both callbacks run without dismissing the dialog, so the listener decides whether to close
	 * it.
	 */
	public interface ClickListener{
		public void onExitClick(String content);
		public void onContinueClick();
	}

	public CreditApplyCreditBackDialog(Context context) {
		super(context);
		this.context = context;
		// init runs in the constructor, before onCreate sets the content, because requestFeature
		// is only accepted before any content is added to the window.
		init(this.context);
	}
	
	private void init(Context context){
		// A back press or a tap outside cannot close the dialog, so it closes only through the
		// listener's own handling.
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
		
		Window window = CreditApplyCreditBackDialog.this.getWindow();
		window.requestFeature(Window.FEATURE_NO_TITLE);//隐藏标题
		window.setBackgroundDrawableResource(R.color.transparent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		View view = getLayoutInflater().inflate(R.layout.dialog_credit_apply_credit_back, null);
		setContentView(view);
		
		mLlCreditApplyCardBackDialogLayout = (LinearLayout) view.findViewById(R.id.llCreditApplyCardBackDialogLayout);
		// The card is 5/6 of the screen width, computed in integer arithmetic; for example, a 1080
		// px wide screen gives 5*1080/6 = 900 px.
		mLlCreditApplyCardBackDialogLayout.getLayoutParams().width = 5 * WIKUtils.getScreenWidth(getContext()) / 6;
		
		mTvApplyCreditBackDialogExit = (TextView) view.findViewById(R.id.tvApplyCreditBackDialogExit);
		mTvApplyCreditBackDialogContinue = (TextView) view.findViewById(R.id.tvApplyCreditBackDialogContinue);
		
		ivCreditApplyCardBackDialogApplyed = (ImageView) view.findViewById(R.id.ivCreditApplyCardBackDialogApplyed);
		ivCreditApplyCardBackDialogToMore = (ImageView) view.findViewById(R.id.ivCreditApplyCardBackDialogToMore);
		ivCreditApplyCardBackDialogUnkown = (ImageView) view.findViewById(R.id.ivCreditApplyCardBackDialogUnkown);
		ivCreditApplyCardBackDialogOther = (ImageView) view.findViewById(R.id.ivCreditApplyCardBackDialogOther);
		
		tvCreditApplyCardBackDialogApplyed = (TextView) findViewById(R.id.tvCreditApplyCardBackDialogApplyed);
		tvCreditApplyCardBackDialogToMore = (TextView) findViewById(R.id.tvCreditApplyCardBackDialogToMore);
		tvCreditApplyCardBackDialogUnkown = (TextView) findViewById(R.id.tvCreditApplyCardBackDialogUnkown);
		tvCreditApplyCardBackDialogOther = (TextView) findViewById(R.id.tvCreditApplyCardBackDialogOther);
		
		etCreditApplyCardBackDialogUnkown = (EditText) findViewById(R.id.etCreditApplyCardBackDialogUnkown);
		etCreditApplyCardBackDialogOther = (EditText) findViewById(R.id.etCreditApplyCardBackDialogOther);
		
		llCreditApplyCardBackDialogApplyed = (LinearLayout) findViewById(R.id.llCreditApplyCardBackDialogApplyed);
		llCreditApplyCardBackDialogToMore = (LinearLayout) findViewById(R.id.llCreditApplyCardBackDialogToMore);
		llCreditApplyCardBackDialogUnkown = (LinearLayout) findViewById(R.id.llCreditApplyCardBackDialogUnkown);
		llCreditApplyCardBackDialogOther = (LinearLayout) findViewById(R.id.llCreditApplyCardBackDialogOther);
		
		mTvApplyCreditBackDialogExit.setOnClickListener(this);
		mTvApplyCreditBackDialogContinue.setOnClickListener(this);
		
		ivCreditApplyCardBackDialogToMore.setOnClickListener(this);
		ivCreditApplyCardBackDialogApplyed.setOnClickListener(this);
		ivCreditApplyCardBackDialogUnkown.setOnClickListener(this);
		ivCreditApplyCardBackDialogOther.setOnClickListener(this);
		
		tvCreditApplyCardBackDialogApplyed.setOnClickListener(this);
		tvCreditApplyCardBackDialogToMore.setOnClickListener(this);
		tvCreditApplyCardBackDialogUnkown.setOnClickListener(this);
		tvCreditApplyCardBackDialogOther.setOnClickListener(this);
		
		etCreditApplyCardBackDialogUnkown.setOnTouchListener(this);
		etCreditApplyCardBackDialogOther.setOnTouchListener(this);
		
		llCreditApplyCardBackDialogApplyed.setOnClickListener(this);
		llCreditApplyCardBackDialogToMore.setOnClickListener(this);
		llCreditApplyCardBackDialogUnkown.setOnClickListener(this);
		llCreditApplyCardBackDialogOther.setOnClickListener(this);
		
		// The input manager is fetched once and used in onClick to show or hide the keyboard for
		// the text fields.
		imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.tvApplyCreditBackDialogExit:
			if (mListener != null) {
				mListener.onExitClick(getContent());
			}
			break;
		case R.id.tvApplyCreditBackDialogContinue:
			if (mListener != null) {
				mListener.onContinueClick();
			}
			break;
		// The icon, label and row ids of a reason all map to one case, so a tap anywhere on the
		// row selects it.
		case R.id.ivCreditApplyCardBackDialogApplyed:	
		case R.id.tvCreditApplyCardBackDialogApplyed:
		case R.id.llCreditApplyCardBackDialogApplyed:
			clearSelected();
			ivCreditApplyCardBackDialogApplyed.setSelected(true);
			selectedPosition = 0;
			// Any view in the dialog supplies the window token needed to close the keyboard, which
			// may still be open from a text reason.
			imm.hideSoftInputFromWindow(llCreditApplyCardBackDialogToMore.getWindowToken(), 0);
			break;
		case R.id.tvCreditApplyCardBackDialogToMore:
		case R.id.ivCreditApplyCardBackDialogToMore:
		case R.id.llCreditApplyCardBackDialogToMore:
			clearSelected();
			ivCreditApplyCardBackDialogToMore.setSelected(true);
			selectedPosition = 1;
			imm.hideSoftInputFromWindow(llCreditApplyCardBackDialogToMore.getWindowToken(), 0);
			break;
		case R.id.tvCreditApplyCardBackDialogUnkown:
		case R.id.ivCreditApplyCardBackDialogUnkown:
		case R.id.llCreditApplyCardBackDialogUnkown:
			clearSelected();
			ivCreditApplyCardBackDialogUnkown.setSelected(true);
			selectedPosition = 2;
			// The field gets focus before showSoftInput, so the forced keyboard types into this
			// reason's field.
			etCreditApplyCardBackDialogUnkown.requestFocus();
			imm.showSoftInput(etCreditApplyCardBackDialogUnkown, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.tvCreditApplyCardBackDialogOther:
		case R.id.ivCreditApplyCardBackDialogOther:
		case R.id.llCreditApplyCardBackDialogOther:
			clearSelected();
			ivCreditApplyCardBackDialogOther.setSelected(true);
			selectedPosition = 3;
			etCreditApplyCardBackDialogOther.requestFocus();
			imm.showSoftInput(etCreditApplyCardBackDialogOther, InputMethodManager.SHOW_FORCED);
			break;
			default: break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * For reasons 2 and 3 the typed text is appended straight after the label with no separator,
	 * so an empty field returns just the label.
	 */
	private String getContent(){
		String result = "";
		switch(selectedPosition){
		case 0:
			result = tvCreditApplyCardBackDialogApplyed.getText().toString();
			break;
		case 1:
			result = tvCreditApplyCardBackDialogToMore.getText().toString();
			break;
		case 2:
			result = tvCreditApplyCardBackDialogUnkown.getText().toString()+etCreditApplyCardBackDialogUnkown.getText().toString();
			break;
		case 3:
			result = tvCreditApplyCardBackDialogOther.getText().toString()+etCreditApplyCardBackDialogOther.getText().toString();
			break;
		}
		return result;
	}
	
	/**
	 * Clears all four icons, so that the caller can then select exactly one.
	 */
	private void clearSelected(){
		ivCreditApplyCardBackDialogApplyed.setSelected(false);
		ivCreditApplyCardBackDialogToMore.setSelected(false);
		ivCreditApplyCardBackDialogUnkown.setSelected(false);
		ivCreditApplyCardBackDialogOther.setSelected(false);
	}

	/**
	 * 设置监听器
	 * @param listener
	 */
	public void setClickListener(ClickListener listener) {
		// A null listener is only logged, and any listener set earlier stays in place.
		if (listener == null) {
			LogUtils.e(getClass().getCanonicalName() + "setClickListener(), listener js null");
		} else {
			this.mListener = listener;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching a text field selects its reason without a click, because the field takes the
		// touch for focus and the cursor.
		switch (v.getId()) {
		case R.id.etCreditApplyCardBackDialogUnkown:
			clearSelected();
			ivCreditApplyCardBackDialogUnkown.setSelected(true);
			selectedPosition = 2;
			break;
		case R.id.etCreditApplyCardBackDialogOther:
			clearSelected();
			ivCreditApplyCardBackDialogOther.setSelected(true);
			selectedPosition = 3;
			break;
		default: break;
		}
		// Returning false lets the EditText still handle the touch itself. This runs for every
		// touch event, which is harmless because re-selecting the same reason changes nothing.
		return false;
	}
}
