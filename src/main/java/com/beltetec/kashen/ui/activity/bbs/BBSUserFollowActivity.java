/*
 * Shows a two-page screen, a subscriber list and a follower list, for the bbsUid passed in the
 * launching Intent. onCreate reads the Intent, builds both list fragments, wires them into a
 * ViewPager with linked tabs, and then picks the title by comparing the uid with the logged-in
 * user's. Both fragments get this activity as their count listener, and onCountChanged rewrites
 * the tab titles with capped counts. After each title update the tab views are restyled through
 * reflection, and each tab selection is sent to analytics with any count suffix removed.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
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
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSUserFollowerListFragment;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSUserSubscriberListFragment;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注及粉丝界面
 */

@NBSInstrumented
public class BBSUserFollowActivity extends BaseActivity implements BBSUserSubscriberListFragment.CountListener, BBSUserFollowerListFragment.OnFollowerCountChangeListener{

    private static final String TAG = "BBSUserFollowActivity";

    /**
     * Intent extra names read by initIntent; KEY_PAGE carries PAGE_VALUE_SUBSCRIBER or
     * PAGE_VALUE_FOLLOWER to choose the first tab shown.
     */
    public static final String KEY_BBS_UID = "bbsUid";
    public static final String KEY_PAGE = "page";
    public static final String PAGE_VALUE_SUBSCRIBER = "subscriber";
    public static final String PAGE_VALUE_FOLLOWER = "follower";

    /**
     * Page indexes into the fragment and title lists; they must match the add order in
     * initFragmentList and updateTabTitles.
     */
    public static final int PAGE_SUBSCRIBER = 0;
    public static final int PAGE_FOLLOWER = 1;

    private WIKTitlebar titleBar;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Handed to the adapter, which copies it, so later edits here take effect only after another
     * setFragments call.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Rebuilt by updateTabTitles on every count change; the adapter keeps its own copy, so
     * setTitles must follow each rebuild.
     */
    private ArrayList<String> titles = new ArrayList<>();

    private BBSUserSubscriberListFragment subscriberFragment;

    private BBSUserFollowerListFragment followerFragment;

    private FollowPagerAdapter pagerAdapter;

    /**
     * 当前展示的页面
     */
    private int currentPageIndex = 0;

    /**
     * 查看的用户的bbsUid
     */
    private String bbsUid;

    /**
     * Last counts received through onCountChanged; both start at 0, which gives plain titles
     * without a number.
     */
    private int subscriberCount = 0;

    private int followerCount = 0;

    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BBSUserFollowActivity.class.getName());
        // A null state is replaced by a fresh Bundle, so super.onCreate always receives a non-null
        // Bundle with is_single_page set to false; on re-creation the flag is written into the
        // saved state itself.
        Bundle bundle = null;
        if (savedInstanceState == null) {
            bundle = new Bundle();
        } else {
            bundle = savedInstanceState;
        }
        bundle.putBoolean("is_single_page",false);

        super.onCreate(bundle);
        LogUtils.infoWithTag(TAG, "onCreate() ");
        // Order matters: initIntent sets bbsUid and currentPageIndex before the fragments and
        // pager read them, and initView creates titleBar before initData retitles it.
        setContentView(R.layout.activity_bbs_user_follow);

        initIntent();
        initView();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override wraps or follows its super call with tracing begin/end calls
        // where present, and logs the event.
        NBSAppInstrumentation.activityRestartBeginIns(BBSUserFollowActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTag(TAG, "onDestroy() ");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BBSUserFollowActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTag(TAG, "onResume() ");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSUserFollowActivity.class.getName());
        super.onStart();
        LogUtils.infoWithTag(TAG, "onStart() ");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTag(TAG, "onPause() ");
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSUserFollowActivity.class.getName());
        super.onStop();
        LogUtils.infoWithTag(TAG, "onStop() ");
    }

    private void initIntent() {
        LogUtils.infoWithTag(TAG, "initIntent() ");
        Intent intent = getIntent();
        // Without the uid extra the method returns early: bbsUid stays null and currentPageIndex
        // stays 0, so the subscriber page opens and the plain title is used.
        if (!intent.hasExtra(KEY_BBS_UID)) return;

        bbsUid = intent.getStringExtra(KEY_BBS_UID);

        String page = intent.getStringExtra(KEY_PAGE);
        if (!TextUtils.isEmpty(page)) {
            // default sits above PAGE_VALUE_SUBSCRIBER and falls into it, so an unknown value such
            // as "foo" opens page 0; only "follower" opens page 1.
            switch (page) {
                default:
                case PAGE_VALUE_SUBSCRIBER:
                    currentPageIndex = PAGE_SUBSCRIBER;
                    break;
                case PAGE_VALUE_FOLLOWER:
                    currentPageIndex = PAGE_FOLLOWER;
                    break;
            }
        } else {
            currentPageIndex = PAGE_SUBSCRIBER;
        }
    }

    private void initView() {
        LogUtils.infoWithTag(TAG, "initView() ");
        // titleBar must exist before initImmersionBar uses it, and initTabLayout must create
        // pagerAdapter and tabLayout before initTitleList, because updateTabTitles dereferences
        // both.
        initTitleBar();
        initImmersionBar();
        initFragmentList();
        initTabLayout();
        initTitleList();
    }

    private void initData() {
        LogUtils.infoWithTag(TAG, "initData() ");
        initTitleBarTitle();
    }

    private void initTitleBar() {
        LogUtils.infoWithTag(TAG, "initTitleBar() ");
        titleBar = (WIKTitlebar) findViewById(R.id.titleBarBBSUserFollow);
        titleBar.setTitlebarTitle("关注及粉丝");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onLeftViewClick(Object target) {
                // The back arrow only finishes this activity; the right-side view has no action.
                BBSUserFollowActivity.this.finish();
            }

            @Override
            public void onRightViewClick(Object target) {

            }
        });
    }

    private void initTitleBarTitle() {
        LogUtils.infoWithTag(TAG, "initTitleBarTitle() ");
        // The other-user title is used only for a non-empty uid that differs from the logged-in
        // user's; a null, empty or own uid keeps the plain title.
        if (!TextUtils.isEmpty(bbsUid) && !bbsUid.equals(LoginUserDbUtils.getInstance().getBbsUid())) {
            titleBar.setTitlebarTitle("TA的关注及粉丝");
        } else {
            titleBar.setTitlebarTitle("关注及粉丝");
        }
    }

    private void initFragmentList() {
        LogUtils.infoWithTag(TAG, "initFragmentList() ");
        // Both fragments get the same uid under their own argument key and this activity as count
        // listener; the add order below puts the subscriber list at 0 and the follower list at 1,
        // matching the PAGE_ constants.
        subscriberFragment = new BBSUserSubscriberListFragment();
        subscriberFragment.setCountListener(this);
        Bundle bundle1 = new Bundle();
        bundle1.putString("subscriber_bbsUid", bbsUid);
        subscriberFragment.setArguments(bundle1);

        followerFragment = new BBSUserFollowerListFragment();
        followerFragment.setCountListener(this);
        Bundle bundle2 = new Bundle();
        bundle2.putString("follower_bbsUid", bbsUid);
        followerFragment.setArguments(bundle2);

        // Cleared first so a repeated call does not append duplicate pages.
        fragments.clear();
        fragments.add(subscriberFragment);
        fragments.add(followerFragment);
    }

    private void initTabLayout() {
        LogUtils.infoWithTag(TAG, "initTabLayout() ");
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutBBSUserFollow);
        viewPager = (ViewPager) findViewById(R.id.vpBBSUserFollow);

        pagerAdapter = new FollowPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(fragments);
        // titles is still empty here, so getPageTitle returns "" until initTitleList fills it.
        pagerAdapter.setTitles(titles);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the two pages, so neither fragment is torn down when the user
        // swipes away from it.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);

        // Runs after setupWithViewPager so the tab indicator follows the page chosen from the
        // Intent.
        viewPager.setCurrentItem(currentPageIndex);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The listener is added after setCurrentItem, so the initial page choice is not reported
        // to analytics.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Strips the count suffix so analytics gets a stable name: "粉丝(12)" becomes "粉丝",
                // while "关注的人" without parentheses passes unchanged.
                String className = tab.getText().toString();
                if (!TextUtils.isEmpty(className)) {
                    if(className.contains("(")){
                        className=className.substring(0, className.indexOf("("));
                    }
                } else {
                    className = "";
                }
                AnalyticsManager.getInstance().onClassEvent(BBSUserFollowActivity.this, BBSUserFollowActivity.class, className);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void initTitleList() {
        LogUtils.infoWithTag(TAG, "initTitleList() ");
        updateTabTitles(subscriberCount, followerCount);
    }

    /**
     * Each count maps to a title: 0 or less gives the bare label, 1 to 999 appends the number,
     * above 999 shows 999+; for example 42 gives "关注的人(42)" and 1500 gives "关注的人(999+)".
     */
    private void updateTabTitles(int subscriberCount, int followerCount) {
        titles.clear();

        if (subscriberCount <= 0) {
            titles.add("关注的人");
        } else if (subscriberCount > 999) {
            titles.add("关注的人(999+)");
        } else {
            titles.add("关注的人(" + subscriberCount + ")");
        }

        if (followerCount <= 0) {
            titles.add("粉丝");
        } else if (followerCount > 999) {
            titles.add("粉丝(999+)");
        } else {
            titles.add("粉丝(" + followerCount + ")");
        }

        // The adapter copies the titles, and the notify makes the TabLayout linked by
        // setupWithViewPager refresh its tabs with the new text.
        pagerAdapter.setTitles(titles);
        pagerAdapter.notifyDataSetChanged();

        // Margins are reapplied after every title update because the tab views may have been
        // rebuilt with default layout.
        adjustTabMargins(tabLayout);

    }

    private void initImmersionBar() {
        LogUtils.infoWithTag(TAG, "initImmersionBar() ");
        // titleBar is passed here, so initTitleBar must run first or the immersion bar gets a null
        // view.
        ImmersionBar.with(this)
                .titleBar(titleBar)
                .init();
    }

    @Override
    public void onCountChanged(int subscriberCount, int followerCount) {
        // Stores both counts and refreshes the titles; each call carries both numbers, so one
        // fragment's report also resets the other's count.
        this.subscriberCount = subscriberCount;
        this.followerCount = followerCount;
        updateTabTitles(subscriberCount, followerCount);
    }

    class FollowPagerAdapter extends FragmentPagerAdapter {

        /**
         * Private copies filled by the setters, so the activity's lists can be cleared without
         * affecting the adapter until the next set call.
         */
        private List<Fragment> fragments = new ArrayList<>();

        private List<String> titles = new ArrayList<>();

        public FollowPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments.clear();
            // Null or empty input leaves the copy empty, giving zero pages.
            if (fragments != null && fragments.size() > 0) {
                this.fragments.addAll(fragments);
            }
            notifyDataSetChanged();
        }

        public void setTitles(List<String> titles) {
            this.titles.clear();
            if (titles != null && titles.size() > 0) {
                this.titles.addAll(titles);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments != null) {
                return fragments.get(position);
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the titles list return "", which is what the tabs show
            // before the first updateTabTitles call.
            if (titles != null && titles.size() > 0
                    && titles.size() > position) {
                return titles.get(position);
            }
            return "";
        }
    }

    /**
     * 动态修改滑动标签的左右margin
     */
    public void adjustTabMargins(final TabLayout tabLayout) {
        if (tabLayout == null) {
            return;
        }
        // Posted so it runs after the pending layout pass, when the TabLayout has created its tab
        // views.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // 拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // 设置左右边距，单位dp
                    int leftDip = 30;

                    // 30 dp is converted with the system display metrics; at a density of 3.0 that
                    // is 90 px on each side.
                    int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            leftDip,
                            Resources.getSystem().getDisplayMetrics());

                    int rightDip = 30;

                    int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            rightDip,
                            Resources.getSystem().getDisplayMetrics());

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // 通过反射获取 TabView 的 TextView
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        // Looks up a field named textView on the tab view's class; if the class
                        // lacks it, NoSuchFieldException ends the loop and the remaining tabs keep
                        // their old layout.
                        textViewField.setAccessible(true);

                        TextView textView = (TextView) textViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        // Zero width with weight 1 makes the tabs split the strip equally, each
                        // with 30 dp side margins and no padding.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);

                        params.leftMargin = left;

                        params.rightMargin = right;

                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // Reflection failures are only logged, so the screen keeps running with
                    // whatever tab layout was already applied.
                    LogUtils.warnWithTag(TAG, "initTabLayoutBottomLine" + e.toString());
                } catch (IllegalAccessException e) {
                    LogUtils.warnWithTag(TAG, "initTabLayoutBottomLine" + e.toString());
                }
            }
        });
    }
    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Records the key press for tracing, then leaves the handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(i, BBSUserFollowActivity.class.getName());
        return super.onKeyDown(i, keyEvent);
    }

}
