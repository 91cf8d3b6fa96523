/*
 * Drives the loan tab of the home screen: a pull-to-refresh page combining up to four banner ads,
 * a scrolling ticker of forum threads, a recommended-loan line shown only to logged-in users and a
 * paged two-column grid of loan products. loadData fires four independent requests through one
 * WikApiManager, and each callback writes into its own state (adsList, threadList, loanList or the
 * recommend views) before redrawing its section. Pull-to-refresh, and a city change reported to
 * onDbChanged and acted on in onHiddenChanged, reset pageIndex to 1 and repeat all four requests,
 * while load-more only asks for the next product page. New products pushed by the host activity
 * collect in newProductList and are shown once in a swipeable dialog when the fragment next
 * becomes visible.
 */
package com.beltetec.kashen.ui.activity.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.model.EventTracker;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSLoanRecommendThreadListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanProductListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanRecommendVisitRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.widget.BannerViewPager;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.FootView;
import com.beltetec.kashen.widget.WIKMarqueeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoanTabHomeFragment extends BaseFragment {

    // LOG tag
    private String tag = "LoanTabHomeFragment";

    private SmartRefreshLayout refreshLayout;
    private boolean autoRefresh = true;
    /**
     * Next product page to request, starting at 1. It is bumped only after a page returns items,
     * and a value of 1 when a response arrives tells onSucceed to drop the old list first.
     */
    private int pageIndex = 1;
    private View footView;
    private LoanAdapter adapter;
    /**
     * Accumulated products across all loaded pages; the adapter receives a copy of it and the
     * whole list is cached after each page.
     */
    private ArrayList<LoanEntity> loanList = new ArrayList<>();
    private EmptyView emptyView;
    private RecyclerView recyclerView;
    /**
     * True until the first product request finishes, so the loading placeholder appears only on
     * the first load and not on later refreshes.
     */
    private boolean isFirstLoad = true;
    private WikApiManager loanApi;
    private WIKMarqueeView marqueeView;
    /**
     * Threads keyed by subject; the same map instance is handed to the marquee, so clearing and
     * refilling it is how the ticker content changes. Threads sharing a subject collapse to the
     * last one put.
     */
    private HashMap<String, BBSThreadEntity> threadBySubject = new HashMap<>();
    private LinearLayout threadListLayout;
    private ArrayList<BBSThreadEntity> threadList = new ArrayList<>();
    /**
     * Set when a city update is reported; consumed and cleared the next time the fragment is
     * shown.
     */
    private boolean needRefresh = false;
    private WIKHomeActivity activity;
    private RelativeLayout toolbar;
    private TextView historyText;
    private ImageView bigAdImage, smallAdImage, notCheckAdImage, newMouthAdImage;
    private TextView bigAdText, smallAdText, notCheckAdText, newMouthAdText;
    private LinearLayout bigAdLayout, smallAdLayout, notCheckAdLayout, newMouthAdLayout;
    private LinearLayout adsListLayout;
    /**
     * Ads currently on screen in display order; indexes 0 to 3 map to the big, small, notCheck and
     * newMouth slots, and their click handlers read the same indexes.
     */
    private ArrayList<AdsEntity> adsList = new ArrayList<>();
    private LinearLayout recommendLayout;
    private TextView sourceNameText;
    private TextView recommendNameText;
    private View recommendLine;//推荐贷款名字下方下划线

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosting this fragment in anything other than WIKHomeActivity throws ClassCastException
        // here; the field is used for navigation, image loading, tracking and the new-product
        // listener.
        this.activity = (WIKHomeActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Selects the layout resource that the base class uses for this fragment.
        setLayoutResId(R.layout.fragment_loan_tab_home);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(tag, "onDestroy() ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(tag, "onDestroyView() ");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d(tag, "onHiddenChanged() hidden =" + hidden);
        // 设置为显示状态时
        if (!hidden) {
            // 当区域变化时，执行刷新操作
            if (needRefresh) {
                // The same four requests as pull-to-refresh, run once when a city update arrived;
                // needRefresh is cleared so later show events do nothing. Needs loadData to have
                // created loanApi.
                pageIndex = 1;
                requestHomeAds(AdsManager.LoadType.TYPE_CACHE_AND_NET);
                requestLoanProducts();
                requestRecommendThreads();
                requestLoanRecommend();
                needRefresh = false;
            }
            // Shows the new-product dialog at most once per fragment instance, and only if the
            // host has delivered at least one product by now; while the list is still empty the
            // check repeats on each later show.
            if (!newProductShown && !newProductList.isEmpty()) {
                newProductShown = true;
                showNewProductDialog();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(tag, "onPause() ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(tag, "onResume() ");
    }

    /**
     * 刷新滚动条的数据
     */
    private void refreshMarqueeView(ArrayList<BBSThreadEntity> bbsThreadList) {
        Logger.d(tag, "refreshMarqueeView() bbsThreadList = "
                + ((bbsThreadList == null) ? "" : bbsThreadList.size()));
        // Rebuilds the shared map from scratch so old subjects vanish; a null or empty list hides
        // the whole ticker section instead of showing a blank marquee.
        threadBySubject.clear();
        if (bbsThreadList != null && bbsThreadList.size() > 0) {
            threadListLayout.setVisibility(View.VISIBLE);
            for (BBSThreadEntity bbsThreadEntity : bbsThreadList) {
                threadBySubject.put(bbsThreadEntity.getSubject(), bbsThreadEntity);
            }
            marqueeView.setNoticeMap(threadBySubject);
        } else {
            threadListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化贷款列表
     *
     * @param view
     */
    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.rvLoanAll);
        // Two columns; GridSpacingDecoration assumes this span count when it picks left or right
        // padding by position parity.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration());
        adapter = new LoanAdapter();
        // Created once here and attached only by showFootView once no more pages exist.
        footView = new FootView(activity);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                if (adapter != null) {
                    // The null and type checks skip any position that yields no LoanEntity.
                    Object obj = adapter.getItem(i);
                    if (obj != null && obj instanceof LoanEntity) {
                        LoanEntity loan = (LoanEntity) obj;

                        // The tracking label is the loan name, with a suffix added when no user is
                        // logged in, so logged-out taps are counted separately.
                        String nextTitle = loan.getLoanName() + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录");

                        EventTracker.getInstance().onEvent(activity, LoanTabHomeFragment.class, "LoanList", nextTitle);
                        IntentNavigator.openWebViewByApplyLoan(activity, loan);
                    }
                }
            }
        });
    }

    /**
     * 初始化滚动条
     *
     * @param view
     */
    private void initMarqueeView(View view) {
        threadListLayout = view.findViewById(R.id.llLoanThreadList);
        marqueeView = view.findViewById(R.id.marqueeLoanThreadTitle);
        marqueeView.setNoticeMap(threadBySubject);
        marqueeView.setOnItemClickListener(new WIKMarqueeView.MarqueeItemClickListener() {
            @Override
            public void onItemClick(int position, String key, TextView textView) {
                // The marquee reports the subject text as key, which is looked up in
                // threadBySubject; a key no longer in the map does nothing.
                BBSThreadEntity bbsThreadEntity = threadBySubject.get(key);
                if (bbsThreadEntity != null) {
                    // Threads without a target URL open the in-app thread detail by tid; otherwise
                    // the URL is handed to URLRouteManager.
                    if (TextUtils.isEmpty(bbsThreadEntity.getTargetUrl())) {
                        IntentNavigator.openBBSThreadDetailPage(activity, bbsThreadEntity.getTid(), false);
                    } else {
                        URLRouteManager.openUrl(activity, bbsThreadEntity.getTargetUrl());
                    }
                    EventTracker.getInstance().onEvent(activity, LoanTabHomeFragment.class, "XinKouZiBoBao",
                            bbsThreadEntity.getSubject());
                }
            }
        });
    }

    /**
     * 初始化刷新
     *
     * @param view
     */
    private void initRefreshLayout(View view) {
        refreshLayout = view.findViewById(R.id.pullToRefreshScrollLoanTabHome);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more keeps the current pageIndex, which already points to the next unread
                // page.
                requestLoanProducts();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting pageIndex before requestLoanProducts makes the product callback clear
                // loanList instead of appending; ads are read from cache and network here, unlike
                // on the first load.
                pageIndex = 1;
                requestHomeAds(AdsManager.LoadType.TYPE_CACHE_AND_NET);
                requestLoanProducts();
                requestRecommendThreads();
                requestLoanRecommend();
            }
        });
    }

    /**
     * 初始化推荐view
     *
     * @param view
     */
    private void initRecommendViews(View view) {
        recommendLayout = (LinearLayout) view.findViewById(R.id.linLoanHomeRecommend);
        sourceNameText = (TextView) view.findViewById(R.id.tvLoanHomeSourceName);
        recommendNameText = (TextView) view.findViewById(R.id.tvLoanHomeRecommendName);
        recommendLine = (View) view.findViewById(R.id.viewLineLoanHomeRecommend);
    }

    /**
     * The request callbacks started in loadData use refreshLayout, the adapter, the ad views and
     * the recommend views, so all of them must be bound here first.
     */
    private void initViews(View view) {
        initToolbar(view);
        initMarqueeView(view);
        initRefreshLayout(view);
        initAdsViews(view);
        initRecyclerView(view);
        initRecommendViews(view);
    }

    /**
     * Removes the end-of-list footer and re-enables load-more; with no footer attached it does
     * nothing, so repeated calls on every non-empty page have no effect.
     */
    private void hideFootView() {
        if (adapter.getFooterLayoutCount() > 0) {
            refreshLayout.setEnableLoadMore(true);
            adapter.removeFooterView(footView);
        }
    }

    /**
     * Adds the end-of-list footer and disables load-more; the early return keeps a second call
     * from adding a duplicate footer.
     */
    private void showFootView() {
        if (adapter.getFooterLayoutCount() > 0) {
            return;
        }
        refreshLayout.setEnableLoadMore(false);
        adapter.addFooterView(footView);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadData() {
        // loanApi is created here and every request method dereferences it, so none of them may
        // run before loadData.
        loanApi = new WikApiManager();
        requestLoanProducts();
        // The first load uses TYPE_BEFORE_REQUEST_IF_EFFECTIVE, while refreshes use
        // TYPE_CACHE_AND_NET.
        requestHomeAds(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE);
        requestRecommendThreads();
        requestLoanRecommend();
        initNewProductListener();
    }

    /**
     * 新品推荐列表数据监听
     */
    private void initNewProductListener() {
        Logger.d(tag, "initLoanNewProductListListener()");
        // Without a host activity no listener is registered and newProductList stays empty, so the
        // dialog never appears.
        if (activity == null) {
            return;
        }
        activity.setLoanListListener(new WIKHomeActivity.LoanListListener() {
            @Override
            public void onLoanListUpdated(ArrayList<LoanEntity> newList) {
                if (newList != null && !newList.isEmpty()) {
                    // Lists are appended, not replaced, so products from several updates
                    // accumulate; null or empty updates are ignored.
                    newProductList.addAll(newList);
                }
            }
        });
    }

    /**
     * 请求贷款论坛推荐帖子
     */
    private void requestRecommendThreads() {
        // Only onSucceed does any work; on failure the ticker keeps whatever it last showed.
        loanApi.requestBBSLoanRecommendThreadList(0, new WikApiManager.RequestCallback<BBSLoanRecommendThreadListRsp>() {
            @Override
            public void onStart(ApiRequest params, Object extraData) {
            }

            @Override
            public void onProcess(ApiRequest params, int process, String processString, Object extraData) {

            }

            @Override
            public void onFailed(ApiRequest params, int httpCode, int wkCode, String errorMsg, Object extraData) {

            }

            @Override
            public void onFinished(ApiRequest params) {
            }

            @Override
            public void onSucceed(ApiRequest params, BaseResult<BBSLoanRecommendThreadListRsp> result, boolean isCache, Object extraData) {
                // The list is emptied first so a response replaces, rather than extends, the
                // previous threads; refreshMarqueeView then rebuilds the map from it.
                threadList.clear();
                if (result != null && result.getData() != null) {
                    BBSLoanRecommendThreadListRsp threadListRsp = result.getData();
                    ArrayList<BBSThreadEntity> list = threadListRsp.getThreadList();
                    threadList.addAll(list);
                    refreshMarqueeView(threadList);
                }
            }


        });
    }

    /**
     * 请求贷款列表
     */
    private void requestLoanProducts() {
        // Always requests the TOTAL category at the current pageIndex; the same name tags the
        // cache entry written in onSucceed.
        loanApi.requestLoanProductList("TOTAL", pageIndex, new WikApiManager.RequestCallback<LoanProductListRsp>() {
            @Override
            public void onStart(ApiRequest params, Object extraData) {
                Logger.d(tag, "requestLoanProductList onStart ()");
                // isAdded guards getResources, which needs an attached fragment.
                if (isFirstLoad && isAdded()) {
                    adapter.setEmptyView(getEmptyView(1, getResources().getString(R.string.listview_empty_loading), false));
                }
            }

            @Override
            public void onProcess(ApiRequest params, int process, String processString, Object extraData) {
                Logger.d(tag, "requestLoanProductList onProcess ()");
            }

            @Override
            public void onFinished(ApiRequest params) {
                Logger.d(tag, "requestLoanProductList onFinished ()");
                // Runs for success and failure alike, so both the refresh and the load-more
                // spinners are stopped, whichever one started the request; finishLoadMore(0) ends
                // it with no delay.
                isFirstLoad = false;
                refreshLayout.finishLoadMore(0);
                refreshLayout.finishRefresh();

                if (isAdded()) {
                    // After the first request the placeholder switches from the loading variant
                    // (type 1, no retry) to the no-data variant (type 3, with retry).
                    adapter.setEmptyView(getEmptyView(3, getResources().getString(R.string.listview_empty_nodata), true));
                }
            }

            @Override
            public void onSucceed(ApiRequest params, BaseResult<LoanProductListRsp> result, boolean isLoadFromCache, Object command) {
                Logger.d(tag, "requestLoanProductList  onSucceed ()  result = " + result + ", isLoadFromCache = " + isLoadFromCache);
                // Drops responses that arrive after the host started finishing, before any view is
                // touched.
                if (activity.isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                LoanProductListRsp loanProductListRsp = result.getData();
                // Checked before pageIndex is incremented: a response for page 1 replaces the
                // list, and any later page appends to it.
                if (pageIndex == 1) {
                    loanList.clear();
                }

                if (loanProductListRsp != null
                        && loanProductListRsp.getLoanProductList() != null
                        && loanProductListRsp.getLoanProductList().size() > 0) {
                    // Worked example: refresh sets pageIndex to 1, page 1 returns 10 loans, the
                    // list becomes those 10 and pageIndex becomes 2. A load-more then asks for
                    // page 2; if that comes back empty, load-more is disabled, the footer is shown
                    // and pageIndex stays 2.
                    pageIndex++;
                    refreshLayout.setEnableLoadMore(true);
                    hideFootView();
                    loanList.addAll(loanProductListRsp.getLoanProductList());
                } else {
                    refreshLayout.setEnableLoadMore(false);
                    showFootView();
                }

                // The whole accumulated list, not just this page, is stored under the TOTAL cache
                // tag and then copied into the adapter.
                UserCacheDbManager.getInstance().saveListWithTag(LoanEntity.class, LoanEntity.getLoanDBCacheTag("TOTAL"), loanList);
                adapter.setLoanList(loanList);
            }

            @Override
            public void onFailed(ApiRequest params, int httpCode, int wkCode, String errorMsg, Object command) {
                Logger.d(tag, "requestLoanProductList  onFailed ()  httpCode = " + httpCode + ", wakCode = " + wkCode + ", errorMsg = " + errorMsg);
                // Only httpCode 6 switches load-more off; other failures keep the current paging
                // state so the user can pull again.
                if (httpCode == 6) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * 请求推荐贷款
     */
    private void requestLoanRecommend() {
        // The recommendation depends on the user, so logged-out users never request it;
        // onDbChanged requests it again after a login status update and hides it on logout.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        loanApi.requestLoanRecommendVisit(new WikApiManager.RequestCallback<LoanRecommendVisitRsp>() {
            @Override
            public void onStart(ApiRequest params, Object extraData) {
            }

            @Override
            public void onProcess(ApiRequest params, int process, String processString, Object extraData) {
            }

            @Override
            public void onFinished(ApiRequest params) {
                Logger.d(tag, "requestLoanProductList onFinished ()");

            }

            @Override
            public void onSucceed(ApiRequest params, BaseResult<LoanRecommendVisitRsp> result, boolean isLoadFromCache, Object command) {
                Logger.d(tag, "requestLoanProductList  onSucceed ()  result = " + result + ", isLoadFromCache = " + isLoadFromCache);
                if (activity.isFinishing()) {
                    return;
                }
                if (result == null) {
                    return;
                }
                LoanRecommendVisitRsp loanRecommendVisitRsp = result.getData();
                // A result without data passes null, which refreshRecommendData treats as nothing
                // to show, and it hides the section.
                refreshRecommendData(loanRecommendVisitRsp);
            }

            @Override
            public void onFailed(ApiRequest params, int httpCode, int wkCode, String errorMsg, Object command) {
                Logger.d(tag, "requestLoanProductList  onFailed ()  httpCode = " + httpCode + ", wakCode = " + wkCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    /**
     * 展示新品推荐 dialog
     */
    private LoanNewProductListDialog newProductDialog;
    /**
     * Set before the dialog is first shown, so later show events skip it even if more products
     * arrive.
     */
    private boolean newProductShown = false; //新品推荐dialog是否已经展示了
    /**
     * Filled by the host activity's LoanListListener and handed to the dialog's pager.
     */
    private ArrayList<LoanEntity> newProductList = new ArrayList<>();

    private void showNewProductDialog() {
        Logger.d(tag, "showLoanNewProductDialog()");
        // The dialog is built once and reused for any later show.
        if (newProductDialog == null) {
            newProductDialog = new LoanNewProductListDialog(activity);
        }
        // show() comes before setData and setIndex because the dialog's onCreate, which creates
        // the pager and its adapter, runs on the first show; before that both setters find null
        // fields and do nothing.
        newProductDialog.show();
        newProductDialog.setData(newProductList);
        newProductDialog.setIndex(0);
    }

    @Override
    protected void initData4() {
        // The data is loaded by loadData, which BaseFragment calls once the views are built.
    }

    @Override
    protected void initView() {
        // Views are bound only when the base class has inflated rootView.
        if (rootView != null) {
            initViews(rootView);
        }
    }

    public static LoanTabHomeFragment newInstance(Bundle bundle) {
        // The bundle becomes the fragment arguments, which Android restores when it recreates the
        // fragment.
        LoanTabHomeFragment fragment = new LoanTabHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onDbChanged(DbChangeEvent event) {
        Logger.i(tag, "onDbChanged() called with: data = [" + event + "]");
        // Events missing a data class or a type are ignored.
        if (event == null || event.getDataClass() == null || event.getType() == null) {
            return;
        }

        // Login changes affect only the recommend section; a logout hides it at once without any
        // request.
        if (event.getDataClass() == LoginUserInfoEntity.class) {
            if (event.getType() == DbChangeType.USER_LOGOUT) {
                recommendLayout.setVisibility(View.GONE);
            } else if (event.getType() == DbChangeType.USER_LOGIN_STATUS_UPDATE) {
                requestLoanRecommend();
            }
        } else if (event.getDataClass() == CityEntity.class) {
            // A city update does not reload immediately; it only marks needRefresh, and
            // onHiddenChanged reloads when the tab is shown again.
            if (event.getType() == DbChangeType.UPDATE) {
                needRefresh = true;
            }
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolbar(View view) {
        toolbar = view.findViewById(R.id.toolbar);
        // ImmersionBar treats toolbar as the title bar so it is laid out clear of the status bar.
        ImmersionBar.with(this).titleBar(toolbar).init();
        historyText = view.findViewById(R.id.tvLoanHomeHistory);
        //浏览历史跳转
        historyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the click for NBS instrumentation; every
                // View.OnClickListener in this class wraps its body the same way.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                IntentNavigator.openUserLoanRecordPage(activity);
                //统计事件
                EventTracker.getInstance().onEvent(activity, LoanTabHomeFragment.class, "" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "浏览记录" : "浏览记录-未登录"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 请求首页广告数据
     */
    private void requestHomeAds(AdsManager.LoadType requestType) {
        // The callback clears adsList and refills it from the a_l_homeTopTagGallery entry only, so
        // a null map, an empty map or a missing key leaves no ads and a hidden section.
        AdsManager.getInstance().requestAds(requestType,
                (adsMap, isLoadFromCache, isConnectFinished, requestCommand) -> {
                    adsList.clear();
                    if (adsMap != null && !adsMap.isEmpty()) {
                        List<AdsEntity> list = adsMap.get("a_l_homeTopTagGallery");
                        if (list != null && !list.isEmpty()) {
                            adsList.addAll(list);
                        }
                    }
                    refreshAds(adsList);
                },
                new String[]{"a_l_homeTopTagGallery"}
        );

    }

    /**
     * 刷新广告
     */
    private void refreshAds(ArrayList<AdsEntity> data) {
        // Each of the four slots is shown when the list has at least that many ads; for example,
        // three ads show big, small and notCheck and hide newMouth. A null or empty list hides the
        // whole ad row.
        if (data != null && data.size() > 0) {
            if (data.size() >= 1) {
                adsListLayout.setVisibility(View.VISIBLE);
                bigAdLayout.setVisibility(View.VISIBLE);
                AdsEntity ad = data.get(0);
                // The same default image serves as both the placeholder and the error image.
                ImageLoader.display(activity, bigAdImage, ad.getImageUrl(),
                        R.mipmap.icon_loan_home_top_default_img, R.mipmap.icon_loan_home_top_default_img);
                bigAdText.setText(ad.getTitle());
            } else {
                adsListLayout.setVisibility(View.GONE);
            }
            if (data.size() >= 2) {
                smallAdLayout.setVisibility(View.VISIBLE);
                AdsEntity ad = data.get(1);
                ImageLoader.display(activity, smallAdImage, ad.getImageUrl(),
                        R.mipmap.icon_loan_home_top_default_img, R.mipmap.icon_loan_home_top_default_img);
                smallAdText.setText(ad.getTitle());
            } else {
                smallAdLayout.setVisibility(View.GONE);
            }
            if (data.size() >= 3) {
                notCheckAdLayout.setVisibility(View.VISIBLE);
                AdsEntity ad = data.get(2);
                ImageLoader.display(activity, notCheckAdImage, ad.getImageUrl(),
                        R.mipmap.icon_loan_home_top_default_img, R.mipmap.icon_loan_home_top_default_img);
                notCheckAdText.setText(ad.getTitle());
            } else {
                notCheckAdLayout.setVisibility(View.GONE);
            }
            if (data.size() >= 4) {
                newMouthAdLayout.setVisibility(View.VISIBLE);
                AdsEntity ad = data.get(3);
                ImageLoader.display(activity, newMouthAdImage, ad.getImageUrl(),
                        R.mipmap.icon_loan_home_top_default_img, R.mipmap.icon_loan_home_top_default_img);
                newMouthAdText.setText(ad.getTitle());
            } else {
                newMouthAdLayout.setVisibility(View.GONE);
            }
        } else {
            adsListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps one EmptyView: the builder of the existing instance is reconfigured and built again,
     * and the result replaces the field. The blank argument becomes the retry flag.
     */
    private View getEmptyView(int type, String content, boolean blank) {
        Logger.d(tag, "getEmptyView() type = " + type + ", content = "+content);
        if (emptyView == null) {
            emptyView = new EmptyView.EmptyViewBuilder(activity).build();
        }
        return emptyView = emptyView.getEmptyViewBuilder()
                .setType(type)
                .setContent(content)
                .setShowRetry(blank)
                .build();
    }

    /**
     * 初始化广告view
     *
     * @param view
     */
    private void initAdsViews(View view) {
        adsListLayout = (LinearLayout) view.findViewById(R.id.llLoanAdsList);

        bigAdLayout = (LinearLayout) view.findViewById(R.id.llLoanBig);
        smallAdLayout = (LinearLayout) view.findViewById(R.id.llLoanSmall);
        notCheckAdLayout = (LinearLayout) view.findViewById(R.id.llLoanNotCheck);
        newMouthAdLayout = (LinearLayout) view.findViewById(R.id.llLoanNewMouth);

        bigAdImage = (ImageView) view.findViewById(R.id.imvLoanBig);
        smallAdImage = (ImageView) view.findViewById(R.id.imvLoanSmall);
        notCheckAdImage = (ImageView) view.findViewById(R.id.imvLoanNotCheck);
        newMouthAdImage = (ImageView) view.findViewById(R.id.imvLoanNewMouth);

        bigAdText = (TextView) view.findViewById(R.id.tvLoanBig);
        smallAdText = (TextView) view.findViewById(R.id.tvLoanSmall);
        notCheckAdText = (TextView) view.findViewById(R.id.tvLoanNotCheck);
        newMouthAdText = (TextView) view.findViewById(R.id.tvLoanNewMouth);

        // Each slot's click reads adsList again at its fixed index and checks size and null, so a
        // click after the list shrank does nothing.
        bigAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (adsList.size() >= 1 && adsList.get(0) != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsList.get(0));
                    trackAdsClick(adsList.get(0));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        smallAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (adsList.size() >= 2 && adsList.get(1) != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsList.get(1));
                    trackAdsClick(adsList.get(1));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        notCheckAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (adsList.size() >= 3 && adsList.get(2) != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsList.get(2));
                    trackAdsClick(adsList.get(2));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        newMouthAdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (adsList.size() >= 4 && adsList.get(3) != null) {
                    IntentNavigator.openAdsActionDetails(activity, adsList.get(3));
                    trackAdsClick(adsList.get(3));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 统计广告点击
     *
     * @param ads
     */
    private void trackAdsClick(AdsEntity ads) {
        // The event label is the ad title; null ads are ignored.
        if (ads != null) {
            EventTracker.getInstance().onEvent(activity, LoanTabHomeFragment.class, "LoanTags", ads.getTitle());
        }
    }

    /**
     * 刷新贷款推荐区域的数据
     *
     * @param loanRecommendVisitRsp
     */
    private void refreshRecommendData(LoanRecommendVisitRsp loanRecommendVisitRsp) {
        Logger.d(tag, "refreshRecommendData() loanRecommendVisitRsp = "
                + ((loanRecommendVisitRsp == null) ? "" : loanRecommendVisitRsp.toString()));
        // The section needs both the source loan and the recommended loan; if either is missing,
        // it is hidden.
        if (loanRecommendVisitRsp == null || loanRecommendVisitRsp.getLoanRecommendEntity() == null || loanRecommendVisitRsp.getLoanSourceEntity() == null) {
            recommendLayout.setVisibility(View.GONE);
        } else {
            recommendLayout.setVisibility(View.VISIBLE);
            final LoanEntity loanSourceEntity = loanRecommendVisitRsp.getLoanSourceEntity();
            final LoanEntity recommendEntity = loanRecommendVisitRsp.getLoanRecommendEntity();
            // The source loan name is shown wrapped in double quotes.
            sourceNameText.setText("\"" + loanSourceEntity.getLoanName() + "\"");
            recommendNameText.setText(recommendEntity.getLoanName());

            // The underline width is estimated at 12dp per character of the recommended name; for
            // example, a four-character name gives 48dp, which dip2px converts to pixels.
            int recommendNameWidth = recommendEntity.getLoanName().length() * 12;
            LinearLayout.LayoutParams recommendParams = (LinearLayout.LayoutParams) recommendLine.getLayoutParams();
            recommendParams.width = AppUtils.dip2px(activity, recommendNameWidth);

            //跳转贷款详情
            recommendNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (recommendEntity != null) {
                        IntentNavigator.openWebViewByApplyLoan(activity, recommendEntity);
                        //统计事件
                        EventTracker.getInstance().onEvent(activity, LoanTabHomeFragment.class, "DaiKuanTuiJian", recommendEntity.getLoanName());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Grid adapter for loan products. It keeps its own items list, so later changes to the
     * fragment's loanList show only after another setLoanList call.
     */
    class LoanAdapter extends BaseQuickAdapter<LoanEntity, BaseViewHolder> {

        private ArrayList<LoanEntity> items;

        public LoanAdapter() {
            super(R.layout.item_rv_loan_tab_loan_all_layout);
            // items is created before setLoanList, so the adapter starts with an empty list.
            items = new ArrayList<>();
            setLoanList(items);
        }

        public void setLoanList(ArrayList<LoanEntity> da) {
            if (items == null) {
                items = new ArrayList<>();
            }
            // Copies the caller's list rather than keeping it; null or empty input leaves the
            // adapter empty.
            items.clear();
            if (da != null && da.size() > 0) {
                items.addAll(da);
            }
            setNewData(items);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoanEntity loan) {
            // Every optional field sets its visibility in both branches because rows are recycled
            // and would otherwise keep the previous loan's state.
            if (loan != null) {
                helper.setText(R.id.loanTabTvTitleItem, loan.getLoanName());
                if (TextUtils.isEmpty(loan.getDesc())) {
                    helper.setVisible(R.id.loanTabTvDecItem, false);
                } else {
                    helper.setVisible(R.id.loanTabTvDecItem, true);
                    helper.setText(R.id.loanTabTvDecItem, loan.getDesc());
                }
                if (TextUtils.isEmpty(loan.getTag())) {
                    helper.setVisible(R.id.loanTabTvTagItem, false);
                } else {
                    helper.setVisible(R.id.loanTabTvTagItem, true);
                    helper.setText(R.id.loanTabTvTagItem, loan.getTag());
                }
                ImageView img = helper.getView(R.id.loanTabImvLogoItem);
                ImageLoader.display(mContext, img, loan.getLogo(),
                        R.mipmap.icon_loan_home_item_default, R.mipmap.icon_loan_home_item_default);
                if (TextUtils.isEmpty(loan.getRateDesc())) {
                    helper.setVisible(R.id.llLoanTabRateDescItem, false);
                } else {
                    helper.setVisible(R.id.llLoanTabRateDescItem, true);
                    helper.setText(R.id.loanTabTvRateDescItem, loan.getRateDesc());
                }
                if (TextUtils.isEmpty(loan.getMaxAmount())) {
                    helper.setVisible(R.id.llLoanTabMoneyItem, false);
                } else {
                    helper.setVisible(R.id.llLoanTabMoneyItem, true);
                    helper.setText(R.id.loanTabTvMoneyItem, AppUtils.formatPercentString(loan.getMaxAmount()));
                }
            }
        }
    }

    /**
     * recyclerview网格间距
     */
    private class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Parity of the adapter position picks the column in the two-span grid: even (left
            // column) gets 10dp outside and 5dp inside, and odd gets the mirror, giving a 10dp gap
            // between cells and 10dp at both edges.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = AppUtils.dip2px(activity, 10);
                outRect.right = AppUtils.dip2px(activity, 5);
            } else {
                outRect.left = AppUtils.dip2px(activity, 5);
                outRect.right = AppUtils.dip2px(activity, 10);
            }
            // Positions 0 and 1 form the first row and get 15dp top spacing; later rows get 10dp.
            if (parent.getChildAdapterPosition(view) >= 2) {
                outRect.top = AppUtils.dip2px(activity, 10);
            } else {
                outRect.top = AppUtils.dip2px(activity, 15);
            }
        }
    }

    /**
     * 展示新品推荐dialog
     */
    private class LoanNewProductListDialog extends AlertDialog {
        /**
         * Stored so onCreate can apply it when setIndex ran before the pager existed.
         */
        private int mIndex = 0;//viewpager所在位置
        private Context context;
        private LinearLayout mLinLoanNewProductListDialog;//外层LinearLayout
        private BannerViewPager mViewpagerLoanNewProductListDialog;
        private LoanPagerAdapter mLoanNewProductListPagerAdapter;
        private ImageView mImgLoanNewProductListDialogClose;//关闭按钮

        public LoanNewProductListDialog(BaseActivity context) {
            super(context, R.style.CustomDialog);
            // The context is kept for inflating pager pages.
            this.context = context;
        }

        public LoanNewProductListDialog(BaseActivity context, int themeResId) {
            super(context, R.style.CustomDialog);
            this.context = context;
        }

        protected LoanNewProductListDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_loan_new_produce_list_dialog);
            mLinLoanNewProductListDialog = (LinearLayout) findViewById(R.id.linLoanNewProductListDialog);
            mImgLoanNewProductListDialogClose = (ImageView) findViewById(R.id.imgLoanNewProductListDialogClose);
            mViewpagerLoanNewProductListDialog = (BannerViewPager) findViewById(R.id.viewpagerLoanNewProductListDialog);
            mLoanNewProductListPagerAdapter = new LoanPagerAdapter();
            // The margin separates cards, and an offscreen limit of 5 keeps up to five pages on
            // each side of the current one built while swiping.
            mViewpagerLoanNewProductListDialog.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.home_special_viewpager_marign));
            mViewpagerLoanNewProductListDialog.setOffscreenPageLimit(5);
            mViewpagerLoanNewProductListDialog.setAdapter(mLoanNewProductListPagerAdapter);
            mViewpagerLoanNewProductListDialog.setCurrentItem(mIndex);
            // Touches on the outer layout, including the area beside the pager, are forwarded to
            // the pager so swipes there still turn pages; the return value reports whether the
            // pager consumed them.
            mLinLoanNewProductListDialog.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mViewpagerLoanNewProductListDialog.dispatchTouchEvent(event);
                }
            });
            mImgLoanNewProductListDialogClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Dismisses through the fragment's field; the instance is kept for reuse.
                    if (newProductDialog != null) {
                        newProductDialog.dismiss();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Window setup follows setContentView: the dialog is centred, full width and wrap
            // height, with a 0.7 dim behind it.
            Window dialogWindow = this.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setGravity(Gravity.CENTER);
            lp.dimAmount = 0.7f;
            lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // setCancelable(false) also stops the back key from dismissing it, so the close button
            // is what closes it.
            setCancelable(false);//点击外部不可dismiss
            setCanceledOnTouchOutside(false);
        }

        /**
         * Has effect only after onCreate has created the adapter.
         */
        public void setData(ArrayList<LoanEntity> da) {
            if (mLoanNewProductListPagerAdapter != null) {
                mLoanNewProductListPagerAdapter.setItems(da);
            }
        }

        /**
         * Stores the index for onCreate and applies it at once if the pager already exists.
         */
        public void setIndex(int index) {
            mIndex = index;
            if (mViewpagerLoanNewProductListDialog != null) {
                mViewpagerLoanNewProductListDialog.setCurrentItem(mIndex);
            }
        }

        /**
         * Pages are plain views: instantiateItem returns the inflated view itself as the key,
         * which is why isViewFromObject compares by identity and destroyItem removes that view
         * from the container.
         */
        private class LoanPagerAdapter extends PagerAdapter {
            private ArrayList<LoanEntity> items;
            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public LoanPagerAdapter() {
                items = new ArrayList<>();
            }

            /**
             * Copies the list and calls notifyDataSetChanged so the pager counts its pages again;
             * null or empty input gives zero pages.
             */
            public void setItems(ArrayList<LoanEntity> list) {
                if (items == null) {
                    items = new ArrayList<>();
                }

                items.clear();
                if (list != null && list.size() > 0) {
                    items.addAll(list);
                }

                notifyDataSetChanged();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            /**
             * Returns null for any index outside the list instead of throwing.
             */
            public LoanEntity getItem(int position) {
                if (items != null && items.size() > position && position >= 0) {
                    return items.get(position);
                } else {
                    return null;
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Inflated without a parent, then added to the container at the end, before the
                // view is returned to the pager.
                View view = LayoutInflater.from(context).inflate(R.layout.view_loan_new_product_pager_item, null);
                ImageView imgLoanNewProductPagerItemLogo = (ImageView) view.findViewById(R.id.imgLoanNewProductPagerItemLogo);
                TextView tvLoanNewProductPagerItemName = (TextView) view.findViewById(R.id.tvLoanNewProductPagerItemName);
                TextView tvLoanNewProductPagerItemDesc = (TextView) view.findViewById(R.id.tvLoanNewProductPagerItemDesc);
                TextView tvLoanNewProductPagerItemMaxAmount = (TextView) view.findViewById(R.id.tvLoanNewProductPagerItemMaxAmount);
                TextView tvLoanNewProductPagerItemDate = (TextView) view.findViewById(R.id.tvLoanNewProductPagerItemDate);
                TextView tvLoanNewProductPagerItemRate = (TextView) view.findViewById(R.id.tvLoanNewProductPagerItemRate);
                TextView tvLoanNewProductPagerItemApply = (TextView) view.findViewById(R.id.tvLoanNewProductPagerItemApply);

                final LoanEntity entity = getItem(position);
                // A null entry leaves the page with the layout's default contents and no apply
                // handler.
                if (entity != null) {
                    ImageLoader.display(activity, imgLoanNewProductPagerItemLogo, entity.getLogo(),
                            R.mipmap.icon_loan_home_item_default, R.mipmap.icon_loan_home_item_default);
                    tvLoanNewProductPagerItemName.setText(entity.getLoanName());
                    tvLoanNewProductPagerItemDesc.setText(entity.getDesc());
                    tvLoanNewProductPagerItemMaxAmount.setText(entity.getMaxAmount());
                    tvLoanNewProductPagerItemDate.setText(entity.getLoanTerm());
                    tvLoanNewProductPagerItemRate.setText(entity.getRateDesc());

                    // Turns on the selected drawable state of the apply button.
                    tvLoanNewProductPagerItemApply.setSelected(true);
                    tvLoanNewProductPagerItemApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (entity == null) {
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            // Tracks the loan name, then opens that loan's apply page.
                            EventTracker.getInstance().onEvent(activity, LoanTabHomeFragment.class, "newLoanRecommendList", entity.getLoanName());
                            IntentNavigator.openWebViewByApplyLoan(activity, entity);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }

                container.addView(view);
                return view;
            }
        }
    }
}
