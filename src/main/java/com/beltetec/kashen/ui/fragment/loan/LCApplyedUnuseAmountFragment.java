/*
 * Shows the user's credit limit and a discount line on the lc_fragment_normal layout, and passes
 * taps on its borrow and calculation views to a listener supplied by the caller. The caller hands
 * over the user entity and the listener through setData. initUI then binds the views and click
 * handlers, and initData fills the views from the entity. setData only stores references, and only
 * initData writes text into the views.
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
 * 已申请可借额Fragment
 * 
 */
public class LCApplyedUnuseAmountFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Host activity, kept only when the fragment attaches to an LCHomeActivity; it stays null for
	 * any other host.
	 */
	private LCHomeActivity mLCHomeActivity;
	private TextView mTvFragmentNormalTitle;

	private TextView mTvFragmentNormalContent;
	private TextView mTvFragmentNormalDiscount;
	private TextView mTvFragmentNormalBorrow;
	private TextView mTvFragmentNormalCalculation;

	private LCUserInfoEntity mLCUserInfoEntity = null;
	private ApplyedUnuseAmountOnClickListener mApplyedUnuseAmountOnClickListener;

	public LCApplyedUnuseAmountFragment() {
		super("FRAGMENT_LC_APPLYED_UNUSE_AMOUNT");

	}

	/**
	 * Stores both references without touching any view, so it must be called before
	 * initDataAfterOnCreate runs or the entity's values never reach the screen.
	 */
	public void setData(LCUserInfoEntity lcUserInfoEntity,
			ApplyedUnuseAmountOnClickListener applyedUnuseAmountOnClickListener) {
		mLCUserInfoEntity = lcUserInfoEntity;
		mApplyedUnuseAmountOnClickListener = applyedUnuseAmountOnClickListener;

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
		// Hands the layout to the base class before super.onCreate. initUI looks up its views in
		// contentView by ids from this layout, and a missing borrow or calculation id would give a
		// null view that breaks at setOnClickListener.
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
	 * Uses the views bound by initUI, so initUI must have run first. With a null entity every view
	 * keeps its layout text.
	 */
	private void initData() {
		if (mLCUserInfoEntity != null) {
			mTvFragmentNormalTitle.setText("信用额度");

			// Appending an empty string turns the limit into text, so a limit of 5000 shows as
			// "5000".
			mTvFragmentNormalContent.setText(mLCUserInfoEntity.getCreditLimit()
					+ "");

			String discount = mLCUserInfoEntity.getCustLevelDiscount();
			// The discount follows the fixed daily-rate phrase with no separator, and a null
			// discount shows as the text "null".
			mTvFragmentNormalDiscount.setText("尊享信用卡日利率0.05‰的" + discount);

		}

	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int id = view.getId();
		switch (id) {
		case R.id.tvFragmentNormalBorrow:
			// With no listener the tap does nothing, but the trace enter and exit calls still wrap
			// the handler.
			if (mApplyedUnuseAmountOnClickListener != null) {
				mApplyedUnuseAmountOnClickListener.onBorrowListener();
			}
			break;

		case R.id.tvFragmentNormalCalculation:
			if (mApplyedUnuseAmountOnClickListener != null) {
				mApplyedUnuseAmountOnClickListener.onCalculation();
			}
			break;

		}
		NBSEventTraceEngine.onClickEventExit();

	}

	/**
	 * Implemented by the caller: onBorrowListener runs for the borrow view and onCalculation for
	 * the calculation view.
	 */
	public interface ApplyedUnuseAmountOnClickListener {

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
