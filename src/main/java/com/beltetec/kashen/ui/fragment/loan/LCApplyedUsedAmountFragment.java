/*
 * Shows a loan card on the lc_fragment_normal_with_bottom layout whose content depends on the
 * user's status code, with a bottom row for repayment figures, and passes taps on its borrow and
 * calculation views to a listener supplied by the caller. setData stores the entity and the
 * listener, initUI binds the views and hooks the clicks, and initData picks one of two sets of
 * text from the status. Status 2 hides the title, divider and right column and shows waiting
 * messages. Status 5 shows all three and fills in the limit, the discount and the repayment
 * amounts. Any other status leaves the layout as inflated.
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
 * 已申请已使用可借额Fragment
 * 
 */
public class LCApplyedUsedAmountFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Host activity, set only when the host is an LCHomeActivity.
	 */
	private LCHomeActivity mLCHomeActivity;
	private TextView mTvFragmentNormalWithBottomTitle;

	private TextView mTvFragmentNormalWithBottomContent;
	private TextView mTvFragmentNormalWithBottomDiscount;
	private TextView mTvFragmentNormalWithBottomLeftTop;
	private TextView mTvFragmentNormalWithBottomLeftTopYuQi;
	private TextView mTvFragmentNormalWithBottomLeftBottom;
	private View mViewFragmentNormalWithBottomLine;
	private LinearLayout mLlFragmentNormalWithBottomRight;
	private TextView mTvFragmentNormalWithBottomRightTop;
	private TextView mTvFragmentNormalWithBottomRightBottom;
	private TextView mTvFragmentNormalWithBottomBorrow;
	private TextView mTvFragmentNormalWithBottomCalculation;

	private LCUserInfoEntity mLCUserInfoEntity = null;
	private ApplyedUsedAmountOnClickListener mApplyedUsedAmountOnClickListener;

	public LCApplyedUsedAmountFragment() {
		super("FRAGMENT_LC_APPLYED_USEED_AMOUNT");

	}

	/**
	 * Only stores references; initData reads them later, so this call has to come before
	 * initDataAfterOnCreate.
	 */
	public void setData(LCUserInfoEntity lcUserInfoEntity,
			ApplyedUsedAmountOnClickListener applyedUsedAmountOnClickListener) {
		mLCUserInfoEntity = lcUserInfoEntity;
		mApplyedUsedAmountOnClickListener = applyedUsedAmountOnClickListener;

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
		// Registers the layout with the base class ahead of super.onCreate, and initUI looks up
		// every view id in it through contentView.
		setContenLayout(R.layout.lc_fragment_normal_with_bottom);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Every id must exist in the layout. A missing borrow or calculation view would be null and
	 * break when its click handler is set.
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

	/**
	 * Requires the views from initUI. With a null entity, or with a status other than 2 or 5,
	 * every view keeps its layout contents.
	 */
	private void initData() {
		if (mLCUserInfoEntity != null) {

			// Both branches set the visibility of the title, divider and right column explicitly,
			// so each state gets its shape whatever the layout's defaults are.
			if (2 == mLCUserInfoEntity.getStatus()) {// 待审核

				// 设置公用部分
				mTvFragmentNormalWithBottomTitle.setVisibility(View.INVISIBLE); // 隐藏标题栏
				// The title above is made INVISIBLE, so it still takes up its space, while the
				// divider and right column are GONE and take none.
				mViewFragmentNormalWithBottomLine.setVisibility(View.GONE); // 隐藏分割线
				mLlFragmentNormalWithBottomRight.setVisibility(View.GONE); // 隐藏右面

				// In this state the content and discount lines show the entity's description texts
				// instead of the credit limit.
				mTvFragmentNormalWithBottomContent.setText(mLCUserInfoEntity
						.getDesc());
				mTvFragmentNormalWithBottomDiscount
						.setText(mLCUserInfoEntity.getCustLevelDesc());
				// The right-side amounts are not written here because that column is hidden.
				mTvFragmentNormalWithBottomLeftTop.setText("授信结果将短信通知");
				mTvFragmentNormalWithBottomLeftBottom.setText("请您耐心等待");

			} else if (5 == mLCUserInfoEntity.getStatus()) {// 授信成功,已有额度

				// 设置公用部分
				mTvFragmentNormalWithBottomTitle.setVisibility(View.VISIBLE); // 显示标题栏
				mViewFragmentNormalWithBottomLine.setVisibility(View.VISIBLE); // 显示分割线
				mLlFragmentNormalWithBottomRight.setVisibility(View.VISIBLE); // 显示右面

				// 设置特殊部分
				mTvFragmentNormalWithBottomCalculation.setText("还款给贷款机构");
				// The calculation view has just been relabelled for repaying the lending
				// institution, but a tap on it still calls onCalculation.
				mTvFragmentNormalWithBottomTitle.setText("信用额度");
				mTvFragmentNormalWithBottomContent
						.setText(mLCUserInfoEntity.getCreditLimit() + "");

				String discount = mLCUserInfoEntity.getCustLevelDiscount();
				String custDec = mLCUserInfoEntity.getCustLevelDesc();
				// The level description comes first, then the discount, with no separator. A null
				// part shows as "null".
				mTvFragmentNormalWithBottomDiscount.setText(custDec + discount);

				// Without repayment info the bottom row keeps its layout text, while the title,
				// limit and discount above are still set.
				if (null != mLCUserInfoEntity.getTotalRepaymentInfo()) {
					// One day count serves both cases: it is the days overdue, or the days left
					// until repayment is due.
					int overdue = mLCUserInfoEntity.getTotalRepaymentInfo()
							.getOverdueAbsDay();
					if (mLCUserInfoEntity.getTotalRepaymentInfo().isOverDue()) {// 逾期
						mTvFragmentNormalWithBottomLeftTop.setText("今日应还");
						// With 3 days, the overdue case shows "逾期3天" beside the due-today label.
						// The overdue view is written only in this branch, so in the on-time case
						// it keeps its layout text.
						mTvFragmentNormalWithBottomLeftTopYuQi.setText("逾期"
								+ overdue + "天");

					} else {// 按时
						// On time with 3 days, the label reads "3天后应还".
						mTvFragmentNormalWithBottomLeftTop.setText(overdue
								+ "天后应还");
					}
					// The left amount is the total from the repayment info, and the right one is
					// its all-outstanding figure. Both become text by appending an empty string.
					mTvFragmentNormalWithBottomLeftBottom
							.setText(mLCUserInfoEntity
									.getTotalRepaymentInfo().getTotalAmount()
									+ "");

					mTvFragmentNormalWithBottomRightTop.setText("全部待还");

					mTvFragmentNormalWithBottomRightBottom
							.setText(mLCUserInfoEntity.getTotalRepaymentInfo()
									.getAll()
									+ "");
				}

			}

		}

	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		int id = view.getId();
		switch (id) {
		case R.id.tvFragmentNormalWithBottomBorrow:
			// With no listener the tap is ignored, and the trace calls still wrap the handler.
			if (mApplyedUsedAmountOnClickListener != null) {
				mApplyedUsedAmountOnClickListener.onBorrowListener();
			}
			break;

		case R.id.tvFragmentNormalWithBottomCalculation:
			if (mApplyedUsedAmountOnClickListener != null) {
				mApplyedUsedAmountOnClickListener.onCalculation();
			}
			break;

		}
		NBSEventTraceEngine.onClickEventExit();

	}

	/**
	 * Implemented by the caller: onBorrowListener runs for the borrow view and onCalculation for
	 * the calculation view.
	 */
	public interface ApplyedUsedAmountOnClickListener {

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
