/*
 * Shows a Q&A home screen with a looping, auto-advancing ad banner above two tabbed fragment
 * pages. onCreate runs initView, which looks up views, builds both tab fragments and fills the tab
 * titles, and then initData, which starts an ad request and wires the tabs. When the ad response
 * carries the banner key, refreshBanner fills BannerPagerAdapter, jumps the pager to a middle
 * start position, rebuilds the dot indicators and starts the handler, which moves the pager one
 * page every 5 s. requestAds and onDestroy clear pending handler messages so that only one scroll
 * chain runs at a time.
 */
package com.beltetec.kashen.ui.activity.qa;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.ui.activity.qa.fragment.QAHomeTabFragment;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QAHomeActivity extends BaseActivity {
    private static final String TAG = "QAHomeActivity";

    // 广告相关
    private RelativeLayout adsContainer;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout indicatorLayout;
    /**
     * Filled in step with indicatorLayout's children by initIndicator and cleared with them, so
     * index i holds the dot for ad i.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();
    /**
     * Index of the dot last marked selected, always a position taken modulo the ad count, so it
     * stays within 0..size-1 while the ad list keeps the same size.
     */
    private int currentIndicatorIndex;

    // tab相关
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter tabAdapter;
    /**
     * initTabFragments builds these, the first with newInstance(false) and the second with
     * newInstance(true), matching the order of tabTitles.
     */
    private QAHomeTabFragment unsolvedFragment, solvedFragment;
    private ArrayList<Fragment> tabFragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Starts at 0 and is updated by the tab listener; initTabs passes it to setCurrentItem.
     */
    private int selectedTab = 0;

    private WIKTitlebar titlebar;
    public NBSTraceUnit traceUnit;
    /**
     * Message code used to post, test and remove the banner's auto-scroll ticks.
     */
    private static final int MSG_AUTO_SCROLL = 0X0201;

    /**
     * Each tick moves the banner forward one page, then posts the next tick.
     */
    private Handler autoScrollHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_SCROLL) {
                if (null == bannerPager) {
                    autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
                    return;
                }
                // Example with 3 ads: getCount is 1500, so from item 1498 the next index is 1499,
                // which equals 1500 - 1, and the pager jumps to 0 with no animation instead of
                // reaching the last item.
                int nextIndex = bannerPager.getCurrentItem() + 1;
                if (nextIndex == bannerAdapter.getCount() - 1) {
                    bannerPager.setCurrentItem(0, false);
                } else {
                    bannerPager.setCurrentItem(nextIndex);
                }
                // Reschedules itself every 5 s. The chain continues until requestAds or onDestroy
                // removes pending messages.
                autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5 * 1000);
            }
        }
    };

    /**
     * 设置广告banner信息
     */
    private void initBannerViews() {
        adsContainer = findViewById(R.id.rlQAHomeAds);
        bannerPager = findViewById(R.id.viewpagerQAHomeAds);
        indicatorLayout = findViewById(R.id.llQAHomeAdsIndicator);
        // setOffscreenPageLimit(5) keeps up to five pages on each side of the current one alive,
        // so nearby banner images are not rebuilt on each swipe.
        bannerPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.home_credit_ksclass_viewpager_marign));
        bannerPager.setOffscreenPageLimit(5);
        // The adapter is only created when none exists, so a repeat call reuses the data already
        // set.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter();
        }
        bannerPager.setAdapter(bannerAdapter);
    }
    
    /**
     * 请求广告并初始化tab
     */
    private void initData() {
        // The ad request returns through a callback, while initTabs runs at once; it needs
        // initView to have filled the tab lists and views first.
        requestAds(AdsManager.LoadType.TYPE_ONLY_NET);
        initTabs();
    }

    /**
     * 创建tab对应的fragment
     */
    private void initTabFragments() {
        unsolvedFragment = QAHomeTabFragment.newInstance(false);
        solvedFragment = QAHomeTabFragment.newInstance(true);
        // The list is cleared first so that a second call does not leave four fragments in it.
        tabFragments.clear();
        tabFragments.add(unsolvedFragment);
        tabFragments.add(solvedFragment);
    }

    /**
     * 初始化状态栏
     */
    private void initImmersionBar() {
        Logger.d(TAG, "initImmersionBar() ");
        ImmersionBar.with(this)
                .titleBar(titlebar)
                .init();
    }

    /**
     * Needs initTabViews, initTabFragments and initTitles to have run first, so the views are
     * non-null and both lists are filled.
     */
    private void initTabs() {
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.setFragments(tabFragments);
        tabAdapter.setTitles(tabTitles);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must come after
        // setAdapter and before the loop that sets custom views on those tabs.
        viewPager.setAdapter(tabAdapter);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(selectedTab);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each tab gets an inflated custom view. Only index 0 is styled as selected, which matches
        // the starting selectedTab of 0. The title is set from tabTitles, so that list needs at
        // least as many entries as there are tabs.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = LayoutInflater.from(this).inflate(R.layout.view_home_tab_textview, null);
            TextView titleText = view.findViewById(R.id.tvHomeTab);
            View tabLineView = view.findViewById(R.id.viewHomeTabLine);
            if (null != tab) {
                tab.setCustomView(view);
            }
            if (i == 0) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                titleText.setTextColor(Color.parseColor("#333333"));
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabLineView.setVisibility(View.VISIBLE);
            } else {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                titleText.setTextColor(Color.parseColor("#999999"));
                titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabLineView.setVisibility(View.INVISIBLE);
            }
            titleText.setText(tabTitles.get(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                // tab.getText() holds the page title that TabLayout took from getPageTitle, so it
                // is the tab's title text that gets logged.
                EventTracker.getInstance().onEvent(QAHomeActivity.this, QAHomeActivity.class, tab.getText().toString());
                View view = tab.getCustomView();
                if (null != view) {
                    TextView titleText = view.findViewById(R.id.tvHomeTab);
                    View tabLineView = view.findViewById(R.id.viewHomeTabLine);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                    titleText.setTextColor(Color.parseColor("#333333"));
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabLineView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Undoes the selected style: grey, normal weight, and the underline hidden but
                // still taking up its space.
                View view = tab.getCustomView();
                if (null != view) {
                    TextView titleText = view.findViewById(R.id.tvHomeTab);
                    View tabLineView = view.findViewById(R.id.viewHomeTabLine);
                    titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_large_size));
                    titleText.setTextColor(Color.parseColor("#999999"));
                    titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabLineView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 初始化滑动试图
     */
    private void initTabViews() {
        tabLayout = findViewById(R.id.tabLayoutQAHome);
        viewPager = findViewById(R.id.viewpagerQAHome);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        Logger.d(TAG, "initTitleBar() ");
        titlebar = findViewById(R.id.titleBarQAHome);
        titlebar.setTitlebarTitle("示例问答");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitlebarRightTextView("我的问答");
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object object) {
                finish();
            }

            @Override
            public void onRightClick(Object object) {
                // Opens the user center page and then logs the click under a fixed label.
                IntentNavigator.openQAUserCenterPage(QAHomeActivity.this);
                EventTracker.getInstance().onEvent(QAHomeActivity.this, QAHomeActivity.class, "我的回答");
            }
        });
    }

    /**
     * 初始化tab标题内容
     */
    private void initTitles() {
        tabTitles.clear();
        tabTitles.add("未解决");
        tabTitles.add("已解决");
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Order matters: initImmersionBar uses titlebar, so initTitleBar must run first, and
        // initTabs later relies on the views and lists filled here.
        Logger.d(TAG, "initView() ");
        initTitleBar();
        initImmersionBar();
        initBannerViews();
        initTabFragments();
        initTitles();
        initTabViews();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(QAHomeActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_home);
        Logger.d(TAG, "onCreate()");
        // The tracker is registered before initView and initData, so the clicks and ad exposures
        // logged during setup have a registered activity.
        EventTracker.getInstance().register(this);
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QAHomeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 设置广告banner的viewPager
     */
    private void setupBannerPager(final List<AdsEntity> topBannerList) {
        Logger.d(TAG, "setTopBannerViewPager() topBannerList = " + (topBannerList == null ? "" : topBannerList.size()));
        // Only a non-empty list moves the pager to the start position and schedules the first
        // tick, which comes 5 s later.
        if (topBannerList != null && topBannerList.size() > 0) {
            if (bannerAdapter != null) {
                bannerPager.setCurrentItem(bannerAdapter.getStartPosition());
            }
            autoScrollHandler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL, 5 * 1000);
        }

        // setOnPageChangeListener holds a single listener, so each refresh replaces the previous
        // one. The new one captures this call's list for the modulo math.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (topBannerList != null && topBannerList.size() > 0) {
                    // Maps the looped page to an ad index, for example page 751 with 3 ads gives
                    // dot 1.
                    int currentIndex = position % topBannerList.size();
                    // 设置当前页的点
                    ImageView imageView = (ImageView) indicatorLayout.getChildAt(currentIndex);
                    if (imageView != null) {
                        // The selected dot is made 8 dp wide and unselected dots 4 dp wide, all 4
                        // dp tall with a 3 dp right margin, to match initIndicator.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(QAHomeActivity.this, 8), AppUtils.dip2px(QAHomeActivity.this, 4));
                        layoutParams.setMargins(0, 0, AppUtils.dip2px(QAHomeActivity.this, 3), 0);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setSelected(true);
                    }
                    // 重置前一页的点
                    ImageView lastImageView = (ImageView) indicatorLayout.getChildAt(currentIndicatorIndex);
                    if (lastImageView != null) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(QAHomeActivity.this, 4), AppUtils.dip2px(QAHomeActivity.this, 4));
                        layoutParams.setMargins(0, 0, AppUtils.dip2px(QAHomeActivity.this, 3), 0);
                        lastImageView.setLayoutParams(layoutParams);
                        lastImageView.setSelected(false);
                    }
                    currentIndicatorIndex = currentIndex;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化viewPager指示器
     */
    private void initIndicator(List<AdsEntity> topBannerList) {
        Logger.d(TAG, "initViewPagerIndicator() topBannerList = " + (topBannerList == null ? "" : topBannerList.size()));
        // Old dots are removed first, so a refresh with a different ad count does not leave extra
        // dots behind.
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        if (topBannerList != null && topBannerList.size() > 0) {
            for (int i = 0; i < topBannerList.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.bg_home_banner_indicator_selector);
                // The first dot starts selected because getStartPosition returns a multiple of the
                // ad count, which maps to ad 0.
                if (i == 0) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(this, 8), AppUtils.dip2px(this, 4));
                    layoutParams.setMargins(0, 0, AppUtils.dip2px(this, 3), 0);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setSelected(true);
                } else {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dip2px(this, 4), AppUtils.dip2px(this, 4));
                    layoutParams.setMargins(0, 0, AppUtils.dip2px(this, 3), 0);
                    imageView.setLayoutParams(layoutParams);
                    imageView.setSelected(false);
                }
                indicatorLayout.addView(imageView);
                indicatorViews.add(imageView);
            }
        }
    }

    /**
     * 刷新广告
     */
    private void refreshBanner(List<AdsEntity> topBannerList) {
        Logger.d(TAG, "refreshTopBannerView() topBannerList = " + (topBannerList == null ? "" : topBannerList.size()));
        // An empty or null list hides the whole banner area and leaves the adapter's data as it
        // was.
        if (topBannerList == null || topBannerList.isEmpty()) {
            adsContainer.setVisibility(View.GONE);
        } else {
            adsContainer.setVisibility(View.VISIBLE);
            // The adapter data is set first so that getStartPosition in setupBannerPager sees the
            // new count. The dots are then rebuilt for that count.
            bannerAdapter.setData(topBannerList);
            this.setupBannerPager(topBannerList);
            initIndicator(topBannerList);
            // One exposure event is logged for each ad in the list on every refresh, not for each
            // page shown.
            for (int i = 0; i < topBannerList.size(); i++) {
                AdsEntity entity = topBannerList.get(i);
                EventTracker.getInstance().trackAdsExposure(this, entity);
            }
        }
    }

    /**
     * 请求广告
     */
    private void requestAds(AdsManager.LoadType requestType) {
        Logger.d(TAG, "requestAdsList()");
        // Pending ticks are removed before requesting, so a later call to setupBannerPager starts
        // a single 5 s chain and does not add a second one.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeMessages(MSG_AUTO_SCROLL);
        }
        // The banner is refreshed only when the response map is non-empty and holds a non-empty
        // list under the same key that was requested. Otherwise the current banner stays as it is.
        AdsManager.getInstance().requestAds(requestType, (data, isSuccess, isHasData, extraData) -> {
            if (data != null && !data.isEmpty()) {
                List<AdsEntity> listData = data.get("a_ask_h_banner");
                if (listData != null && !listData.isEmpty()) {
                    refreshBanner(listData);
                }
            }
        }, new String[]{"a_ask_h_banner"});
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, QAHomeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QAHomeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QAHomeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(QAHomeActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending message and callback so that no tick touches the pager after the
        // activity is destroyed.
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * viewpager适配器
     */
    class BannerPagerAdapter extends PagerAdapter {

        /**
         * Multiplier on the real ad count that gives the pager a long run of pages to scroll
         * through in either direction.
         */
        private final int loopCount = 500;
        private ArrayList<AdsEntity> entities = new ArrayList<>();

        @Override
        public int getCount() {
            // Example: 3 ads give 1500 pages, and no ads give 0 pages.
            return getDataSize() * loopCount;
        }

        @Override
        public boolean isViewFromObject(@org.jetbrains.annotations.NotNull View view, @org.jetbrains.annotations.NotNull Object o) {
            // Each page's key object is the ImageView itself, which instantiateItem returns and
            // destroyItem removes.
            return view == o;
        }

        @Override
        public void destroyItem(@org.jetbrains.annotations.NotNull ViewGroup container, int position, @org.jetbrains.annotations.NotNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view starts with a default image, so with no data the page still shows the
            // placeholder and has no click handler.
            ImageView imageView = new ImageView(QAHomeActivity.this);
            imageView.setImageResource(R.mipmap.icon_credit_home_viewpager_header_default);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getDataSize() > 0) {
                // The position is taken modulo the ad count, for example position 1501 with 3 ads
                // gives ad 1.
                final AdsEntity entity = entities.get(position % getDataSize());
                // A null entry loads an empty URL, and the click handler checks for null again
                // before opening the ad or logging it.
                ImageLoader.display(QAHomeActivity.this, imageView, entity == null ? "" : entity.getImageUrl(),
                        R.mipmap.icon_credit_home_special_default, R.mipmap.icon_credit_home_special_default,
                        AppUtils.dip2px(QAHomeActivity.this, 3.0f), AppUtils.dip2px(QAHomeActivity.this, 3.0f));
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (entity != null) {
                            IntentNavigator.openAdsActionDetails(QAHomeActivity.this, entity);
                            EventTracker.getInstance().onEvent(QAHomeActivity.this, QAHomeActivity.class, "TopBanner", entity.getTitle());
                        }
                    }
                });
            }
            container.addView(imageView);
            return imageView;
        }

        /**
         * 设置数据
         */
        public void setData(List<AdsEntity> list) {
            // The adapter keeps its own copy, so later changes to the caller's list do not reach
            // the pager until setData runs again.
            if (entities == null) {
                entities = new ArrayList<>();
            }
            entities.clear();
            if (list != null && list.size() > 0) {
                entities.addAll(list);
            }
            notifyDataSetChanged();
        }

        private int getDataSize() {
            return entities == null ? 0 : entities.size();
        }

        /**
         * 取中间附近且为数据条数整数倍的位置，使起始页对应第一条数据
         */
        private int getStartPosition() {
            // Example with 3 ads: 3 * 500 / 2 = 750, and 750 % 3 is 0, so 750 is returned and maps
            // to ad 0. The loop steps up until it reaches a multiple of the ad count.
            if (getDataSize() == 0) {
                return 0;
            }
            int startPosition = getDataSize() * loopCount / 2;
            if (startPosition % getDataSize() == 0) {
                return startPosition;
            } else {
                while (true) {
                    startPosition = startPosition + 1;
                    if (startPosition % getDataSize() == 0) {
                        return startPosition;
                    }
                }
            }
        }
    }

    /**
     * 滑动界面的fragmentpager适配器
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        /**
         * Pages come from a fixed fragment list that setFragments fills. FragmentPagerAdapter
         * keeps the fragments it has created inside the given manager.
         */
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The entries are copied into the adapter's own list, and a null or empty input leaves it
         * empty, so getCount is 0.
         */
        public void setFragments(List<Fragment> list) {
            fragments.clear();
            if (list != null && list.size() > 0) {
                fragments.addAll(list);
            }
            notifyDataSetChanged();
        }

        /**
         * The titles are copied in the same way. Positions with no title fall back to an empty
         * string in getPageTitle.
         */
        public void setTitles(List<String> list) {
            titles.clear();
            if (list != null && list.size() > 0) {
                titles.addAll(list);
            }
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The position must be less than the fragment count, which getCount ensures when the
            // pager calls this method.
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns an empty string when titles has no entry at the position, for example when
            // there are more fragments than titles.
            return (titles == null || titles.size() <= 0 || titles.size() <= position) ? "" : titles.get(position);
        }
    }
}
