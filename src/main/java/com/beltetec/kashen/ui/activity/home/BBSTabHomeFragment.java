/*
 * Hosts the forum home screen: a title bar with search and post buttons over a tab strip linked to
 * a pager with a credit page and, unless AppConfig reports review mode, a loan page. The base
 * class calls initView to start the forum list request and initData4 to build the views in order
 * (bind views, status bar, tab lists, pager). currentTabIndex is the shared state: it is restored
 * from ConfigManager when the pager is built, updated by tab taps and by the host activity's home
 * type, and saved in onPause. Each onResume schedules a one-second delayed message that routes to
 * a tab from the activity's home type.
 */
package com.beltetec.kashen.ui.activity.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.adapter.WIKFragmentPagerAdapter;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSTabHomeCreditFragment;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSTabHomeLoanFragment;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.widget.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 论坛的主页
 */
public class BBSTabHomeFragment extends BaseFragment{

    private final String TAG = "BBSTabHomeFragment";

    /**
     * These values double as pager positions, because initTabFragments always adds the credit page
     * first and the loan page second.
     */
    public static final int TAB_CREDIT = 0;
    public static final int TAB_LOAN = 1;
    private static final int MESSAGE_UPDATE_TAB = 0x301;

    private WIKHomeActivity    homeActivity;
    private RelativeLayout     titleBar;
    private ImageView          searchImageView;
    private TabLayout          tabLayout;
    private NoScrollViewPager viewPager;

    private ArrayList<String>   tabTitles     = new ArrayList<>();
    private ArrayList<Fragment> tabFragments  = new ArrayList<>();
    private WIKFragmentPagerAdapter  pagerAdapter;
    private BBSTabHomeCreditFragment creditFragment;
    private BBSTabHomeLoanFragment   loanFragment;


    /**
     * Holds 0 or 1. The key "key_bbs_tab_last_index" carries it between instances: onPause writes
     * it and setupViewPager reads it back.
     */
    private int  currentTabIndex;

    private WikApiManager forumPresenter;
    /**
     * Only MESSAGE_UPDATE_TAB is acted on; any other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_TAB:
                    updateTabIndexByHomeTab();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 初始化数据并请求首页数据
     */
    private void initData() {
        Logger.d(TAG, "initData() ");
        // The manager is created here, so requestData must not run before initData.
        forumPresenter = new WikApiManager();
        requestData();
    }


    /**
     * 初始化tab标题和对应的页面
     */
    private void initTabFragments() {
        // Both lists are cleared first, so building the views again does not leave duplicate
        // titles or pages.
        tabTitles.clear();
        tabFragments.clear();
        tabTitles.add("玩卡区");
        creditFragment = BBSTabHomeCreditFragment.newInstance(null);/// 玩卡区
        tabFragments.add(creditFragment);
        // In review mode the lists hold one entry, so position TAB_LOAN has no page.
        if(!AppConfig.getInstance().isReviewMode()){
            tabTitles.add("贷款区");
            loanFragment = BBSTabHomeLoanFragment.newInstance(null);//  贷款区
            tabFragments.add(loanFragment);
        }

    }
    /**
     * 设置沉浸式状态栏
     */
    private void initImmersionBar() {
        //沉浸式状态栏
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .statusBarDarkFont(false)
                .statusBarAlpha(0.3f)
                .init();
    }

    /**
     * 初始化ViewPager和TabLayout
     */
    private void setupViewPager() {
        pagerAdapter = new WIKFragmentPagerAdapter(getChildFragmentManager(), homeActivity);
        pagerAdapter.setFragments(tabFragments);
        pagerAdapter.setTitles(tabTitles);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Falls back to TAB_CREDIT when nothing was saved.
        currentTabIndex=ConfigManager.getInstance().getInt("key_bbs_tab_last_index", TAB_CREDIT);
        viewPager.setCurrentItem(currentTabIndex);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * 打开搜索界面
     */
    private void openSearch(){
        IntentNavigator.openCreditSearchHomePage(homeActivity, "", 0);
    }

    /**
     * 打开发帖界面
     */
    private void openSendThread(){
        // The label records login state: a logged-out user produces "发帖-未登录", a logged-in user
        // plain "发帖".
        EventTracker.getInstance().trackPageView( homeActivity,BBSTabHomeFragment.class,"发帖" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
        // Logged-out users are sent to the login page instead of the post editor.
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openBBSThreadSendPageSimple(homeActivity, null, null,0);
        } else {
            IntentNavigator.openUserLoginPage(homeActivity, null);
        }
    }
    private void requestData() {
        // Passes a null callback, so this fragment takes no action on the response.
        forumPresenter.requestBBSForumList((WikApiManager.ApiCallback) null);
    }

    /**
     * 根据HomeTab更新tab的位置
     */
    private void updateTabIndexByHomeTab(){
        Logger.d(TAG, "updateTabIndexByHomeTab() ");
        // Runs from a delayed message, so the activity may already be gone or finishing by then.
        if (homeActivity == null || homeActivity.isFinishing()) {
            return;
        }
        String registFrom = homeActivity.getHomeType();
        if (TextUtils.isEmpty(registFrom))
        {
            return;
        }

        // Only these two exact routes move the pager. Any other non-empty value returns here,
        // before the pager changes and before the extras are cleared.
        switch (registFrom) {
            case "/kashen/bbs/home?tab=credit":
                currentTabIndex = TAB_CREDIT;
                break;
            case "/kashen/bbs/home?tab=loan":
                currentTabIndex = TAB_LOAN;
                break;
            default:
                return;
        }

        // Forces the credit tab because the loan page is not created in review mode. For example,
        // "/kashen/bbs/home?tab=loan" still lands on position 0.
        if (AppConfig.getInstance().isReviewMode()) {
            currentTabIndex = TAB_CREDIT; // 玩卡
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(currentTabIndex);
        }

        // Extras are cleared only when there is no sub type, so a sub type stays set on the
        // activity.
        if (homeActivity != null && TextUtils.isEmpty(homeActivity.getHomeSubType())) {
            homeActivity.clearHomeExtras();
        }
    }

    @Override
    protected void initData4() {
        // Views are built only when the base class has a root view.
        if (rootView != null) {
            setupViews(rootView);
        }
    }

    @Override
    protected void initView() {
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        Logger.d(TAG, "onAttach() ");
        // The host must be a WIKHomeActivity, or this cast throws.
        homeActivity = (WIKHomeActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutResId(R.layout.layout_fragment_bbs_tab_home);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(TAG, "onDestroyView() ");
        if (handler != null) {
            // Drops the pending delayed tab update so it cannot touch views after they are
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause() ");
        // Saving on every pause lets the next build of the pager reopen the last tab.
        ConfigManager.getInstance().putInt("key_bbs_tab_last_index",currentTabIndex);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume() ");
        if (handler != null) {
            // Any pending update is replaced, so several resumes within one second lead to a
            // single tab update, one second after the last resume.
            if (handler.hasMessages(MESSAGE_UPDATE_TAB)) {
                handler.removeMessages(MESSAGE_UPDATE_TAB);
            }
            handler.sendEmptyMessageDelayed(MESSAGE_UPDATE_TAB, 1000);
        }
    }

    private void setupViews(View rootView) {
        bindViews(rootView);
        initImmersionBar();
        // The tab lists must be filled before setupViewPager hands them to the adapter.
        initTabFragments();
        // Tabs must be filled by initTabFragments before the adapter receives the lists.
        setupViewPager();

        ((ImageView) rootView.findViewById(R.id.imvBBSTabHomeSendThread)).setOnClickListener(new View.OnClickListener() {//发帖
            @Override
            public void onClick(View v) {
                // The click handler is wrapped in enter/exit calls to the NBSActionInstrumentation
                // library, and the post-button handler is placed between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openSendThread();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public static BBSTabHomeFragment newInstance(Bundle extras){
        // The extras become the fragment arguments. No code here reads them.
        BBSTabHomeFragment fragment = new BBSTabHomeFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    /**
     * 绑定视图
     * @param rootView
     */
    private void bindViews(View rootView){
        // These lookups must run before initImmersionBar and setupViewPager, which use titleBar,
        // tabLayout and viewPager.
        titleBar = (RelativeLayout) rootView.findViewById(R.id.rlBBSTabHomeTitleBar);
        searchImageView = (ImageView) rootView.findViewById(R.id.imvBBSTabHomeSearch);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayoutBBSTabHome);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.vpBBSTabHome);
        searchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                // Positions other than 0 and 1 leave currentTabIndex unchanged, but the page view
                // is still tracked.
                int position = tab.getPosition();
                if (position == TAB_CREDIT) {
                    currentTabIndex = TAB_CREDIT;
                } else if (position == TAB_LOAN) {
                    currentTabIndex = TAB_LOAN;
                }
                // The tab title text is used as the tracking label, for example "玩卡区" for the
                // credit tab.
                EventTracker.getInstance().trackPageView(homeActivity,BBSTabHomeFragment.class,tab.getText().toString());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
