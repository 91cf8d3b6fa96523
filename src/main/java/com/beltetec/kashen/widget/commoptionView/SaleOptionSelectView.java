/*
 * Builds a horizontal row of single-line text buttons, one per title, with 1px rules above and
 * below and a 1px divider after each button. A tap toggles a button and tells a listener its index
 * and new selected state. Every constructor runs initView, which creates the empty row; setTitles
 * then fills it. Each button's tag holds its index, and its id is derived from that index so
 * setSelectBtnText can find it again. onClick tracks the last selected button in mCurSelectBtn, so
 * selecting another button deselects it.
 */
package com.beltetec.kashen.widget.commoptionView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.DrawableUtils;
import com.beltetec.kashen.utils.WIKUtils;

public class SaleOptionSelectView extends LinearLayout implements
		OnClickListener {

	private static final String LINE_COLOR = "#dddddd";
	private static final String TEXT_COLOR_NORMAL = "#222222";
	private static final String TEXT_COLOR_SELECT = "#f24c50";
	private static final int ARROW_GRAY = R.drawable.icon_arrow_gray;
	private static final int ARROW_RED = R.drawable.icon_arrow_red;
	/**
	 * The button selected by the last click, or null; onClick and disSelectSelf both read and
	 * reset it.
	 */
	private View mCurSelectBtn;

	private LinearLayout mOptionGroup;
	
	private OnChildSelectListener mOnChildSelectListener;

	public void setOnChildSelectListener(
			OnChildSelectListener onChildSelectListener) {
		mOnChildSelectListener = onChildSelectListener;
	}

	public SaleOptionSelectView(Context context) {
		this(context, null);
	}

	public SaleOptionSelectView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public SaleOptionSelectView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		addView(getLine(0));

		mOptionGroup = new LinearLayout(getContext());
		// Weight 100 lets the row take the leftover height in this vertical layout, between the
		// two rules.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 100);
		mOptionGroup.setLayoutParams(lp);
		mOptionGroup.setOrientation(LinearLayout.HORIZONTAL);
		mOptionGroup.setClickable(true);
		addView(mOptionGroup);

		addView(getLine(0));
	}

	/**
	 * Appends one button and one divider per title, so n titles add 2n children; a second call
	 * adds to what is already there.
	 */
	public SaleOptionSelectView setTitles(String[] titles,
			ColorStateList colorSelect, StateListDrawable stateListDrawable) {
		int index = 0;
		for (String title : titles) {
			// The id is the hash of the index as text: index 0 gives "0".hashCode() = 48, and
			// index 10 gives 49*31+48 = 1567. setSelectBtnText recomputes the same value to look
			// the button up.
			int id = (index + "").hashCode();
			TextView btn = new TextView(getContext());
			btn.setTag(index);
			btn.setOnClickListener(this);
			btn.setId(id);
			btn.setGravity(Gravity.CENTER);
			btn.setText(title);
			btn.setSingleLine();
			btn.setEllipsize(TextUtils.TruncateAt.END);
			btn.setPadding(WIKUtils.dip2px(getContext(), 10),
					WIKUtils.dip2px(getContext(), 8),
					WIKUtils.dip2px(getContext(), 10),
					WIKUtils.dip2px(getContext(), 8));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			// With no colorSelect, the default list is built from the normal color followed by the
			// select color three times.
			btn.setTextColor(colorSelect != null ? colorSelect : DrawableUtils
					.createColorSelect(TEXT_COLOR_NORMAL,
							TEXT_COLOR_SELECT, TEXT_COLOR_SELECT,
							TEXT_COLOR_SELECT));
			btn.setBackgroundColor(Color.parseColor("#00ffffff"));

			// A given drawable is copied through its constant state and mutated, so each button
			// owns its instance and one button's state cannot change another's arrow.
			StateListDrawable drawable = stateListDrawable != null ? (StateListDrawable) stateListDrawable.getConstantState().newDrawable().mutate() : DrawableUtils.createDrawableSelect(
					ARROW_GRAY, ARROW_RED, ARROW_RED, ARROW_RED);
			// setCompoundDrawables draws with the drawable's own bounds, so without 12x8 dp here
			// the arrow would have no size.
			drawable.setBounds(0, 0, WIKUtils.dip2px(getContext(), 12),
					WIKUtils.dip2px(getContext(), 8));
			btn.setCompoundDrawables(null, null, drawable, null);
			
			// Zero width with weight 4 splits the width left after the fixed 1px dividers equally
			// among the buttons.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 4);
			mOptionGroup.addView(btn, lp);
			mOptionGroup.addView(getLine(1));
			index ++ ;
		}
		this.setBackgroundColor(Color.parseColor("#fdfdfd"));
		return this;
	}

	/**
	 * Type 0 gives a full-width horizontal rule and type 1 a full-height vertical divider; any
	 * other type gets no layout params, so the parent's defaults apply.
	 */
	private View getLine(int type) {
		View line = new View(getContext());
		LayoutParams lp = null;
		line.setBackgroundColor(Color.parseColor(LINE_COLOR));
		if (type == 0) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		} else if (type == 1) {
			lp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
			line.setPadding(0, 5, 0, 5);
		}
		if (lp != null) {
			line.setLayoutParams(lp);
		}
		return line;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// Clicking the current button again toggles it and always leaves mCurSelectBtn null. The
		// next click on that button then takes the other branch and selects it afresh.
		if (mCurSelectBtn != null && mCurSelectBtn == view) {
			view.setSelected(!view.isSelected());
			if (mCurSelectBtn.isSelected()) {
				mCurSelectBtn = null;
			}
			if (mOnChildSelectListener != null) {
				mOnChildSelectListener.OnChildSelect((Integer) view.getTag(), view.isSelected());
			}
			
			mCurSelectBtn = null;
		} else {
			// A different button is toggled and reported first, then the previous one. With button
			// 0 selected, tapping 1 reports (1, true) and then (0, false).
			view.setSelected(!view.isSelected());
			
			if (mOnChildSelectListener != null) {
				mOnChildSelectListener.OnChildSelect((Integer) view.getTag(), view.isSelected());
			}
			if (mCurSelectBtn != null) {
				mCurSelectBtn.setSelected(!mCurSelectBtn.isSelected());
				
				if (mOnChildSelectListener != null) {
					mOnChildSelectListener.OnChildSelect((Integer)mCurSelectBtn.getTag(), mCurSelectBtn.isSelected());
				}
			}
			mCurSelectBtn = view;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Clears the selection without calling the listener.
	 */
	public void disSelectSelf() {
		if (mCurSelectBtn != null) {
			mCurSelectBtn.setSelected(false);
			mCurSelectBtn = null;
		}
	}

	/**
	 * pos must be an index given to setTitles, because the lookup uses the same hashed id.
	 */
	public void setSelectBtnText(int pos, String content) {
		int id = (pos + "").hashCode();
		TextView btn = (TextView) findViewById(id);
		btn.setText(content);
	}

	/**
	 * index is the button's position in setTitles; isSelect is its state after the toggle.
	 */
	public interface OnChildSelectListener {

		public void OnChildSelect(int index, boolean isSelect);
	}
}
