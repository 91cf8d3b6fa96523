/*
 * Shows the home tab's list of threads from the forums the logged-in user follows. The first row
 * is a horizontal strip of those forums with sort buttons, and third-party ad rows are mixed into
 * the first three pages. requestAttentionData checks login and loads the followed forums into
 * forumList, then requestFeaturedList fetches one page for the current pageIndex and sortType,
 * drops threads already listed, inserts ads and hands the merged threadList to HTAttentionAdapter.
 * The adapter tells rows apart by item fields: an empty tid marks the forum header row and an
 * empty forumId marks an ad row. Sort clicks, refreshData and database events from onDbChanged
 * reset the shared paging, list and ad state, and the adapter's empty view serves as the loading,
 * not-logged-in and no-data screen.
 */
package com.beltetec.kashen.ui.activity.home.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumUserFavoriteThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp;
import com.beltetec.kashen.ui.activity.bbs.adapter.ImageGridAdapter;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.home.BBSTabHomeFragment;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.FixTouchCustomTextView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 关注Fragment
 *
 */
public class HTAttentionFragment extends BaseFragment {
    /**
     * Log tag used by every LogUtils call in the fragment body itself; the adapter's
     * startLikeAnimation logs under BaseQuickAdapter.TAG instead.
     */
    private String TAG = "HTAttentionFragment";

    /**
     * Host activity, assigned in onAttach and again in onCreate. It is the Context for navigation,
     * analytics, inflation and image loading, and its isFinishing state gates the thread-list
     * success callback.
     */
    private BaseActivity   activity;
    /**
     * Created in initDataAfterOnCreate just before initAdapter starts the first request, so each
     * request method assumes it is already set.
     */
    private WikApiManager bbsModel;

    /**
     * Looked up in initRecyclerView from rootView. layoutManager is kept in a field so the sort
     * buttons can scroll the list back to its first row.
     */
    private RecyclerView             recyclerView;
    private LinearLayoutManager      layoutManager;
    private SmartRefreshLayout       refreshLayout;
    /**
     * The empty view and its four children are inflated once by createEmptyView; showStateView
     * later switches which children are visible and what the guide text opens.
     */
    private View             emptyView;
    private ImageView        emptyImage;
    private TextView         emptyStateText;
    private TextView         emptyNoDataText;
    private TextView         emptyGuideText;
    /**
     * End-of-list footer created in initRecyclerView but attached only by addFootView when a page
     * comes back without threads, and detached by deleteFootView when a page has threads.
     */
    private FootView         footView;
    /**
     * Created in initAdapter; keeps its own copy of the rows, refilled through setThreadList.
     */
    private HTAttentionAdapter attentionAdapter;

    /**关注的版区列表*/
    private ArrayList<BBSForumEntity> forumList = new ArrayList<>();

    /**帖子列表第几页*/
    private int pageIndex = 1;
    /**帖子列表*/
    private ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    /** 类型: 1=按发布时间排序; 2=按回复时间排序 */
    private int sortType = 1;

    /**    帖子重复数量统计事件名(按发布)    */
    private String threadRepeatKey = "GuanZhu-Thread-Repeat";
    /**    帖子重复数量统计事件名(按回复)    */
    private String replyRepeatKey  = "GuanZhu-Reply-Repeat";

    /**列表中已插入的三方广告数据*/
    private ArrayList<AdsEntity> adsList = new ArrayList<>();
    /**已上报曝光的三方广告数据*/
    private ArrayList<AdsEntity> reportedAdsList    = new ArrayList<>();

    /**
     * 测试布局方案有效标识<br>
     * <b>false = 还是用线上条目布局; true = 用测试布局方案</b>
     */
    private boolean useTestLayout = false;

    /**
     * initAdapter calls recyclerView.setAdapter and starts the first request. recyclerView must
     * already be assigned by initViewAfterOnCreate when this runs.
     */
    @Override
    protected void initDataAfterOnCreate() {
        LogUtils.infoWithTagAlt(TAG, "initDataAfterOnCreate()");

        // Must come before initAdapter, because initAdapter ends with requestAttentionData, which
        // calls into bbsModel.
        bbsModel = new WikApiManager();
        initAdapter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LogUtils.infoWithTagAlt(TAG, "onAttach()");
        // The cast requires the host to be a BaseActivity; any other host type throws
        // ClassCastException here.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.infoWithTagAlt(TAG, "onCreate()");
        // The layout id is handed to BaseFragment in onCreate, which Android runs before the
        // fragment's view exists; initViewAfterOnCreate later reads the list views from rootView.
        setLayout(R.layout.fragment_ht_attention);

        activity = (BaseActivity) getActivity();

        // Read once per fragment instance. It chooses both the row layout in onCreateDefViewHolder
        // and the binding branch in convert, and the two must agree because each branch looks up
        // view ids that exist only in its own layout.
        useTestLayout = RemoteConfigManager.getInstance().isTestFlag();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(TAG, "onDestroy()");
    }

    @Override
    public void onResume() {
        LogUtils.infoWithTagAlt(TAG, "onResume()");
        super.onResume();
    }

    @Override
    protected void initViewAfterOnCreate() {
        LogUtils.infoWithTagAlt(TAG, "initViewAfterOnCreate()");

        // When rootView is null none of the list views are looked up and recyclerView,
        // refreshLayout and footView stay unset.
        if (rootView != null) {
            initRecyclerView(rootView);
        }
    }

    /**
     * 初始化列表View
     */
    private void initRecyclerView(View view) {
        refreshLayout = view.findViewById(R.id.smartRefreshHTAttention);
        recyclerView = view.findViewById(R.id.recyclerViewHTAttention);
        // Vertical manager for the outer list; the forum strip inside the header row gets its own
        // horizontal manager in convert.
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // Built here so addFootView and deleteFootView always add and remove the same view
        // instance.
        footView = new FootView(activity);

        // Pull-to-refresh is off, so new data comes only from load-more, which raises pageIndex
        // through loadNextPage, or from refreshData and the reset paths.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadNextPage());
    }

    /**
     * 初始化列表适配器
     */
    private void initAdapter() {
        attentionAdapter = new HTAttentionAdapter();
        recyclerView.setAdapter(attentionAdapter);

        // Thread rows and ad rows are both BBSThreadEntity items. A non-empty forumId means a real
        // thread and opens its detail page; otherwise the tid is treated as an ad id and looked up
        // among the ads inserted into the list.
        attentionAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (adapter != null) {
                Object obj = adapter.getItem(position);
                if (obj != null && obj instanceof BBSThreadEntity) {
                    final BBSThreadEntity threadEntity = (BBSThreadEntity) obj;
                    if (attentionAdapter != null) {
                        // The row is greyed out before navigating away, so it already shows as
                        // read when the user comes back.
                        attentionAdapter.markThreadRead(threadEntity);
                    }

                    if (!TextUtils.isEmpty(threadEntity.getForumId())) {
                        // 跳转到帖子详情页
                        IntentNavigator.openBBSThreadDetailPage(activity, threadEntity.getTid(), false);

                        // 帖子点击统计
						AnalyticsManager.getInstance().onThreadClickEvent(activity, threadEntity.getTid(), "HomepageAttention");
                    } else {
                        // Ad rows carry their AdsEntity id as tid, set in getThreadEntityFromAds.
                        // A probe AdsEntity with only that id is built, so finding the shown ad
                        // depends on AdsEntity.equals matching on the ad id.
                        if (adsList != null && adsList.size() > 0) {
                            AdsEntity adsEntity = new AdsEntity();
                            adsEntity.setAdId(threadEntity.getTid());
                            if (adsList.contains(adsEntity)) {
                                IntentNavigator.openAdsActionDetails(activity, adsList.get(adsList.indexOf(adsEntity)));
                            }
                        }
                    }
                }

                // Logged for every clicked item, real thread or ad.
                AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "attention", "item-click");
            }
        });

        // The empty view is installed and put in the loading state (2) before the first request,
        // so an empty list shows the loading animation until a response or failure changes the
        // state.
        emptyView = createEmptyView();
        attentionAdapter.setEmptyView(emptyView);
        showStateView(2);

        // Starts the chain: followed forums first, then the first page of threads.
        requestAttentionData();
    }

    /**
     * 创建空布局View
     */
    private View createEmptyView() {
        LogUtils.infoWithTagAlt(TAG, "creatEmtpyView()");

        View view = LayoutInflater.from(activity).inflate(R.layout.view_ht_attention_emptyview, null);

        // The children are kept in fields so showStateView can switch them without looking them up
        // again.
        emptyImage = view.findViewById(R.id.ivHTAttentionEmpty);
        emptyStateText = view.findViewById(R.id.tvHTAttentionEmptyState);
        emptyNoDataText = view.findViewById(R.id.tvHTAttentionEmptyNodata);
        emptyGuideText = view.findViewById(R.id.tvHTAttentionToBBS);

        return view;
    }

    /**
     * 添加footView
     */
    private void addFootView() {
        LogUtils.infoWithTagAlt(TAG, "addFootView()");
        // The guard stops the footer from being added twice when several empty pages arrive one
        // after another.
        if (attentionAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        attentionAdapter.addFooterView(footView);
        // With the footer shown, load-more is turned off, so no further pages are requested until
        // deleteFootView or onFailed turns it back on.
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * 移除footView
     */
    private void deleteFootView() {
        LogUtils.infoWithTagAlt(TAG, "deleteFootView()");

        // The footer is removed only if present, but load-more is turned back on each time, since
        // this runs after every page that had threads.
        if (attentionAdapter.getFooterLayoutCount() > 0) {
            attentionAdapter.removeFooterView(footView);
        }
        refreshLayout.setEnableLoadMore(true);
    }

    /**
     * 根据三方广告获取列表数据
     */
    private BBSThreadEntity getThreadEntityFromAds() {
        LogUtils.infoWithTagAlt(TAG, "getThreadEntityByAdsList() ");

        BBSThreadEntity bbsThreadEntity = null;

        // The pool of feed ads for this placement key; a null or empty pool returns null and the
        // caller then skips that ad slot.
        List<AdsEntity> allAds = AdsManager.getInstance().findAllAds("kashen_homeFeeds");
        if (allAds == null || allAds.isEmpty()) {
            return null;
        }

        // adsList is normally created at field init; this guard only matters if it was ever set to
        // null.
        if (adsList == null) {
            adsList = new ArrayList<>();
        }

        // 去除adsList(当前展示的三方广告列表)中当前三方广告数据，避免重复展示
        if (adsList.size() > 0) {
            // Ads already inserted since the last page-1 load are dropped so the same ad does not
            // appear twice; with five ads in the pool and one already shown, four stay as
            // candidates. Matching uses AdsEntity.equals.
            allAds.removeAll(adsList);
        }

        // If every pooled ad is already in the list, no ad row is made.
        if (allAds.isEmpty()) {
            return null;
        }

        // 数组中随机取值
        int size = allAds.size();
        AdsEntity adsEntity;
        // One candidate is taken directly; otherwise nextInt(size) picks evenly from 0 to size-1,
        // for example 0 to 3 when four candidates remain.
        if (size == 1) {
            adsEntity = allAds.get(0);
        } else {
            Random random = new Random();
            int index = random.nextInt(size);
            adsEntity = allAds.get(index);
        }

        if (adsEntity != null) {
            // The ad is dressed as a thread row: its title becomes the user name and its image the
            // portrait. The fname gets a fixed label, and the empty forumId tells the click
            // handler and convert that this row is an ad, so forum, comment and like controls are
            // hidden.
            bbsThreadEntity = new BBSThreadEntity();

            // userInfo 数据
            UserInfoEntity userInfo = new UserInfoEntity();
            userInfo.setUserName(adsEntity.getTitle());
            userInfo.setUserPortrait(adsEntity.getImageUrl());
            bbsThreadEntity.setUserInfo(userInfo);

            // 其他
            bbsThreadEntity.setFname("广告");
            bbsThreadEntity.setForumId("");

            bbsThreadEntity.setImgList(adsEntity.getImageList());
            // Using the ad id as tid keeps the row out of the forum-header type, which
            // getDefItemViewType picks for an empty tid, and lets the click handler find the ad
            // again.
            bbsThreadEntity.setTid(adsEntity.getAdId());

            // Subject and content are filled only from non-empty title and intro entries in the
            // ad's parameter map; otherwise they keep the entity's defaults.
            Map<String, String> paramsMap = adsEntity.getParamsMap();
            if (paramsMap != null && !paramsMap.isEmpty()) {
                if (!TextUtils.isEmpty(paramsMap.get("title"))) {
                    bbsThreadEntity.setSubject(paramsMap.get("title"));
                }
                if (!TextUtils.isEmpty(paramsMap.get("intro"))) {
                    bbsThreadEntity.setContent(paramsMap.get("intro"));
                }
            }

            // 将广告数据加入已展示列表
            adsList.add(adsEntity);

            // 三方广告曝光接口
            onAdsAnalyticsEvent(adsEntity);
        }

        // Before returning, the chosen ad has been added to adsList and passed to
        // onAdsAnalyticsEvent; null means no ad could be picked.
        return bbsThreadEntity;
    }

    /**
     * 处理三方广告曝光
     */
    private void onAdsAnalyticsEvent(AdsEntity adsEntity) {
        // Each ad is reported as shown at most once, until clearAdsLists empties reportedAdsList
        // on a page-1 load or refreshData; inserting an equal AdsEntity again does not report it a
        // second time.
        LogUtils.infoWithTagAlt(TAG, "onAdsAnalyticsEvent() adsEntity = " + (adsEntity == null ? "" : adsEntity.toString()));

        if (adsEntity == null) {
            return;
        }

        // 判断当前广告是否已上报  true = 已上报, false = 未上报
        if (reportedAdsList.contains(adsEntity)) {
            return;
        }

        // 三方广告曝光上报
        AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);

        // 将广告加入已上报列表
        reportedAdsList.add(adsEntity);
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // pageIndex is raised before the request. If the request fails, onFailed lowers it again,
        // so the next load-more asks for the same page.
        pageIndex += 1;
        requestFeaturedList();
    }

    /**
     * 上报重复数量
     */
    private void reportRepeatNumber(int repeatNumber) {
        LogUtils.infoWithTagAlt(TAG, "reportRepeatNumber() repeatNumber = " + repeatNumber);

        // Zero or fewer repeats means the new page had no overlap, and no event is sent.
        if (repeatNumber <= 0) {
            // 必须大于0
            return;
        }

        // 排序类型
        switch (sortType) {
            // 1=按发布时间排序 2=按回复时间排序
            case 1:
                // Example: page 2 returns 20 threads and 3 of them are already listed, so "3" is
                // sent under threadRepeatKey when sortType is 1 or under replyRepeatKey when it is
                // 2; any other sortType sends nothing. Both events are logged against
                // BBSTabHomeFragment.
                AnalyticsManager.getInstance().onClassStringEvent(activity, BBSTabHomeFragment.class, threadRepeatKey, String.valueOf(repeatNumber));
                break;

            case 2:
                AnalyticsManager.getInstance().onClassStringEvent(activity, BBSTabHomeFragment.class, replyRepeatKey, String.valueOf(repeatNumber));
                break;

            default:
                break;
        }
    }

    /**
     * 请求关注数据
     */
    private void requestAttentionData() {
        LogUtils.infoWithTagAlt(TAG, "requestAttentionData()");

        // Without a logged-in user nothing is requested. Spinners stop, load-more is disabled so
        // the list cannot page, and the not-logged-in state (1) offers the login link.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableLoadMore(false);
            showStateView(1);
            return;
        }

        // The followed forums are fetched first so forumList is current when requestFeaturedList
        // decides whether page 1 gets the forum header row.
        bbsModel.requestBBSUserFavoriteForumList(new WikApiManager.ApiCallback <BBSUserFavoriteForumListRsp>() {
            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult <BBSUserFavoriteForumListRsp> baseResult, boolean isFromCache, Object obj) {
                // A null result returns without requesting threads, leaving the refresh layout and
                // the empty view state as they were.
                if (baseResult == null) {
                    return;
                }

                final BBSUserFavoriteForumListRsp userFavoriteForumListRsp = baseResult.getData();

                // forumList is cleared even when the response holds no forums, so a user who
                // follows nothing gets no header row on page 1.
                forumList.clear();

                if (userFavoriteForumListRsp != null && userFavoriteForumListRsp.getForumList() != null && userFavoriteForumListRsp.getForumList().size() > 0) {
                    forumList.addAll(userFavoriteForumListRsp.getForumList());
                }

                // 请求帖子列表数据
                requestFeaturedList();
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int i, int i1, String s, Object obj) {
                // When the forum request fails, no thread request is made; spinners stop and the
                // no-data state (0) is shown.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showStateView(0);
            }

            @Override
            public void onCancelled(ApiRequest request, Object obj) {

            }

            @Override
            public void onError(ApiRequest request, int errorCode, String errorMessage, Object obj) {
                // Same handling as onFailed: spinners stop and the no-data state (0) is shown.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                showStateView(0);
            }

            @Override
            public void onFinished(ApiRequest request) {

            }
        });
    }

    /**
     * 点赞帖子
     *
     * @param bbsThreadEntity 需要点赞的帖子
     */
    private void requestThreadLike(BBSThreadEntity bbsThreadEntity) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() bbsThreadEntity = " + bbsThreadEntity);

        // Threads without a tid are not sent.
        if (bbsThreadEntity != null && !TextUtils.isEmpty(bbsThreadEntity.getTid())) {

            // The like is sent through requestCreditListByType with the thread id. The local like
            // record is written only in onSucceed, while the click handler has already raised the
            // count and set the liked flag on the item. The failure, error and cancel callbacks do
            // nothing.
            bbsModel.requestCreditListByType(bbsThreadEntity.getTid(), new WikApiManager.ApiCallback() {

                @Override
                public void onSucceed(ApiRequest apiRequest, BaseResult baseResult, boolean isFromCache, Object obj) {
                    // 本地数据库认为是点赞成功(此时才做数据库操作)
                    LoginUserDbUtils.getInstance().onBBSThreadLiked(bbsThreadEntity);
                }

                @Override
                public void onFailed(ApiRequest apiRequest, int i, int i1, String s, Object obj) {

                }

                @Override
                public void onCancelled(ApiRequest request, Object obj) {

                }

                @Override
                public void onError(ApiRequest request, int errorCode, String errorMessage, Object obj) {

                }

                @Override
                public void onFinished(ApiRequest request) {

                }
            });

        }
    }

    /**
     * 请求帖子列表数据
     */
    private void requestFeaturedList() {
        LogUtils.infoWithTagAlt(TAG, "requestFeaturedList()");

        // This check repeats the one in requestAttentionData because sort clicks and load-more
        // call this method directly. Here load-more is not turned off.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            showStateView(1);
            return;
        }

        // A page-1 load starts a new list, so every ad becomes eligible to be picked and reported
        // again.
        if (pageIndex == 1) {
            // 清空已上报三方广告列表
            clearAdsLists();
        }

        // The city id and coordinates from LocationManager are sent together with the page number
        // and the sort type.
        bbsModel.requestBBSForumUserFavoriteThreadList(pageIndex, sortType, LocationManager.getInstance().getCityId(),
                LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude(), new WikApiManager.ApiCallback <BBSForumUserFavoriteThreadListRsp>() {
                    @Override
                    public void onSucceed(ApiRequest request, BaseResult <BBSForumUserFavoriteThreadListRsp> baseResult, boolean isFromCache, Object obj) {
                        // If the host is finishing, the result is dropped before any list or view
                        // is touched.
                        if (activity.isFinishing()) {
                            return;
                        }

                        if (baseResult != null) {
                            final BBSForumUserFavoriteThreadListRsp rsp = baseResult.getData();
                            // Page 1 replaces the list; later pages append to threadList.
                            if (pageIndex == 1) {
                                threadList.clear();
                            }
                            ArrayList<BBSThreadEntity> bbsThreadList = new ArrayList <>();
                            // Only a page with threads goes through the merge path; a null
                            // response or an empty page adds the footer instead, which also turns
                            // off load-more.
                            if (rsp != null && rsp.getThreadList().size() > 0) {
                                bbsThreadList = rsp.getThreadList();
                                // Threads already listed, as judged by BBSThreadEntity.equals, are
                                // removed from the new page and their count is reported. For
                                // example, 20 returned with 3 already present leaves 17 to append
                                // and reports 3.
                                if (!threadList.isEmpty()) {
                                    int sizeBefore = bbsThreadList.size();
                                    bbsThreadList.removeAll(threadList);
                                    int sizeAfter = bbsThreadList.size();
                                    int relativeNumber = sizeBefore - sizeAfter;
                                    reportRepeatNumber(relativeNumber);
                                }

                                int listSize = bbsThreadList.size();

                                // The read flag comes from the local database by tid, so threads
                                // opened earlier show greyed out.
                                for (int i = 0; i < listSize; i++) {
                                    BBSThreadEntity bbsThreadEntity = bbsThreadList.get(i);
                                    if (bbsThreadEntity != null) {
                                        bbsThreadEntity.setRead(LoginUserDbUtils.getInstance().isBBSThreadRead(bbsThreadEntity.getTid()));
                                    }
                                }

                                // 前三页数据在第4、14位插入三方广告
                                if (pageIndex <= 3) {
                                    // Only pages 1 to 3 get ads: at zero-based index 4 when the
                                    // page has at least 4 rows, then at index 14 when it has at
                                    // least 14. A 20-thread page grows to 21 and takes both ads; a
                                    // 10-thread page grows to 11 and takes only the first. On a
                                    // four-row page, index 4 appends at the end. The inserts run
                                    // after the read-state loop, so ad rows get no read state from
                                    // the database.
                                    if ((rsp.getThreadList().size() >= 4)) {
                                        BBSThreadEntity bbsThreadEntity = getThreadEntityFromAds();
                                        if (bbsThreadEntity != null) {
                                            rsp.getThreadList().add(4, bbsThreadEntity);
                                        }
                                    }

                                    if ((rsp.getThreadList().size() >= 14)) {
                                        BBSThreadEntity bbsThreadEntity = getThreadEntityFromAds();
                                        if (bbsThreadEntity != null) {
                                            rsp.getThreadList().add(14, bbsThreadEntity);
                                        }
                                    }
                                }

                                // Appends the deduplicated page after the rows already listed.
                                threadList.addAll(bbsThreadList);

                                // The forum header is a blank BBSThreadEntity put at index 0 on
                                // page 1, and only when the user follows at least one forum. Its
                                // empty tid makes getDefItemViewType render it with the forum
                                // layout.
                                if (pageIndex == 1 && forumList != null && !forumList.isEmpty()) {
                                    threadList.add(0, new BBSThreadEntity());
                                }

                                // 移除footview
                                deleteFootView();
                            } else {
                                // 添加footView
                                addFootView();
                            }

                            // The adapter copies threadList into its own list, so later changes to
                            // threadList are not shown until setThreadList is called again.
                            attentionAdapter.setThreadList(threadList);
                        }
                    }

                    @Override
                    public void onFailed(ApiRequest request, int i, int i1, String s, Object obj) {
                        // The rollback undoes the raise made by loadNextPage, and page 1 is never
                        // lowered to 0.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        // Load-more stays on only while the adapter still holds rows to page
                        // after; an empty list keeps the empty view without paging.
                        if (attentionAdapter.getData().size() == 0) { // 列表为空，此时显示的时候空列表
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onCancelled(ApiRequest request, Object obj) {

                    }

                    @Override
                    public void onError(ApiRequest request, int errorCode, String errorMessage, Object obj) {

                    }

                    @Override
                    public void onFinished(ApiRequest request) {
                        // When this callback runs, spinners stop and the empty view is switched to
                        // the no-data state (0). The user sees it only while the adapter has no
                        // rows, since BaseQuickAdapter shows its empty view only for empty data.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // 空视图切换为无关注数据状态
                        showStateView(0);
                    }
                });
    }

    /**
     * 清空三方广告缓存列表
     */
    private void clearAdsLists() {
        // Both lists are cleared together, so a new page 1 can pick any ad again and report its
        // exposure again.
        if (adsList != null) {
            adsList.clear();
        }
        if (reportedAdsList != null) {
            reportedAdsList.clear();
        }
    }

    /**
     * 显示空布局状态
     */
    private void showStateView(int pagestate) {
        // getResources throws when the fragment is not attached, so state changes from callbacks
        // that arrive after detaching are dropped here.
        if (!isAdded()) {
            return;
        }

        // Each case sets the visibility of all four children because the same views are reused
        // across states. States 0 and 1 also replace the guide text's click listener, so it always
        // matches the current state.
        switch (pagestate) {
            case 0: // 无关注数据
                emptyStateText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyNoDataText.setVisibility(View.VISIBLE);
                emptyGuideText.setVisibility(View.VISIBLE);

                emptyImage.setImageResource(R.mipmap.icon_emptyview);
                emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                emptyNoDataText.setText(getResources().getString(R.string.htattention_empty_tip));
                emptyGuideText.setText(getResources().getString(R.string.htattention_empty_guide_tip));

                // The no-data link replaces any login listener that state 1 may have set earlier.
                emptyGuideText.setOnClickListener(v -> {
                    IntentNavigator.openHomeTabSelectedPage(getContext(), 1, "");
                    // 统计事件 (关注tab页面, 点击: 去社区逛逛)
					AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "attention", "去社区逛逛");
                });
                break;

            case 1: // 未登录状态
                emptyStateText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyGuideText.setVisibility(View.VISIBLE);
                emptyNoDataText.setVisibility(View.GONE);

                emptyImage.setImageResource(R.mipmap.icon_emptyview);
                emptyImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                emptyStateText.setText(getResources().getString(R.string.empty_no_login));
                emptyGuideText.setText(getResources().getString(R.string.empty_to_login));
                // The login link replaces any community link that state 0 may have set earlier.
                emptyGuideText.setOnClickListener(view -> {
                    IntentNavigator.openUserLoginPageWithSource(getContext(), null, null);

                    AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "attention", "登录");
                });
                break;

            case 2: // 正在加载
                emptyStateText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyNoDataText.setVisibility(View.GONE);
                emptyGuideText.setVisibility(View.GONE);
                emptyStateText.setText(getResources().getString(R.string.listview_empty_loading));
                // An AnimationDrawable does not run by itself once set, so it is started here; the
                // isRunning check avoids restarting an animation already in progress.
                emptyImage.setImageResource(R.drawable.empty_loading_anim);
                emptyImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Drawable drawable = emptyImage.getDrawable();
                if (drawable != null && drawable instanceof AnimationDrawable) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) emptyImage.getDrawable();
                    if (!animationDrawable.isRunning()) {
                        animationDrawable.start();
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 对外暴露数据刷新接口(是否需要刷新看具体业务)
     */
    public void refreshData() {
        // Resets paging and clears the ad lists, then reruns the whole chain starting with the
        // followed forums; sortType is kept as it was.
        pageIndex = 1;

        // 清空三方广告缓存列表
        clearAdsLists();

        requestAttentionData();
    }

    /**
     * 关注帖子列表适配器
     */
    @SuppressWarnings ("ConstantConditions")
    public class HTAttentionAdapter extends BaseQuickAdapter <BBSThreadEntity, BaseViewHolder> {

        // Loaded lazily by startLikeAnimation and then shared by every like icon this adapter
        // animates.
        private ScaleAnimation scaleAnimation;
        // Row kinds returned by getDefItemViewType: TYPE_FORUM for a row without tid, TYPE_THREAD
        // for every other non-null row.
        private final int TYPE_FORUM = 0;
        private final int TYPE_THREAD = 1;

        // The adapter's own row list. The constructor registers it as the adapter data, and
        // setThreadList refills it in place.
        private ArrayList <BBSThreadEntity> threadList;

        public HTAttentionAdapter() {
            // This layout id is used only by the base fallback in onCreateDefViewHolder; the two
            // known row types inflate their own layouts.
            super(R.layout.view_bbs_home_thread_list_item);
            threadList = new ArrayList <>();
            setNewData(threadList);
        }

        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder baseViewHolder;

            if (viewType == TYPE_FORUM) {
                View forumView = LayoutInflater.from(mContext).inflate(R.layout.view_ht_attention_forum, parent, false);
                baseViewHolder = new ForumViewHolder(forumView);
            } else if (viewType == TYPE_THREAD) {
                View threadView;
                // Thread rows use the test layout or the standard layout depending on the remote
                // flag read in onCreate; convert binds with matching view ids.
                if (useTestLayout) {
                    threadView = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_feeds_test_list_item, parent, false);
                } else {
                    threadView = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_home_thread_list_item, parent, false);
                }
                baseViewHolder = new ThreadViewHolder(threadView);
            } else {
                // Any other view type falls back to the base adapter's default holder.
                baseViewHolder = super.onCreateDefViewHolder(parent, viewType);
            }

            return baseViewHolder;
        }

        @Override
        protected int getDefItemViewType(int position) {
            // When the adapter list is empty, or the item is null, the base type is returned
            // instead of either row type.
            if (threadList != null && !threadList.isEmpty()) {
                final BBSThreadEntity bbsThreadEntity = (BBSThreadEntity) getItem(position);
                if (bbsThreadEntity == null) {
                    return super.getItemViewType(position);
                } else {
                    // The forum header row is built without a tid; ad rows carry the ad id as tid
                    // and so render as thread rows.
                    if (TextUtils.isEmpty(bbsThreadEntity.getTid())) {
                        return TYPE_FORUM;
                    } else {
                        return TYPE_THREAD;
                    }
                }
            }
            return super.getItemViewType(position);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSThreadEntity item) {
            int type = helper.getItemViewType();

            if (type == TYPE_FORUM) {
                // forumList here is the fragment's list, because this adapter has no field of that
                // name; with no followed forums the header row is left unbound.
                if (forumList == null || forumList.isEmpty()) {
                    return;
                }

                // 版区列表条目
                LinearLayout moreLayout = (LinearLayout) helper.getView(R.id.llHTAttentionForumMore);
                RecyclerView forumListRecyclerView = (RecyclerView) helper.getView(R.id.recyclerViewHTAttentionForum);
                // A new horizontal layout manager and a new AttentionHeadAdapter are created each
                // time the header row is bound.
                LinearLayoutManager forumListLayoutManager = new LinearLayoutManager(activity);
                forumListLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                forumListRecyclerView.setLayoutManager(forumListLayoutManager);

                // 排序入口
                TextView sendBtn = (TextView) helper.getView(R.id.tvHTAttentionSend);
                TextView replyBtn = (TextView) helper.getView(R.id.tvHTAttentionReply);

                // The "more" entry opens the full forum list page and logs the click.
                moreLayout.setOnClickListener(view -> {
                    IntentNavigator.openBBSAllForumListPage(activity, "", 0);
                    // 统计事件 (关注tab页面, 点击: 更多版区)
                    AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "attention", "更多版区");
                });

                // A sort change resets to page 1 and calls requestFeaturedList directly, without
                // fetching the followed forums again; the page-1 load then clears the ad lists and
                // replaces the rows. Both buttons' selection flags are set right away instead of
                // waiting for a rebind.
                sendBtn.setOnClickListener(view -> {
                    sendBtn.setSelected(true);
                    replyBtn.setSelected(false);
                    sortType = 1;
                    pageIndex = 1;
                    // 请求帖子列表数据
                    requestFeaturedList();

                    if (layoutManager != null) {
                        // Jumps to the first row so the user sees the new ordering from its start.
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }

                    // 按发布时间排序
                    AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "attention", "按发布");
                });

                // Same flow as the publish-time button, with sortType 2.
                replyBtn.setOnClickListener((View view) -> {
                    sendBtn.setSelected(false);
                    replyBtn.setSelected(true);
                    sortType = 2;
                    pageIndex = 1;
                    // 请求帖子列表数据
                    requestFeaturedList();

                    if (layoutManager != null) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                    }

                    // 按回复时间排序
                    AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "attention", "按回复");
                });

                // On each bind the button matching sortType is marked selected; sortType starts at
                // 1 from field init.
                switch (sortType) {
                    case 1:
                        sendBtn.setSelected(true);
                        break;

                    case 2:
                        replyBtn.setSelected(true);
                        break;

                    default:
                        break;
                }

                AttentionHeadAdapter adapter = new AttentionHeadAdapter();
                forumListRecyclerView.setAdapter(adapter);
                adapter.setForumList(forumList);
                // Forum clicks open the forum page by name and fid, and log the forum name.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    if (adapter1 != null) {
                        Object obj = adapter1.getItem(position);
                        if (obj != null && obj instanceof BBSForumEntity) {
                            BBSForumEntity forumEntity = (BBSForumEntity) obj;
                            IntentNavigator.openBBSForumDetailsPage(activity, forumEntity.getName(), forumEntity.getFid());

                            // 版区统计
                            AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "GuanZhuDeBanQu", forumEntity.getName());
                        }
                    }
                });
            } else {
                // A null row is left unbound.
                if (item == null) {
                    return;
                }

                // Test-layout branch; every view id it uses belongs only to the test row layout.
                if (useTestLayout) {
                    // 条目布局ID均加后缀为Test
                    TextView userNewTag = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadNewTag);
                    TextView threadTitle = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadTitle);
                    // 用户头像
                    LeaderMarkSupportImageView userFace = (LeaderMarkSupportImageView) helper.getView(R.id.imvBBSFeedsTestItemUserFaceIcon);
                    TextView userName = (TextView) helper.getView(R.id.tvBBSFeedsTestItemUserName);
                    TextView threadTime = (TextView) helper.getView(R.id.tvBBSFeedsTestItemTime);

                    FixTouchCustomTextView threadContent = (FixTouchCustomTextView) helper.getView(R.id.tvBBSFeedsTestItemThreadContent);

                    FrameLayout threadLogoLayout = (FrameLayout) helper.getView(R.id.flBBSFeedsTestItemLogo);
                    ImageView threadLogoImageView = (ImageView) helper.getView(R.id.imgBBSFeedsTestItemLogo);
                    ImageView threadLogoPlayImageView = (ImageView) helper.getView(R.id.imgBBSFeedsTestItemLogoPlay);

                    LinearLayout threadCommentLayout = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemThreadComment);
                    TextView threadCommentCount = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadCommentCount);
                    LinearLayout threadLikeLayout = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemThreadLike);
                    ImageView threadLikeIcon = (ImageView) helper.getView(R.id.imvBBSFeedsTestItemThreadLikeIcon);
                    TextView threadLikeCount = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadLikeCount);

                    TextView threadForm = (TextView) helper.getView(R.id.tvBBSFeedsTestItemFormName);
                    // The new-user tag view is shown or hidden on every bind because row views are
                    // recycled.
                    if (item.isNewUserTag()) {
                        userNewTag.setVisibility(View.VISIBLE);
                    } else {
                        userNewTag.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.getSubject())) {
                        threadTitle.setVisibility(View.VISIBLE);
                        threadTitle.setText(item.getSubject());
                    } else {
                        threadTitle.setVisibility(View.GONE);
                    }

                    // For the user's own threads the portrait comes from the local user store;
                    // other threads use the portrait in the row's user info.
                    if (item.getUserInfo() != null) {
                        if (AppUtils.isBbsLoginUser(item.getUserInfo().getBbsUid())) {
                            ImageUtils.displayRoundImage(activity, userFace,
                                    LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
                        } else {
                            ImageUtils.displayRoundImage(activity, userFace,
                                    item.getUserInfo().getUserPortrait(), R.mipmap.icon_user_default);
                        }

                        userFace.setMarkType(item.getUserInfo().getUserLevel());

                        userName.setText(item.getUserInfo().getUserName());
                    } else {
                        userFace.setImageResource(R.mipmap.icon_user_default);
                        userName.setText("");
                    }
                    threadTime.setText(DateTimeUtils.formatRelativeTime(item.getCreateTime()));

                    // content+topic
                    threadContent.setText("");
                    threadContent.setVisibility(View.GONE);
                    if (item.canDisplayTopicInfo()) {
                        threadContent.setVisibility(View.VISIBLE);

                        // The topic title is wrapped in # marks and followed by two spaces, made
                        // clickable with a fixed colour and no underline, and the thread content
                        // is appended after it.
                        final SpannableString topicSpan = new SpannableString("#" + item.getBbsTopicEntity().getTitle() + "#  ");
                        topicSpan.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                // A tap rebuilds the text as topic plus content, then opens the
                                // topic's jump URL and logs the topic title.
                                threadContent.setText(topicSpan);
                                threadContent.append(item.getContent());

                                // 跳转话题详情页
                                URLRouteManager.openUrl(mContext, item.getBbsTopicEntity().getJumpUrl());

                                // 统计
                                AnalyticsManager.getInstance().onClassStringEvent(mContext, HomeFragment.class, "topic", item.getBbsTopicEntity().getTitle());
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.parseColor("#507DAF"));
                                ds.setUnderlineText(false);
                            }
                        }, 0, topicSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        threadContent.setText(topicSpan);
                        // A movement method is needed for a TextView to pass taps to a
                        // ClickableSpan; this one comes from FixTouchCustomTextView.
                        threadContent.setMovementMethod(FixTouchCustomTextView.SpanLinkMovementMethod.getInstance());
                        threadContent.append(item.getContent());
                    } else {
                        if (!TextUtils.isEmpty(item.getContent())) {
                            threadContent.setVisibility(View.VISIBLE);
                            threadContent.setText(item.getContent());
                        }
                    }

                    // A video cover takes priority over images; otherwise only the first image's
                    // thumbnail is shown. The play badge appears only for video, and corners are
                    // rounded by 3dp.
                    if (item.isHasVideo() && !TextUtils.isEmpty(item.getCoverUrl())) {
                        threadLogoLayout.setVisibility(View.VISIBLE);

                        ImageUtils.displayTransformedCornerImage(mContext, threadLogoImageView, item.getCoverUrl(),
                                R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3), 0);

                        threadLogoPlayImageView.setVisibility(View.VISIBLE);
                    } else if (item.hasImg() && item.getImgList().get(0) != null) {
                        threadLogoLayout.setVisibility(View.VISIBLE);

                        ImageUtils.displayTransformedCornerImage(mContext, threadLogoImageView,
                                item.getImgList().get(0).getThumbUrl(),
                                R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3), 0);

                        threadLogoPlayImageView.setVisibility(View.GONE);
                    } else {
                        threadLogoLayout.setVisibility(View.GONE);
                    }

                    // A zero count shows a word label in place of the number.
                    if (item.getReplyCount() == 0) {
                        threadCommentCount.setText("评论");
                    } else {
                        threadCommentCount.setText(String.valueOf(item.getReplyCount()));
                    }

                    threadLikeLayout.setClickable(true);
                    threadLikeLayout.setEnabled(true);
                    // Non-zero like counts go through getLikeDisplayCount before display.
                    if (item.getLikeCount() == 0) {
                        threadLikeCount.setText("点赞");
                    } else {
                        threadLikeCount.setText(String.valueOf(item.getLikeDisplayCount(item.getLikeCount())));
                    }
                    threadLikeIcon.setSelected(item.isLiked());
                    threadLikeCount.setSelected(item.isLiked());
                    // The like event is logged first, tagged by login state, and users who are not
                    // logged in go to the login page. A repeat like only shows a toast. Otherwise
                    // the item's count and liked flag change before the request is sent, the icon
                    // is selected and animated right away, and the row is refreshed with a payload
                    // so the new count shows.
                    threadLikeLayout.setOnClickListener(v -> {
                        AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class,
                                LoginUserDbUtils.getInstance().isLoggedIn() ? "赞" : "赞-未登录");

                        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                            IntentNavigator.openUserLoginPage(activity, "");
                            return;
                        }
                        if (item.isLiked()) {
                            ToastUtils.showToast(mContext, "您已赞过喽~");
                        } else {
                            item.setLikeCount(item.getLikeCount() + 1);
                            item.setLiked(true);
                            threadLikeIcon.setSelected(true);

                            startLikeAnimation(threadLikeIcon);
                            notifyItemChanged(helper.getLayoutPosition(), 1);

                            // 设置点赞(点赞接口)
                            requestThreadLike(item);
                        }
                    });

                    // The forum label links to the forum only for real threads; for ad rows the
                    // listener is cleared because row views are recycled.
                    threadForm.setText(item.getFname());
                    if (!TextUtils.isEmpty(item.getForumId())) {
                        threadForm.setOnClickListener(v ->
                                IntentNavigator.openBBSForumDetailsPage(activity, item.getFname(), item.getForumId()));
                    } else {
                        threadForm.setOnClickListener(null);
                    }

                    // 判断帖子是否已读，已读状态变灰
                    if (item.isRead()) {
                        // Read rows mark title, content and user name as selected, which the
                        // layout uses to show them greyed out.
                        threadTitle.setSelected(true);
                        threadContent.setSelected(true);
                        userName.setSelected(true);
                    } else {
                        threadTitle.setSelected(false);
                        threadContent.setSelected(false);
                        userName.setSelected(false);
                    }

                    // Ad rows, which have an empty forumId, hide the comment and like controls.
                    if (!TextUtils.isEmpty(item.getForumId())) {
                        threadCommentLayout.setVisibility(View.VISIBLE);
                        threadLikeLayout.setVisibility(View.VISIBLE);
                    } else {
                        threadCommentLayout.setVisibility(View.GONE);
                        threadLikeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Standard-layout branch, used when the remote test flag is off.
                    LeaderMarkSupportImageView userFace = (LeaderMarkSupportImageView) helper.getView(R.id.imvBBSUserFaceIcon);
                    TextView userName = (TextView) helper.getView(R.id.tvBBSUserName);
                    TextView formName = (TextView) helper.getView(R.id.tvBBSFormName);
                    TextView threadUserNewTag = (TextView) helper.getView(R.id.tvBBSThreadNewTag);
                    TextView threadTitle = (TextView) helper.getView(R.id.tvBBSThreadTitle);
                    TextView threadContent = (TextView) helper.getView(R.id.tvBBSThreadContent);
                    GridView threadImageGridView = (GridView) helper.getView(R.id.gvBBSCommentItemImageList);
                    TextView threadTopicName = (TextView) helper.getView(R.id.tvBBSThreadTopicName);
                    TextView threadTime = (TextView) helper.getView(R.id.tvBBSThreadTime);
                    ImageView threadCommentIcon = (ImageView) helper.getView(R.id.imvBBSThreadCommentIcon);
                    TextView threadCommentCount = (TextView) helper.getView(R.id.tvBBSThreadCommentCount);
                    LinearLayout threadLikeLayout = (LinearLayout) helper.getView(R.id.llBBSThreadLike);
                    ImageView threadLikeIcon = (ImageView) helper.getView(R.id.imvBBSThreadLikeIcon);
                    TextView threadLikeCount = (TextView) helper.getView(R.id.tvBBSThreadLikeCount);

                    if (item.getUserInfo() != null) {
                        if (AppUtils.isBbsLoginUser(item.getUserInfo().getBbsUid())) {
                            ImageUtils.displayRoundImage(activity, userFace,
                                    LoginUserDbUtils.getInstance().getUserPortrait(), R.mipmap.icon_user_default);
                        } else {
                            ImageUtils.displayRoundImage(activity, userFace,
                                    item.getUserInfo().getUserPortrait(), R.mipmap.icon_user_default);
                        }
                        userFace.setMarkType(item.getUserInfo().getUserLevel());

                        userName.setText(item.getUserInfo().getUserName());
                        // Portrait and name both open the author's personal page by bbs uid.
                        userFace.setOnClickListener((view) ->
                                IntentNavigator.openBBSPersonalCenterPageByUid(activity, item.getUserInfo().getBbsUid()));
                        userName.setOnClickListener((view) ->
                                IntentNavigator.openBBSPersonalCenterPageByUid(activity, item.getUserInfo().getBbsUid()));
                    } else {
                        userFace.setImageResource(R.mipmap.icon_user_default);
                        userName.setText("");
                        // Listeners are cleared when the row has no user info, so a recycled view
                        // does not open the previous row's author.
                        userFace.setOnClickListener(null);
                        userName.setOnClickListener(null);
                    }

                    // The forum name shows and links only for real threads.
                    if (!TextUtils.isEmpty(item.getForumId())) {
                        formName.setVisibility(View.VISIBLE);
                        formName.setText(item.getFname());
                        formName.setOnClickListener((v) ->
                                IntentNavigator.openBBSForumDetailsPage(activity, item.getFname(), item.getForumId()));
                    } else {
                        formName.setVisibility(View.GONE);
                        formName.setText("");
                        formName.setOnClickListener(null);
                    }

                    if (item.isNewUserTag()) {
                        threadUserNewTag.setVisibility(View.VISIBLE);
                    } else {
                        threadUserNewTag.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.getSubject())) {
                        threadTitle.setVisibility(View.VISIBLE);
                        threadTitle.setText(item.getSubject());
                    } else {
                        threadTitle.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(item.getContent())) {
                        threadContent.setVisibility(View.VISIBLE);
                        threadContent.setText(item.getContent());
                    } else {
                        threadContent.setVisibility(View.GONE);
                    }

                    // In this layout the topic has its own view, marked with a leading #, which
                    // opens the topic's jump URL and logs the title.
                    if (item.canDisplayTopicInfo()) {
                        threadTopicName.setVisibility(View.VISIBLE);
                        threadTopicName.setClickable(true);
                        threadTopicName.setEnabled(true);
                        threadTopicName.setText(String.format("#%s", item.getBbsTopicEntity().getTitle()));
                        threadTopicName.setOnClickListener(v -> {
                            URLRouteManager.openUrl(activity, item.getBbsTopicEntity().getJumpUrl());
                            // 统计话题
                            AnalyticsManager.getInstance().onClassStringEvent(activity, BBSTabHomeFragment.class, "topic", item.getBbsTopicEntity().getTitle());
                        });
                    } else {
                        threadTopicName.setVisibility(View.GONE);
                    }

                    // 图片
                    if (item.hasImg()) {
                        // bindImageGrid hides the grid again if the image list turns out to be
                        // null or empty.
                        threadImageGridView.setVisibility(View.VISIBLE);
                        bindImageGrid(threadImageGridView, item.getImgList());
                    } else {
                        threadImageGridView.setVisibility(View.GONE);
                    }

                    threadTime.setText(DateTimeUtils.formatRelativeTime(item.getCreateTime()));
                    if (item.getReplyCount() == 0) {
                        threadCommentCount.setText("评论");
                    } else {
                        threadCommentCount.setText(String.valueOf(item.getReplyCount()));
                    }
                    // The like control is re-enabled on every bind because the view may come from
                    // a recycled row.
                    threadLikeLayout.setClickable(true);
                    threadLikeLayout.setEnabled(true);
                    if (item.getLikeCount() == 0) {
                        threadLikeCount.setText("赞");
                    } else {
                        threadLikeCount.setText(String.valueOf(item.getLikeDisplayCount(item.getLikeCount())));
                    }
                    threadLikeIcon.setSelected(item.isLiked());
                    threadLikeCount.setSelected(item.isLiked());
                    // Same like flow as the test layout: log, require login, toast on a repeat,
                    // otherwise update the item first, animate, refresh the row with a payload and
                    // send the request.
                    threadLikeLayout.setOnClickListener(v -> {
                        AnalyticsManager.getInstance().onClassEvent(activity, HomeFragment.class,
                                LoginUserDbUtils.getInstance().isLoggedIn() ? "赞" : "赞-未登录");

                        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                            IntentNavigator.openUserLoginPage(activity, "");
                            return;
                        }
                        if (item.isLiked()) {
                            ToastUtils.showToast(mContext, "您已赞过喽~");
                        } else {
                            item.setLikeCount(item.getLikeCount() + 1);
                            item.setLiked(true);
                            threadLikeIcon.setSelected(true);

                            startLikeAnimation(threadLikeIcon);
                            notifyItemChanged(helper.getLayoutPosition(), 1);

                            // 设置点赞(点赞接口)
                            requestThreadLike(item);
                        }
                    });

                    // 判断帖子是否已读，已读状态变灰
                    if (item.isRead()) {
                        // Read rows mark title and content as selected, which the layout uses to
                        // show them greyed out.
                        threadTitle.setSelected(true);
                        threadContent.setSelected(true);
                    } else {
                        threadTitle.setSelected(false);
                        threadContent.setSelected(false);
                    }

                    // For ad rows the comment icon, time, forum name, topic and like controls are
                    // hidden, and the comment-count text is reused to show the fixed label set as
                    // the ad row's fname.
                    if (!TextUtils.isEmpty(item.getForumId())) {
                        formName.setVisibility(View.VISIBLE);
                        threadCommentIcon.setVisibility(View.VISIBLE);
                        threadTime.setVisibility(View.VISIBLE);
                        threadLikeLayout.setVisibility(View.VISIBLE);
                    } else {
                        threadCommentIcon.setVisibility(View.GONE);
                        threadTime.setVisibility(View.GONE);
                        formName.setVisibility(View.GONE);
                        threadTopicName.setVisibility(View.GONE);
                        threadLikeLayout.setVisibility(View.GONE);

                        threadCommentCount.setText(item.getFname());
                    }
                }
            }
        }

        /**
         * 开始点赞时的动画
         */
        private void startLikeAnimation(View view) {
            LogUtils.infoWithTagAlt(BaseQuickAdapter.TAG, "startLikeAnimation() ");
            // Loaded once and cast to ScaleAnimation, so the anim resource must define a scale
            // animation for the cast to hold.
            if (scaleAnimation == null) {
                scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_thread_like);
            }

            view.startAnimation(scaleAnimation);
        }

        /**
         * 关联图片
         *
         * @param gridView 图片GridView
         * @param dataList 图片列表
         */
        private void bindImageGrid(GridView gridView, ArrayList <ImageEntity> dataList) {
            if (gridView == null) {
                return;
            }

            // An empty or null image list hides the grid and leaves its adapter unchanged.
            if (dataList == null || dataList.isEmpty()) {
                gridView.setVisibility(View.GONE);
                return;
            }

            // The grid is made non-clickable and disabled, so it takes no item clicks of its own.
            gridView.setClickable(false);
            gridView.setEnabled(false);

            // 单张图时GridView和图片大小处理
            int width = AppUtils.getScreenWidth(activity) - AppUtils.dip2px(activity, 20 * 2);
            int itemWidth;
            int itemHeight;
            int defaultImgResId;
            // The usable width is the screen width minus 20dp on each side. One image takes half
            // of it at 4:3, and two or more take a third each at 11:10 width to height. With 960px
            // usable, one image is 480x360 and several are 320x290 each, since integer division
            // drops the remainder.
            if (dataList.size() == 1) {
                itemWidth = width / 2;
                itemHeight = itemWidth * 3 / 4;
                defaultImgResId = R.mipmap.bg_bbs_thread_list_img_large_default;
            } else {
                itemWidth = width / 3;
                itemHeight = itemWidth * 10 / 11;
                defaultImgResId = R.mipmap.bg_bbs_thread_list_img_small_default;
            }
            // The grid width is n item widths plus n-1 gaps of 5dp, with one column per image so
            // all images sit on one row; three 320px images with 15px gaps give 990px.
            gridView.getLayoutParams().width = dataList.size() * itemWidth + (dataList.size() - 1) * AppUtils.dip2px(activity, 5); // 图的宽度
            gridView.setNumColumns(dataList.size());

            // A new ImageGridAdapter is built on each bind and given the images and item size.
            ImageGridAdapter commentImageGridAdapter = new ImageGridAdapter(activity);
            gridView.setAdapter(commentImageGridAdapter);
            commentImageGridAdapter.setImages(dataList);
            commentImageGridAdapter.setItemSize(itemWidth, itemHeight, defaultImgResId);
            gridView.setVisibility(View.VISIBLE);
        }

        /**
         * 对adapter赋值帖子列表
         *
         * @param dataList thread list
         */
        public void setThreadList(ArrayList <BBSThreadEntity> dataList) {
            // Clears and refills the adapter's own list, so passing the fragment's threadList
            // copies it. A null or empty argument empties the adapter, which lets the empty view
            // show.
            if (threadList == null) {
                threadList = new ArrayList <>();
            }
            threadList.clear();
            if (dataList != null && dataList.size() > 0) {
                threadList.addAll(dataList);
            }
            replaceData(threadList);
        }

        /**
         * 标记帖子已读(点击帖子列表后，显示帖子变灰)
         *
         * @param bbsThreadEntity 帖子实体
         */
        public void markThreadRead(BBSThreadEntity bbsThreadEntity) {
            // The lookup uses BBSThreadEntity.equals, and the row's index in the adapter's list is
            // used as the adapter position. That list includes the forum header at index 0 when it
            // is present.
            if (bbsThreadEntity != null && threadList != null) {
                if (!threadList.contains(bbsThreadEntity)) {
                    return;
                }
                int index = threadList.indexOf(bbsThreadEntity);
                threadList.get(index).setRead(true);
                notifyItemChanged(index);
            }
        }

        /**
         * 论坛列表
         */
        private class ForumViewHolder extends BaseViewHolder {
            /**
             * The holder classes only record which layout a holder was built for; they add nothing
             * to BaseViewHolder.
             */
            private ForumViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * 帖子列表
         */
        private class ThreadViewHolder extends BaseViewHolder {
            private ThreadViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * 关注版区数据适配器
     */
    public class AttentionHeadAdapter extends BaseQuickAdapter <BBSForumEntity, BaseViewHolder> {

        /**
         * Shadows the fragment's forumList inside this adapter. setForumList copies the given
         * forums into it, so later changes to the fragment's list are not seen until setForumList
         * is called again.
         */
        private ArrayList <BBSForumEntity> forumList = new ArrayList <>();

        public AttentionHeadAdapter() {
            super(R.layout.view_ht_home_attention_head_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSForumEntity item) {
            if (item != null) {
                ImageView iconSimple = (ImageView) helper.getView(R.id.ivBBSHomeAttentionItemIcon);
                // Forum icons fall back to the same placeholder while loading and on failure.
                ImageUtils.displayImageWithPlaceholder(activity, iconSimple, item.getIconUrl(),
                        R.mipmap.icon_bbs_home_attention_forum, R.mipmap.icon_bbs_home_attention_forum);
                helper.setText(R.id.tvBBSHomeAttentionItemName, item.getName());
                // The daily post badge is shown only for a positive count and is formatted by
                // AppUtils.formatCountDisplay; otherwise it is hidden, which also clears a
                // recycled row's badge.
                if (item.getTodayPostCount() > 0) {
                    helper.setVisible(R.id.tvBBSHomeAttentionItemCount, true);
                    helper.setText(R.id.tvBBSHomeAttentionItemCount, AppUtils.formatCountDisplay(999, item.getTodayPostCount()));
                } else {
                    helper.setVisible(R.id.tvBBSHomeAttentionItemCount, false);
                }
            }
        }

        /**
         * 设置版区的数据
         */
        public void setForumList(List <BBSForumEntity> datas) {
            if (forumList == null) {
                forumList = new ArrayList <>();
            }

            // The list is cleared before refilling, so a null or empty argument leaves the strip
            // with no forums.
            forumList.clear();

            if (datas != null && datas.size() > 0) {
                forumList.addAll(datas);
            }

            replaceData(forumList);
        }
    }

    @Override
    protected void onDbChanged(EventEntity data) {
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + data + "]");

        // Events missing a class or a type are ignored. A VIP no-ads event goes through
        // refreshData, so the ad lists are reset before reloading.
        if (data != null && data.getCls() != null && data.getType() != null) {
            // A forum update whose first data is a BBSForumEntity empties the list at once, then
            // reloads the followed forums and page 1.
            if (data.getCls() == BBSForumEntity.class && data.getType() == EventType.UPDATE) {
                if (data.getFirstData() instanceof BBSForumEntity) {
                    // 版区订阅变化，数据库刷新列表数据
                    threadList.clear();
                    attentionAdapter.setThreadList(threadList);
                    pageIndex = 1;
                    requestAttentionData();
                }
            } else if (data.getCls() == LoginUserInfoEntity.class &&
                    (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE || data.getType() == EventType.USER_LOGOUT)) {
                // 切换用户、退出登录
                pageIndex = 1;
                // On a login change or logout the rows are cleared and the loading state is shown;
                // requestAttentionData then either loads the new user's data or switches to the
                // not-logged-in state.
                threadList.clear();
                attentionAdapter.setThreadList(threadList);
                showStateView(2);
                requestAttentionData();
            } else if (data.getCls() == AdsEntity.class && data.getType() == EventType.USER_VIP_NOADS) {
                // vip 获取免广告权益后刷新
                refreshData();
            }
        }
    }
}
