/*
 * Shows the loan home screen's panel for a new user, with a borrow button and a calculator button.
 * setData gives it the entity and a click callback, initUI looks up the views, wires the buttons
 * to this fragment and hides the title, and initData sets a fixed content line plus the entity's
 * description. Clicks go through onClick to the callback.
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
 * 新用户
 */
public class LCNewUserFragment extends BaseFragment implements View.OnClickListener {

	/** 父类activity **/
	private LCHomeActivity mLCHomeActivity;

	/** 标题 **/
	private TextView mTvFragmentNormalTitle;

	/** 正常文字 **/
	private TextView mTvFragmentNormalContent;

	/** 折扣文字 **/
	private TextView mTvFragmentNormalDiscount;

	/** 借款 **/
	private TextView mTvFragmentNormalBorrow;

	/** 计算器 **/
	private TextView mTvFragmentNormalCalculation;
	/**
	 * While this is null, initData leaves the content and discount texts as the layout defines
	 * them.
	 */
	private LCUserInfoEntity mLCUserInfoEntity = null;
	private NewUserModelOnClickListener mNewUserModelOnClickListener;

	public LCNewUserFragment() {
		super("FRAGMENT_LC_NEW_USER");
	}

	public interface NewUserModelOnClickListener {
		/** 借款 **/
		public void onBorrowListener();

		/** 计算器 **/
		public void onCalculation();
	}

	/**
	 * Stores the references only; it has to come before initDataAfterOnCreate, or the description
	 * is never shown.
	 */
	public void setData(LCUserInfoEntity lcUserInfoEntity,
			NewUserModelOnClickListener newUserModelOnClickListener) {
		this.mLCUserInfoEntity = lcUserInfoEntity;
		this.mNewUserModelOnClickListener = newUserModelOnClickListener;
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
		// Uses the same layout-before-super order as the other loan fragments, so the base already
		// has the id when its onCreate runs.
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

		// The title is hidden on every view creation whatever the data says, and INVISIBLE keeps
		// its space in the layout.
		mTvFragmentNormalTitle.setVisibility(View.INVISIBLE);
	}

	private void initData() {
		// The status is not checked here; any non-null entity gets the same fixed text plus its
		// description.
		if (null != mLCUserInfoEntity) {
			mTvFragmentNormalContent.setText("示例钱包信用卡还款");
			mTvFragmentNormalDiscount.setText(mLCUserInfoEntity.getDesc());
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Ids other than the two buttons fall through the switch, and the trace exit still runs
		// after it.
		switch (v.getId()) {
		case R.id.tvFragmentNormalBorrow:
			if (mNewUserModelOnClickListener != null) {
				mNewUserModelOnClickListener.onBorrowListener();
			}
			break;
		case R.id.tvFragmentNormalCalculation:
			if (mNewUserModelOnClickListener != null) {
				mNewUserModelOnClickListener.onCalculation();
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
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
