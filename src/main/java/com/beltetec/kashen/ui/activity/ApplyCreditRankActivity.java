/*
 * Shows four ranking pages in a ViewPager, each an ApplyCreditRankFragment given the same city id
 * and a different rank type, with four tab labels and a bottom line indicator above them. Clicking
 * a tab records an analytics event, marks the label selected and moves the pager. The pager's page
 * listener then reselects the label and slides the indicator from the previous tab's offset to the
 * new one. The listener and the click handler share currIndex, the cached animation and the three
 * offsets computed in initData, so initUI must run before initData and both before any page event.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.ui.fragment.ApplyCreditRankFragment;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.FragPagerAdapter;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 *         申请排行Acitvity
 */
public class ApplyCreditRankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key used both to read the city id from the launching intent and to pass it into each
     * fragment's arguments.
     */
    public static final String USER_BIND_CREDIT_CITY_ID = "USER_BIND_CREDIT_CITY_ID";
    public static final String USER_BIND_CREDIT_RANK_TYPE = "USER_BIND_CREDIT_RANK_TYPE";
    /**
     * Rank type values go into the fragment arguments; they are not page indices, since page 0
     * carries LIMIT (2) and page 1 carries SUCCESS_RATE (1).
     */
    public static final int USER_BIND_CREDIT_RANK_TYPE_SUCCESS_RATE = 1;
    public static final int USER_BIND_CREDIT_RANK_TYPE_LIMIT = 2;
    public static final int USER_BIND_CREDIT_RANK_TYPE_FASTEST = 3;
    public static final int USER_BIND_CREDIT_RANK_TYPE_HOT = 4;

    /**
     * Index of the page the indicator last moved to; it starts at 0 to match the first tab being
     * selected in initData.
     */
    private int currIndex = 0;
    private ImageView ivBottomLine;
    private TextView tvLimit, tvSuccessRate, tvFastest, tvHot;
    /**
     * Holds the most recent indicator animation between page events; it stays null until the first
     * animation is built.
     */
    private Animation animation = null;
    private ViewPager mViewPager;
    private FragPagerAdapter mPagerAdapter;
    private Bundle bundleLimit, bundleSuccessRate, bundleFastest, bundleHot;

    private ApplyCreditRankFragment mFragmentLimit, mFragmentSuccessRate, mFragmentFastest, mFragmentHot;

    private int screenW;
    /**
     * Left x offsets of tabs 1, 2 and 3 for the indicator; the offset of tab 0 is 0.
     */
    private int position_one, position_two, position_three;

    /**
     * Stays empty when there is no intent, but becomes null if the intent lacks the extra, and
     * that value is copied into every fragment's arguments.
     */
    private String parentCityId = "";
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so views used by the base class already exist
		// when it runs.
		setContentView(R.layout.activity_apply_credit_rank);
		super.onCreate(savedInstanceState);
		initUI();
		initData();
	}

	private void initUI() {
		setTitle("卡排行");
		getLeftImageView().setOnClickListener(this);
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		tvLimit = (TextView) findViewById(R.id.user_bind_credit_rank_limit_tv);
		tvSuccessRate = (TextView) findViewById(R.id.user_bind_credit_rank_success_rate_tv);
		tvFastest = (TextView) findViewById(R.id.user_bind_credit_rank_fastest_tv);
		tvHot = (TextView) findViewById(R.id.user_bind_credit_rank_hot_tv);
		mViewPager = (ViewPager) findViewById(R.id.user_bind_credit_rank_viewpager);

		tvLimit.setOnClickListener(this);
		tvSuccessRate.setOnClickListener(this);
		tvFastest.setOnClickListener(this);
		tvHot.setOnClickListener(this);
	}

	/**
	 * Builds the four fragments with their arguments, attaches the pager adapter and listener,
	 * then computes indicator offsets and the initial tab state.
	 */
	private void initData() {
	    if(getIntent() != null){
	        parentCityId = getIntent().getStringExtra(USER_BIND_CREDIT_CITY_ID);
	    }
	    
	    screenW = WIKUtils.getScreenWidth(this);
	    bundleLimit = new Bundle();
        bundleSuccessRate = new Bundle();
        bundleFastest = new Bundle();
        bundleHot = new Bundle();
        
        mFragmentLimit = new ApplyCreditRankFragment();
        bundleLimit.putString(USER_BIND_CREDIT_CITY_ID, parentCityId);
        bundleLimit.putInt(USER_BIND_CREDIT_RANK_TYPE, USER_BIND_CREDIT_RANK_TYPE_LIMIT);
        // Arguments are set before the adapter receives the fragment, so each page reads its city
        // id and rank type when it is created.
        mFragmentLimit.setArguments(bundleLimit);
        
        mFragmentSuccessRate = new ApplyCreditRankFragment();
        bundleSuccessRate.putString(USER_BIND_CREDIT_CITY_ID, parentCityId);
        bundleSuccessRate.putInt(USER_BIND_CREDIT_RANK_TYPE, USER_BIND_CREDIT_RANK_TYPE_SUCCESS_RATE);
        mFragmentSuccessRate.setArguments(bundleSuccessRate);
        
        mFragmentFastest = new ApplyCreditRankFragment();
        bundleFastest.putString(USER_BIND_CREDIT_CITY_ID, parentCityId);
        bundleFastest.putInt(USER_BIND_CREDIT_RANK_TYPE, USER_BIND_CREDIT_RANK_TYPE_FASTEST);
        mFragmentFastest.setArguments(bundleFastest);
        
        mFragmentHot = new ApplyCreditRankFragment();
        bundleHot.putString(USER_BIND_CREDIT_CITY_ID, parentCityId);
        bundleHot.putInt(USER_BIND_CREDIT_RANK_TYPE, USER_BIND_CREDIT_RANK_TYPE_HOT);
        mFragmentHot.setArguments(bundleHot);
        //构造适配器  
        mPagerAdapter = new FragPagerAdapter(getSupportFragmentManager(), new BaseFragment[]{
                mFragmentLimit, mFragmentSuccessRate, mFragmentFastest, mFragmentHot});
        //设定适配器  
        mViewPager.setAdapter(mPagerAdapter); 
        //设定页卡变化监听器  
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener()); 
        
        // Each tab is a quarter of the screen width, truncated; for screenW 1080 the offsets are
        // 270, 540 and 810, and for 1081 the first is still 270.
        position_one = (int) (screenW / 4.0);
        position_two = position_one * 2;
        position_three = position_one * 3;
        
        // Matches the pager's initial page 0 without waiting for a page event.
        tvLimit.setSelected(true);
        tvSuccessRate.setSelected(false);
        tvFastest.setSelected(false);
        tvHot.setSelected(false);
        
        // With four pages, a limit of 3 keeps all four fragments alive, so switching tabs does not
        // recreate them.
        mViewPager.setOffscreenPageLimit(3);
	}

    @Override
    public void onClick(View v) {
        // Tracing enter and exit hooks wrap the whole handler and must stay paired.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_left:
                WIKUtils.toRightAnim(this);
                break;
            case R.id.user_bind_credit_rank_limit_tv:
                addFilterMTJStr(R.id.user_bind_credit_rank_limit_tv);
                // The label is selected here at once; setCurrentItem then fires onPageSelected
                // only when the page really changes, which selects it again and moves the
                // indicator.
                changeText(0);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.user_bind_credit_rank_success_rate_tv:
                addFilterMTJStr(R.id.user_bind_credit_rank_success_rate_tv);
                changeText(1);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.user_bind_credit_rank_fastest_tv:
                addFilterMTJStr(R.id.user_bind_credit_rank_fastest_tv);
                changeText(2);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.user_bind_credit_rank_hot_tv:
                addFilterMTJStr(R.id.user_bind_credit_rank_hot_tv);
                changeText(3);
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * Exactly one of the four labels is selected for indexes 0 to 3; any other value leaves all
     * four unchanged.
     */
    private void changeText(int select){
        switch (select) {
            case 0:
                tvLimit.setSelected(true);
                tvSuccessRate.setSelected(false);
                tvFastest.setSelected(false);
                tvHot.setSelected(false);
                break;
            case 1:
                tvLimit.setSelected(false);
                tvSuccessRate.setSelected(true);
                tvFastest.setSelected(false);
                tvHot.setSelected(false);
                break;
            case 2:
                tvLimit.setSelected(false);
                tvSuccessRate.setSelected(false);
                tvFastest.setSelected(true);
                tvHot.setSelected(false);
                break;
            case 3:
                tvLimit.setSelected(false);
                tvSuccessRate.setSelected(false);
                tvFastest.setSelected(false);
                tvHot.setSelected(true);
                break;

            default:
                break;
        }
    }
	
	/**
     * 页卡切换监听
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {  
        @Override  
        public void onPageSelected(int position) {
            // Tracing enter and exit hooks bracket this callback just as they do in onClick.
            NBSEventTraceEngine.onPageSelectedEnter(position, this);
            LogController.d("zh", "onPageSelected( ) position = " + position);
            changeText(position);
            // Builds a horizontal move from the old tab's offset to the new one; for example,
            // going from page 1 to page 3 with screenW 1080 slides from 270 to 810. If the
            // position equals currIndex, no branch matches and the cached animation is kept.
            switch (position) {  
                case 0:  
                    if (currIndex == 1) {  
                        animation = new TranslateAnimation(position_one, 0, 0, 0);  
                    } else if (currIndex == 2) {  
                        animation = new TranslateAnimation(position_two, 0, 0, 0);  
                    } else if (currIndex == 3) {  
                        animation = new TranslateAnimation(position_three, 0, 0, 0);  
                    }  
                    break;  
                case 1:  
                    if (currIndex == 0) {  
                        animation = new TranslateAnimation(0, position_one, 0, 0);  
                    } else if (currIndex == 2) {  
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);  
                    }  else if (currIndex == 3) {  
                        animation = new TranslateAnimation(position_three, position_one, 0, 0);  
                    }  
                    break;  
                case 2:  
                    if (currIndex == 0) {  
                        animation = new TranslateAnimation(0, position_two, 0, 0);  
                    } else if (currIndex == 1) {  
                        animation = new TranslateAnimation(position_one, position_two, 0, 0);  
                    }  else if (currIndex == 3) {  
                        animation = new TranslateAnimation(position_three, position_two, 0, 0);  
                    }  
                    break;  
                case 3:   
                    if (currIndex == 0) {  
                        animation = new TranslateAnimation(0, position_three, 0, 0);  
                    } else if (currIndex == 1) {  
                        animation = new TranslateAnimation(position_one, position_three, 0, 0);  
                    }  else if (currIndex == 2) {  
                        animation = new TranslateAnimation(position_two, position_three, 0, 0);  
                    }  
                    break;  
            }
            // currIndex is updated before the null check, so the next event measures from this
            // position even when the fallback below runs.
            currIndex = position;
            // The animation is still null only when no move has been built yet, such as a first
            // event for page 0 while currIndex is already 0. In that case the code resets to tab 0
            // and animates from the first offset back to 0.
            if (null == animation) {
                changeText(0);
                mViewPager.setCurrentItem(0);  
                animation = new TranslateAnimation(position_one, 0, 0, 0);
            }
            // Setting the current page to the position it already holds does not raise another
            // page event, so this call does not lead back into this callback.
            mViewPager.setCurrentItem(position);
            // Without fill-after, the indicator would jump back to its layout position when the
            // 300 ms animation ends.
            animation.setFillAfter(true);// True:设置图片停在动画结束位置  
            animation.setDuration(300);  
            ivBottomLine.startAnimation(animation);  
            NBSEventTraceEngine.onPageSelectedExit();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }  

        @Override  
        public void onPageScrollStateChanged(int state) {
        }  
    }

    /**
     * Maps a tab id to its label text for the analytics event; any other id sends an empty label.
     */
    private void addFilterMTJStr(int selected) {
        String filterGoodsName = "";
        switch (selected) {
            case R.id.user_bind_credit_rank_limit_tv:
                filterGoodsName = "额度";
                break;
            case R.id.user_bind_credit_rank_success_rate_tv:
                filterGoodsName = "成功率";
                break;
            case R.id.user_bind_credit_rank_fastest_tv:
                filterGoodsName = "批卡最快";
                break;
            case R.id.user_bind_credit_rank_hot_tv:
                filterGoodsName = "最热门";
                break;
            default:
                break;
        }
        // The event id is looked up by this activity's class, so all four tabs share one event and
        // differ only by the label.
        WIKAnalyticsManager.getInstance().onEvent(this,
                WIKAnalyticsManager.getInstance().getEventId(ApplyCreditRankActivity.class), filterGoodsName);
    }
}
