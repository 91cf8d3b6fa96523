/*
 * Shows a ranked list of forum threads from the last 24 hours under an auto-rotating ad banner,
 * with pull-to-refresh to reload the list. onCreate sets up the title bar, status bar, views and
 * adapters, then initData starts both network requests. Ads go from AdsManager into
 * BannerPagerAdapter, which repeats them over a long run of virtual pages. bannerHandler advances
 * the pager every 5 seconds, and the page listener maps each virtual page back to an indicator
 * dot. Threads go from WikApiManager into threadEntities, get their read flags from
 * LoginUserDbUtils, and are copied into ThreadListAdapter for display.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBS24HotThreadListRsp;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：24小时热帖界面
 */
@NBSInstrumented
public class BBS24HotThreadListActivity extends BaseActivity {

    private static final String TAG = "BBS24HotThreadListActivity";

    /**
     * The only message code bannerHandler acts on; removing pending messages with this code stops
     * the auto-rotation loop.
     */
    private static final int MSG_SWITCH_BANNER = 0x210;

    /**
     * Titlebar
     */
    private WIKTitlebar titlebar;

    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;

    /**
     * 广告Layout
     */
    private RelativeLayout adsLayout;

    /**
     * 广告ViewPager
     */
    private ViewPager bannerViewPager;

    /**
     * 广告Indicator
     */
    private LinearLayout indicatorLayout;
    /**
     * Holds the same dot views as indicatorLayout, in the same order; both are cleared and rebuilt
     * together in initViewPagerIndicator.
     */
    private ArrayList<ImageView> indicatorViews = new ArrayList<>();

    /**
     * 当前Banner指示器的索引
     */
    private int currentIndicatorIndex;

    private RecyclerView recyclerView;
    private EmptyView emptyView;
    private FootView footView;

    /**
     * 广告Adapter
     */
    private BannerPagerAdapter bannerAdapter;

    /**
     * 帖子列表Adapter
     */
    private ThreadListAdapter threadAdapter;
    /**
     * Activity-side buffer for the last successful response; ThreadListAdapter copies it into its
     * own list, so changing this list later does not change what is shown.
     */
    private ArrayList<BBSThreadEntity> threadEntities = new ArrayList<>();

    /**
     * 模型
     */
    private WikApiManager threadModel = null;

    /**
     * Created while the activity is being constructed, so messages run on that thread's looper;
     * every switch in the banner's auto-rotation arrives here as MSG_SWITCH_BANNER.
     */
    private Handler bannerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SWITCH_BANNER:
                    // If the pager view is gone, any queued switches are dropped and the loop ends
                    // here without rescheduling.
                    if (bannerViewPager == null) {
                        bannerHandler.removeMessages(MSG_SWITCH_BANNER);
                        break;
                    }
                    // Advance one virtual page. When the next page would be past the last one (1500
                    // with 3 ads), jump to page 0 without animation instead; page 0 shows ads[0]
                    // because 0 is a multiple of the ad count.
                    int index = bannerViewPager.getCurrentItem() + 1;
                    if (index >= bannerAdapter.getCount()) {
                        bannerViewPager.setCurrentItem(0, false);
                    } else {
                        bannerViewPager.setCurrentItem(index);
                    }
                    // The handler reschedules itself every 5 s. Each extra sendEmptyMessageDelayed
                    // starts another loop, which is why requestAdsList removes pending messages
                    // before it loads again.
                    bannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_BANNER, 5000);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start comes before super.onCreate and the end call after all init steps, so
        // the measured span covers the whole setup.
        NBSTraceEngine.startTracing(BBS24HotThreadListActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_24hot_thread_list);

        // The order matters: initImmersionBar needs the titlebar field set by initTitlebar, and
        // initData uses threadAdapter, which initViews creates.
        initTitlebar();
        initImmersionBar();
        initViews();
        initData();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        // Pending switch messages are cleared before teardown so the 5-second loop does not keep
        // touching the pager after the activity is destroyed.
        bannerHandler.removeMessages(MSG_SWITCH_BANNER);
        super.onDestroy();
        LogUtils.infoWithTagAlt(TAG, "onDestroy() ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause() ");
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BBS24HotThreadListActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume() ");
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BBS24HotThreadListActivity.class.getName());
        super.onStart();
        LogUtils.infoWithTagAlt(TAG, "onStart() ");
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBS24HotThreadListActivity.class.getName());
        super.onStop();
        LogUtils.infoWithTagAlt(TAG, "onStop() ");
    }

    private void initTitlebar() {
        titlebar = (WIKTitlebar) findViewById(R.id.titlebarBBS24HotThreadList);
        titlebar.setTitlebarTitle("24小时热帖榜");
        titlebar.setTitlebarLeftImageView(R.mipmap.icon_all_back_down_black);
        titlebar.setTitleBarListener(new WIKTitlebar.TitlebarListener() {

            @Override
            public void onLeftClick(Object obj) {
                BBS24HotThreadListActivity.this.finish();
            }

            @Override
            public void onRightClick(Object obj) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BBS24HotThreadListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    private void initImmersionBar() {
        // Passes the title bar view so ImmersionBar can offset it under the status bar; it must
        // run after initTitlebar, or titlebar would still be null.
        ImmersionBar.with(this).titleBar(titlebar).init();
    }

    private void initViews() {
        footView = new FootView(this);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshBBS24HotThreadList);
        // The whole list comes in one response, so only pull-to-refresh is enabled; addFootView
        // keeps load-more off after data arrives.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestBBS24HotThreadList();
            }
        });

        adsLayout = (RelativeLayout) findViewById(R.id.rlBBS24HotThreadListAds);
        bannerViewPager = (ViewPager) findViewById(R.id.vpBBS24HotThreadListBanner);
        indicatorLayout = (LinearLayout) findViewById(R.id.llBBS24HotThreadListAdsIndicator);
        // The dimension resource sets the gap between banner pages.
        int margin = getResources().getDimensionPixelOffset(R.dimen.home_credit_ksclass_viewpager_marign);
        bannerViewPager.setPageMargin(margin);
        // Keeps up to 5 pages on each side of the current one alive, so nearby ad images are not
        // recreated while swiping.
        bannerViewPager.setOffscreenPageLimit(5);
        // The adapter is set on the pager before any ads arrive; with no data its count is 0, and
        // refreshTopBannerView fills it later.
        if (bannerAdapter == null) {
            bannerAdapter = new BannerPagerAdapter();
        }
        bannerViewPager.setAdapter(bannerAdapter);

        recyclerView = (RecyclerView) findViewById(R.id.recycleViewBBS24HotThreadList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        threadAdapter = new ThreadListAdapter();

        recyclerView.setAdapter(threadAdapter);

        threadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem may return null for a position outside the data; the instanceof test
                // rejects null as well as other types.
                Object itemObjec = threadAdapter.getItem(position);
                if (itemObjec != null && itemObjec instanceof BBSThreadEntity) {
                    BBSThreadEntity entity = (BBSThreadEntity) itemObjec;
                    // The row's read style is updated in place before the detail page opens, so it
                    // is already shown as read when the user comes back.
                    threadAdapter.markThreadRead(entity);
                    IntentNavigator.openBBSThreadDetailPage(BBS24HotThreadListActivity.this, entity.getTid(), false);
                    AnalyticsManager.getInstance().onClassStringEvent(BBS24HotThreadListActivity.this,
                            BBS24HotThreadListActivity.class, "threadClick", entity.getSubject());
                }
            }
        });

    }

    private void initData() {
        // threadModel must exist before requestBBS24HotThreadList runs, whether that call comes
        // from here or from the refresh listener set in initViews.
        threadModel = new WikApiManager();

        // Type 1 with the loading text is shown until the first response; onFinished replaces it
        // with type 3 if nothing was loaded.
        threadAdapter.setEmptyView(getEmptyView(1, getResources()
                .getString(R.string.listview_empty_loading)));

        // Ads are asked for from the network only, so the banner stays empty until that request
        // returns banner ads.
        requestAdsList(AdsManager.LoadType.TYPE_ONLY_NET);

        requestBBS24HotThreadList();
    }

    private void addFootView() {
        LogUtils.infoWithTagAlt(TAG, "addFootView()");
        // Load-more stays off whenever the footer is shown, because this page has no further data
        // to fetch.
        refreshLayout.setEnableLoadMore(false);
        // The guard keeps repeated refreshes from stacking several copies of the same footer view.
        if (threadAdapter.getFooterLayoutCount() > 0) { // 已有FootView
            return;
        }
        threadAdapter.addFooterView(footView);
    }

    private void deleteFootView() {
        LogUtils.infoWithTagAlt(TAG, "deleteFootView()");
        // The opposite of addFootView: it turns load-more back on and takes the footer off only if
        // one is attached.
        refreshLayout.setEnableLoadMore(true);
        if (threadAdapter.getFooterLayoutCount() > 0) {
            threadAdapter.removeFooterView(footView);
        }
    }

    /**
     * 获取空界面
     *
     * @param type
     * @param content
     */
    private View getEmptyView(int type, String content) {
        LogUtils.infoWithTagAlt(TAG, "getEmptyView() type = " + type + ", content = " + content);
        // One EmptyView is kept and rebuilt through its own builder, so the loading and empty
        // states reuse the same instance instead of creating new ones.
        if (null == emptyView) {
            emptyView = new EmptyView.EmptyViewBuilder(this).build();
        }
        emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(content)
                .build();

        return emptyView;
    }

    /**
     * 请求广告列表
     */
    private void requestAdsList(AdsManager.LoadType loadType) {
        LogUtils.infoWithTagAlt(TAG, "requestAdsList()");
        // Cancels any auto-advance already queued, so a reload does not leave an older rotation
        // loop running next to the new one.
        if (bannerHandler != null) {
            bannerHandler.removeMessages(MSG_SWITCH_BANNER);
        }
        AdsManager.getInstance().requestAds(loadType, new AdsManager.AdsCallback() {

            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsTypeMap, boolean isCache, boolean isNet,
                                          Object object) {
                // Only the "a_top_banner" slot is read, and only a non-empty list is passed on;
                // otherwise refreshTopBannerView is not called and the banner area keeps its
                // current state.
                if (adsTypeMap != null && !adsTypeMap.isEmpty()) {
                    List<AdsEntity> topBannerList = adsTypeMap.get("a_top_banner");
                    if (topBannerList != null && !topBannerList.isEmpty()) {
                        refreshTopBannerView(topBannerList);
                    }
                }
            }
        }, new String[]{"a_top_banner"});
    }

    /**
     * 获取24小时热帖列表
     */
    private void requestBBS24HotThreadList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBS24HotThreadList()");
        threadModel.requestBBS24HotThreadList(new WikApiManager.ApiCallback<BBS24HotThreadListRsp>() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBS24HotThreadListRsp> result, boolean isCache, Object obj) {

                // The buffer is cleared only on success; after a failure it keeps the previous
                // load, so the list stays on screen and onFinished sees it as non-empty.
                threadEntities.clear();
                if (result != null && result.getData() != null) {
                    BBS24HotThreadListRsp rsp = result.getData();
                    if (rsp.getThreadList() != null && !rsp.getThreadList().isEmpty()) {
                        ArrayList<BBSThreadEntity> threadList = rsp.getThreadList();
                        // Each non-null thread gets its read flag from the local database by tid;
                        // null entries are skipped here but still added below, and convert ignores
                        // them when binding.
                        for (int i = 0; i < threadList.size(); i++) {
                            BBSThreadEntity threadEntity = threadList.get(i);
                            if (threadEntity != null) {
                                threadEntity.setRead(
                                        LoginUserDbUtils.getInstance().isBBSThreadRead(threadEntity.getTid()));
                            }
                        }
                        threadEntities.addAll(rsp.getThreadList());
                        // 添加底部FootView
                        addFootView();
                    }
                    // This runs even when the thread list is empty or missing, so a successful
                    // empty response clears rows shown earlier.
                    threadAdapter.setThreadList(threadEntities);
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpCode, int errorCode, String message, Object obj) {

            }

            @Override
            public void onError(ApiRequest request, int method, String message, Object obj) {

            }

            @Override
            public void onCancelled(ApiRequest request, Object obj) {

            }

            @Override
            public void onFinished(ApiRequest request) {
                // Both indicators are stopped so the pull-to-refresh spinner ends whatever the
                // outcome of the request.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();

                // Switches the empty view from loading (type 1) to the "no content" message (type
                // 3) only when no threads are held.
                if (threadEntities.isEmpty()) {
                    threadAdapter.setEmptyView(getEmptyView(3, "暂无内容哦"));
                }
            }
        });
    }

    /**
     * 刷新TopBanner广告（可能没有数据）
     *
     * @param topBannerList
     */
    private void refreshTopBannerView(List<AdsEntity> topBannerList) {
        LogUtils.infoWithTagAlt(TAG, "refreshTopBannerView() topBannerList = "
                + (topBannerList == null ? "" : topBannerList.size()));
        // Hides the whole banner area for a null or empty list; the ads callback here passes only
        // non-empty lists.
        if (topBannerList == null || topBannerList.isEmpty()) {// 隐藏长广告位置
            adsLayout.setVisibility(View.GONE);
            return;
        }
        adsLayout.setVisibility(View.VISIBLE);

        // Replaces the adapter's ads and changes its page count, for example to 1500 pages for 3
        // ads or 1 page for a single ad.
        bannerAdapter.setData(topBannerList);

        // With one ad there is one page, so no start offset, auto-rotation or indicator dots are
        // set up.
        if (topBannerList.size() > 1) {
            setTopBannerViewPager(topBannerList);
            initViewPagerIndicator(topBannerList);
        }

        // A show event is logged once for each ad every time the banner is filled, not each time a
        // page scrolls into view.
        for (int i = 0; i < topBannerList.size(); i++) {
            AdsEntity adsEntity = topBannerList.get(i);
            AnalyticsManager.getInstance().onAdsShowEvent(BBS24HotThreadListActivity.this, adsEntity);
        }
    }

    /**
     * 构造TopBanner广告
     *
     * @param topBannerList
     */
    private void setTopBannerViewPager(final List<AdsEntity> topBannerList) {
        LogUtils.infoWithTagAlt(TAG, "setTopBannerViewPager() topBannerList = "
                + (topBannerList == null ? "" : topBannerList.size()));
        if (topBannerList != null && topBannerList.size() > 0) {
            if (bannerAdapter != null) {
                // Jumps to a middle virtual page so the user can swipe either way; with 3 ads that
                // is page 750, which shows ads[0].
                bannerViewPager.setCurrentItem(bannerAdapter.getStartPosition());
            }
            // Starts the rotation loop; from then on bannerHandler reschedules itself after every
            // switch.
            bannerHandler.sendEmptyMessageDelayed(MSG_SWITCH_BANNER, 5000);
        }

        bannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (topBannerList != null && topBannerList.size() > 0) {
                    // Maps a virtual page to its ad index, for example page 751 with 3 ads gives
                    // 751 % 3 = 1, the second dot.
                    position = position % topBannerList.size();
                    ImageView indicatorView = (ImageView) indicatorLayout.getChildAt(position);
                    if (indicatorView != null) {
                        // The selected dot is 8x4 dp and the others 4x4 dp, each with a 3 dp right
                        // margin. These sizes must match the ones used in initViewPagerIndicator.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(
                                BBS24HotThreadListActivity.this,
                                8.0F),
                                AppUtils.dip2px(BBS24HotThreadListActivity.this, 4.0F));
                        params.setMargins(0, 0, AppUtils.dip2px(BBS24HotThreadListActivity.this, 3.0F), 0);
                        indicatorView.setLayoutParams(params);
                        indicatorView.setSelected(true);
                    }
                    // The previous dot is shrunk after the new one is enlarged, using the index
                    // saved on the last selection, which starts at 0 to match the first dot.
                    ImageView lastIndicatorView = (ImageView) indicatorLayout.getChildAt(currentIndicatorIndex);
                    if (lastIndicatorView != null) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(
                                BBS24HotThreadListActivity.this,
                                4.0F),
                                AppUtils.dip2px(BBS24HotThreadListActivity.this, 4.0F));
                        params.setMargins(0, 0, AppUtils.dip2px(BBS24HotThreadListActivity.this, 3.0F), 0);
                        lastIndicatorView.setLayoutParams(params);
                        lastIndicatorView.setSelected(false);
                    }
                    // Saved so the next selection knows which dot to shrink.
                    currentIndicatorIndex = position;
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 构造顶部看到ViewPager指示器
     *
     * @param topBannerList
     */
    private void initViewPagerIndicator(List<AdsEntity> topBannerList) {
        LogUtils.infoWithTagAlt(TAG, "initViewPagerIndicator() topBannerList = "
                + (topBannerList == null ? "" : topBannerList.size()));
        // Old dots are removed first, so a reload with a different ad count does not leave extra
        // dots behind.
        indicatorLayout.removeAllViews();
        indicatorViews.clear();
        if (topBannerList != null && topBannerList.size() > 0) {
            for (int i = 0; i < topBannerList.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(R.drawable.bg_home_banner_indicator_selector);
                // The first dot starts selected and wide, matching currentIndicatorIndex 0 and the
                // start page, which always shows ads[0].
                if (i == 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(this, 8.0F),
                            AppUtils.dip2px(this, 4.0F));
                    params.setMargins(0, 0, AppUtils.dip2px(BBS24HotThreadListActivity.this, 3.0F), 0);
                    imageView.setLayoutParams(params);
                    imageView.setSelected(true);
                } else {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dip2px(this, 4.0F),
                            AppUtils.dip2px(this, 4.0F));
                    params.setMargins(0, 0, AppUtils.dip2px(BBS24HotThreadListActivity.this, 3.0F), 0);
                    imageView.setLayoutParams(params);
                    imageView.setSelected(false);
                }
                indicatorLayout.addView(imageView);
                indicatorViews.add(imageView);
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BBS24HotThreadListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 描述：BannerAdapter
     */
    class BannerPagerAdapter extends PagerAdapter {
        /**
         * The ads in display order; every virtual page shows ads[position % size].
         */
        private ArrayList<AdsEntity> ads = new ArrayList<>();

        /**
         * The virtual page count is the number of ads times this value, which gives the banner
         * room to feel endless in both directions.
         */
        private final int loopCount = 500;

        /**
         * The passed list is copied rather than kept, and notifyDataSetChanged makes the pager
         * read the new count.
         */
        public void setData(List<AdsEntity> data) {
            if (ads == null) {
                ads = new ArrayList<>();
            }
            ads.clear();
            if (data != null && data.size() > 0) {
                ads.addAll(data);
            }
            this.notifyDataSetChanged();
        }

        private int getAdsSize() {
            return ads == null ? 0 : ads.size();
        }

        /**
         * Returns the middle virtual page, rounded up to a multiple of the ad count, so the first
         * page shown is always ads[0].
         */
        private int getStartPosition() {
            if (getAdsSize() == 0) {
                return 0;
            }
            // With 3 ads: 3 * 500 / 2 = 750, and 750 % 3 = 0, so 750 is returned straight away.
            int middle = getAdsSize() * loopCount / 2;
            if (middle % getAdsSize() == 0) {
                return middle;
            }
            // Steps up one page at a time until the position is a multiple of the ad count; with n
            // ads it takes at most n - 1 steps.
            while (middle % getAdsSize() != 0) {
                middle++;
            }
            return middle;
        }

        @Override
        public int getCount() {
            // Looping applies only to two or more ads; one ad gives 1 page and none gives 0, so a
            // single ad cannot be swiped.
            return getAdsSize() > 1 ? getAdsSize() * loopCount : getAdsSize();
        }

        @Override
        public boolean isViewFromObject(@org.jetbrains.annotations.NotNull View view, @org.jetbrains.annotations.NotNull Object obj) {
            // instantiateItem returns the page view itself as the key object, so the identity
            // comparison is all that is needed.
            return view == obj;
        }

        @Override
        public void destroyItem(@org.jetbrains.annotations.NotNull ViewGroup container, int position, @org.jetbrains.annotations.NotNull Object obj) {
            // Takes the page out when the pager drops it beyond the offscreen limit;
            // instantiateItem builds a new view if it comes back.
            container.removeView((View) obj);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(BBS24HotThreadListActivity.this);
            // The placeholder is set first so the page is not blank while the remote image loads.
            imageView.setImageResource(R.mipmap.icon_credit_home_viewpager_header_default);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            if (getAdsSize() > 0) {
                // The virtual position is folded into the real ad index, for example page 1499
                // with 3 ads gives ads[2].
                int pos = position % getAdsSize();
                final AdsEntity adsEntity = ads.get(pos);
                // The image is drawn with 3 dp rounded corners; a null entry passes an empty URL,
                // so the fallback image is shown.
                ImageUtils.displayTransformedCornerImage(BBS24HotThreadListActivity.this,
                        imageView,
                        adsEntity == null ? "" : adsEntity.getImageUrl(),
                        R.mipmap.icon_credit_home_special_default,
                        R.mipmap.icon_credit_home_special_default,
                        AppUtils.dip2px(BBS24HotThreadListActivity.this, 3.0F),
                        AppUtils.dip2px(BBS24HotThreadListActivity.this, 3.0F));
                // The click captures the entity for this page; a null entry makes the page do
                // nothing when tapped.
                imageView.setOnClickListener(view -> {
                    if (null != adsEntity) {
                        IntentNavigator.openAdsActionDetails(BBS24HotThreadListActivity.this, adsEntity);
                    }
                });
            }

            // The view is added to the container and also returned as the key that
            // isViewFromObject and destroyItem use.
            container.addView(imageView);
            return imageView;
        }
    }

    /**
     * 描述：帖子列表Adapter
     */
    private class ThreadListAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

        /**
         * 帖子数据列表
         */
        private ArrayList<BBSThreadEntity> threadList;

        /**
         * Rows are inflated from the item layout, and the adapter starts bound to its own empty
         * list.
         */
        public ThreadListAdapter() {
            super(R.layout.view_bbs_24hot_thread_list_item);
            threadList = new ArrayList<>();
            // The adapter's data is the same list object as threadList, so getItem and
            // markThreadRead work on the same entities.
            this.setNewData(threadList);
        }

        /**
         * Copies the given entries into the adapter's own list and rebinds; null or empty input
         * gives an empty list.
         */
        public void setThreadList(ArrayList<BBSThreadEntity> list) {
            if (this.threadList == null) {
                this.threadList = new ArrayList<>();
            }
            this.threadList.clear();
            if (list != null && list.size() > 0) {
                this.threadList.addAll(list);
            }

            setNewData(threadList);
        }

        /**
         * The entity is found with contains and indexOf, which use BBSThreadEntity's equals; after
         * a click, getItem gives the same object, so it is found.
         */
        public void markThreadRead(BBSThreadEntity bbsThreadEntity) {
            if (bbsThreadEntity == null || threadList == null) {
                return;
            }

            if (threadList.contains(bbsThreadEntity)) {
                int index = threadList.indexOf(bbsThreadEntity);
                BBSThreadEntity tempEntity = threadList.get(index);
                // Only the in-memory flag is set here; notifyItemChanged then rebinds that row so
                // convert shows the read style.
                tempEntity.setRead(true);

                notifyItemChanged(index);
            }
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, BBSThreadEntity item) {
            // Null entries can reach the adapter from the response; their rows stay unbound.
            if (item == null) {
                return;
            }

            TextView tvNum = (TextView) baseViewHolder.getView(R.id.tvBBS24HotThreadListItemNum);
            TextView tvTitle = (TextView) baseViewHolder.getView(R.id.tvBBS24HotThreadListItemTitle);
            LeaderMarkSupportImageView imgIcon = (LeaderMarkSupportImageView) baseViewHolder.getView(R.id
                    .imgBBS24HotThreadListItemIcon);
            TextView tvUsername = (TextView) baseViewHolder.getView(R.id.tvBBS24HotThreadListItemUserName);
            TextView tvForumName = (TextView) baseViewHolder.getView(R.id.tvBBS24HotThreadListItemForum);

            tvTitle.setText(item.getSubject());

            if (item.getUserInfo() != null) {
                tvUsername.setText(item.getUserInfo().getUserName());
                ImageUtils.displayRoundImage(BBS24HotThreadListActivity.this,
                        imgIcon,
                        item.getUserInfo().getUserPortrait(),
                        R.mipmap.icon_user_default);
                imgIcon.setMarkType(item.getUserInfo().getUserLevel());
            } else {
                imgIcon.setImageResource(R.mipmap.icon_user_default);
                tvUsername.setText("");
            }
            tvForumName.setText(item.getFname());
            // The rank comes from the row's layout position, so it follows list order and not any
            // field of the thread.
            int position = baseViewHolder.getLayoutPosition();
            // The first three ranks each get their own color, and every other rank uses the same
            // grey.
            switch (position) {
                case 0:
                    tvNum.setTextColor(Color.parseColor("#EE433E"));
                    break;
                case 1:
                    tvNum.setTextColor(Color.parseColor("#FE8101"));
                    break;
                case 2:
                    tvNum.setTextColor(Color.parseColor("#E3AB6E"));
                    break;
                default:
                    tvNum.setTextColor(Color.parseColor("#999999"));
            }
            // The shown rank starts at 1, so position 0 displays "1".
            tvNum.setText(String.valueOf(position + 1));

            // The selected state marks the title as read; both branches are set because recycled
            // rows keep the state of the item shown before.
            if (item.isRead()) {
                tvTitle.setSelected(true);
            } else {
                tvTitle.setSelected(false);
            }

            // Listeners are set again on every bind because row views are recycled, and each one
            // captures the item bound at that time.
            tvForumName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    IntentNavigator.openBBSForumDetailsPage(BBS24HotThreadListActivity.this, item.getFname(),
                            item.getForumId());
                    AnalyticsManager.getInstance().onClassStringEvent(BBS24HotThreadListActivity.this,
                            BBS24HotThreadListActivity.class, "forumClick", item.getFname());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            tvUsername.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Threads without user info cannot open a profile; the instrumentation exit
                    // still runs before the early return, so enter and exit stay paired.
                    if (item.getUserInfo() == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    IntentNavigator.openBBSPersonalCenterPageByUid(BBS24HotThreadListActivity.this,
                            item.getUserInfo().getBbsUid());
                    AnalyticsManager.getInstance().onClassEvent(BBS24HotThreadListActivity.this,
                            BBS24HotThreadListActivity.class, "昵称点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The same guard as the username click, so the avatar and the name open the
                    // same profile by bbsUid and log different events.
                    if (item.getUserInfo() == null) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }

                    IntentNavigator.openBBSPersonalCenterPageByUid(BBS24HotThreadListActivity.this,
                            item.getUserInfo().getBbsUid());
                    AnalyticsManager.getInstance().onClassEvent(BBS24HotThreadListActivity.this,
                            BBS24HotThreadListActivity.class, "头像点击");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
