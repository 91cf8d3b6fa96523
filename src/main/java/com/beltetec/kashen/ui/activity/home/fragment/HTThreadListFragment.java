/*
 * Shows one forum channel's recommended feed as a paged list, fetching a page per request and
 * placing ad entries disguised as threads into the first three pages. The lifecycle hooks read the
 * channel from the arguments and build the views. initData then picks one of two adapters and
 * shows a loading view. loadData starts a request only when isInited, isLazyLoaded and needRequest
 * are all true. Each success appends to feedsList, advances pageIndex and pushes the whole list to
 * the active adapter. shownAds links ad rows back to their AdsEntity for clicks and stops the same
 * ad appearing twice until page 1 is loaded again.
 */
package com.beltetec.kashen.ui.activity.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.config.AppConfig;
import com.beltetec.kashen.entity.bbs.BBSChannelEntity;
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSTypeRecommendListRsp;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.ui.activity.home.adapter.BBSFeedsAdapter;
import com.beltetec.kashen.ui.activity.home.adapter.BBSFeedsTestAdapter;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each instance needs the channel passed through newInstance; without it
 * requestBBSTypeRecommendList returns before any request and the loading view stays.
 */
public class HTThreadListFragment extends BaseLazyFragment {

    private String tag = "HTThreadListFragment";

    private BaseActivity activity;

    /**
     * Acts as a one-shot gate: loadData clears it after starting a request, and only onRefreshData
     * or onLoadData set it again, so repeated lazy-load calls do not send duplicate requests.
     */
    protected boolean needRequest = true;

    /**
     * Set in initData once an adapter exists, so loadData cannot run before the adapter is ready
     * for the response.
     */
    private boolean isInited = false;

    private WikApiManager repository;  //网络数据请求的封装类

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private FootView footView;

    private EmptyView emptyView;


    private boolean useTestAdapter = false;  //true:使用次新样式适配器   false:使用老样式适配器


    /**
     * Next page to request, starting at 1; it advances only after a non-empty page, and page 1
     * also clears the accumulated list and the shown-ads history.
     */
    private int pageIndex = 1;
    /**
     * Accumulates every loaded page, ad rows included, and the whole list is handed to the active
     * adapter after each response.
     */
    private ArrayList<BBSFeedsEntity> feedsList = new ArrayList<BBSFeedsEntity>();
    private ArrayList<AdsEntity> shownAds = new ArrayList<AdsEntity>();           //记录首页展示过的广告
    private BBSFeedsAdapter feedsAdapter = null;  //正式样式
    private BBSFeedsTestAdapter feedsTestAdapter = null;  //测试样式

    /**
     * Read from the arguments in initDataAfterOnCreate; a null value means no request is ever
     * sent.
     */
    private BBSChannelEntity channelEntity = null;


    /**
     * The channel is stored under the class's canonical name, the same key initDataAfterOnCreate
     * reads it back with.
     */
    public static HTThreadListFragment newInstance(BBSChannelEntity channelEntity) {
        HTThreadListFragment fragment = new HTThreadListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BBSChannelEntity.class.getCanonicalName(), channelEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.d(tag, "onAttach()");
        this.activity = (BaseActivity) activity;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(tag, "onCreate()");
        setLayoutResId(R.layout.fragment_ht_threadlist);

        // Set again here as well as in onAttach, so whichever hook runs first leaves a usable
        // activity reference.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(tag, "onDestroy()");
    }

    @Override
    public void onResume() {
        Logger.d(tag, "onResume()");
        super.onResume();
    }

    /**
     * 适配器和数据请求初始化，和数据层相关的初始化
     */
    @Override
    protected void initDataAfterOnCreate() {
        Logger.d(tag, "initDataAfterOnCreate()");

        repository = new WikApiManager();

        //页面参数接收
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The instanceof check leaves channelEntity null if the key is missing or holds
            // another type, rather than throwing on the cast.
            Serializable s = bundle.getSerializable(BBSChannelEntity.class.getCanonicalName());
            if (s instanceof BBSChannelEntity) {
                this.channelEntity = (BBSChannelEntity) s;
            }
        }

        // initData calls recyclerView.setAdapter, so initView must already have assigned
        // recyclerView by this point.
        initData();
    }

    /**
     * View初始化
     */
    @Override
    protected void initViewAfterOnCreate() {
        Logger.d(tag, "initViewAfterOnCreate()");
        if (rootView != null) {
            initView(rootView);
        }
    }

    /**
     * 初始化完成且满足加载条件时才请求数据
     */
    @Override
    protected void loadData() {
        Logger.d(tag, "lazyLoad()");
        if (isInited && isLazyLoaded && needRequest) {
            requestBBSTypeRecommendList();
            // Cleared after the call so further lazy-load triggers do nothing until a refresh or
            // load-more sets it again.
            needRequest = false;
        }
    }

    /**
     * 刷新数据，从第一页重新请求
     */
    public void onRefreshData() {
        Logger.d(tag, "onRefreshData()");
        // Resetting to 1 makes the success handler clear feedsList and shownAds before adding the
        // new page, so the list is rebuilt instead of appended to.
        pageIndex = 1;
        needRequest = true;
        loadData();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        Logger.d(tag, "initData()");

        isInited = true;

        // Only the adapter picked here is created; the other stays null, so every later adapter
        // call branches on this same flag.
        useTestAdapter = AppConfig.getInstance().isFeedsTestStyleEnabled();
        if (useTestAdapter) {
            feedsTestAdapter = new BBSFeedsTestAdapter(activity);
            recyclerView.setAdapter(feedsTestAdapter);
            feedsTestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Reads the item from the adapter captured at creation, so the click resolves
                    // against the list most recently passed to setData.
                    Object item = feedsTestAdapter.getItem(position);
                    if (item != null) {
                        if (item instanceof BBSFeedsEntity) {
                            BBSFeedsEntity data = (BBSFeedsEntity) item;
                            if (feedsTestAdapter != null) {
                                feedsTestAdapter.updateReadStatus(data);
                            }
                            // Ad rows are built as "thread" items with an empty forumId, so this
                            // test sends them to the ad branch; a thread item with no matching
                            // entry in shownAds opens nothing.
                            if ("thread".equals(data.getType()) && data.getThreadEntity() != null &&
                                    TextUtils.isEmpty(data.getThreadEntity().getForumId())) {
                                if (shownAds != null && shownAds.size() > 0) {
                                    AdsEntity temp = new AdsEntity();
                                    temp.setAdId(data.getThreadEntity().getTid());      //使用广告id来定位广告实体
                                    // contains and indexOf go through AdsEntity's equals, so
                                    // finding the shown ad depends on how that compares entries,
                                    // given that the probe carries only the ad id copied from the
                                    // row's tid.
                                    if (shownAds.contains(temp)) {
                                        IntentNavigator.openAdsActionDetails(activity, shownAds.get(shownAds.indexOf(temp)));
                                    }
                                }
                            } else {
                                // Ordinary threads and any other feed type open their detail page;
                                // the thread event is tracked only when a thread entity is
                                // present.
                                IntentNavigator.openBBSFeedsActionDetailsPage(activity, data);
                                if (data.getThreadEntity() != null) {
                                    EventTracker.getInstance().trackThreadEvent(activity, data.getThreadEntity().getTid(), "HomepagePromotion");
                                }

                                if (channelEntity != null) {      //统计数据
                                    EventTracker.getInstance().onEvent(activity, HomeFragment.class, channelEntity.getName(), "item-click");
                                }
                            }
                        }
                    }
                }
            });
        } else {
            feedsAdapter = new BBSFeedsAdapter(activity);
            recyclerView.setAdapter(feedsAdapter);
            feedsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Object item = feedsAdapter.getItem(position);
                    if (item != null) {
                        if (item instanceof BBSFeedsEntity) {
                            BBSFeedsEntity data = (BBSFeedsEntity) item;
                            //设置帖子阅读状态
                            if (feedsAdapter != null) {
                                feedsAdapter.updateReadStatus(data);
                            }
                            // Same routing as the other adapter's handler: an empty forumId on a
                            // thread item means an ad built by buildAdsThreadEntity.
                            if ("thread".equals(data.getType()) && data.getThreadEntity() != null &&
                                    TextUtils.isEmpty(data.getThreadEntity().getForumId())) {
                                if (shownAds != null && shownAds.size() > 0) {
                                    AdsEntity temp = new AdsEntity();
                                    temp.setAdId(data.getThreadEntity().getTid());  //使用广告id来定位广告实体
                                    if (shownAds.contains(temp)) {
                                        IntentNavigator.openAdsActionDetails(activity, shownAds.get(shownAds.indexOf(temp)));
                                    }
                                }
                            } else {
                                IntentNavigator.openBBSFeedsActionDetailsPage(activity, data);
                                if (data.getThreadEntity() != null) {
                                    EventTracker.getInstance().trackThreadEvent(activity, data.getThreadEntity().getTid(), "HomepagePromotion");
                                }
                                if (channelEntity != null) { //统计数据
                                    EventTracker.getInstance().onEvent(activity, HomeFragment.class, channelEntity.getName(), "item-click");
                                }
                            }
                        }
                    }
                }
            });
        }

        // Creates the empty view before showLoadingView so getEmptyView can reuse its builder.
        addEmptyViewByType();
        showLoadingView();

        // Sends the first request right away if the fragment is already lazy-loaded; otherwise
        // loadData does nothing here and a later lazy-load call sends it.
        loadData();
    }

    /**
     * 请求首页推荐列表
     */
    private void requestBBSTypeRecommendList() {
        Logger.d(tag, "requestBBSTypeRecommendList()");

        // Returning here skips the callback entirely, so onFinish never clears the loading view or
        // ends the load-more spinner.
        if (channelEntity == null) {
            Logger.d(tag, "requestBBSTypeRecommendList() mBBSChannelEntity is null.");
            return;
        }

        //获取推荐类型列表
        repository.requestBBSTypeRecommendList(AppUtils.formatStringToInteger(channelEntity.getBbsChannel(), 0), pageIndex,
                new WikApiManager.RequestCallback2<BBSTypeRecommendListRsp>() {
                    // The request is for the channel's parsed channel number and the current
                    // pageIndex; this handler stops both refresh indicators immediately (zero
                    // delay) and switches the empty view to the retry variant.
                    @Override
                    public void onFinish(ApiRequest params) {
                        refreshLayout.finishLoadMore(0);
                        refreshLayout.finishRefresh(0);
                        showNoDataView();
                    }

                    @Override
                    public void onSuccess(ApiRequest params,
                                                 BaseResult<BBSTypeRecommendListRsp> baseResult,
                                                 boolean isCache, Object extraValue) {
                        // Stops work on a closing activity and on a missing result; pageIndex and
                        // the list are then left as they were.
                        if (activity.isFinishing() || baseResult == null) {
                            return;
                        }
                        BBSTypeRecommendListRsp entity = baseResult.getData();
                        // Clearing both lists here means a refresh drops old rows and lets ads
                        // already shown be picked again.
                        if (pageIndex == 1) {
                            feedsList.clear();
                            shownAds.clear();      //清理已展示的广告
                        }
                        // A result with no data is treated as the end of the list: the footer
                        // appears, load-more is turned off and the current list is redrawn.
                        if (entity == null) {
                            addFootView();
                            if (useTestAdapter) {
                                feedsTestAdapter.setData(feedsList);
                            } else {
                                feedsAdapter.setData(feedsList);
                            }
                        } else {
                            // A non-empty page first has read flags filled from the local
                            // database, then may get ads, then is appended; an empty page only
                            // shows the footer.
                            if (entity.getFeedsList().size() > 0) {
                                ArrayList<BBSFeedsEntity> feedsEntityArrayList = entity.getFeedsList();
                                int feedsEntityArrayListSize = feedsEntityArrayList.size();
                                for (int i = 0; i < feedsEntityArrayListSize; i++) {
                                    BBSFeedsEntity bbsFeedsEntity = feedsEntityArrayList.get(i);
                                    if (bbsFeedsEntity != null) {
                                        if ("thread".equals(bbsFeedsEntity.getType())) {
                                            // Thread items take their read flag from the thread id
                                            // and "cms" items from the article id; other types are
                                            // left unchanged.
                                            bbsFeedsEntity.getThreadEntity().setRead(
                                                    LoginUserDbUtils.getInstance().isBBSThreadRead(
                                                            bbsFeedsEntity.getThreadEntity().getTid()));
                                        } else if ("cms".equals(bbsFeedsEntity.getType())) {
                                            bbsFeedsEntity.getArticleEntity().setRead(
                                                    LoginUserDbUtils.getInstance().isArticleRead(bbsFeedsEntity.getArticleEntity()
                                                            .getArticleId()));
                                        }
                                    }
                                }
                                //------开始加载广告-------
                                if (pageIndex <= 3) {  //只在前3页插入广告
                                    //第2个位置下放一个广告
                                    if (entity.getFeedsList().size() >= 2) {
                                        // Requires at least two items, so the ad goes into index
                                        // 2, which for a page of exactly two is the end of the
                                        // page.
                                        BBSThreadEntity adsThreadEntity = buildAdsThreadEntity();
                                        if (adsThreadEntity != null) {      //防止广告位没有广告填充，或者该广告已经在页面展示过了
                                            BBSFeedsEntity adsFeedsEntity = new BBSFeedsEntity();
                                            adsFeedsEntity.setType("thread");
                                            adsFeedsEntity.setThreadEntity(adsThreadEntity);
                                            // The insert shifts later items by one, which counts
                                            // toward the next size check: a page of 11 becomes 12
                                            // after this ad, so a second ad is appended at index
                                            // 12.
                                            entity.getFeedsList().add(2, adsFeedsEntity);
                                        }
                                    }
                                    //第12个位置下放一个广告
                                    if (entity.getFeedsList().size() >= 12) {
                                        // A second call picks from the ads left after the first
                                        // was added to shownAds, so the two slots on one page
                                        // never repeat an ad.
                                        BBSThreadEntity adsThreadEntity = buildAdsThreadEntity();
                                        if (adsThreadEntity != null) {
                                            BBSFeedsEntity adsFeedsEntity = new BBSFeedsEntity();
                                            adsFeedsEntity.setType("thread");
                                            adsFeedsEntity.setThreadEntity(adsThreadEntity);
                                            // Index 12 is counted after the first insertion; for a
                                            // 20-item page the ads end up at positions 2 and 12 of
                                            // the 22 rows.
                                            entity.getFeedsList().add(12, adsFeedsEntity);
                                        }
                                    }
                                }
                                //------广告加载结束-------

                                feedsList.addAll(entity.getFeedsList());
                                // Advances only after a page with items, so the next load-more
                                // asks for the following page; empty or failed pages repeat the
                                // same number.
                                pageIndex++;
                                deleteFootView();
                            } else {
                                // An empty page means no more data, and addFootView also turns
                                // load-more off.
                                addFootView();
                            }
                            // The whole accumulated list is passed each time, not just the new
                            // page.
                            if (useTestAdapter) {
                                feedsTestAdapter.setData(feedsList);
                            } else {
                                feedsAdapter.setData(feedsList);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiRequest params, int responseCode, String responseMessage,
                                                Object extraValue) {
                    }

                    @Override
                    public void onFailure(ApiRequest params, int errorCode, int responseCode, String
                            errorMessage, Object extraValue) {
                        // Error code 6 turns load-more off whatever the list holds; the number is
                        // taken as given.
                        if (errorCode == 6) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        // The count is read from the active adapter's data rather than feedsList.
                        int listSize = 0;
                        if (useTestAdapter) {
                            listSize = feedsTestAdapter.getData().size();
                        } else {
                            listSize = feedsAdapter.getData().size();
                        }
                        // Resulting states: an empty list leaves load-more off, a non-empty list
                        // with code 6 keeps it off, and any other code turns it back on so the
                        // user can retry.
                        if (listSize == 0) {
                            refreshLayout.setEnableLoadMore(false);
                        } else if (errorCode != 6) {
                            refreshLayout.setEnableLoadMore(true);
                        }

                    }

                    @Override
                    public void onStart(ApiRequest params, Object extraValue) {

                    }
                });
    }

    /**
     * 初始化View，用于初始化页面相关的类
     *
     * @param view 根布局
     */
    private void initView(View view) {
        Logger.d(tag, "initView()");

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresHTThreadList);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewHTThreadList);
        // The list must have a layout manager before the adapter is attached in initData.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        footView = new FootView(activity);

        // Pull-to-refresh is off, so new pages come only through load-more; refreshes reach this
        // list only through onRefreshData.
        refreshLayout.setEnableRefresh(false);
        // Load-more keeps the advanced pageIndex, so it asks for the next page rather than
        // reloading the first.
        refreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
            onLoadData();
        });

    }

    /**
     * 初始化空白页
     */
    private void addEmptyViewByType() {
        Logger.d(tag, "addEmptyViewByType()    ");
        //初始化空白页
        emptyView = new EmptyView.EmptyViewBuilder(activity).build();
    }

    /**
     * 加载更多数据
     *
     */
    private void onLoadData() {
        Logger.d(tag, "onLoadData()");
        // Load-more reuses the same gate as the lazy load, so isInited and isLazyLoaded must also
        // hold for the request to go out.
        needRequest = true;
        loadData();
    }

    /**
     * 没有更多数据时添加底部View
     */
    private void addFootView() {
        Logger.d(tag, "addFootView()");
        if (useTestAdapter) {
            // The footer count check makes this idempotent, so repeated empty pages never add a
            // second footer.
            if (feedsTestAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            feedsTestAdapter.addFooterView(footView);
        } else {
            if (feedsAdapter.getFooterLayoutCount() > 0) {
                return;
            }
            feedsAdapter.addFooterView(footView);
        }
        // Disabling load-more stops further page requests once the end of the list is reached.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 移除底部View
     */
    private void deleteFootView() {
        Logger.d(tag, "deleteFootView()");
        // Load-more is re-enabled before the footer check, so it turns on even when no footer was
        // present.
        refreshLayout.setEnableLoadMore(true);
        if (useTestAdapter) {
            if (feedsTestAdapter.getFooterLayoutCount() > 0) {
                feedsTestAdapter.removeFooterView(footView);
            }
        } else if (feedsAdapter.getFooterLayoutCount() > 0) {
            feedsAdapter.removeFooterView(footView);
        }
    }

    /**
     * 【加载】显示加载中内容
     */
    private void showLoadingView() {
        Logger.d(tag, "emptyToLoadingView()");
        if (isAdded()) {   //fragment已添加时才更新空白页
            if (useTestAdapter) {
                feedsTestAdapter.setEmptyView(
                        getEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
            } else {
                feedsAdapter.setEmptyView(
                        getEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
            }
        }
    }

    /**
     * 【异常点击重试】显示空内容
     */
    private void showNoDataView() {
        Logger.d(tag, "emptyToNoDataView()");
        if (isAdded()) {   //fragment已添加时才更新空白页
            if (useTestAdapter) {
                feedsTestAdapter.setEmptyView(
                        getEmptyView(3, "暂无内容哦", true));
            } else {
                feedsAdapter.setEmptyView(
                        getEmptyView(3, "暂无内容哦", true));
            }
        }
    }

    /**
     * 创建emptyView，根据内容和重试按钮状态返回一个emptyView对象
     *
     * @param type   emptyView的类型
     * @param msg    内容TextView的文本
     * @param isSeek 是否允许重试
     * @return 新的emptyView
     */
    private View getEmptyView(int type, String msg, boolean isSeek) {
        // The type values 1 and 3 and the retry flag are passed to the builder as given.
        Logger.d(tag, "getEmptyView() type = " + type + ", content = " + msg);
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activity).build();

        }
        // Rebuilds from the existing view's builder and replaces the field, so each call hands the
        // adapter the newly built view.
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(msg).setShowRetry(isSeek).build();
        return emptyView;
    }

    /**
     * 数据库中的数据改变时回调
     *
     * @param data 数据变化事件
     */
    @Override
    protected void onDbChanged(DbChangeEvent data) {
        Logger.d(tag, "onDbChanged() called with: data = [" + data + "]");
        // Events lacking a class or a change type are ignored.
        if (data == null || data.getDataClass() == null || data.getChangeType() == null) {
            return;
        }
        // Only this exact class and change type trigger a reload from page 1, which discards the
        // rows and the shown-ads history; whether ads come back then depends on what AdsManager
        // returns.
        if (data.getDataClass() == AdsEntity.class && data.getChangeType() == DbChangeType.USER_VIP_NOADS) {
            //达到开启vip条件时刷新列表
            onRefreshData();
        }
    }

    /**
     * 从广告列表中随机选中一条广告，并映射成BBSThreadEntity实体来展示
     *
     * @return 映射后的帖子实体，没有可用广告时为null
     */
    private BBSThreadEntity buildAdsThreadEntity() {
        Logger.d(tag, "getThreadEntityByAdsList() ");
        // Ads are looked up for this fixed slot name on every call, so each insertion sees the
        // current ad set.
        List<AdsEntity> adsEntityList = AdsManager.getInstance().findAllAds("kashen_homeFeeds"); //首页广告位
        if (adsEntityList == null || adsEntityList.isEmpty()) {
            return null;
        }

        //------过滤已经展示过的广告--------
        if (shownAds == null) {
            shownAds = new ArrayList<AdsEntity>();
        }
        if (shownAds.size() > 0) {
            // Removal goes through AdsEntity's equals against everything already placed since the
            // last page-1 load.
            adsEntityList.removeAll(shownAds);
        }
        // Once every available ad has been shown, no more ad rows are added, even on pages 2 and
        // 3.
        if (adsEntityList.isEmpty()) {      //广告全展示完后退出
            return null;
        }

        AdsEntity adsEntity = null;
        int adsCount = adsEntityList.size();
        if (adsCount == 1) {
            adsEntity = adsEntityList.get(0);
        } else {
            // nextInt returns a value from 0 to adsCount - 1; with three ads left the choice is
            // index 0, 1 or 2.
            adsEntity = adsEntityList.get(new Random().nextInt(adsCount));      //随机挑选
        }
        BBSThreadEntity threadEntity = null;
        if (adsEntity != null) {      //将广告实体映射成帖子实体
            threadEntity = new BBSThreadEntity();

            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.setUserName(adsEntity.getTitle());
            userInfoEntity.setUserPortrait(adsEntity.getImageUrl());
            threadEntity.setUserInfo(userInfoEntity);
            threadEntity.setFname("广告");
            // The empty forumId is the marker the click handlers use to route this row to the ad
            // details page.
            threadEntity.setForumId("");
            threadEntity.setImgList(adsEntity.getImageList());
            // The ad id becomes the thread id, which the click handler copies back into a probe
            // AdsEntity to find this ad in shownAds.
            threadEntity.setTid(adsEntity.getAdId());
            Map<String, String> paramsMap = adsEntity.getParamsMap();
            // The subject and content are set only from non-empty title and intro values in the
            // ad's params; otherwise they are not set.
            if (paramsMap != null && !paramsMap.isEmpty()) {
                if (!TextUtils.isEmpty(paramsMap.get("title"))) {
                    threadEntity.setSubject(paramsMap.get("title"));
                }
                if (!TextUtils.isEmpty(paramsMap.get("intro"))) {
                    threadEntity.setContent(paramsMap.get("intro"));
                }
            }
            //转换实体完成
            shownAds.add(adsEntity);       //添加该广告到历史展示
            // Recording the ad and tracking its show happen here, when the row is built, before
            // any adapter draws it.
            EventTracker.getInstance().trackAdsShow(activity, adsEntity);
        }
        return threadEntity;
    }

}
