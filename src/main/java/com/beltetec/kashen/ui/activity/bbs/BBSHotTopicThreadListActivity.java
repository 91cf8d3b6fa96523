/*
 * Shows the hot topics as a row of scrollable tabs over a ViewPager, with one BBSTopicListFragment
 * per topic. onCreate builds the title bar, immersion bar and tab listener first, then reads an
 * optional BBSTopicEntity from the intent and requests the hot-topic list. The callback either
 * builds the pages through refreshFragments and initFragments or replaces the root layout's
 * content with an empty view. The tab whose topic equals the intent's entity is preselected. The
 * selection listener and initFragments share selectedTabTitle, so a tab is tracked only when the
 * selection really changes, and the share button forwards to whichever fragment the adapter
 * reports as current.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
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
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicHotListRsp;
import com.beltetec.kashen.ui.activity.adapter.WIKFragmentPagerAdapter;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSTopicListFragment;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.io.Serializable;
import java.util.ArrayList;

@NBSInstrumented
public class BBSHotTopicThreadListActivity extends BaseActivity {
    private static final String logTag = "BBSTopicHotListActivity";
    private WIKTitlebar titleBar;
    private LinearLayout rootLayout;
    private EmptyView emptyView;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private WIKFragmentPagerAdapter pagerAdapter;
    /**
     * Holds one fragment per topic in the same order as tabTitles and the loaded list, so index i
     * in each refers to the same topic.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Title of the tab last handled by onTabSelected, compared there to drop repeated selections;
     * initFragments sets it to the preselected tab before the pager moves there.
     */
    private String selectedTabTitle;
    /**
     * Tab index to show first: the position of the intent's topic in the loaded list, or 0 when
     * that topic is absent.
     */
    private int selectedIndex = 0;

    private WikApiManager topicModel;
    /**
     * Copy of the topics from the last successful response; it is cleared before each refill.
     */
    private ArrayList<BBSTopicEntity> topicList = new ArrayList<>();
    private String topicId;
    /**
     * Topic passed in by the caller; it stays null when the intent has no extra of that type.
     */
    private BBSTopicEntity topicEntity;

    // 热门话题已关闭时显示空页面
    private void showTopicClosedView() {
        // Removing all children first leaves the empty view as the only content of rootLayout, so
        // no stale tabs or pages stay visible.
        rootLayout.removeAllViews();

        LinearLayout.LayoutParams mParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(getEmptyView(3, "热门话题已关闭"), mParams3);
    }

    private void initData() {
        topicModel = new WikApiManager();
        // Extras are read before the request so that topicEntity is already set when the callback
        // picks the preselected tab.
        readIntentExtras();
        requestTopicList();
    }

    private void initImmersionBar() {
        Logger.d(logTag, "initImmersionBar() ");
        // Needs titleBar, so initTitleBar must run first, and initViews keeps that order.
        ImmersionBar.with(this).titleBar(titleBar).init();
    }

    private void readIntentExtras() {
        Intent mIntent = getIntent();
        // The extra key is the entity class's canonical name, the same key initFragments uses when
        // handing a topic to BBSTopicListFragment.
        if (mIntent != null && mIntent.hasExtra(BBSTopicEntity.class.getCanonicalName())) {
            Serializable mSerializableObj = mIntent.getSerializableExtra(BBSTopicEntity.class.getCanonicalName());
            // The instanceof check leaves topicEntity null for a value of another type instead of
            // throwing a ClassCastException.
            if (mSerializableObj instanceof BBSTopicEntity) {
                topicEntity = (BBSTopicEntity) mSerializableObj;
            }
            if (null != topicEntity) {
                topicId = topicEntity.getId();
            }
        }
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tabLayoutBBSTopicHotList);
        // Scrollable mode lets any number of topic tabs fit by scrolling instead of squeezing them
        // into the screen width.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        viewPager = findViewById(R.id.vpBBSTopicHotList);

        // The adapter starts empty here; it gets its pages and titles only once the topic list
        // arrives.
        pagerAdapter = new WIKFragmentPagerAdapter(getSupportFragmentManager(), this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab == null){
                    return;
                }
                // A tab without text maps to the empty string so the comparison below never sees
                // null; because selectedTabTitle starts as null, the first real selection always
                // passes.
                String tabTitle = "";
                if(tab.getText() != null){
                    tabTitle = tab.getText().toString();
                }
                // initFragments stores the preselected tab's title before calling setCurrentItem,
                // so any selection that call causes returns here and logs no event; for that
                // reason initFragments highlights the initial tab itself.
                if(tabTitle.equals(selectedTabTitle)){//相同的tab不重复统计
                    return;
                }
                selectedTabTitle = tabTitle;
                // Highlights the text and shows the underline inside the custom view from
                // getTabView; tabs that have no custom view yet are skipped.
                if (tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tvHotTopicThreadListTabItem).setSelected(true);
                    tab.getCustomView().findViewById(R.id.viewLineHotTopicThreadListTabItem).setVisibility(View.VISIBLE);
                }
                // Each distinct tab choice is logged under this activity, with the tab title as
                // the event label.
                EventTracker.getInstance().onEvent(BBSHotTopicThreadListActivity.this, BBSHotTopicThreadListActivity.class, selectedTabTitle);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Mirrors onTabSelected by clearing the text highlight and hiding the underline;
                // INVISIBLE keeps the underline's space, so the tab does not change size.
                if (tab.getCustomView() != null) {
                    tab.getCustomView().findViewById(R.id.tvHotTopicThreadListTabItem).setSelected(false);
                    tab.getCustomView().findViewById(R.id.viewLineHotTopicThreadListTabItem).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initTitleBar() {
        Logger.d(logTag, "initTitleBar() ");
        titleBar = findViewById(R.id.titleBarBBSTopicHotList);
        titleBar.setTitlebarTitle("热门话题");
        titleBar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titleBar.setTitlebarRightImageView(R.mipmap.icon_bbs_thread_detail_share);

        titleBar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {
            @Override
            public void onLeftClick(Object obj) {
                finish();
            }

            @Override
            public void onRightClick(Object obj) {
                // The event label records whether the user was logged in at the moment of sharing.
                EventTracker.getInstance().onEvent(BBSHotTopicThreadListActivity.this, BBSHotTopicThreadListActivity.class, LoginUserDbUtils.getInstance().isLoggedIn() ? "分享" : "分享-未登录");
                // Sharing requires a login, so a guest is sent to the login page and nothing is
                // shared.
                if(!LoginUserDbUtils.getInstance().isLoggedIn()){
                    IntentNavigator.openUserLoginPage(BBSHotTopicThreadListActivity.this, "");
                    return;
                }
                // Only a BBSTopicListFragment supplies share data; before the list loads, or for
                // any other fragment, the tap only logs the event.
                Fragment currentFragment = pagerAdapter.getCurrentFragment();
                if(currentFragment instanceof BBSTopicListFragment){
                    BBSTopicListFragment listFragment = (BBSTopicListFragment) currentFragment;
                    listFragment.showShareDialog(listFragment.getShareTitle(), listFragment.getShareUrl(), listFragment.getShareDesc(), listFragment.getShareImg());
                }
            }
        });
    }

    private void initViews() {
        // Looked up first because showTopicClosedView replaces its children when the request fails
        // or returns no topics.
        rootLayout = findViewById(R.id.llBBSTopicHotListRoot);
        initTitleBar();
        initImmersionBar();
        // The tab listener is attached before any tabs exist, so it also receives the selections
        // made while initFragments builds them.
        initTabLayout();
    }

    // 获取热门话题
    private void requestTopicList() {
        Logger.d(logTag, "requestBBSRecommendTopicList() ");
        // The callback runs after onCreate has returned; every view it touches was found in
        // initViews, which onCreate calls before initData.
        topicModel.requestBBSTopicHotList(new WikApiManager.RequestCallback2<BBSTopicHotListRsp>() {
            @Override
            public void onStart(ApiRequest params, Object obj) {

            }

            @Override
            public void onError(ApiRequest params, int errorCode, String errorMsg, Object obj) {

            }

            @Override
            public void onSuccess(ApiRequest params, BaseResult<BBSTopicHotListRsp> result, boolean ret, Object obj) {
                // A missing result or missing data is treated as a closed topic list and shows the
                // empty page.
                if (null == result || null == result.getData()) {
                    showTopicClosedView();
                    return;
                }

                // Cleared only once data is present, so a response without data leaves the
                // previous list untouched.
                topicList.clear();
                BBSTopicHotListRsp recommendTopicRsp = result.getData();
                // A null or empty topic list also ends on the empty page instead of an empty tab
                // row.
                if (recommendTopicRsp.getTopicList() != null && recommendTopicRsp.getTopicList().size() > 0) {
                    topicList.addAll(recommendTopicRsp.getTopicList());
                    refreshFragments(topicList);
                } else {
                    showTopicClosedView();
                }
            }

            @Override
            public void onFailure(ApiRequest params, int errorType, int errorCode, String errorMsg, Object obj) {
                // Any request failure shows the same empty page as an empty list.
                showTopicClosedView();
            }

            @Override
            public void onFinish(ApiRequest params) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the matching end call comes after setup, so the
        // measured span covers layout inflation and view setup.
        NBSTraceEngine.startTracing(BBSHotTopicThreadListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_topic_hot_list);
        Logger.d(logTag, "onCreate() ");
        // Views must exist before initData, because the request callback writes to rootLayout,
        // tabLayout and viewPager.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(logTag, "onDestroy() ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(logTag, "onPause() ");
    }

    @Override
    protected void onResume() {
		// The instrumentation calls bracket the super call to time this lifecycle step; onStart
		// and onStop also report visibility changes to the application state monitor.
		NBSAppInstrumentation.activityResumeBeginIns(BBSHotTopicThreadListActivity.class.getName());
        super.onResume();
        Logger.d(logTag, "onResume() ");
		NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(BBSHotTopicThreadListActivity.class.getName());
        super.onStart();
        Logger.d(logTag, "onStart() ");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BBSHotTopicThreadListActivity.class.getName());
        super.onStop();
        Logger.d(logTag, "onStop() ");
    }

    private void refreshFragments(ArrayList<BBSTopicEntity> bbsTopicList) {
        Logger.d(logTag, "refreshFragmentData() bbsTopicList = " + (bbsTopicList == null ? "" : bbsTopicList.size()));
        if (bbsTopicList == null || bbsTopicList.size() <= 0) {
            return;
        }
        // The match relies on BBSTopicEntity.equals. For example, a list of four topics whose
        // third equals the passed topic gives selectedIndex 2, while no match or no passed topic
        // gives 0.
        if (topicEntity != null && bbsTopicList.contains(topicEntity)) {
            selectedIndex = bbsTopicList.indexOf(topicEntity);
        } else {
            selectedIndex = 0;
        }
        initFragments(bbsTopicList);
    }

    private void initFragments(ArrayList<BBSTopicEntity> bbsTopicList) {
        Logger.d(logTag, "initFragment() bbsTopicList = " + (bbsTopicList == null ? "" : bbsTopicList.size()));
        if (bbsTopicList == null || bbsTopicList.size() <= 0) {
            return;
        }
        // For each topic, a bundle holding the topic under the canonical-name key, with the
        // details flag set to false, becomes one fragment, and the topic title becomes the tab
        // text at the same index.
        for (int i = 0; i < bbsTopicList.size(); i++) {
            BBSTopicEntity topicEntity = bbsTopicList.get(i);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(BBSTopicEntity.class.getCanonicalName(), topicEntity);
            mBundle.putBoolean("topicEntityFromBBSTopicDetails", false);
            BBSTopicListFragment fragment = BBSTopicListFragment.newInstance(mBundle);
            this.fragments.add(fragment);
            tabTitles.add(topicEntity.getTitle());
        }
        // The tabs are linked to the pager before the adapter gets its fragments and titles, and
        // the loop below depends on the TabLayout holding one tab per title by the time it counts
        // them.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setFragments(fragments);
        pagerAdapter.setTitles(tabTitles);
        // Setting the limit to the topic count keeps every page alive, so switching tabs does not
        // destroy and recreate topic fragments.
        viewPager.setOffscreenPageLimit(bbsTopicList.size());

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Each tab gets a custom view showing the title at the same index; only the tab at
                // selectedIndex starts highlighted and underlined.
                tab.setCustomView(getTabView(i));
                if (tab.getCustomView() != null) {
                    if (i == selectedIndex) {
                        tab.getCustomView().findViewById(R.id.tvHotTopicThreadListTabItem).setSelected(true);
                        tab.getCustomView().findViewById(R.id.viewLineHotTopicThreadListTabItem).setVisibility(View.VISIBLE);
                    } else {
                        tab.getCustomView().findViewById(R.id.tvHotTopicThreadListTabItem).setSelected(false);
                        tab.getCustomView().findViewById(R.id.viewLineHotTopicThreadListTabItem).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        if (tabLayout.getTabCount() > 0) {
            TabLayout.Tab tab = tabLayout.getTabAt(selectedIndex);
            if (tab != null && tab.getText() != null) {
                // Recording this title before moving the pager makes onTabSelected ignore the
                // selection of the initial tab.
                selectedTabTitle = tab.getText().toString();
            }
        }

        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * Precondition: tabTitles already holds a title at position, which initFragments ensures
     * before building any tab views.
     */
    public View getTabView(int position) {
        Logger.d(logTag, "getCustomView() position = " + position);
        View view = LayoutInflater.from(this).inflate(R.layout.view_hot_topic_list_tab_item, null);
        ((TextView) view.findViewById(R.id.tvHotTopicThreadListTabItem)).setText(tabTitles.get(position));
        return view;
    }

    private View getEmptyView(int type, String contentStr) {
        Logger.d(logTag, "getEmptyView() type = "+type+", content = "+contentStr);
        // The first call creates a view from a fresh builder. Later calls reuse that view's
        // builder and replace emptyView with a newly built view that carries the given type and
        // content.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activityInstance).build();
        }
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(contentStr).build();
        return emptyView;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key presses are reported to the instrumentation before normal handling, and the super
		// result is returned unchanged.
		NBSActionInstrumentation.onKeyDownAction(keyCode,BBSHotTopicThreadListActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BBSHotTopicThreadListActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	public NBSTraceUnit _nbs_trace;
}
