/*
 * Shows a rejection message on the lc_fragment_normal layout and passes taps on its borrow and
 * calculation views to a listener supplied by the caller. It follows the same sequence as the
 * other loan cards. setData stores the entity and the listener, initUI binds the views and click
 * handlers, and initData writes the texts.
 */
package com.beltetec.kashen.ui.fragment.loan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;

/**
 * 申请失败Fragment
 * 
 */
public class LCApplyingFailFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Host activity, set only when the host is an LCHomeActivity.
	 */
	private LCHomeActivity mLCHomeActivity;
	private TextView mTvFragmentNormalTitle;
	private TextView mTvFragmentNormalContent;
	private TextView mTvFragmentNormalDiscount;
	private TextView mTvFragmentNormalBorrow;
	private TextView mTvFragmentNormalCalculation;

	private LCUserInfoEntity mLCUserInfoEntity = null;
	private ApplyingFailOnClickListener mApplyingFailOnClickListener;

	public LCApplyingFailFragment() {
		super("FRAGMENT_LC_APPLYING_FAIL");

	}

	/**
	 * Only stores references, and initData writes the texts later, so call this before
	 * initDataAfterOnCreate runs.
	 */
	public void setData(LCUserInfoEntity lcUserInfoEntity,
			ApplyingFailOnClickListener applyingFailOnClickListener) {
		mLCUserInfoEntity = lcUserInfoEntity;
		mApplyingFailOnClickListener = applyingFailOnClickListener;

	}

	@Override
	public void onAttach(Activity activity) {
		if (activity != null && activity instanceof LCHomeActivity) {
			mLCHomeActivity = (LCHomeActivity) activity;
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registers the layout before super.onCreate. initUI looks up its ids through contentView,
		// and a missing borrow or calculation view would break at setOnClickListener.
		setContenLayout(R.layout.lc_fragment_normal);

		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		mTvFragmentNormalTitle = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalTitle);

		mTvFragmentNormalContent = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalContent);
		mTvFragmentNormalDiscount = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalDiscount);
		mTvFragmentNormalBorrow = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalBorrow);
		mTvFragmentNormalCalculation = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalCalculation);

		mTvFragmentNormalBorrow.setOnClickListener(this);
		mTvFragmentNormalCalculation.setOnClickListener(this);

	}

	/**
	 * Needs the views bound by initUI. With a null entity every view keeps its layout text.
	 */
	private void initData() {
		if (mLCUserInfoEntity != null) {
			// The title is blanked, and the content line gets a fixed message meaning "Sorry! Your
			// application was not approved".
			mTvFragmentNormalTitle.setText("");
			mTvFragmentNormalContent.setText("很遗憾！您的申请未通过");
			// The discount line carries the entity's description instead of a discount.
			mTvFragmentNormalDiscount.setText(mLCUserInfoEntity.getDesc());

		}

	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int id = view.getId();
		switch (id) {
		case R.id.tvFragmentNormalBorrow:
			// With no listener the tap is ignored, and the trace enter and exit calls still run.
			if (mApplyingFailOnClickListener != null) {
				mApplyingFailOnClickListener.onBorrowListener();
			}
			break;

		case R.id.tvFragmentNormalCalculation:
			if (mApplyingFailOnClickListener != null) {
				mApplyingFailOnClickListener.onCalculation();
			}
			break;

		}
		NBSEventTraceEngine.onClickEventExit();

	}

	/**
	 * Implemented by the caller: onBorrowListener runs for the borrow view and onCalculation for
	 * the calculation view.
	 */
	public interface ApplyingFailOnClickListener {

		public abstract void onBorrowListener();

		public abstract void onCalculation();

	}

	@Override
	protected void initViewAfterOnCreate() {
		initUI();

	}

	@Override
	protected void initDataAfterOnCreate() {
		initData();
	}

}
