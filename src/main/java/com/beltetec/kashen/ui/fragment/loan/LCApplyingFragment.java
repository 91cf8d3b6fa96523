/*
 * Shows the loan home screen's panel for a user whose application is in progress, chosen by the
 * user entity's status code. The host passes the entity and a click callback through setData, and
 * the values are read later when the base class's post-create hooks run. initUI looks up the views
 * and registers this fragment as the click handler, and initData then fills them. Status 2 shows a
 * waiting message with the title and right column hidden. Status 5 shows the credit limit and,
 * when repayment info exists, the due amounts. Any other status leaves the layout's own texts in
 * place.
 */
package com.beltetec.kashen.ui.fragment.loan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;

/**
 * 申请中
 */
public class LCApplyingFragment extends BaseFragment implements
		View.OnClickListener {

	/** 父类activity **/
	private LCHomeActivity mLCHomeActivity;

	/**
	 * Right-hand column holding the total-due texts; hidden for status 2 and shown for status 5.
	 */
	private LinearLayout mLlFragmentNormalWithBottomRight;

	/** 标题 **/
	private TextView mTvFragmentNormalWithBottomTitle;

	/** 内容 **/
	private TextView mTvFragmentNormalWithBottomContent;

	/** 折扣 **/
	private TextView mTvFragmentNormalWithBottomDiscount;

	/** 左侧上方的文字 title **/
	private TextView mTvFragmentNormalWithBottomLeftTop;

	/** 左侧上方的逾期天数 **/
	private TextView mTvFragmentNormalWithBottomLeftTopYuQi;

	/** 左侧底部的文字 **/
	private TextView mTvFragmentNormalWithBottomLeftBottom;

	/** 右侧顶部的文字 **/
	private TextView mTvFragmentNormalWithBottomRightTop;

	/** 右侧底部的文字 **/
	private TextView mTvFragmentNormalWithBottomRightBottom;

	/** 借款 **/
	private TextView mTvFragmentNormalWithBottomBorrow;

	/** 计算器 **/
	private TextView mTvFragmentNormalWithBottomCalculation;

	/**
	 * Divider between the left and right columns; it follows the same visibility as the right
	 * column.
	 */
	private View mViewFragmentNormalWithBottomLine;
	/**
	 * Stays null until setData is called; while null, initData changes nothing and the layout
	 * keeps its default texts.
	 */
	private LCUserInfoEntity mLCUserInfoEntity = null;
	private ApplyingOnClickListener mApplyingOnClickListener;

	/**
	 * Passes this fragment's own tag string to the base class; the other loan fragments each pass
	 * a different one.
	 */
	public LCApplyingFragment() {
		super("FRAGMENT_LC_APPLYING");
	}

	/**
	 * Implemented by the host to handle the two buttons; onClick maps each button id to one of
	 * these methods.
	 */
	public interface ApplyingOnClickListener {
		/** 借款 **/
		public void onBorrowListener();

		/** 计算器 **/
		public void onCalculation();
	}

	/**
	 * Only stores the references and does not touch any view, so it must be called before
	 * initDataAfterOnCreate runs for the data to appear; a later call shows nothing until initData
	 * runs again.
	 */
	public void setData(LCUserInfoEntity lcUserInfoEntity,
			ApplyingOnClickListener applyingOnClickListener) {
		this.mLCUserInfoEntity = lcUserInfoEntity;
		this.mApplyingOnClickListener = applyingOnClickListener;
	}

	@Override
	public void onAttach(Activity activity) {

		// The host is kept only when it is an LCHomeActivity; otherwise the field stays null.
		if (activity != null && activity instanceof LCHomeActivity) {
			mLCHomeActivity = (LCHomeActivity) activity;
		}

		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout id is given to the base before super.onCreate, so it is already set when the
		// base's onCreate executes.
		setContenLayout(R.layout.lc_fragment_normal_with_bottom);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Fills every view field that initData and onClick use, so initData relies on this having run
	 * first or its setText calls would hit null fields.
	 */
	private void initUI() {

		mTvFragmentNormalWithBottomTitle = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomTitle);
		mTvFragmentNormalWithBottomContent = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomContent);
		mTvFragmentNormalWithBottomDiscount = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomDiscount);
		mTvFragmentNormalWithBottomLeftTop = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomLeftTop);
		mTvFragmentNormalWithBottomLeftTopYuQi = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomLeftTopYuQi);
		mTvFragmentNormalWithBottomLeftBottom = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomLeftBottom);
		mViewFragmentNormalWithBottomLine = contentView
				.findViewById(R.id.viewFragmentNormalWithBottomLine);
		mLlFragmentNormalWithBottomRight = (LinearLayout) contentView
				.findViewById(R.id.llFragmentNormalWithBottomRight);
		mTvFragmentNormalWithBottomRightTop = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomRightTop);
		mTvFragmentNormalWithBottomRightBottom = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomRightBottom);
		mTvFragmentNormalWithBottomBorrow = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomBorrow);
		mTvFragmentNormalWithBottomCalculation = (TextView) contentView
				.findViewById(R.id.tvFragmentNormalWithBottomCalculation);

		mTvFragmentNormalWithBottomBorrow.setOnClickListener(this);
		mTvFragmentNormalWithBottomCalculation.setOnClickListener(this);
	}

	private void initData() {
		if (null != mLCUserInfoEntity) {
			// 2 授信中，隐藏标题和右侧
			if (2 == mLCUserInfoEntity.getStatus()) {
				// INVISIBLE rather than GONE keeps the title's space, so the content below does
				// not shift up.
				mTvFragmentNormalWithBottomTitle.setVisibility(View.INVISIBLE);
				mViewFragmentNormalWithBottomLine.setVisibility(View.GONE);
				mLlFragmentNormalWithBottomRight.setVisibility(View.GONE);
				mTvFragmentNormalWithBottomLeftTopYuQi
						.setVisibility(View.GONE);

				mTvFragmentNormalWithBottomContent.setText("银行授信中...");
				mTvFragmentNormalWithBottomDiscount.setText(mLCUserInfoEntity
						.getDesc());
				mTvFragmentNormalWithBottomLeftTop.setText("授信结果将短信通知");
				mTvFragmentNormalWithBottomLeftBottom.setText("请您耐心等待！");
			} else {
				// 5
				if (5 == mLCUserInfoEntity.getStatus()) {
					// Status 5 undoes every hide from status 2, because the same views may have
					// been hidden earlier.
					mTvFragmentNormalWithBottomTitle
							.setVisibility(View.VISIBLE);
					mViewFragmentNormalWithBottomLine.setVisibility(View.VISIBLE);
					mLlFragmentNormalWithBottomRight
							.setVisibility(View.VISIBLE);
					mTvFragmentNormalWithBottomLeftTopYuQi
							.setVisibility(View.VISIBLE);

					mTvFragmentNormalWithBottomTitle.setText("信用额度");
					mTvFragmentNormalWithBottomContent
							.setText(mLCUserInfoEntity.getCreditLimit() + "");
					String discount = mLCUserInfoEntity
							.getCustLevelDiscount();
					String custDec = mLCUserInfoEntity.getCustLevelDesc();
					// Plain string concatenation, so a null level description or discount shows up
					// as the text "null".
					mTvFragmentNormalWithBottomDiscount.setText(custDec
							+ discount);

					// Without repayment info, the left and right texts keep whatever they held
					// before.
					if (mLCUserInfoEntity.getTotalRepaymentInfo() != null) {
						int overdueDay = mLCUserInfoEntity
								.getTotalRepaymentInfo().getOverdueAbsDay();
						boolean isOverdue = mLCUserInfoEntity
								.getTotalRepaymentInfo().isOverDue();
						// With isOverDue true and overdueAbsDay 3, the left label reads "今日应还" and
						// the badge reads "逾期3天"; with false, the label reads "3天后应还" and the
						// badge keeps its old text.
						if (isOverdue) {
							mTvFragmentNormalWithBottomLeftTop.setText("今日应还");
							mTvFragmentNormalWithBottomLeftTopYuQi.setText("逾期"
									+ overdueDay + "天");
						} else {
							mTvFragmentNormalWithBottomLeftTop.setText(overdueDay
									+ "天后应还");
						}
						mTvFragmentNormalWithBottomLeftBottom
								.setText(mLCUserInfoEntity
										.getTotalRepaymentInfo().getCapital()
										+ "");

						mTvFragmentNormalWithBottomRightTop.setText("全部待还");
						mTvFragmentNormalWithBottomRightBottom
								.setText(mLCUserInfoEntity
										.getTotalRepaymentInfo()
										.getTotalAmount()
										+ "");
					}
				}
			}

		}
	}

	@Override
	protected void initViewAfterOnCreate() {
		initUI();
	}

	@Override
	protected void initDataAfterOnCreate() {
		initData();
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the switch, and both branches break rather than
		// return, so the exit call is always reached.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tvFragmentNormalWithBottomBorrow:
			// A click before setData, or with a null listener, does nothing.
			if (mApplyingOnClickListener != null) {
				mApplyingOnClickListener.onBorrowListener();
			}
			break;
		case R.id.tvFragmentNormalWithBottomCalculation:
			if (mApplyingOnClickListener != null) {
				mApplyingOnClickListener.onCalculation();
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
