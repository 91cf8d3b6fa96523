/*
 * Shows one community user's posts as swipeable pages, with a row of tab labels kept in step with
 * the pager. onCreate finds the views first, then initData reads the target uid and starting page
 * type from the intent and compares the uid with the logged-in user's. Your own account gets a
 * "我的帖子" title and three pages: sent, replied and favourites. Another user gets "TA的帖子" and only
 * the first two pages. Tab clicks and page swipes both route through changeText so that exactly
 * one label is marked selected, and both back paths log an analytics event before finishing.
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
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.fragment.bbs.BBSMinePostSendFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSMinePostsCallbackFragment;
import com.beltetec.kashen.ui.fragment.bbs.BBSMinePostsFavoriteFragment;
import com.beltetec.kashen.widget.FragPagerAdapter;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

/**
 * 已发布\回复的\收藏的帖子
 */
public class BBSUserPostListActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * 用户社区编码
     */
    public static final String BBS_USER_POST_LIST_BBSUID = "BBS_USER_POST_LIST_BBSUID";

    /**
     * 初始显示的页面类型
     */
    public static final String BBS_USER_POST_LIST_FROMTYPE = "BBS_USER_POST_LIST_FROMTYPE";

    /**
     * 发表的
     */
    public static final int BBS_USER_POST_LIST_SEND_TYPE = 1;

    /**
     * 回复的
     */
    public static final int BBS_USER_POST_LIST_CALLBACK_TYPE = 2;

    /**
     * 收藏的
     */
    public static final int BBS_USER_POST_LIST_FAVORITE_TYPE = 3;

    private WIKTitlebar mTitlebar;

    // >>>>>>>>>>>>>>>>>>>>>>>>>>view>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private SmoothProgressBar mPprogressbar;

    private TextView mTvMinePostsSend;

    private TextView mTvMinePostsCallback;

    private TextView mTvMinePostsFavorite;

    private ViewPager mViewpagerMinePosts;

    // <<<<<<<<<<<<<<<<<<<<<<<<<<view<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>data>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    private FragPagerAdapter mFragPagerAdapter;

    private BBSMinePostSendFragment mFragmentSends;

    private BBSMinePostsCallbackFragment mFragmentCallback;

    private BBSMinePostsFavoriteFragment mFragmentFavorite;

    /**
     * Set in initData when the passed community uid matches the logged-in user's uid. It decides
     * whether the favourites page and tab exist and what uid the fragments receive.
     */
    private boolean isLoginUser = false;

    /**
     * The initializer is overwritten by the intent extra in initData. The 1/2/3 type constants
     * select the starting page.
     */
    private int mFromType = BBS_USER_POST_LIST_SEND_TYPE;

    private String bbsUid = "";

    // <<<<<<<<<<<<<<<<<<<<<<<<<data<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_posts);
        // initView must run before initData, because initData writes the title, tab visibility and
        // pager adapter into the views found there.
        initView();
        initData();
    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.mineposts_titlebar_layout);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        // Only the left icon acts; it goes through onFinish, so it logs the same back event as the
        // system back key.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object view) {
            }

            @Override
            public void onLeftViewClick(Object view) {
                onFinish();
            }
        });
        mPprogressbar = (SmoothProgressBar) findViewById(R.id.progressbarMinePosts);
        mTvMinePostsSend = (TextView) findViewById(R.id.tvMinePostsSend);
        mTvMinePostsCallback = (TextView) findViewById(R.id.tvMinePostsCallback);
        mTvMinePostsFavorite = (TextView) findViewById(R.id.tvMinePostsFavorite);
        mViewpagerMinePosts = (ViewPager) findViewById(R.id.viewpagerMinePosts);
        mTvMinePostsSend.setOnClickListener(this);
        mTvMinePostsCallback.setOnClickListener(this);
        mTvMinePostsFavorite.setOnClickListener(this);
        // There are at most three pages, so a limit of 3 keeps every created page fragment alive
        // instead of destroying it when the user swipes away.
        mViewpagerMinePosts.setOffscreenPageLimit(3);
    }

    /**
     * 显示进度条
     */
    public void onStartRefreshing() {
        mPprogressbar.setVisibility(View.VISIBLE);
    }

    /**
     * 取消显示进度条
     */
    public void onRefreshCompleted() {
        mPprogressbar.setVisibility(View.GONE);
    }

    private void initData() {
        if (getIntent() != null) {
            bbsUid = getIntent().getExtras().getString(
                    BBS_USER_POST_LIST_BBSUID);
            mFromType = getIntent().getExtras().getInt(
                    BBS_USER_POST_LIST_FROMTYPE);
            //判断是否为登入用户
            String bbsuid = LoginUserDbUtils.getInstance().getLoginUserBbsUid();
            // Equal uids mean the viewer is looking at their own posts; any mismatch selects the
            // other-user layout below.
            if (bbsUid.equals(bbsuid)) {
                isLoginUser = true;
            } else {
                isLoginUser = false;
            }
        }
        mFragmentSends = new BBSMinePostSendFragment();
        mFragmentCallback = new BBSMinePostsCallbackFragment();

        // For your own account the fragments receive null instead of the uid; for anyone else they
        // receive the uid passed in the intent.
        if (isLoginUser) {
            mFragmentSends.setBbsUid(null);
            mFragmentCallback.setBbsUid(null);
        } else {
            mFragmentSends.setBbsUid(bbsUid);
            mFragmentCallback.setBbsUid(bbsUid);
        }
        // Only the own-account branch creates the favourites fragment and shows its tab, giving a
        // three-page adapter. The other branch hides the tab and builds a two-page adapter.
        if (isLoginUser) {
            mTitlebar.setTitlebarTitle("我的帖子");
            mFragmentFavorite = new BBSMinePostsFavoriteFragment();
            mFragPagerAdapter = new FragPagerAdapter(getSupportFragmentManager(),
                    new BaseFragment[]{mFragmentSends, mFragmentCallback,
                            mFragmentFavorite});
            mTvMinePostsFavorite.setVisibility(View.VISIBLE);
        } else {
            mTitlebar.setTitlebarTitle("TA的帖子");
            mTvMinePostsFavorite.setVisibility(View.GONE);
            mFragPagerAdapter = new FragPagerAdapter(getSupportFragmentManager(),
                    new BaseFragment[]{mFragmentSends, mFragmentCallback});
        }

        mViewpagerMinePosts.setAdapter(mFragPagerAdapter);
        mViewpagerMinePosts.setOnPageChangeListener(this);
        // Maps the 1-based type to a 0-based page index; for example,
        // BBS_USER_POST_LIST_CALLBACK_TYPE (2) opens page 1. An absent extra reads as 0 and falls
        // to default, which leaves the pager on page 0 with no tab marked selected.
        switch (mFromType) {
            case BBS_USER_POST_LIST_SEND_TYPE:
                mViewpagerMinePosts.setCurrentItem(0);
                changeText(0);
                break;
            case BBS_USER_POST_LIST_CALLBACK_TYPE:
                mViewpagerMinePosts.setCurrentItem(1);
                changeText(1);
                break;
            case BBS_USER_POST_LIST_FAVORITE_TYPE:
                mViewpagerMinePosts.setCurrentItem(2);
                changeText(2);
                break;
            default:
                break;
        }
    }

    /**
     * 是否是登录用户
     */
    public boolean isLoginUser() {
        return isLoginUser;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int currPosition) {
        // The enter and exit calls of the monitoring agent bracket the handler. changeText keeps
        // the tab highlight in step with a swipe.
        NBSEventTraceEngine.onPageSelectedEnter(currPosition, this);
        changeText(currPosition);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    /**
     * Marks exactly one of the three tab labels as selected for indexes 0 to 2. Any other index
     * changes nothing.
     */
    private void changeText(int pageIndex) {
        switch (pageIndex) {
            case 0:
                mTvMinePostsSend.setSelected(true);
                mTvMinePostsCallback.setSelected(false);
                mTvMinePostsFavorite.setSelected(false);
                break;
            case 1:
                mTvMinePostsSend.setSelected(false);
                mTvMinePostsCallback.setSelected(true);
                mTvMinePostsFavorite.setSelected(false);
                break;
            case 2:
                mTvMinePostsSend.setSelected(false);
                mTvMinePostsCallback.setSelected(false);
                mTvMinePostsFavorite.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvMinePostsSend:
                // Each tab logs its own analytics label under this activity's event id before
                // switching pages.
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSUserPostListActivity.class), "发表的");
                // Highlights the tab at once. setCurrentItem then fires onPageSelected if the page
                // actually changes, and that calls changeText again with the same index.
                changeText(0);
                mViewpagerMinePosts.setCurrentItem(0);
                break;
            case R.id.tvMinePostsCallback:
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSUserPostListActivity.class), "回复的");
                changeText(1);
                mViewpagerMinePosts.setCurrentItem(1);
                break;
            case R.id.tvMinePostsFavorite:
                WIKAnalyticsManager.getInstance().onEvent(
                        this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                BBSUserPostListActivity.class), "收藏的");
                changeText(2);
                mViewpagerMinePosts.setCurrentItem(2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onBackPressed() {
        // Logs the back event and calls finish before the default back handling runs.
        onFinish();
        super.onBackPressed();
    }

    /**
     * Shared by the title-bar back icon and the system back key, so both log the same "返回" event
     * before the activity finishes.
     */
    private void onFinish() {
        WIKAnalyticsManager.getInstance().onEvent(
                this,
                WIKAnalyticsManager.getInstance().getEventId(
                        BBSUserPostListActivity.class), "返回");
        finish();
    }
}
