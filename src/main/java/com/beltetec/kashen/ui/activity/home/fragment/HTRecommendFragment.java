/*
 * Shows a paged recommendation feed of forum threads and articles in a RecyclerView, with several
 * kinds of ads mixed in. initDataAfterOnCreate builds the FeedsAdapter, starts an express-ad load
 * and requests page 1. loadData sends a request only when the adapter exists, the fragment is
 * visible and refreshPending is set, and it clears the flag once the request is sent. Each
 * non-empty page is appended to feedsList; on page 1, placeholder rows for a gallery, an ad thread
 * and a top-thread block are spliced in before the list goes to FeedsAdapter.setFeeds, which
 * copies it and inserts express-ad placeholders at fixed positions. Express ads (csj or gdt,
 * chosen by adsType) arrive asynchronously and re-run setFeeds; login and VIP events reset paging
 * and reload page 1.
 */
package com.beltetec.kashen.ui.activity.home.fragment;

import android.app.Activity;
import android.graphics.Color;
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

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseLazyFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.ad.AdManager;
import com.beltetec.kashen.ads2.GdtAdsManager;
import com.beltetec.kashen.ads.AdSlots;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.UserFeedsListRsp;
import com.beltetec.kashen.ui.activity.bbs.adapter.ImageGridAdapter;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.ui.activity.home.HomeFragment;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FixTouchCustomTextView;
import com.beltetec.kashen.widget.FootView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class HTRecommendFragment extends BaseLazyFragment {

    private String tag = "HTRecommendFragment";

    /**
     * Created in initDataAfterOnCreate just before initFeedsAdapter runs, so it exists by the time
     * the initialized flag lets loadData send a request.
     */
    private WikApiManager wikApiManager;
    // ----------- 控件 ---------- //
    private BaseActivity activity;
    /**
     * Used only for load-more; pull-down refresh is switched off in initViews.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Added as the adapter footer once a page comes back empty, and removed again after a
     * non-empty page.
     */
    private FootView footView;
    /**
     * Reassigned on every getEmptyView call to whatever the builder returns.
     */
    private EmptyView emptyView;
    // ----------- 变量 ---------- //
    protected boolean refreshPending = true;
    /**
     * Set only in initFeedsAdapter. loadData checks it together with refreshPending, so a loadData
     * call that comes before the adapter exists does nothing.
     */
    private boolean initialized = false;
    /**
     * 1-based number of the next page to request. It goes up only after a non-empty page, and
     * refreshFromFirstPage and the login event set it back to 1.
     */
    private int page = 1;
    /**
     * Paging cursor from the last response. It is sent with every request after page 1; page 1
     * sends an empty string instead.
     */
    private String score = "";

    /**
     * The fragment's own list of rows, including the page-1 placeholders (top-thread block,
     * gallery, ad thread). It does not hold express-ad placeholders, which exist only in
     * FeedsAdapter's copy.
     */
    private ArrayList<BBSFeedsEntity> feedsList = new ArrayList<>();
    /**
     * Stays null until initFeedsAdapter runs. Ad loading starts just before the adapter is
     * created, so the load and dislike callbacks check it for null.
     */
    private FeedsAdapter feedsAdapter = null;

    /**
     * Filled on page 1. One empty-type row at GALLERY_INSERT_INDEX draws all of these as a
     * horizontal strip.
     */
    private ArrayList<AdsEntity> galleryAds = new ArrayList<>();//镶嵌广告位

    /**
     * When non-empty, row 0 of the feed is a placeholder that lists these ads.
     */
    private ArrayList<AdsEntity> topThreadAds = new ArrayList<>();//置顶帖广告位

    /**
     * Ads shown as a fake thread row. The item click handler looks a clicked ad thread up here by
     * its tid, and the VIP event clears the list.
     */
    private ArrayList<AdsEntity> threadAds = new ArrayList<>();

    /**
     * Used as the forum name on threads built from ads, so those rows show this label where a
     * forum name would be.
     */
    private static final String AD_FNAME = "广告";


    /**
     * Read from remote config in onCreate. It switches TYPE_THREAD rows to a different layout and
     * a separate binding branch in FeedsAdapter.convert.
     */
    private boolean testFlag = false;
    // 1: 穿山甲广告, 3: 广点通广告
    private int adsType = 1;
    /**
     * The latest loaded csj ads; FeedsAdapter gets the first three as its slot ads. They are
     * destroyed before a new result replaces them, on the VIP event, and in onDestroy.
     */
    private ArrayList<TTNativeExpressAd> csjAds = new ArrayList<>();
    /**
     * The latest loaded gdt ads, handled the same way as csjAds: the first three fill the adapter
     * slots, and they are destroyed before replacement, on the VIP event and in onDestroy.
     */
    private ArrayList<NativeExpressADView> gdtAds = new ArrayList<>();

    /**
     * 初始化空页面
     */
    private void initEmptyView() {
        LogUtils.infoWithTagAlt(tag, "addEmptyViewByType()    ");
        emptyView = new EmptyView.EmptyViewBuilder(activity).build();
    }

    /**
     * 添加脚页面
     */
    private void addFootView() {
        LogUtils.infoWithTagAlt(tag, "addFootView()");
        // Loading more is turned off because the last page came back empty.
        refreshLayout.setEnableLoadMore(false);
        // Guard so the same footer is not added twice when several empty pages arrive.
        if (feedsAdapter.getFooterLayoutCount() > 0) {
            return;
        }
        feedsAdapter.addFooterView(footView);
    }

    /**
     * Registers callbacks on one csj ad. Most callbacks only log; choosing dislike removes that
     * ad's row from the adapter.
     */
    private void bindNativeExpressAdListener(TTNativeExpressAd ttNativeExpressAd) {
        LogUtils.infoWithTagAlt(tag, "bindNativeExpressAdListener ()");

        if (ttNativeExpressAd == null) {
            LogUtils.infoWithTagAlt(tag, "bindNativeExpressAdListener () ttNativeExpressAd is null.");
            return;
        }
        AdManager.getInstance().bindExpressListener(activity, "10017", ttNativeExpressAd, new AdManager.ExpressAdListener() {
            @Override
            public void onAdClicked(View view, int type) {
                LogUtils.infoWithTagAlt(tag, "onAdClicked()");
            }

            @Override
            public void onAdShow(View view, int type) {
                LogUtils.infoWithTagAlt(tag, "onAdShow()");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                LogUtils.infoWithTagAlt(tag, "onRenderFail()");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                LogUtils.infoWithTagAlt(tag, "onRenderSuccess()");
            }

            @Override
            public void onAdDismiss() {
                LogUtils.infoWithTagAlt(tag, "onAdDismiss()");
            }

            @Override
            public void onDislikeSelected(int index, String msg) {
                // removeCsjAd matches the ad against the three adapter slots, drops its row and
                // shifts the later slot positions down.
                if (feedsAdapter != null) {
                    feedsAdapter.removeCsjAd(ttNativeExpressAd);
                }
                LogUtils.infoWithTagAlt(tag, "onDisLikeSelected()");
            }

            @Override
            public void onDislikeCancel() {
                LogUtils.infoWithTagAlt(tag, "onDisLikeCancel()");
            }
        });
    }

    /**
     * 删除脚页面
     */
    private void deleteFootView() {
        LogUtils.infoWithTagAlt(tag, "deleteFootView()");
        // Re-enables load-more after a non-empty page and drops the end-of-list footer if it is
        // there.
        refreshLayout.setEnableLoadMore(true);
        if (feedsAdapter.getFooterLayoutCount() > 0) {
            feedsAdapter.removeFooterView(footView);
        }
    }

    /**
     * 显示正在加载的空页面
     */
    private void showLoadingEmptyView() {
        // Skipped when the fragment is not attached, because the text is read through the
        // fragment's resources.
        if (isAdded()) {
            feedsAdapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
        }
    }

    /**
     * 显示无内容的空页面
     */
    private void showNoContentEmptyView() {
        if (isAdded()) {
            // Called from every request's onFinished. BaseQuickAdapter displays an empty view only
            // while it has no rows, so this is visible only when nothing loaded.
            feedsAdapter.setEmptyView(getEmptyView(3, "暂无内容哦", true));
        }
    }

    /**
     * 获取空页面
     *
     * @param type       类型
     * @param content    内容
     * @param hasRefresh 是否能够刷新
     * @return 返回空页面
     */
    private View getEmptyView(int type, String content, boolean hasRefresh) {
        LogUtils.infoWithTagAlt(tag, "getEmptyView() type = " + type + ", content = " + content);
        // Builds an empty view if none exists yet, so the builder on the next line always has a
        // view to come from.
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activity).build();
        }
        // 设置内容
        emptyView = emptyView.getEmptyViewBuilder().setType(type).setContent(content).setShowRetry(hasRefresh).build();
        return emptyView;
    }

    private void initFeedsAdapter() {
        // Set first so the loadData call at the end of this method can pass its initialized check.
        initialized = true;
        // The configured kind loads first; the other kind is tried only from that load's onError
        // callback.
        if (adsType == 3) {
            loadGdtAdsData();
        } else if (adsType == 1) {
            loadCsjAdsData();
        }
        feedsAdapter = new FeedsAdapter();


        recyclerView.setAdapter(feedsAdapter);
        initEmptyView();

        feedsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem reads the adapter's own copy, so the position also covers express-ad
                // placeholders.
                Object oitem = feedsAdapter.getItem(position);
                if (oitem != null && oitem instanceof BBSFeedsEntity) {
                    BBSFeedsEntity item = (BBSFeedsEntity) oitem;
                    if (feedsAdapter != null) {
                        // Marks the row read before navigating, so it rebinds in the read style on
                        // return.
                        feedsAdapter.markRead(item);
                    }

                    // When adsType is 3, a click on a placeholder row (empty type) stops here.
                    if (adsType == 3 && TextUtils.isEmpty(item.getType())) {
                        return;
                    }

                    // A thread with an empty forumId was built from an ad by
                    // transformAdsEntityToBBSThreadEntity, whose tid is the ad id.
                    if ("thread".equals(item.getType()) && item.getThreadEntity() != null && TextUtils.isEmpty(item.getThreadEntity().getForumId())) {
                        if (threadAds != null && threadAds.size() > 0) {
                            // A probe holding only the ad id. contains and indexOf find the stored
                            // ad only if AdsEntity equality matches on that id.
                            AdsEntity entity = new AdsEntity();
                            entity.setAdId(item.getThreadEntity().getTid());
                            if (threadAds.contains(entity)) {
                                entity = threadAds.get(threadAds.indexOf(entity));
                                IntentNavigator.openAdsActionDetails(activity, entity);
                            }
                        }
                        // Ad threads never reach the normal detail page or the thread analytics
                        // below, even when no matching ad is found.
                        return;
                    }

                    // Regular threads and articles open their detail page, and the click is
                    // counted as a recommend-tab item click.
                    IntentNavigator.openBBSFeedsActionDetailsPage(activity, item);
                    if (item.getThreadEntity() != null) {
                        AnalyticsManager.getInstance().onThreadClickEvent(activity, item.getThreadEntity().getTid(), "HomepageRecommend");
                    }
                    AnalyticsManager.getInstance().onClassStringEvent(activity, HomeFragment.class, "recommend", "item-click");

                }
            }
        });

        // Shows the loading view while the first request runs; onFinished later swaps it for the
        // no-content view.
        showLoadingEmptyView();
        // The request goes out only if the fragment is already visible. Otherwise refreshPending
        // stays set until a later loadData call.
        loadData();
    }

    private void initViews(View rootView) {
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefresHTRecommend);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewHTRecommend);

        LinearLayoutManager layoutmanager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutmanager);

        footView = new FootView(activity);

        // Only load-more is active. Reloading page 1 happens through refreshFromFirstPage or the
        // event handlers.
        refreshLayout.setEnableRefresh(false);

        // 上拉加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onRefreshRequested());
    }

    private void loadCsjAdsData() {
        LogUtils.infoWithTagAlt(tag, "loadCSJAdsData ()");
        // Width is the screen width converted from pixels to dp.
        int expressWidth = AppUtils.px2dip(activity, AppUtils.getScreenWidth(activity));
        float expressHeight = 0;
        // Uses the same slot id as the listener binding and the gdt loader.
        AdManager.getInstance().loadExpressAd(activity, expressWidth, expressHeight, "10017", 3, new AdManager.ExpressAdLoadListener() {
            @Override
            public void onError(int code, String message) {
                LogUtils.infoWithTagAlt(tag, "onError() code = " + code + ",message = " + message);
                // Falls back to gdt only when csj is the configured kind. If that gdt load then
                // fails too, its onError sees adsType 1, not 3, and stops, so the two loaders
                // never bounce back and forth.
                if (adsType == 1) {
                    loadGdtAdsData();
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                LogUtils.infoWithTagAlt(tag, "onNativeExpressAdLoad() list = " + (list == null ? " is null." : list.size()));
                // The previous ads are destroyed and the list is cleared before the new result is
                // examined, even when the result is empty.
                if (csjAds != null && csjAds.size() > 0) {
                    for (int i = 0; i < csjAds.size(); ++i) {
                        TTNativeExpressAd ad = csjAds.get(i);
                        ad.destroy();
                    }
                }
                csjAds.clear();
                if (list == null || list.isEmpty()) {
                    return;
                }
                csjAds.addAll(list);

                int size = csjAds.size();
                // Every non-null ad gets listeners, so a dislike on any of them can remove its
                // row.
                for (int i = 0; i < size; ++i) {
                    TTNativeExpressAd ttNativeExpressAd = csjAds.get(i);
                    if (ttNativeExpressAd != null) {
                        bindNativeExpressAdListener(ttNativeExpressAd);
                    }
                }

                // Order matters: setAdsType and setCsjAds must run before setFeeds, because
                // setFeeds checks the adapter's adsType and slot ads when it inserts placeholders.
                // setAdsType also switches a gdt-configured adapter to csj after a fallback.
                if (feedsAdapter != null) {
                    feedsAdapter.setAdsType(1);
                    feedsAdapter.setCsjAds(csjAds);
                    feedsAdapter.setFeeds(feedsList);
                }
            }
        });
    }

    private void loadGdtAdsData() {
        // Loads gdt express ads for the same slot id as the csj loader.
        GdtAdsManager.getInstance().loadNativeExpressAdDefault(activity, "10017", 3, new GdtAdsManager.NativeExpressListener() {

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // Destroys and clears the ads from the last load before the new result is checked,
                // even when the new result turns out empty.
                for (NativeExpressADView ad : gdtAds) {
                    ad.destroy();
                }
                gdtAds.clear();
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                gdtAds.addAll(adList);
                // Same order as the csj path: the type and slot ads must be set before setFeeds
                // rebuilds the rows.
                if (feedsAdapter != null) {
                    feedsAdapter.setAdsType(3);
                    feedsAdapter.setGdtAds(gdtAds);
                    feedsAdapter.setFeeds(feedsList);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                LogUtils.infoWithTagAlt(tag, "loadGDTAdsData() onError() errorCode = " + errorCode + ",message = " + msg);
                // Falls back to csj only when gdt is the configured kind, mirroring the csj
                // onError check.
                if (adsType == 3) {
                    loadCsjAdsData();
                }
            }

            @Override
            public void onAdExposed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onAdClicked(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

            }
        });
    }

    private void onRefreshRequested() {
        // Sets the flag so loadData sends a request for the current page.
        refreshPending = true;
        loadData();
    }

    private void requestFeedsData() {
        String scoreParam;
        // Page 1 sends an empty score; later pages send the score saved from the previous
        // response.
        if (page == 1) {
            scoreParam = "";
        } else {
            scoreParam = score;
        }
        wikApiManager.requestUserRecommendList(scoreParam, page, new WikApiManager.ApiCallback<UserFeedsListRsp>() {

            @Override
            public void onFinished(ApiRequest request) {
                // Ends both the load-more and refresh indicators at once, whatever the outcome.
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh(0);
                showNoContentEmptyView();
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<UserFeedsListRsp> baseRsp,
                                   boolean isCache, Object extra) {
                // Responses that arrive while the activity is finishing, or with no result object,
                // change nothing.
                if (activity.isFinishing() || baseRsp == null) {
                    return;
                }

                UserFeedsListRsp rsp = baseRsp.getData();

                if (page == 1) {
                    // A page-1 reload clears the list only once its result arrives, so the old
                    // rows stay visible until then.
                    feedsList.clear();
                }

                if (rsp != null) {
                    // Non-empty page: read flags come from the local store before the rows are
                    // appended.
                    if (rsp != null && rsp.getFeedsList().size() > 0) {
                        ArrayList<BBSFeedsEntity> items = rsp.getFeedsList();
                        int size = items.size();
                        for (int i = 0; i < size; ++i) {
                            BBSFeedsEntity item = items.get(i);
                            if (item != null) {
                                if ("thread".equals(item.getType())) {
                                    // For "thread" and "cms" rows, the nested entity is
                                    // dereferenced without a null check.
                                    item.getThreadEntity().setRead(LoginUserDbUtils.getInstance().isBBSThreadRead(item.getThreadEntity().getTid()));
                                } else if ("cms".equals(item.getType())) {
                                    item.getArticleEntity().setRead(LoginUserDbUtils.getInstance().isArticleRead(item.getArticleEntity().getArticleId()));
                                }
                            }
                        }

                        feedsList.addAll(rsp.getFeedsList());
                        // Placeholder order on page 1 with 20 rows: the gallery goes in at 3 (21
                        // rows), the ad thread at 15 (22 rows), then the top-thread block at 0.
                        // That final insert shifts the gallery to 4 and the ad thread to 16.
                        if (page == 1) {
                            updateMiddleGalleryAds();
                            updateFeedsAds();
                            updateTopThreadAds();
                        }
                        // The page number advances only here. An empty page adds the footer and
                        // leaves page unchanged.
                        page++;
                        deleteFootView();
                    } else {
                        addFootView();
                    }
                    // The score is taken from any non-null response, including one with no rows.
                    score = rsp.getScore();
                } else {
                    addFootView();
                }
                // Republishes every time, so the adapter rebuilds its copy and re-inserts
                // express-ad placeholders.
                feedsAdapter.setFeeds(feedsList);
            }

            @Override
            public void onFailed(ApiRequest request, int httpStatus, int statusCode,
                                  String statusMsg, Object extra) {
                // An httpStatus of 6 turns off load-more, and the branch below does not turn it
                // back on.
                if (httpStatus == 6) {
                    refreshLayout.setEnableLoadMore(false);
                }

                List list = feedsAdapter.getData();
                // With no rows in the adapter, load-more stays off; otherwise it is re-enabled
                // unless the status was 6.
                if (list.size() == 0) {
                    refreshLayout.setEnableLoadMore(false);
                } else if (httpStatus != 6) {
                    refreshLayout.setEnableLoadMore(true);
                }
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {

            }

            @Override
            public void onError(ApiRequest request, int statusCode,
                                String statusMsg, Object extra) {

            }

        });
    }

    /**
     * 刷新第一页列表
     */
    public void refreshFromFirstPage() {
        // feedsList is not cleared here; the page-1 branch of onSucceed clears it once a result
        // arrives.
        page = 1;
        refreshPending = true;
        // Starts a new ad load only when no ads of the configured kind are held. After the VIP
        // event empties both lists, this reloads them.
        if (adsType == 3) {
            if (gdtAds.isEmpty()) {
                loadGdtAdsData();
            }
        } else if (adsType == 1) {
            if (csjAds.isEmpty()) {
                loadCsjAdsData();
            }
        }
        loadData();
    }

    @Override
    public void onAttach(Activity context) {
        // The host activity must be a BaseActivity, or the cast below throws ClassCastException.
        super.onAttach(context);

        LogUtils.infoWithTagAlt(tag, "onAttach()");
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.infoWithTagAlt(tag, "onCreate()");
        setContentLayout(R.layout.fragment_ht_recommend);

        // Read again because onCreate can run without a new onAttach call.
        this.activity = (BaseActivity) this.getActivity();
        testFlag = RemoteConfigManager.getInstance().isTestFlag();
        // adsType comes from the remote config entry for the ad slot and defaults to 1 when there
        // is no entry.
        if (RemoteConfigManager.getInstance().getOpenAdsEntityById("10017") != null) {
            adsType = RemoteConfigManager.getInstance().getOpenAdsEntityById("10017").getAdsShowType();
        } else {
            adsType = 1;
        }
    }

    @Override
    protected void initDataAfterOnCreate() {
        LogUtils.infoWithTagAlt(tag, "initDataAfterOnCreate()");
        // Must exist before initFeedsAdapter, whose final loadData call can send a request right
        // away.
        wikApiManager = new WikApiManager();
        initFeedsAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.infoWithTagAlt(tag, "onDestroy()");
        // Releases every held ad of both kinds when the fragment is destroyed.
        if (csjAds != null && csjAds.size() > 0) {
            for (int i = 0; i < csjAds.size(); ++i) {
                TTNativeExpressAd ad = csjAds.get(i);
                ad.destroy();
            }
        }

        if (gdtAds != null && gdtAds.size() > 0) {
            for (NativeExpressADView ad : gdtAds) {
                ad.destroy();
            }
        }
    }

    @Override
    public void onResume() {
        LogUtils.infoWithTagAlt(tag, "onResume()");
        super.onResume();
    }

    @Override
    protected void initViewAfterOnCreate() {
        LogUtils.infoWithTagAlt(tag, "initViewAfterOnCreate()");

        // initFeedsAdapter relies on the recyclerView and refreshLayout looked up here.
        View v = this.rootView;
        if (v != null) {
            initViews(v);
        }
    }

    @Override
    protected void loadData() {
        // The flag is cleared right after sending, so repeated loadData calls (for example on
        // visibility changes) do not send duplicate requests until a reload path sets it again.
        if (initialized && isVisibleToUser && refreshPending) {
            requestFeedsData();
            refreshPending = false;
        }
    }

    @Override
    protected void onDbChanged(EventEntity data) {
        LogUtils.debugWithTag(tag, "onDbChanged() called with: data = [" + data + "]");
        // Events without a class or type are ignored.
        if (data == null || data.getCls() == null || data.getType() == null) {
            return;
        }
        if (data.getCls() == LoginUserInfoEntity.class) {
            if (data.getType() == EventType.USER_LOGIN_STATUS_UPDATE || data.getType() == EventType.USER_LOGOUT) {// 用户登录状态改变，则重新拉取数据
                // The rows are cleared and pushed to the adapter at once, so the old feed
                // disappears before the new one arrives.
                this.page = 1;
                this.refreshPending = true;
                feedsList.clear();
                feedsAdapter.setFeeds(feedsList);
                loadData();
            }
        } else if (data.getCls() == AdsEntity.class) {
            if (data.getType() == EventType.USER_VIP_NOADS) {              //VIP状态改变
                // Drops the ad-thread mapping used by the item click handler.
                threadAds.clear();
                // Both values of adsType are covered, so ads of both kinds are destroyed and the
                // adapter's slot ads are set to null.
                if (adsType == 3 || adsType == 1) {
                    for (NativeExpressADView ad : gdtAds) {
                        ad.destroy();
                    }
                    gdtAds.clear();
                    feedsAdapter.setGdtAds(gdtAds);
                    for (TTNativeExpressAd ad : csjAds) {
                        ad.destroy();
                    }
                    csjAds.clear();
                    feedsAdapter.setCsjAds(csjAds);
                }
                feedsList.clear();
                feedsAdapter.setFeeds(feedsList);
                // The ad lists are now empty, so refreshFromFirstPage starts a new load of the
                // configured kind and then requests page 1.
                refreshFromFirstPage();
            }
        }
    }

    /**
     * Adapter for the horizontal gallery strip. Each item shows an ad title and a corner-rounded
     * icon; setAds copies the given ads into its own list and replaces the data.
     */
    private class RecommendAdsAdapter extends BaseQuickAdapter<AdsEntity, BaseViewHolder> {
        private ArrayList<AdsEntity> adsList = new ArrayList<>();

        public RecommendAdsAdapter() {
            super(R.layout.view_ht_recommend_adsitem_item);
            this.setNewData(adsList);
        }

        @Override
        protected void convert(BaseViewHolder helper, AdsEntity item) {
            if (item != null) {
                // 内容
                TextView descTxt = helper.getView(R.id.tvHTRecommendAdsItemDesc);
                descTxt.setText(item.getTitle());

                ImageView iconImgv = helper.getView(R.id.imgHTRecommendAdsItemIcon);
                // Both the placeholder and the error image are the same default icon, and the
                // corners are rounded by 3 dp.
                ImageUtils.displayTransformedCornerImage(mContext, iconImgv, item.getImageUrl(), R.mipmap.icon_credit_home_special_default, R.mipmap.icon_credit_home_special_default, AppUtils.dip2px(mContext, 3F), 0);
            }
        }

        public void setAds(ArrayList<AdsEntity> ads) {
            if (adsList == null) {
                adsList = new ArrayList<>();
            }
            adsList.clear();
            if (ads != null && ads.size() > 0) {
                adsList.addAll(ads);
            }
            this.replaceData(adsList);
        }
    }

    /**
     * AdsHolder and the holder classes after it add nothing to BaseViewHolder.
     * onCreateDefViewHolder wraps each inflated row type in its own subclass.
     */
    private class AdsHolder extends BaseViewHolder {
        private AdsHolder(View view) {
            super(view);
        }
    }

    private class SpareHolder extends BaseViewHolder {
        private SpareHolder(View view) {
            super(view);
        }
    }

    private class ThreadHolder extends BaseViewHolder {
        private ThreadHolder(View view) {
            super(view);
        }
    }

    private class TopThreadHolder extends BaseViewHolder {
        private TopThreadHolder(View view) {
            super(view);
        }
    }

    private class CsjAdsHolder extends BaseViewHolder {
        private CsjAdsHolder(View view) {
            super(view);
        }
    }

    private class GdtAdsHolder extends BaseViewHolder {
        private GdtAdsHolder(View view) {
            super(view);
        }
    }

    private class FallbackHolder extends BaseViewHolder {
        private FallbackHolder(View view) {
            super(view);
        }
    }

    /**
     * Lists top-thread ad titles vertically, with the divider hidden on the last counted row.
     */
    public class TopThreadAdapter extends BaseQuickAdapter<AdsEntity, BaseViewHolder> {
        private List<AdsEntity> adsList;

        public TopThreadAdapter() {
            super(R.layout.view_bbs_sprog_special_attention_item);
            adsList = new ArrayList<>();
            this.setNewData(adsList);
        }

        @Override
        protected void convert(BaseViewHolder helper, AdsEntity item) {
            if (item != null) {
                // 标题
                helper.setText(R.id.bbs_top_thread_content, item.getTitle());

                View lineTView = helper.getView(R.id.bbs_top_thread_line);
                // Compares against the capped count from getItemCount. With five ads, only rows 0
                // to 2 are shown, and row 2 loses its divider.
                if (helper.getLayoutPosition() == getItemCount() - 1) {
                    lineTView.setVisibility(View.GONE);
                } else {
                    lineTView.setVisibility(View.VISIBLE);
                }
            }
        }

        public void setAds(List<AdsEntity> ads) {
            if (adsList == null) {
                adsList = new ArrayList<>();
            }
            adsList.clear();
            if (ads != null && ads.size() > 0) {
                adsList.addAll(ads);
            }
            this.replaceData(adsList);
        }

        @Override
        public int getItemCount() {
            // Reports the list size when it holds one or two ads, and 3 in every other case.
            if (adsList != null && adsList.size() > 0 && adsList.size() < 3) {
                return adsList.size();
            }
            return 3;
        }
    }

    /**
     * The main feed adapter. It keeps its own copy of the rows, inserts empty placeholder rows at
     * adSlot1Pos, adSlot2Pos and adSlot3Pos for the express ads it holds, and picks each row's
     * view type from its position, the held ads and the row's type.
     */
    private class FeedsAdapter extends BaseQuickAdapter<BBSFeedsEntity, BaseViewHolder> {
        /**
         * View type ids returned by getDefItemViewType. TYPE_ADS is also the type for any row with
         * an empty type that is not claimed first, which is how the gallery placeholder gets
         * drawn.
         */
        private final int TYPE_ADS = 0;
        private final int TYPE_THREAD = 1;
        private final int TYPE_CSJ = 3;
        private final int TYPE_TOP_THREAD = 5;
        private final int TYPE_GDT = 4;

        private ArrayList<BBSFeedsEntity> feeds = new ArrayList<>();
        private ScaleAnimation likeAnimation;

        /**
         * The adapter's own ad kind, set by the load callbacks. Inside FeedsAdapter this field
         * hides the fragment's adsType, so the two can differ after a fallback.
         */
        private int adsType = 1;

        /**
         * Final row positions for the three express-ad placeholders. removeCsjAd lowers the later
         * ones by one when an earlier row is removed, and the lowered values stay in effect for
         * later setFeeds calls.
         */
        private int adSlot1Pos = 7;
        private int adSlot2Pos = 27;
        private int adSlot3Pos = 37;

        /**
         * Slot ads taken from the first three entries passed to setCsjAds; null means that slot
         * has no row.
         */
        private TTNativeExpressAd csjAd1 = null;
        private TTNativeExpressAd csjAd2 = null;
        private TTNativeExpressAd csjAd3 = null;

        /**
         * Slot ads taken from the first three entries passed to setGdtAds; null means that slot
         * has no row.
         */
        private NativeExpressADView gdtAd1 = null;
        private NativeExpressADView gdtAd2 = null;
        private NativeExpressADView gdtAd3 = null;

        public FeedsAdapter() {
            super(R.layout.view_bbs_home_feature_item);
            setNewData(feeds);
        }


        @Override
        protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder;
            if (viewType == TYPE_ADS) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_ht_recommend_ads_item, parent, false);
                holder = new AdsHolder(view);
            } else if (viewType == TYPE_THREAD) {
                View view;
                // testFlag chooses between two thread layouts, and convert reads different view
                // ids for each.
                if (testFlag) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.view_bbs_feeds_test_list_item, parent, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.view_ht_home_recommend_thread_list_item, parent, false);
                }
                holder = new ThreadHolder(view);
            } else if (viewType == TYPE_CSJ) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_chuanshanjia_ads_item, parent, false);
                holder = new CsjAdsHolder(view);
            } else if (viewType == TYPE_TOP_THREAD) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_ht_home_top_thread_item, parent, false);
                holder = new TopThreadHolder(view);
            } else if (viewType == TYPE_GDT) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.view_gdt_ads_item, parent, false);
                holder = new GdtAdsHolder(view);
            } else {
                holder = super.onCreateDefViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSFeedsEntity item) {
            if (helper == null) {
                return;
            }
            // Nothing is bound while the adapter's copy is empty.
            if (feeds == null || feeds.isEmpty()) {
                return;
            }
            int itemType = helper.getItemViewType();
            if (itemType == TYPE_GDT) {
                int pos = helper.getLayoutPosition();
                // If the slot at this position has no ad, the divider is hidden and the row is
                // left empty.
                if ((pos == adSlot1Pos && gdtAd1 == null) || (pos == adSlot2Pos && gdtAd2 == null) || (pos == adSlot3Pos && gdtAd3 == null)) {
                    helper.getView(R.id.viewGDTAdsLine).setVisibility(View.GONE);
                    return;
                }
                helper.getView(R.id.viewGDTAdsLine).setVisibility(View.VISIBLE);
                ViewGroup parent = (ViewGroup) helper.getView(R.id.flGDTAdsAdsItem);
                parent.removeAllViews();

                NativeExpressADView ad = null;
                if (pos == adSlot1Pos) {
                    ad = gdtAd1;
                } else if (pos == adSlot2Pos) {
                    ad = gdtAd2;
                } else if (pos == adSlot3Pos) {
                    ad = gdtAd3;
                }
                // A View can have only one parent, so the ad is detached from any earlier
                // container before it is added here and rendered again.
                if (ad.getParent() != null) {
                    ViewGroup p = (ViewGroup) ad.getParent();
                    p.removeView(ad);
                }
                parent.addView(ad);
                ad.render();
            } else if (itemType == TYPE_CSJ) {
                int pos = helper.getLayoutPosition();
                if ((pos == adSlot1Pos && csjAd1 == null) || (pos == adSlot2Pos && csjAd2 == null) || (pos == adSlot3Pos && csjAd3 == null)) {
                    helper.getView(R.id.viewCSJAdsLine).setVisibility(View.GONE);
                    return;
                }
                helper.getView(R.id.viewCSJAdsLine).setVisibility(View.VISIBLE);

                ViewGroup parent = (ViewGroup) helper.getView(R.id.flCSJAdsAdsItem);
                // The express view is attached only if it has no parent. If it is still attached
                // elsewhere, this holder's container keeps its previous content.
                if (pos == adSlot1Pos) {
                    View view = csjAd1.getExpressAdView();
                    if (view != null && view.getParent() == null) {
                        parent.removeAllViews();
                        parent.addView(view);
                        csjAd1.render();
                    }
                } else if (pos == adSlot2Pos) {
                    View view = csjAd2.getExpressAdView();
                    if (view != null && view.getParent() == null) {
                        parent.removeAllViews();
                        parent.addView(view);
                        csjAd2.render();
                    }
                } else if (pos == adSlot3Pos) {
                    View view = csjAd3.getExpressAdView();
                    if (view != null && view.getParent() == null) {
                        parent.removeAllViews();
                        parent.addView(view);
                        csjAd3.render();
                    }
                }
            } else if (itemType == TYPE_ADS) {
                // The strip is rebuilt with a new horizontal RecyclerView adapter on every bind.
                if (galleryAds == null || galleryAds.isEmpty()) {
                    return;
                }

                RecyclerView adsRecyclerView = helper.getView(R.id.recyclerViewHTRecommendAdsItem);
                LinearLayoutManager layoutmanager = new LinearLayoutManager(activity);
                layoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
                adsRecyclerView.setLayoutManager(layoutmanager);
                RecommendAdsAdapter adsAdapter = new RecommendAdsAdapter();
                adsRecyclerView.setAdapter(adsAdapter);
                adsAdapter.setAds(galleryAds);
                // A gallery item click opens that ad's action.
                adsAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if(adapter == null) {
                        return;
                    }
                    Object oitem = adapter.getItem(position);
                    if (oitem == null) {
                        return;
                    }
                    if (oitem instanceof AdsEntity) {
                        AdsEntity adsEntity = (AdsEntity) oitem;
                        IntentNavigator.openAdsActionDetails(activity, adsEntity);
                    }
                });
            } else if(itemType == TYPE_TOP_THREAD) {
                // The top-thread list is rebuilt on every bind, in the same way as the gallery
                // strip.
                if (topThreadAds == null || topThreadAds.isEmpty()) {
                    return;
                }

                RecyclerView adsRecyclerView = helper.getView(R.id.recyclerViewHTRecommendTopThreadAdsItem);
                LinearLayoutManager layoutmanager = new LinearLayoutManager(activity);

                adsRecyclerView.setLayoutManager(layoutmanager);
                TopThreadAdapter adsAdapter = new TopThreadAdapter();
                adsRecyclerView.setAdapter(adsAdapter);
                adsAdapter.setAds(topThreadAds);
                // A top-thread ad click opens that ad's action.
                adsAdapter.setOnItemClickListener((adapter, view, position) -> {
                    if(adapter == null) {
                        return;
                    }
                    Object oitem = adapter.getItem(position);
                    if (oitem == null) {
                        return;
                    }
                    if (oitem instanceof AdsEntity) {
                        AdsEntity adsEntity = (AdsEntity) oitem;
                        IntentNavigator.openAdsActionDetails(activity, adsEntity);
                    }
                });
            } else if (itemType == TYPE_THREAD) {
                if (item == null) {
                    return;
                }
                if (testFlag) {
                    // 新闻标题
                    TextView newsTitleTView = helper.getView(R.id.tvBBSFeedsTestItemThreadNewTag);

                    // 新闻副标题
                    TextView threadSubjectTView = helper.getView(R.id.tvBBSFeedsTestItemThreadTitle);

                    // 个人标签
                    LinearLayout authorLayout = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemAuthor);
                    LeaderMarkSupportImageView userFaceIconImgV = (LeaderMarkSupportImageView) helper.getView(R.id.imvBBSFeedsTestItemUserFaceIcon);
                    TextView userNameTView = (TextView) helper.getView(R.id.tvBBSFeedsTestItemUserName);

                    FixTouchCustomTextView threadContentTView = (FixTouchCustomTextView) helper.getView(R.id.tvBBSFeedsTestItemThreadContent);

                    // logo
                    FrameLayout threadLogoLayout = (FrameLayout) helper.getView(R.id.flBBSFeedsTestItemLogo);
                    ImageView threadLogoIcon = (ImageView) helper.getView(R.id.imgBBSFeedsTestItemLogo);
                    ImageView threadLogoPlay = (ImageView) helper.getView(R.id.imgBBSFeedsTestItemLogoPlay);

                    // 评论
                    LinearLayout threadCommentLayout = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemThreadComment);
                    TextView threadCommentCountTView = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadCommentCount);

                    // 点赞
                    LinearLayout threadLikeLayout = (LinearLayout) helper.getView(R.id.llBBSFeedsTestItemThreadLike);
                    ImageView threadLikeIcon = (ImageView) helper.getView(R.id.imvBBSFeedsTestItemThreadLikeIcon);
                    TextView threadLikeCountTView = (TextView) helper.getView(R.id.tvBBSFeedsTestItemThreadLikeCount);
                    TextView tvformName = (TextView) helper.getView(R.id.tvBBSFeedsTestItemFormName);
                    // Articles hide the author row and the new-user tag, show fixed comment and
                    // like labels, and show "文章" where the forum name would be.
                    if ("cms".equals(item.getType())) {
                        ArticleEntity article = item.getArticleEntity();
                        if (article == null) {
                            return;
                        }
                        authorLayout.setVisibility(View.GONE);
                        // 标签

                        newsTitleTView.setVisibility(View.GONE);

                        // 标题
                        threadSubjectTView.setText(article.getTitle());

                        // 内容
                        threadContentTView.setText(article.getContent());

                        if (!TextUtils.isEmpty(article.getIconUrl())) {
                            threadLogoIcon.setVisibility(View.VISIBLE);
                            ImageUtils.displayTransformedCornerImage(mContext, threadLogoIcon, article.getIconUrl(), R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3F), 0);
                        } else {
                            threadLogoIcon.setVisibility(View.GONE);
                        }

                        threadCommentCountTView.setText("评论");
                        threadLikeCountTView.setText("点赞");
                        tvformName.setText("文章");

                        threadCommentLayout.setVisibility(View.VISIBLE);
                        threadLikeLayout.setVisibility(View.VISIBLE);

                        // Read rows use the views' selected state.
                        if (article.isRead()) {
                            threadSubjectTView.setSelected(true);
                            threadContentTView.setSelected(true);
                        } else {
                            threadSubjectTView.setSelected(false);
                            threadContentTView.setSelected(false);
                        }

                    } else if ("thread".equals(item.getType())) {
                        BBSThreadEntity thread = item.getThreadEntity();
                        if (thread == null) {
                            return;
                        }
                        authorLayout.setVisibility(View.VISIBLE);
                        // 设置用户信息
                        UserInfoEntity userinfo = thread.getUserInfo();
                        if (userinfo != null) {
                            ImageUtils.displayRoundImage(activity, userFaceIconImgV, userinfo.getUserPortrait(), R.mipmap.icon_user_default);
                            userFaceIconImgV.setMarkType(userinfo.getUserLevel());
                            userNameTView.setText(userinfo.getUserName());
                        } else {
                            userFaceIconImgV.setImageResource(R.mipmap.icon_user_default);
                            userNameTView.setText("");
                        }

                        if (thread.isNewUserTag()) {
                            newsTitleTView.setVisibility(View.VISIBLE);
                        } else {
                            newsTitleTView.setVisibility(View.GONE);
                        }

                        threadSubjectTView.setText(thread.getSubject());
                        threadContentTView.setText("");
                        threadContentTView.setVisibility(View.GONE);
                        // The topic is prefixed as "#title#  " in a clickable blue span without
                        // underline, and the thread content is appended after it.
                        if (thread.canDisplayTopicInfo()) {
                            threadContentTView.setVisibility(View.VISIBLE);
                            SpannableString spannable = new SpannableString("#" + thread.getBbsTopicEntity().getTitle() + "#  ");
                            spannable.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    // The click is wrapped in the instrumentation enter and exit
                                    // calls. Before opening the topic's jump URL and logging the
                                    // topic click, the text is reset to the span plus the content.
                                    NBSActionInstrumentation.onClickEventEnter(widget, this);
                                    threadContentTView.setText(spannable);
                                    threadContentTView.append(thread.getContent());
                                    URLRouteManager.openUrl(mContext, thread.getBbsTopicEntity().getJumpUrl());
                                    // 热门话题点击
                                    AnalyticsManager.getInstance().onClassStringEvent(mContext, HomeFragment.class, "topic", thread.getBbsTopicEntity().getTitle());
                                    NBSActionInstrumentation.onClickEventExit();
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    super.updateDrawState(ds);
                                    //设置字体颜色
                                    ds.setColor(Color.parseColor("#" + "507DAF"));
                                    ds.setUnderlineText(false);    //无下划线
                                }
                            }, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            threadContentTView.setText(spannable);
                            // A span-aware movement method is set so the ClickableSpan receives
                            // touches.
                            threadContentTView.setMovementMethod(FixTouchCustomTextView.SpanLinkMovementMethod.getInstance());
                            threadContentTView.append(thread.getContent());
                        } else if (!TextUtils.isEmpty(thread.getContent())) {
                            threadContentTView.setVisibility(View.VISIBLE);
                            threadContentTView.setText(thread.getContent());
                        }


                        // A video with a cover shows the cover and the play icon; otherwise the
                        // first image's thumbnail is shown without the play icon; with neither,
                        // the logo area is hidden.
                        if (thread.isHasVideo() && !TextUtils.isEmpty(thread.getCoverUrl())) {
                            threadLogoLayout.setVisibility(View.VISIBLE);
                            threadLogoPlay.setVisibility(View.VISIBLE);
                            ImageUtils.displayTransformedCornerImage(mContext, threadLogoIcon, thread.getCoverUrl(), R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3F), 0);
                        } else if (thread.hasImg() && thread.getImgList().get(0) != null) {
                            threadLogoLayout.setVisibility(View.VISIBLE);
                            ImageUtils.displayTransformedCornerImage(mContext, threadLogoIcon, thread.getImgList().get(0).getThumbUrl(), R.mipmap.icon_cms_default, R.mipmap.icon_cms_default, AppUtils.dip2px(mContext, 3F), 0);
                            threadLogoPlay.setVisibility(View.GONE);
                        } else {
                            threadLogoLayout.setVisibility(View.GONE);
                        }

                        // A count of zero or less shows the label text instead of a number.
                        if (thread.getReplyCount() <= 0) {
                            threadCommentCountTView.setText("评论");
                        } else {
                            threadCommentCountTView.setText(String.valueOf(thread.getReplyCount()));
                        }

                        threadLikeIcon.setSelected(thread.isLiked());
                        threadLikeCountTView.setSelected(thread.isLiked());

                        if (thread.getLikeCount() <= 0) {
                            threadLikeCountTView.setText("点赞");
                        } else {
                            threadLikeCountTView.setText(String.valueOf(thread.getLikeDisplayCount(thread.getLikeCount())));
                        }


                        if (thread.isRead()) {
                            threadSubjectTView.setSelected(true);
                            threadContentTView.setSelected(true);
                            userNameTView.setSelected(true);
                        } else {
                            threadSubjectTView.setSelected(false);
                            threadContentTView.setSelected(false);
                            userNameTView.setSelected(false);
                        }

                        // Ad-derived threads (empty forumId) hide the comment and like areas with
                        // INVISIBLE, so the row keeps its height.
                        if (TextUtils.isEmpty(thread.getForumId())) {
                            threadCommentLayout.setVisibility(View.INVISIBLE);
                            threadLikeLayout.setVisibility(View.INVISIBLE);
                        } else {
                            threadCommentLayout.setVisibility(View.VISIBLE);
                            threadLikeLayout.setVisibility(View.VISIBLE);
                        }
                        tvformName.setText(thread.getFname());
                    }
                } else {
                    LinearLayout authorLayout = helper.getView(R.id.llHTHomeRecommendAuthor);
                    // 用户头像
                    LeaderMarkSupportImageView iconView = helper.getView(R.id.imvHTHomeRecommendUserFaceIcon);
                    // 用户名
                    TextView userNameTView = helper.getView(R.id.tvHTHomeRecommendUserName);

                    TextView tvformName = helper.getView(R.id.tvHTHomeRecommendFormName);
                    // 标签
                    TextView tagTxt = helper.getView(R.id.tvHTHomeRecommendThreadNewTag);
                    // 帖子标题
                    TextView threadTitleTView = helper.getView(R.id.tvHTHomeRecommendThreadTitle);
                    // 帖子内容
                    TextView threadContentTView = helper.getView(R.id.tvHTHomeRecommendThreadContent);
                    // 图片列表
                    GridView threadImgsGV = helper.getView(R.id.gvHTHomeRecommendCommentItemImageList);
                    // 话题
                    TextView tagsTxt = helper.getView(R.id.tvHTHomeRecommendThreadTopicName);
                    // 评论
                    LinearLayout threadCommentLayout = helper.getView(R.id.llHTHomeRecommendThreadComment);
                    TextView threadCommentCountTView = helper.getView(R.id.tvHTHomeRecommendThreadCommentCount);
                    // 点赞
                    LinearLayout threadLikeLayout = helper.getView(R.id.llHTHomeRecommendThreadLike);
                    ImageView threadLikeIcon = helper.getView(R.id.imvHTHomeRecommendThreadLikeIcon);
                    TextView threadLikeCountTView = helper.getView(R.id.tvHTHomeRecommendThreadLikeCount);

                    // 分隔符
                    View lineView = helper.getView(R.id.viewLineHTHomeRecommend);

                    // The divider is hidden on the last row, and on the row directly above the
                    // gallery while gallery ads exist.
                    if (helper.getLayoutPosition() == feeds.size() - 1) {
                        lineView.setVisibility(View.INVISIBLE);
                    } else if (!galleryAds.isEmpty() && GALLERY_INSERT_INDEX - 1 + (topThreadAds.isEmpty() ? 0 : 1) == helper.getLayoutPosition()) {
                        lineView.setVisibility(View.INVISIBLE);
                    } else {
                        lineView.setVisibility(View.VISIBLE);
                    }

                    if ("cms".equals(item.getType())) {
                        ArticleEntity article = item.getArticleEntity();
                        if (article == null) {
                            return;
                        }
                        authorLayout.setVisibility(View.GONE);
                        // 标签
                        tvformName.setText("文章");
                        // Clears a forum-page listener a recycled view may still hold from an
                        // earlier thread row.
                        tvformName.setOnClickListener(null);
                        tagTxt.setVisibility(View.GONE);
                        // 标题
                        if (!TextUtils.isEmpty(article.getTitle())) {
                            threadTitleTView.setVisibility(View.VISIBLE);
                            threadTitleTView.setText(article.getTitle());
                        } else {
                            threadTitleTView.setVisibility(View.GONE);
                        }

                        // 内容
                        if (!TextUtils.isEmpty(article.getContent())) {
                            threadContentTView.setVisibility(View.VISIBLE);
                            threadContentTView.setText(article.getContent());
                        } else {
                            threadContentTView.setVisibility(View.GONE);
                        }

                        // 主题部分
                        tagsTxt.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(article.getIconUrl())) {
                            threadImgsGV.setVisibility(View.VISIBLE);
                            // The article icon is wrapped as a one-image list, so it gets the
                            // single-image size in bindThreadImages.
                            ImageEntity image = new ImageEntity();
                            image.setThumbUrl(article.getIconUrl());
                            ArrayList<ImageEntity> images = new ArrayList<>();
                            images.add(image);
                            bindThreadImages(threadImgsGV, images);
                        } else {
                            threadImgsGV.setVisibility(View.GONE);
                        }

                        threadCommentCountTView.setText("评论");
                        threadLikeCountTView.setText("赞");

                        if (article.isRead()) {
                            threadTitleTView.setSelected(true);
                            threadContentTView.setSelected(true);
                        } else {
                            threadTitleTView.setSelected(false);
                            threadContentTView.setSelected(false);
                        }

                        threadCommentLayout.setVisibility(View.VISIBLE);
                        threadLikeLayout.setVisibility(View.VISIBLE);
                    } else if ("thread".equals(item.getType())) {
                        BBSThreadEntity thread = item.getThreadEntity();
                        if (thread == null) {
                            return;
                        }
                        authorLayout.setVisibility(View.VISIBLE);
                        // 设置用户信息
                        UserInfoEntity userinfo = thread.getUserInfo();
                        if (userinfo != null) {
                            ImageUtils.displayRoundImage(activity, iconView, userinfo.getUserPortrait(), R.mipmap.icon_user_default);
                            iconView.setMarkType(userinfo.getUserLevel());
                            userNameTView.setText(userinfo.getUserName());

                            // When userinfo is present, the avatar and the name both open that
                            // user's personal center.
                            iconView.setOnClickListener(v -> IntentNavigator.openBBSPersonalCenterPageByUid(mContext, userinfo.getBbsUid()));
                            userNameTView.setOnClickListener(v -> IntentNavigator.openBBSPersonalCenterPageByUid(mContext, userinfo.getBbsUid()));
                        }
                        tvformName.setText(thread.getFname());
                        // The forum name opens that forum's page using the thread's forum name and
                        // id.
                        tvformName.setOnClickListener(v -> IntentNavigator.openBBSForumDetailsPage(mContext, thread.getFname(), thread.getForumId()));
                        if (thread.isNewUserTag()) {
                            tagTxt.setVisibility(View.VISIBLE);
                        } else {
                            tagTxt.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(thread.getSubject())) {
                            threadTitleTView.setVisibility(View.VISIBLE);
                            threadTitleTView.setText(thread.getSubject());
                        } else {
                            threadTitleTView.setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(thread.getContent())) {
                            threadContentTView.setVisibility(View.VISIBLE);
                            threadContentTView.setText(thread.getContent());
                        } else {
                            threadContentTView.setVisibility(View.GONE);
                        }
                        // 主题部分
                        if (thread.canDisplayTopicInfo()) {
                            tagsTxt.setVisibility(View.VISIBLE);
                            tagsTxt.setClickable(true);
                            tagsTxt.setEnabled(true);
                            tagsTxt.setText(String.format("#%s", thread.getBbsTopicEntity().getTitle()));
                            // The topic tag opens the topic's jump URL.
                            tagsTxt.setOnClickListener(v -> URLRouteManager.openUrl(activity, thread.getBbsTopicEntity().getJumpUrl()));
                        } else {
                            tagsTxt.setVisibility(View.GONE);
                        }

                        if (thread.getImgList() != null && !thread.getImgList().isEmpty()) {
                            threadImgsGV.setVisibility(View.VISIBLE);
                            // Grid size and column count follow the number of images.
                            bindThreadImages(threadImgsGV, thread.getImgList());
                        } else {
                            threadImgsGV.setVisibility(View.GONE);
                        }

                        if (thread.getReplyCount() <= 0) {
                            threadCommentCountTView.setText("评论");
                        } else {
                            threadCommentCountTView.setText(String.valueOf(thread.getReplyCount()));
                        }

                        threadLikeIcon.setSelected(thread.isLiked());

                        if (thread.getLikeCount() <= 0) {
                            threadLikeCountTView.setText("赞");
                        } else {
                            threadLikeCountTView.setText(String.valueOf(thread.getLikeDisplayCount(thread.getLikeCount())));
                        }

                        if (thread.isRead()) {
                            threadTitleTView.setSelected(true);
                            threadContentTView.setSelected(true);
                        } else {
                            threadTitleTView.setSelected(false);
                            threadContentTView.setSelected(false);
                        }

                        if (TextUtils.isEmpty(thread.getForumId())) {
                            threadCommentLayout.setVisibility(View.INVISIBLE);
                            threadLikeLayout.setVisibility(View.INVISIBLE);
                        } else {
                            threadCommentLayout.setVisibility(View.VISIBLE);
                            threadLikeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }
        }


        @Override
        protected int getDefItemViewType(int position) {
            if (feeds == null || feeds.isEmpty()) {
                return super.getDefItemViewType(position);
            }

            BBSFeedsEntity feed = getItem(position);
            if (feed == null) {
                return super.getDefItemViewType(position);
            }

            if (position == 0 && topThreadAds != null && !topThreadAds.isEmpty()) {
                return TYPE_TOP_THREAD;
            }

            if (adsType == 3) {
                if ((position == adSlot1Pos && gdtAd1 != null) || (position == adSlot2Pos && gdtAd2 != null) || (position == adSlot3Pos && gdtAd3 != null)) {
                    return TYPE_GDT;
                }
            } else if (adsType == 1) {
                if ((position == adSlot1Pos && csjAd1 != null) || (position == adSlot2Pos && csjAd2 != null) || (position == adSlot3Pos && csjAd3 != null)) {
                    return TYPE_CSJ;
                }
            }
            if (TextUtils.isEmpty(feed.getType())) {
                return TYPE_ADS;
            }
            return TYPE_THREAD;
        }

        /**
         * Only assigns the slot ads; the rows change on the next setFeeds call, which every caller
         * shown here makes afterwards.
         */
        public void setCsjAds(ArrayList<TTNativeExpressAd> ads) {
            csjAd1 = null;
            csjAd2 = null;
            csjAd3 = null;

            if (ads == null || ads.isEmpty()) {
                return;
            }

            if (ads.size() > 0) {
                csjAd1 = ads.get(0);
            }
            if (ads.size() > 1) {
                csjAd2 = ads.get(1);
            }
            if (ads.size() > 2) {
                csjAd3 = ads.get(2);
            }
        }

        /**
         * The incoming rows are copied by reference, so marking an entity read here also marks it
         * in the fragment's list.
         */
        public void setFeeds(ArrayList<BBSFeedsEntity> feeds) {
            if (this.feeds == null) {
                this.feeds = new ArrayList<>();
            }
            this.feeds.clear();
            if (feeds != null && feeds.size() > 0) {
                this.feeds.addAll(feeds);
            }
            // Placeholders go in at ascending slot positions, so each index is a final position.
            // With 40 rows they land at 7, 27 and 37 (43 rows in total). With 20 rows only slot 1
            // fits, because the size check uses >= and 21 is below 27.
            if (adsType == 3) {
                if (this.feeds.size() >= adSlot1Pos && gdtAd1 != null) {
                    this.feeds.add(adSlot1Pos, new BBSFeedsEntity());
                }
                if (this.feeds.size() >= adSlot2Pos && gdtAd2 != null) {
                    this.feeds.add(adSlot2Pos, new BBSFeedsEntity());
                }
                if (this.feeds.size() >= adSlot3Pos && gdtAd3 != null) {
                    this.feeds.add(adSlot3Pos, new BBSFeedsEntity());
                }
            } else if (adsType == 1) {
                if (this.feeds.size() >= adSlot1Pos && csjAd1 != null) {
                    this.feeds.add(adSlot1Pos, new BBSFeedsEntity());
                }

                if (this.feeds.size() >= adSlot2Pos && csjAd2 != null) {
                    this.feeds.add(adSlot2Pos, new BBSFeedsEntity());
                }

                if (this.feeds.size() >= adSlot3Pos && csjAd3 != null) {
                    this.feeds.add(adSlot3Pos, new BBSFeedsEntity());
                }
            }
            this.replaceData(this.feeds);
        }

        /**
         * Same as setCsjAds but for gdt: only the slot ads are assigned, and the rows change on
         * the next setFeeds call.
         */
        public void setGdtAds(ArrayList<NativeExpressADView> ads) {
            gdtAd1 = null;
            gdtAd2 = null;
            gdtAd3 = null;
            if (ads == null || ads.isEmpty()) {
                return;
            }
            if (ads.size() > 0) {
                gdtAd1 = ads.get(0);
            }
            if (ads.size() > 1) {
                gdtAd2 = ads.get(1);
            }
            if (ads.size() > 2) {
                gdtAd3 = ads.get(2);
            }
        }

        private void startLikeAnimation(View animView) {
            // Loads the like animation once and reuses it for later calls.
            LogUtils.infoWithTagAlt(TAG, "startLikeAnimation() ");
            if (likeAnimation == null) {
                likeAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(mContext, R.anim.anim_thread_like);
            }
            animView.startAnimation(likeAnimation);
        }

        public void removeCsjAd(TTNativeExpressAd adView) {
            if (feeds.isEmpty() || adView == null) {
                return;
            }
            // Worked example: dismissing the first ad removes row 7 and moves the other slots from
            // 27 and 37 to 26 and 36, matching where their rows now sit.
            if (adView.equals(csjAd1)) {
                csjAd1 = null;
                feeds.remove(adSlot1Pos);
                adSlot2Pos -= 1;
                adSlot3Pos -= 1;
            } else if (adView.equals(csjAd2)) {
                csjAd2 = null;
                feeds.remove(adSlot2Pos);
                adSlot3Pos -= 1;
            } else if (adView.equals(csjAd3)) {
                csjAd3 = null;
                feeds.remove(adSlot3Pos);
            }
            // Republishes the modified copy and redraws every row, because the positions after the
            // removed row have changed.
            replaceData(feeds);
            notifyDataSetChanged();
        }

        public void setAdsType(int adsType) {
            this.adsType = adsType;
        }

        public void markRead(BBSFeedsEntity item) {
            // The lookup uses the adapter's copy, so an item that is not currently shown is
            // ignored.
            if (item == null || feeds == null || !feeds.contains(item)) {
                return;
            }
            int pos = feeds.indexOf(item);
            item = feeds.get(pos);
            if (item == null) {
                return;
            }
            // A null type becomes an empty string, because a switch on a null String throws
            // NullPointerException.
            switch (item.getType() == null ? "" : item.getType()) {
                case "thread":
                    if (item.getThreadEntity() != null) {
                        item.getThreadEntity().setRead(true);
                    }
                    break;
                case "cms":
                    if (item.getArticleEntity() != null) {
                        item.getArticleEntity().setRead(true);
                    }
                    break;
                default:
                    break;
            }
            // Redraws only that row so it picks up the read style.
            notifyItemChanged(pos);
        }
    }

    /**
     * 转换成帖子模式
     */
    private BBSThreadEntity transformAdsEntityToBBSThreadEntity(AdsEntity item) {
        LogUtils.infoWithTagAlt(tag, "transformAdsEntityToBBSThreadEntity() adsEntity = " + item);
        if (item == null) {
            return null;
        }
        BBSThreadEntity entity = new BBSThreadEntity();
        UserInfoEntity user = new UserInfoEntity();
        user.setUserName(item.getTitle());
        user.setUserPortrait(item.getImageUrl());
        entity.setUserInfo(user);
        entity.setFname(AD_FNAME);
        entity.setForumId("");
        entity.setImgList(item.getImageList());
        entity.setTid(item.getAdId());
        Map<String, String> params = item.getParamsMap();
        if (params != null && !params.isEmpty()) {
            if (!TextUtils.isEmpty(params.get("title"))) {
                entity.setSubject(params.get("title"));
            }
            if (!TextUtils.isEmpty(params.get("intro"))) {
                entity.setContent(params.get("intro"));
            }
        }
        return entity;
    }

    /**
     * 绑定帖子图片
     */
    private void bindThreadImages(GridView imgGridView, ArrayList<ImageEntity> imgEntities) {
        if (imgGridView == null) {
            return;
        }
        if (imgEntities == null || imgEntities.isEmpty()) {
            imgGridView.setVisibility(View.GONE);
        } else {
            imgGridView.setClickable(false);
            imgGridView.setEnabled(false);
            // The grid is the screen width minus 40 dp of horizontal margin.
            int screenWidth = AppUtils.getScreenWidth(activity);
            int horizotalMargin = AppUtils.dip2px(activity, 40F);
            int grivViewWidth = screenWidth - horizotalMargin;

            int itemWidth = 0;
            int itemHeight = 0;
            int defResId = R.mipmap.bg_bbs_thread_list_img_large_default;
            // 只有一张图的样式
            if (imgEntities.size() == 1) {
                itemWidth = grivViewWidth / 2;
                itemHeight = itemWidth * 3 / 4;
                defResId = R.mipmap.bg_bbs_thread_list_img_large_default;
            } else {
                itemWidth = grivViewWidth / 3;
                itemHeight = itemWidth * 10 / 11;
                defResId = R.mipmap.bg_bbs_thread_list_img_small_default;
            }
            imgGridView.getLayoutParams().width = itemWidth * imgEntities.size() + AppUtils.dip2px(activity, 5F) * (imgEntities.size() - 1);
            // One column per image, so all images sit in a single row.
            imgGridView.setNumColumns(imgEntities.size());
            ImageGridAdapter imgGridViewAdapter = new ImageGridAdapter(activity);
            imgGridView.setAdapter(imgGridViewAdapter);
            imgGridViewAdapter.setImages(imgEntities);
            imgGridViewAdapter.setItemSize(itemWidth, itemHeight, defResId);
            imgGridView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新列表广告数据
     */
    private void updateFeedsAds() {
        LogUtils.infoWithTagAlt(tag, "updateFeedsAdsDataByPage1()");
        // Runs only for page 1; onSucceed calls it before page is incremented.
        if (page != 1) {
            return;
        }
        threadAds.clear();
        List<AdsEntity> ads = AdsManager.getInstance().findAllAds("kashen_homeFeeds");
        // In the main process, with the feed-slot count switch on, a toast shows how many ads were
        // found.
        if (WIKApplication.getInstance().isMainProcess() && WIKApplication.getInstance().isFeedSlotCountOpen()) {
            ToastUtils.showToast(activity, "获取到的信息流广告数目：" + (ads == null ? 0 : ads.size()));
        }
        if (ads == null || ads.isEmpty()) {
            return;
        }

        // One insert position is listed. removeAll keeps any later pick from repeating an ad
        // already placed in this pass.
        int[] thread0Pos = {THREAD_AD_INDEX};
        for (int i = 0; i < thread0Pos.length; i++) {
            if (!threadAds.isEmpty()) {
                ads.removeAll(threadAds);
            }
            if (ads.isEmpty()) {
                break;
            }
            int max = ads.size();
            // Picks a uniformly random index from 0 to max - 1.
            AdsEntity adsEntity = ads.get(new Random().nextInt(max));
            if (adsEntity != null) {
                // The ad thread goes in only when feedsList has at least 15 rows; only then is the
                // ad recorded in threadAds and its impression logged.
                if (i == 0 && feedsList.size() >= thread0Pos[i]) {
                    BBSThreadEntity entity = transformAdsEntityToBBSThreadEntity(adsEntity);
                    if (entity != null) {
                        BBSFeedsEntity feed = new BBSFeedsEntity();
                        feed.setType("thread");
                        feed.setThreadEntity(entity);
                        feedsList.add(thread0Pos[i], feed);
                    }
                    threadAds.add(adsEntity);
                    AnalyticsManager.getInstance().onAdsShowEvent(activity, adsEntity);
                }
            }
        }
    }

    /**
     * 更新镶嵌广告数据
     */
    private void updateMiddleGalleryAds() {
        LogUtils.infoWithTagAlt(tag, "updateGalleryAdsDataByPage1()");
        // Runs only for page 1, before page is incremented.
        if (page != 1) {
            return;
        }
        galleryAds.clear();
        List<AdsEntity> ads = AdsManager.getInstance().findAllAds("kashen_home_recTab_middleGallery");
        if (ads != null && !ads.isEmpty()) {
            galleryAds.addAll(ads);
        }
        if (galleryAds.isEmpty()) {
            return;
        }
        // The gallery row is inserted only when more than 3 rows exist, but impressions below are
        // logged for every gallery ad either way.
        if (feedsList.size() > GALLERY_INSERT_INDEX) {
            BBSFeedsEntity feed = new BBSFeedsEntity();
            feedsList.add(GALLERY_INSERT_INDEX, feed);
        }
        for (int i = 0; i < galleryAds.size(); i++) {
            AdsEntity entity = galleryAds.get(i);
            AnalyticsManager.getInstance().onAdsShowEvent(activity, entity);
        }
    }

    /**
     * 更新置顶贴广告数据
     */
    private void updateTopThreadAds() {
        LogUtils.infoWithTagAlt(tag, "updateGalleryAdsDataByPage1()");
        // Runs only for page 1, before page is incremented.
        if (page != 1) {
            return;
        }
        topThreadAds.clear();
        List<AdsEntity> ads = AdsManager.getInstance().findAllAds(AdSlots.HOME_TOP3_THREAD_FEEDS);
        if (ads != null && !ads.isEmpty()) {
            topThreadAds.addAll(ads);
        }
        if (topThreadAds.isEmpty()) {
            return;
        }
        BBSFeedsEntity feed = new BBSFeedsEntity();
        // Inserted at 0, which shifts the gallery and ad-thread placeholders added before it down
        // by one.
        feedsList.add(0, feed);
        // An impression is logged for every top-thread ad, even though the block shows at most
        // three.
        for (int i = 0; i < topThreadAds.size(); i++) {
            AdsEntity entity = topThreadAds.get(i);
            AnalyticsManager.getInstance().onAdsShowEvent(activity, entity);
        }
    }

    /**
     * Index in feedsList before the top-thread row is inserted. The divider check in
     * FeedsAdapter.convert also uses this value, so changing it moves both the insert and the
     * hidden divider.
     */
    private static int GALLERY_INSERT_INDEX = 3;
    private static int TOP_AD_INDEX = 7;
    /**
     * Minimum row count for, and index of, the ad-thread insert, counted before the top-thread row
     * goes in.
     */
    private static int THREAD_AD_INDEX = 15;
}
