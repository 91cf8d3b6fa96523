/*
 * Shows a single message screen for a user who cannot use the loan service, picking the text from
 * the entity's status. setData stores the entity, initUI looks up the image and the two text
 * views, and initData writes only the content text. A non-empty description from the entity always
 * takes priority. Otherwise status 6, status 0 and any other status each get their own fixed
 * message.
 */
package com.beltetec.kashen.ui.fragment.loan;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.ui.activity.loan.LCHomeActivity;

/**
 * 现有用户和无现有业务
 */
public class LCExistingUserAndEmptyFragment extends BaseFragment {

	/** 父类activity **/
	private LCHomeActivity mLCHomeActivity;

	/** title 标题 **/
	private TextView mTvFragmentExectingTitle;

	/** 内容 **/
	private TextView mTvFragmentExectingContent;

	/** 图片 **/
	private ImageView mIvFragmentExectingUser;

	/**
	 * Set only through setData; while null, initData leaves the layout's default text.
	 */
	private LCUserInfoEntity mLCUserInfoEntity;

	public LCExistingUserAndEmptyFragment() {
		super("FRAGMENT_LC_EXISTING_USER_AND_EMPTY");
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
		setContenLayout(R.layout.lc_fragment_existing_user);
		super.onCreate(savedInstanceState);
	}

	private void initUI() {
		mIvFragmentExectingUser = (ImageView) contentView
				.findViewById(R.id.ivFragmentExectingUser);
		mTvFragmentExectingTitle = (TextView) contentView
				.findViewById(R.id.tvFragmentExectingTitle);
		mTvFragmentExectingContent = (TextView) contentView
				.findViewById(R.id.tvFragmentExectingContent);
	}

	private void initData() {

		// TextUtils.isEmpty treats both null and "" as empty, so either falls through to the fixed
		// message for that status.
		if (null != mLCUserInfoEntity) {
			// 6 业务暂不能使用
			if (6 == mLCUserInfoEntity.getStatus()) {
				if (!TextUtils.isEmpty(mLCUserInfoEntity.getDesc())) {
					mTvFragmentExectingContent
							.setText(mLCUserInfoEntity.getDesc());
				} else {
					mTvFragmentExectingContent.setText("该业务暂不能使用");
				}
			} else {
				// 0 业务已下线
				if (mLCUserInfoEntity.getStatus() == 0) {
					if (!TextUtils.isEmpty(mLCUserInfoEntity.getDesc())) {
						mTvFragmentExectingContent
								.setText(mLCUserInfoEntity.getDesc());
					} else {
						mTvFragmentExectingContent.setText("该业务已下线");
					}
				} else {
					// This covers every status except 6 and 0, for example 3, and its fallback is
					// the message about an application made through another channel.
					if (!TextUtils.isEmpty(mLCUserInfoEntity.getDesc())) {
						mTvFragmentExectingContent
								.setText(mLCUserInfoEntity.getDesc());
					} else {
						mTvFragmentExectingContent.setText("您已通过其它渠道申请过此贷款");
					}
				}
			}
		}
	}

	/**
	 * Must be called before initDataAfterOnCreate runs, because no view is updated here.
	 */
	public void setData(LCUserInfoEntity lcUserInfoEntity) {
		this.mLCUserInfoEntity = lcUserInfoEntity;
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
