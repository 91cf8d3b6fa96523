/*
 * Hosts two swipeable pages for the user's interviews, joined ones first and favorites second,
 * under tab labels that follow the page. The tab labels and the ViewPager control each other: a
 * label click sets the pager page, and each page change calls changeText. changeText marks the
 * matching label as selected and logs an analytics event for that tab. The first tab is selected
 * in initView before the pager has an adapter.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.ui.fragment.bbs.BBSMineInterviewFavoriteFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSMineInterviewJoinFragment;
import com.beltetec.kashen.widget.FragPagerAdapter;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

/**
 * @title 	: 我的访谈 页面
 */
public class BBSMineInterviewActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{
	
	private WIKTitlebar mTitlebar;
	private SmoothProgressBar mPprogressbar;
	private TextView mTvMineJoin;
	private TextView mTvMinePostsFavorite;
	private ViewPager mViewpagerMinePosts;
	
	private FragPagerAdapter mFragPagerAdapter;
	private BBSMineInterviewFavoriteFragment mBbsMineInterviewFavoriteFragment;
	private BBSMineInterviewJoinFragment mbBbsMineInterviewJoinFragment;
	private String mMyBbsUid;
//********************************* ACTIVITY life cycle *****************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_interview);
		initView();//初始化视图
		initData();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
//********************************* ACTIVITY VIEW Init *****************************

	/**
	 * 初始化视图
	 */
	private void initView(){
		mTitlebar = (WIKTitlebar)findViewById(R.id.mineposts_titlebar_layout);
		mTitlebar.setTitlebarTitle("我的访谈");
		mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_title_back);
		mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			
			@Override
			public void onRightViewClick(Object view) {
			}
			
			@Override
			public void onLeftViewClick(Object view) {
				BBSMineInterviewActivity.this.finish();
			}
		});
		mPprogressbar = (SmoothProgressBar) findViewById(R.id.bbs_my_interview_progress);
		mTvMineJoin = (TextView)findViewById(R.id.bbs_my_interview_join);
		mTvMinePostsFavorite = (TextView)findViewById(R.id.bbs_my_interview_collect);
		mViewpagerMinePosts  = (ViewPager)findViewById(R.id.bbs_my_interview_viewpager);
		mTvMineJoin.setOnClickListener(this);
		mTvMinePostsFavorite.setOnClickListener(this);
		// Keeps both fragments loaded, because there are only two pages.
		mViewpagerMinePosts.setOffscreenPageLimit(2);
		// Marks the join tab as selected from the start, because onPageSelected is not called for
		// the initial page.
		changeText(0);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mBbsMineInterviewFavoriteFragment = new BBSMineInterviewFavoriteFragment();
		mbBbsMineInterviewJoinFragment = new BBSMineInterviewJoinFragment();
		// Array order sets the page indexes: 0 is the join fragment and 1 is the favorite
		// fragment, matching the cases in changeText and onClick.
		mFragPagerAdapter = new FragPagerAdapter(getSupportFragmentManager(), new BaseFragment[]{mbBbsMineInterviewJoinFragment, mBbsMineInterviewFavoriteFragment});
		mViewpagerMinePosts.setAdapter(mFragPagerAdapter);
		mViewpagerMinePosts.setOnPageChangeListener(this);
					
	}
	public void onStartRefreshing() {
		mPprogressbar.setVisibility(View.VISIBLE);
	}
	public void onRefreshCompleted() {
		mPprogressbar.setVisibility(View.GONE);
	}
	
//********************************* LOGIC METHODS *****************************
	
	/**
	 * <p>Description:		变化字体颜色</p>
	 * @param index
	 */
	private void changeText(int index) {
		// Any index other than 0 or 1 changes nothing and logs no event.
		switch (index) {
		case 0:
			WIKAnalyticsManager.getInstance().onEvent(BBSMineInterviewActivity.this, 
    				WIKAnalyticsManager.getInstance().
    				getEventId(BBSMineInterviewActivity.class),
    				"我参与的");
			mTvMineJoin.setSelected(true);
			mTvMinePostsFavorite.setSelected(false);
			break;
		case 1:
			WIKAnalyticsManager.getInstance().onEvent(BBSMineInterviewActivity.this, 
    				WIKAnalyticsManager.getInstance().
    				getEventId(BBSMineInterviewActivity.class),
    				"我收藏的");
			mTvMineJoin.setSelected(false);
			mTvMinePostsFavorite.setSelected(true);
			break;
		default:
			break;
		}
	}
	
//********************************* INTERFACE METHODS *****************************
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.bbs_my_interview_join:
			if (mViewpagerMinePosts.getCurrentItem() == 0) changeText(0);
			// When the page actually changes, onPageSelected calls changeText instead.
			mViewpagerMinePosts.setCurrentItem(0);
			break;
		case R.id.bbs_my_interview_collect:
			// Works like the join case: changeText is called here only when page 1 is already
			// showing, because a real page change calls it through onPageSelected.
			if (mViewpagerMinePosts.getCurrentItem() == 1) changeText(1);
			mViewpagerMinePosts.setCurrentItem(1);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		NBSEventTraceEngine.onPageSelectedEnter(position, this);
		// This is where tab labels and analytics follow a swipe or a setCurrentItem call that
		// changes the page.
		changeText(position);
		NBSEventTraceEngine.onPageSelectedExit();
	}

}
