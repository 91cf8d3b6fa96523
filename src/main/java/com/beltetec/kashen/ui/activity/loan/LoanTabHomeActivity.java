/*
 * Runs the loan tab's home screen: a pull-to-refresh list of loan products, topped by an ad
 * carousel header and a rotating one-line notice header, with a footer placeholder for the
 * loading, no-network and no-data states. onCreate builds the headers and footer, then initData
 * requests page 1 and fills the list from the per-user database cache while the request is
 * outstanding. Server replies arrive in callBack, which replaces or appends rows and keeps the
 * paging state (pageNum, loadedPageNum, isHadNext) in step. Ads and notices are re-read from the
 * database cache on every onResume, and notice rotation is a self-rescheduling delayed message
 * loop that onPause stops. Placeholder changes go through mHandler as MSG_EMPTYVIEW messages, so
 * the state requested last wins.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.loan.LoanProductSimpleEntity;
import com.beltetec.kashen.entity.respone.AdsListRspEntity;
import com.beltetec.kashen.entity.respone.loan.LoanProductListRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.LoanCorner;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 贷款首页
 */

public class LoanTabHomeActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = LoanTabHomeActivity.class.getSimpleName();

    private static final int MSG_CREDIT_REFRESH = 0x000;

    /**
     * "what" code of the notice-rotation messages on mAdsTextSwitcherHandler; onPause and
     * onHotPointTextSwitcherStarted remove pending messages by this code so only one rotation loop
     * is ever queued.
     */
    private static final int MSG_LOAN_ADS_TEXT = 0x001;

    private WIKTitlebar mTitleBar;

    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Placeholder attached as the list's footer, so it scrolls under the two headers; mHandler
     * adds it back or removes it as the state changes.
     */
    private EmptyView mEmptyView;
    /**
     * Created lazily on the first showMenu call and reused for every later opening.
     */
    private PopupWindow mPopupWindow;

    private LinearLayout mPopMenu;
    private LinearLayout linLoanHomeMyLoan;
    private LinearLayout linLoanHomeMethod;

    /**
     * First list header, holding either the ad carousel or, for one app channel, a fixed image; it
     * is removed from the list when there are no ads to show.
     */
    private View mAdsHeaderView;

    /**
     * Second list header, holding the notice switcher; it is removed when the notice list is
     * empty.
     */
    private View mAdsTextHeaderView;

    private TextSwitcher mTextSwitcherLoanTabAds;

    private LoanProductListAdapter mLoanProductListAdapter;

    private WIKImageViewPager mWIKImageViewPager;
    private WIKRequestManager mWIKRequestManager;

    private ImageView mImageViewLoanTabNoAds;

    /**
     * Ads behind the carousel; onImageClick indexes this list with the carousel position, so it
     * must be refilled together with setImageResources.
     */
    private ArrayList<AdsEntity> mAdsLists = new ArrayList<AdsEntity>();

    /**
     * Notices cycled by the text switcher; it is only ever replaced by a non-empty list, so once
     * filled it keeps its last contents.
     */
    private ArrayList<AdsEntity> mAdsTextList = new ArrayList<AdsEntity>();
    /**
     * Index into mAdsTextList of the notice on screen; a click opens this entry, and it wraps to 0
     * once it reaches the list size.
     */
    private int mTextSwitcherLoanTabAdsIndex = 0;

    /**
     * Rows gathered across all loaded pages. It is cleared only when page 1 comes back with rows,
     * so cached rows and older pages stay until then.
     */
    private ArrayList<LoanProductSimpleEntity> mLoanProductSimpleList = new ArrayList<LoanProductSimpleEntity>();

    /**
     * Last product-list response; onPullUpToRefresh loads another page only once this is non-null.
     */
    private LoanProductListRspEntity mLoanProductListRspEntity;
    /**
     * Set true when a page returns any rows and false when a page is empty or has a non-success
     * code; the end of the list is found only by receiving an empty page.
     */
    private boolean isHadNext = false;
    /**
     * Page being requested. On failure it is stepped back when above 1, but the next pull-up
     * recomputes it from loadedPageNum.
     */
    private int pageNum = 1;
    /** Page number of the last page whose rows were added to the list; 0 before any. */
    private int loadedPageNum = 0;
    /**
     * Default city id, replaced in initData by the location manager's last selected city; it is
     * passed with both the list request and the ad cache queries.
     */
    private String cityId = "110100";

    private String mPhone = "";

    /**
     * Login user id at the time of the last list request; onDbChanged compares it with the current
     * one to detect a user switch.
     */
    private String mRequestUserId = "";

    public LoanTabHomeActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_loan);
        // initUI must run first: initData sets the adapter on the list view found there, and
        // logicLoanListData calls mTitleBar.
        initUI();
        initData();
    }

    /**
     * Both headers and the footer are added here, before initData sets the adapter; ListView
     * before API 19 accepts headers only before setAdapter.
     */
    private void initUI() {
        initTitleBar();
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewLoanHome);
        // BOTH enables pull-down, which reloads page 1, and pull-up, which requests the next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);

        mPullToRefreshListView.getRefreshableView().addHeaderView(creatAdsHeader()); // 广告
        mPullToRefreshListView.getRefreshableView().addHeaderView(creatAdsTextViewHeader()); // 公告

        // Placeholder with a 150dp square image, a 50dp top margin and no action button; it starts
        // attached as the footer until the first state message arrives.
        mEmptyView = new EmptyView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIKUtils.dip2px(this, 150),
                WIKUtils.dip2px(this, 150));
        layoutParams.setMargins(0, WIKUtils.dip2px(this, 50), 0, 0);
        mEmptyView.getImageView().setLayoutParams(layoutParams);
        mEmptyView.enableActionView(false);
        mPullToRefreshListView.getRefreshableView().addFooterView(mEmptyView);

        // Positions given to onItemClick include the header views, which is why the click handler
        // reads the row entity from the view tag instead of indexing the list.
        mPullToRefreshListView.setOnItemClickListener(this);

    }

    /**
     * The right icon opens the popup menu; the left click handler does nothing.
     */
    private void initTitleBar() {
        mTitleBar = (WIKTitlebar) findViewById(R.id.loan_tab_titlebar_layout);
        mTitleBar.setTitlebarTitle("贷款");
        mTitleBar.setTitlebarRightImageView(R.drawable.bbs_title_menu);
        mTitleBar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object obj) {
                showMenu();
            }

            @Override
            public void onLeftViewClick(Object obj) {

            }
        });
    }

    /**
     * Builds the ad header. For the "dituiakd" channel it shows a fixed clickable image instead of
     * the carousel; the click opens a web page and logs an analytics event.
     */
    @SuppressLint("InflateParams")
    private View creatAdsHeader() {
        mAdsHeaderView = LayoutInflater.from(this).inflate(R.layout.view_loan_home_ads_header, null);
        mImageViewLoanTabNoAds = (ImageView) mAdsHeaderView.findViewById(R.id.imageViewLoanTabNoAds);
        mWIKImageViewPager = (WIKImageViewPager) mAdsHeaderView.findViewById(R.id.viewpagerLoanTabHomeAds);
        if ("dituiakd".equalsIgnoreCase(WIKUtils.readAPPChannel())) {
            mImageViewLoanTabNoAds.setVisibility(View.VISIBLE);
            mWIKImageViewPager.setVisibility(View.GONE);
            mImageViewLoanTabNoAds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UIUtils.openWebViewForAKDPage(LoanTabHomeActivity.this, false);
                    // 爱卡贷点击事件统计
                    WIKAnalyticsManager.getInstance().onEvent(
                            LoanTabHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    LoanTabHomeActivity.class),
                            "爱卡贷");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The fixed image's height is 11/25 of the screen width using integer division, e.g. a
            // 1080px-wide screen gives 11880 / 25 = 475px.
            mImageViewLoanTabNoAds.getLayoutParams().height = WIKUtils.getScreenWidth(this) * 11 / 25;
        } else {
            mImageViewLoanTabNoAds.setVisibility(View.GONE);
            mWIKImageViewPager.setVisibility(View.VISIBLE);
        }
        return mAdsHeaderView;
    }

    /**
     * Inflates the notice header and sets up its switcher; no text is set here, as
     * onHotPointTextSwitcherStarted sets the first title.
     */
    @SuppressLint("InflateParams")
    private View creatAdsTextViewHeader() {
        mAdsTextHeaderView = LayoutInflater.from(this).inflate(R.layout.view_loan_tab_home_ads_text_header, null);
        mTextSwitcherLoanTabAds = (TextSwitcher) mAdsTextHeaderView.findViewById(R.id.textSwitcherLoanTabAds);

        refreshTextSwitcher();
        return mAdsTextHeaderView;
    }

    /**
     * setFactory makes the switcher build its two child views through this factory. TextSwitcher
     * accepts only TextView children, so the inflated layout's root must be a TextView.
     */
    private void refreshTextSwitcher() {
        mTextSwitcherLoanTabAds.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                View view = LayoutInflater.from(LoanTabHomeActivity.this).inflate(
                        R.layout.view_credit_tab_manager_hot_point, null);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        // The index is read when the click happens, so the click follows the
                        // rotation; this relies on the header being removed whenever mAdsTextList
                        // is empty.
                        UIUtils.openAdsActionDetailsPage(LoanTabHomeActivity.this,
                                mAdsTextList.get(mTextSwitcherLoanTabAdsIndex), false);
                        WIKAnalyticsManager.getInstance().onEvent(
                                LoanTabHomeActivity.this,
                                WIKAnalyticsManager.getInstance().getEventId(
                                        LoanTabHomeActivity.class),
                                "首页公告");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                return view;
            }
        });
        // New titles slide in with the first animation while the old one leaves with the second.
        mTextSwitcherLoanTabAds.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_top_slow));
        mTextSwitcherLoanTabAds.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.current_to_bottom_slow));
    }

    /**
     * Creates the request manager with this activity as both context and callback, binds the
     * adapter, then requests page 1 before showing cached rows. A successful page-1 reply clears
     * mLoanProductSimpleList first, so the cached rows are replaced, not duplicated.
     */
    private void initData() {
        mWIKRequestManager = new WIKRequestManager(this, this);
        mLoanProductListAdapter = new LoanProductListAdapter(this);
        mPullToRefreshListView.setAdapter(mLoanProductListAdapter);
        cityId = WIKLocationManager.getInstance().getLastSelectedCityId();

        logicLoanListData();

        ArrayList<LoanProductSimpleEntity> listTemp = queryLoanProductSimpleListLocalCache();
        if (listTemp != null && listTemp.size() > 0) {
            mLoanProductSimpleList.addAll(listTemp);
            mLoanProductListAdapter.setData(mLoanProductSimpleList);
            // Rows are on screen, so the placeholder footer is removed at once.
            emptyViewCancel();
        }

    }

    /**
     * Reads the carousel ads ("loan_home") and notices ("l_h_notice") from the database cache for
     * the current user and city. Notices are replaced only when the cache has some, so otherwise
     * the previous list stays. Outside the special channel, cached ads refill the carousel or the
     * ad header is removed.
     */
    private void updateAdsData() {
        ArrayList<AdsEntity> adsLists = WIKDbManager.getInstance().queryAdsListCache(
                LoginUserDbUtils.getInstance().getLoginUserId(), cityId, "loan_home");
        ArrayList<AdsEntity> adsTextLists = WIKDbManager.getInstance().queryAdsListCache(
                LoginUserDbUtils.getInstance().getLoginUserId(), cityId, "l_h_notice");
        if (adsTextLists != null && adsTextLists.size() > 0) { // 有公告
            mAdsTextList.clear();
            mAdsTextList.addAll(adsTextLists);
        }
        if ("dituiakd".equalsIgnoreCase(WIKUtils.readAPPChannel())) {
            mImageViewLoanTabNoAds.setVisibility(View.VISIBLE);
            mImageViewLoanTabNoAds.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    UIUtils.openWebViewForAKDPage(LoanTabHomeActivity.this, false);
                    // 爱卡贷点击事件统计
                    WIKAnalyticsManager.getInstance().onEvent(
                            LoanTabHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    LoanTabHomeActivity.class),
                            "爱卡贷");
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        } else {
            if (adsLists != null && adsLists.size() > 0) {
                mAdsLists.clear();
                mAdsLists.addAll(adsLists);
                mWIKImageViewPager.setImageResources(
                        WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsLists),
                        mAdCycleViewListener);

                viewPagerInit();
            } else {
                if (mPullToRefreshListView != null && mAdsHeaderView != null) {
                    // ListView.removeHeaderView returns false when the header is already gone, so
                    // repeated calls on later resumes do no harm.
                    mPullToRefreshListView.getRefreshableView().removeHeaderView(mAdsHeaderView);
                }
            }
        }
    }

    /**
     * Acts only on an empty list, by removing the notice header; this class never adds that header
     * back, so it stays hidden for the life of the activity.
     */
    private void refreshAdsTextHeaderView(ArrayList<AdsEntity> list) {
        if (list != null && list.size() > 0) {

        } else {
            if (mAdsTextHeaderView != null) {
                mPullToRefreshListView.getRefreshableView().removeHeaderView(mAdsTextHeaderView);
            }
        }
    }

    /**
     * Removes the queued rotation step. The index is kept, so the next start shows the same notice
     * again.
     */
    private void onHotPointTextSwitcherStoped() { // 停止轮播
        if (mAdsTextSwitcherHandler.hasMessages(MSG_LOAN_ADS_TEXT)) {
            mAdsTextSwitcherHandler.removeMessages(MSG_LOAN_ADS_TEXT);
        }
    }

    /**
     * Clears any queued step so only one loop runs, clamps a stale index (e.g. index 3 after the
     * list shrank to 2 becomes 0), shows that title at once and queues the next step after
     * TEXTSWITCHER_DELAY_DISPLAY. With no notices it removes the header instead.
     */
    private void onHotPointTextSwitcherStarted() { // 启动轮播
        if (mAdsTextList != null && mAdsTextList.size() > 0) {
            if (mAdsTextSwitcherHandler.hasMessages(MSG_LOAN_ADS_TEXT)) {
                mAdsTextSwitcherHandler.removeMessages(MSG_LOAN_ADS_TEXT);
            }
            // onResume clears this flag before calling here; while paused, nothing is shown or
            // queued.
            if (!hasPausedNotification) {
                int index = mAdsTextList != null ? mAdsTextList.size() : 0;
                if (mTextSwitcherLoanTabAdsIndex >= index) {
                    mTextSwitcherLoanTabAdsIndex = 0;
                }
                Message msg = new Message();
                msg.arg1 = mTextSwitcherLoanTabAdsIndex;
                msg.what = MSG_LOAN_ADS_TEXT;
                mTextSwitcherLoanTabAds.setText(mAdsTextList
                        .get(mTextSwitcherLoanTabAdsIndex).getTitle());
                mAdsTextSwitcherHandler.sendMessageDelayed(msg,
                        TEXTSWITCHER_DELAY_DISPLAY);
            }
        } else {
            if (mAdsTextHeaderView != null) {
                mPullToRefreshListView.getRefreshableView().removeHeaderView(mAdsTextHeaderView);
            }
        }
    }

    /**
     * Offline, it shows the no-network placeholder, steps pageNum back (e.g. a pull-up that set 3
     * drops to 2) and stops the spinner without sending a request. Online, it starts the title-bar
     * spinner, shows the loading placeholder only when the list is empty, records the requesting
     * user and requests pageNum for cityId.
     */
    private void logicLoanListData() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();// 网络不给力
            if (pageNum > 1) {
                --pageNum;
            }
            if (mPullToRefreshListView != null) {
                mPullToRefreshListView.onRefreshComplete();
            }
        } else {
            mTitleBar.onStartRefreshing();
            if (mLoanProductListAdapter != null && mLoanProductListAdapter.getCount() <= 0) {
                emptyToLoadingView(); // 正在加载
            }
            mRequestUserId = LoginUserDbUtils.getInstance().getLoginUserId();
            mWIKRequestManager.requestLoanProductList(pageNum, cityId);
        }
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode errCode, WIKNetParams params, Object netData, Object obj) {
        // Both spinners are stopped first, for every reply, success or not.
        mTitleBar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        // A missing params or non-success code steps a list request's page back and asks for the
        // no-data placeholder, which mHandler shows only when the list is empty, so rows already
        // shown stay in place.
        if (null == params || errCode != WIKNetConfig.ResultCode.SUCCEED) {
            if (null != params && params.getActionCode() == WIKNetConfig.ActionCode.LOAN_PRODUCT_LIST
                    && pageNum > 1) {
                --pageNum;
            }
            emptyToNoDataView();
            return;
        }
        // Ad replies refill the carousel when they carry ads. Otherwise the ad header is removed
        // and, for code "505000", the server message and code are shown as a toast.
        if (params.getActionCode() == WIKNetConfig.ActionCode.ADS_LIST) {
            if (null != netData && netData instanceof AdsListRspEntity) {
                AdsListRspEntity adsListRspEntity = (AdsListRspEntity) netData;
                if (adsListRspEntity != null && adsListRspEntity.getAdsList().size() > 0) {
                    mAdsLists.clear();
                    mAdsLists.addAll(adsListRspEntity.getAdsList());
                    mWIKImageViewPager.setImageResources(
                            WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsLists),
                            mAdCycleViewListener);

                    viewPagerInit();
                } else {
                    mPullToRefreshListView.getRefreshableView().removeHeaderView(mAdsHeaderView);
                    if (adsListRspEntity != null && "505000".equals(adsListRspEntity.getCode())) {
                        ToastUtil.showToast(this, adsListRspEntity.getMessage() + "["
                                + adsListRspEntity.getCode() + "]");
                    }
                }
            }
        } else if (params.getActionCode() == WIKNetConfig.ActionCode.LOAN_PRODUCT_LIST) {
            // Queued immediately, but a later emptyToNoDataView call in this same pass removes it
            // before it runs, so the no-data state wins.
            emptyViewCancel();// 取消EmptyView
            if (null != netData && netData instanceof LoanProductListRspEntity) {
                mLoanProductListRspEntity = (LoanProductListRspEntity) netData;
                if (mLoanProductListRspEntity != null
                        && "200".equals(mLoanProductListRspEntity.getCode())) {
                    if (mLoanProductListRspEntity.getLoanProductSimpleList() != null && mLoanProductListRspEntity.getLoanProductSimpleList().size() > 0) {
                        // Page 1 starts the list over; later pages append, e.g. page 2 with 10
                        // rows adds 10 rows, sets loadedPageNum to 2, and the next pull-up asks
                        // for page 3.
                        if (pageNum == 1) {
                            mLoanProductSimpleList.clear();
                        }
                        isHadNext = true;
                        loadedPageNum = pageNum;
                        mLoanProductSimpleList.addAll(mLoanProductListRspEntity.getLoanProductSimpleList());
                        mLoanProductListAdapter.setData(mLoanProductSimpleList);
                        if (mLoanProductListAdapter.getCount() <= 0) {
                            emptyToNoDataView(); // 暂无贷款数据
                        }
                    } else {
                        // An empty page marks the end; the next pull-up then shows the
                        // no-more-data toast without sending a request.
                        isHadNext = false;
                        if (mLoanProductListAdapter.getCount() <= 0) {
                            emptyToNoDataView(); // 暂无贷款数据
                        }
                    }
                } else {
                    isHadNext = false;
                    // Code "505000" gets a toast with the server message; any other non-"200" code
                    // shows the placeholder on an empty list or a generic toast over existing
                    // rows.
                    if (mLoanProductListRspEntity != null && "505000".equals(mLoanProductListRspEntity.getCode())) {
                        ToastUtil.showToast(this, mLoanProductListRspEntity.getMessage() + "["
                                + mLoanProductListRspEntity.getCode() + "]");
                    } else {
                        if (mLoanProductListAdapter.getCount() <= 0) {
                            emptyToNoDataView(); // 暂无任何数据
                        } else {
                            ToastUtil.showToast(this, "暂未获取到数据");
                        }
                    }
                }
            }
        }

    }

    /**
     * Resets to page 1. Existing rows stay until that page returns rows, so a failed refresh keeps
     * the old list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        pageNum = 0x01;
        logicLoanListData();

    }

    /**
     * The next page is derived from loadedPageNum, not pageNum, so a page that failed is asked for
     * again instead of being skipped: with page 2 loaded, every pull-up asks for 3 until 3
     * succeeds.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        if (null != mLoanProductListRspEntity && isHadNext) {
            pageNum = loadedPageNum + 1;
            if (pageNum < 1)
                pageNum = 0x01;

            logicLoanListData();
        } else {
            // Posting runs the toast and completion after this listener returns, once the view has
            // finished entering its refreshing state.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(LoanTabHomeActivity.this, getResources().getString(R.string.no_more_data));
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }

    }

    /**
     * 空白页面
     */
    private static final int MSG_EMPTYVIEW = 0x384;

    /**
     * These values go in arg1 of an MSG_EMPTYVIEW message and choose which placeholder state
     * mHandler applies.
     */
    private static final int MSG_LOADINGVIEW_GONE = 0x385;

    private static final int MSG_LOADINGVIEW_LOADING = 0x386;

    private static final int MSG_LOADINGVIEW_NO_DATA = 0x387;

    private static final int MSG_LOADINGVIEW_NET_FAIL = 0x388;

    /**
     * Each placeholder request first drops any queued MSG_EMPTYVIEW, so only the latest request is
     * applied, then posts its own with a 10ms delay.
     */
    private void emptyToLoadingView() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_LOADING;
        mMessage.what = MSG_EMPTYVIEW;
        mHandler.sendMessageDelayed(mMessage, 10);

    }

    /**
     * Placeholder states are shown only while the adapter has no rows; with rows present the
     * loading, no-network and no-data requests change nothing.
     */
    private boolean canShowEmptyView() {
        return (null == mLoanProductListAdapter || mLoanProductListAdapter.getCount() <= 0);
    }

    private void emptyToNoDataView() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_NO_DATA;
        mMessage.what = MSG_EMPTYVIEW;
        mHandler.sendMessageDelayed(mMessage, 10);

    }

    private void emptyTofailNetworkView() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_NET_FAIL;
        mMessage.what = MSG_EMPTYVIEW;
        mHandler.sendMessageDelayed(mMessage, 10);
    }

    /**
     * Unlike the other requests this one is sent without delay, but it is still queued and can be
     * removed by a later request from the same pass.
     */
    private void emptyViewCancel() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_GONE;
        mMessage.what = MSG_EMPTYVIEW;
        mHandler.sendMessage(mMessage);

    }

    /**
     * Applies placeholder states on the main thread. GONE removes the footer; the other states
     * re-add it if no footer is attached, then set its image type and text, and all of them act
     * only while the list is empty.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("deprecation")
        public void handleMessage(android.os.Message msg) {
            if (msg.what != MSG_EMPTYVIEW) {
                return;
            }
            switch (msg.arg1) {
                case MSG_LOADINGVIEW_GONE: // 取消显示
                    // Counts footers rather than checking identity; mEmptyView is the only footer
                    // this class adds.
                    if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
                        mPullToRefreshListView.getRefreshableView().removeFooterView(mEmptyView);
                    }
                    break;
                case MSG_LOADINGVIEW_LOADING:// 正在加载
                    if (canShowEmptyView()) {
                        if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() < 0x01) {
                            mPullToRefreshListView.getRefreshableView().addFooterView(mEmptyView);
                        }
                        mEmptyView.setImageViewResourcesByType(0x001);
                        mEmptyView.setContent("正在加载中...");
                    }
                    break;
                case MSG_LOADINGVIEW_NET_FAIL: // 网络不给力
                    if (canShowEmptyView()) {
                        if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() < 0x01) {
                            mPullToRefreshListView.getRefreshableView().addFooterView(mEmptyView);
                        }
                        mEmptyView.setImageViewResourcesByType(0x002);
                        mEmptyView.setContent("网络不给力");
                    }
                    break;
                case MSG_LOADINGVIEW_NO_DATA: // 暂无数据
                    if (canShowEmptyView()) {
                        if (mPullToRefreshListView.getRefreshableView().getFooterViewsCount() < 0x01) {
                            mPullToRefreshListView.getRefreshableView().addFooterView(mEmptyView);
                        }
                        mEmptyView.setImageViewResourcesByType(0x003);
                        mEmptyView.setContent("暂无贷款数据");
                    }
                    break;
            }
        }
    };

    /**
     * Back does not finish this screen: it opens the home tab page at index 0 and reports the key
     * as handled by returning true; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean flag = true;
        switch (e.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK: {
                UIUtils.openHomeTabSelectedPage(this, 0, false);
                break;
            }
            default:
                flag = super.onKeyDown(keyCode, e);
                break;
        }
        return flag;
    }

    /**
     * Stops the carousel and the notice rotation; the flag also stops a rotation message already
     * being handled from queuing another.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWIKImageViewPager.pushImageCycle();
        onHotPointTextSwitcherStoped();
        hasPausedNotification = true;
    }

    /**
     * Milliseconds each notice stays on screen before the next one slides in.
     */
    private int TEXTSWITCHER_DELAY_DISPLAY = 5000;
    /**
     * Starts true so no rotation runs until onResume clears it.
     */
    private boolean hasPausedNotification = true;
    /**
     * Advances to the next notice, wrapping past the end (with 3 notices, index 2 becomes 3, which
     * is greater than 2, so 3 - 3 = 0), shows its title and queues the following step; while
     * paused the loop ends without queuing.
     */
    private Handler mAdsTextSwitcherHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAN_ADS_TEXT:
                    if (!hasPausedNotification) {
                        ++mTextSwitcherLoanTabAdsIndex;
                        if (mTextSwitcherLoanTabAdsIndex > mAdsTextList.size() - 0x01) {
                            mTextSwitcherLoanTabAdsIndex -= mAdsTextList.size();
                        }
                        mTextSwitcherLoanTabAds.setText(mAdsTextList
                                .get(mTextSwitcherLoanTabAdsIndex).getTitle());
                        Message msgRetry = new Message();
                        msgRetry.arg1 = mTextSwitcherLoanTabAdsIndex;
                        msgRetry.what = MSG_LOAN_ADS_TEXT;
                        mAdsTextSwitcherHandler.sendMessageDelayed(msgRetry,
                                TEXTSWITCHER_DELAY_DISPLAY);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The flag is cleared before rotation starts because onHotPointTextSwitcherStarted checks it,
     * and the notices are reloaded from cache before the empty-header check uses them.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasPausedNotification = false;
        updateAdsData();
        refreshAdsTextHeaderView(mAdsTextList);
        onHotPointTextSwitcherStarted();
        mWIKImageViewPager.startImageCycle();
    }

    /**
     * On a user update, reloads page 1 only when the logged-in user differs from the one that made
     * the last request, e.g. after logging in or out.
     */
    @Override
    protected void onDbChanged(NotifyData data) {
        super.onDbChanged(data);
        if (data != null && data.getNotifyFlag() != null && data.getNotifyFlag() == NotifyData.NotifyFlag.USER_UPDATE) {
            if (!mRequestUserId.equalsIgnoreCase(LoginUserDbUtils.getInstance().getLoginUserId())) {
                pageNum = 0x01;
                logicLoanListData();
            }
        }
    }

    /**
     * Binds loan product rows from its own list, which setData refills from the list it is given.
     */
    private class LoanProductListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflator;
        private ArrayList<LoanProductSimpleEntity> sLists;

        public LoanProductListAdapter(Context context) {
            sLists = new ArrayList<LoanProductSimpleEntity>();
            mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Clears and copies, so later changes to the activity's list show only after another
         * setData call; null or empty input leaves the adapter empty.
         */
        public void setData(ArrayList<LoanProductSimpleEntity> list) {
            if (null == sLists) {
                sLists = new ArrayList<LoanProductSimpleEntity>();
            }
            sLists.clear();
            if (null != list && list.size() > 0) {
                sLists.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return null != sLists ? sLists.size() : 0;
        }

        /**
         * Returns null for any out-of-range position; getView handles a null entity.
         */
        @Override
        public LoanProductSimpleEntity getItem(int position) {
            return null != sLists && sLists.size() > position && position >= 0 ? sLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return null != sLists && sLists.size() > position ? position : 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_loan_home_list_item, null);
                holder = new ViewHolder();

                holder.ivLoanHomeTabItemIcon = (ImageView) convertView
                        .findViewById(R.id.ivLoanHomeTabItemIcon);
                holder.tvLoanHomeTabItemDes = (TextView) convertView
                        .findViewById(R.id.tvLoanHomeTabItemDes);
                holder.tvLoanHomeTabItemMoney = (TextView) convertView
                        .findViewById(R.id.tvLoanHomeTabItemMoney);
                holder.tvLoanHomeTabItemPrompt = (TextView) convertView
                        .findViewById(R.id.tvLoanHomeTabItemPrompt);
                holder.tvLoanHomeTabItemTitle = (TextView) convertView
                        .findViewById(R.id.tvLoanHomeTabItemTitle);
                holder.loanCornerHomeTab = (LoanCorner) convertView
                        .findViewById(R.id.loanCornerTabHome);
                holder.linTagsLoanHome = (LinearLayout) convertView
                        .findViewById(R.id.linTagsLoanTabHome);
                holder.linLoanHomeTabPrompt = (LinearLayout) convertView
                        .findViewById(R.id.linLoanHomeTabPrompt);
                holder.linearLayoutLoanHomeTabItemAmout = (LinearLayout) convertView
                        .findViewById(R.id.linearLayoutLoanHomeTabItemAmout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LoanProductSimpleEntity entity = getItem(position);
            // Set on every bind, including null, so a recycled row never keeps the previous row's
            // entity.
            convertView.setTag(R.string.key_tag_loan_home_list_item, entity);
            if (entity != null) {
                // 角标
                if (TextUtils.isEmpty(entity.getCorner())) {
                    holder.loanCornerHomeTab.setVisibility(View.GONE);
                } else {
                    holder.loanCornerHomeTab.setVisibility(View.VISIBLE);
                    holder.loanCornerHomeTab.setText(entity.getCorner());
                }

                holder.tvLoanHomeTabItemTitle.setText(entity.getTitle());
                holder.tvLoanHomeTabItemDes.setText(entity.getDeadline());

                // An amount of zero or less hides the amount block with INVISIBLE, which keeps its
                // space in the row layout.
                int amount = entity.getAmount();
                if (amount <= 0) {
                    holder.linearLayoutLoanHomeTabItemAmout.setVisibility(View.INVISIBLE);
                } else {
                    holder.linearLayoutLoanHomeTabItemAmout.setVisibility(View.VISIBLE);
                    holder.tvLoanHomeTabItemMoney.setText(entity.getAmount() + "");
                }
                if (TextUtils.isEmpty(entity.getTips())) {
                    holder.linLoanHomeTabPrompt.setVisibility(View.GONE);
                    holder.tvLoanHomeTabItemPrompt.setText("");
                } else {
                    holder.linLoanHomeTabPrompt.setVisibility(View.VISIBLE);
                    holder.tvLoanHomeTabItemPrompt.setText(entity.getTips());
                }

                if (!TextUtils.isEmpty(entity.getLogo())) {
                    LoadUtils.displayImage(LoanTabHomeActivity.this,
                            holder.ivLoanHomeTabItemIcon, entity.getLogo(),
                            R.drawable.icon_sale_common_default, R.drawable.icon_sale_common_default);
                } else {
                    holder.ivLoanHomeTabItemIcon.setImageResource(R.drawable.icon_sale_common_default);
                }

                // Tags are comma-separated, e.g. "a,b" gives two tag views; a row with no tags
                // clears the views left from a recycled row.
                if (!TextUtils.isEmpty(entity.getTags())) {
                    String[] tags = entity.getTags().split(",");
                    if (tags != null && tags.length > 0) {
                        createTagView(tags, holder);
                    }
                } else {
                    holder.linTagsLoanHome.removeAllViews();
                }
            } else {
                // For a position with no entity, the text fields are cleared and the default icon
                // is shown.
                holder.ivLoanHomeTabItemIcon.setImageResource(R.drawable.icon_sale_common_default);
                holder.tvLoanHomeTabItemDes.setText("");
                holder.tvLoanHomeTabItemMoney.setVisibility(View.GONE);
                holder.tvLoanHomeTabItemPrompt.setText("");
                holder.tvLoanHomeTabItemTitle.setText("");

            }

            return convertView;
        }

        /**
         * Clears the old tags first because the row may be recycled, then adds one 12sp red,
         * centred tag per entry with a 10px right margin and a rounded background.
         */
        private void createTagView(String[] tags, ViewHolder holder) {
            holder.linTagsLoanHome.removeAllViews();
            for (int i = 0x00; i < tags.length; i++) {
                TextView textView = new TextView(LoanTabHomeActivity.this);
                textView.setText(tags[i]);
                textView.setTextSize(12);
                textView.setTextColor(Color.parseColor("#fb6361"));
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.rightMargin = 0x0a;

                textView.setLayoutParams(layoutParams);
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_common_corners_red));
                holder.linTagsLoanHome.addView(textView);
            }
        }

        private class ViewHolder {
            private TextView tvLoanHomeTabItemTitle;
            private TextView tvLoanHomeTabItemDes;
            private TextView tvLoanHomeTabItemMoney;

            private ImageView ivLoanHomeTabItemIcon;
            private TextView tvLoanHomeTabItemPrompt;
            private LoanCorner loanCornerHomeTab;
            private LinearLayout linTagsLoanHome;
            private LinearLayout linLoanHomeTabPrompt;

            private LinearLayout linearLayoutLoanHomeTabItemAmout;
        }

    }

    /**
     * For the special channel a carousel click opens the same web page as the fixed image.
     * Otherwise it logs "广告位_" plus position + 1 for the first 20 positions (position 0 logs
     * "广告位_1") and opens the ad's detail page only when checkAndGotoLogin() returns true.
     */
    private WIKImageViewPager.ImageCycleViewListener mAdCycleViewListener = new WIKImageViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {

            if (null != mAdsLists && mAdsLists.size() > 0 && mAdsLists.get(position) != null) {

                if ("dituiakd".equalsIgnoreCase(WIKUtils.readAPPChannel())) {
                    UIUtils.openWebViewForAKDPage(LoanTabHomeActivity.this, false);
                    // 爱卡贷点击事件统计
                    WIKAnalyticsManager.getInstance().onEvent(
                            LoanTabHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(
                                    LoanTabHomeActivity.class),
                            "爱卡贷");
                } else {
                    if (position < 20) {
                        WIKAnalyticsManager.getInstance().onEvent(
                                LoanTabHomeActivity.this,
                                WIKAnalyticsManager.getInstance().getEventId(
                                        LoanTabHomeActivity.class),
                                "广告位_" + (position + 1));
                    }
                    if (checkAndGotoLogin()) {
                        UIUtils.openAdsActionDetailsPage(LoanTabHomeActivity.this,
                                mAdsLists.get(position), false);
                    }
                }
            }
        }

    };

    /**
     * Returns the cached loan rows for the logged-in user, or null when none are cached, never an
     * empty list.
     */
    private ArrayList<LoanProductSimpleEntity> queryLoanProductSimpleListLocalCache() {
        UserCacheDataEntity<LoanProductSimpleEntity> dbResultCache = WIKDbManager.getInstance()
                .queryUserCacheData(LoanProductSimpleEntity.class, null,
                        LoginUserDbUtils.getInstance().getLoginUserId());
        ArrayList<LoanProductSimpleEntity> listLoanProductSimpleEntity = null;
        if (dbResultCache != null && dbResultCache.getDataList() != null
                && dbResultCache.getDataList().size() > 0) {
            listLoanProductSimpleEntity = dbResultCache.getDataList();

        }
        return listLoanProductSimpleEntity;
    }

    private ArrayList<AdsEntity> queryLoanHomeAdsListLocalCache() {
        UserCacheDataEntity<AdsEntity> dbResultCache = WIKDbManager.getInstance()
                .queryUserCacheData(AdsEntity.class, "loan_home",
                        LoginUserDbUtils.getInstance().getLoginUserId());
        ArrayList<AdsEntity> listAdsEntity = null;
        if (dbResultCache != null && dbResultCache.getDataList() != null
                && dbResultCache.getDataList().size() > 0) {
            listAdsEntity = dbResultCache.getDataList();

        }
        return listAdsEntity;
    }

    /**
     * Hides the fixed image, then shows the carousel when ads exist or removes the ad header when
     * none do.
     */
    private void viewPagerInit() {
        mImageViewLoanTabNoAds.setVisibility(View.GONE);
        if (mAdsLists.size() > 0) {
            mWIKImageViewPager.setVisibility(View.VISIBLE);
        } else {
            mPullToRefreshListView.getRefreshableView().removeHeaderView(mAdsHeaderView);
        }
    }

    /**
     * Reads the entity from the row tag because the position counts header views. It logs position
     * plus title, then opens the loan application page only when checkAndGotoLogin() returns true.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (checkAndGotoLogin()) {
            Object obj = view.getTag(R.string.key_tag_loan_home_list_item);
            if (obj != null && obj instanceof LoanProductSimpleEntity) {
                LoanProductSimpleEntity entity = (LoanProductSimpleEntity) obj;
                WIKAnalyticsManager.getInstance().onEvent(
                        LoanTabHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(
                                getClass()),
                        position + "_" + entity.getTitle());
                UIUtils.openWebViewByApplyLoan(this, entity);

            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Builds the menu once as a full-screen focusable popup. The background drawable is needed on
     * older Android for outside touches to dismiss it, and tapping the popup's root view also
     * dismisses it through onClick.
     */
    private void showMenu() {
        if (mPopupWindow == null) {
            View operationView = LayoutInflater.from(this).inflate(R.layout.view_loan_home_menu, null);
            mPopMenu = (LinearLayout) operationView.findViewById(R.id.popLoanHomeMenu);
            linLoanHomeMyLoan = (LinearLayout) operationView.findViewById(R.id.linLoanHomeMyLoan);
            linLoanHomeMethod = (LinearLayout) operationView.findViewById(R.id.linLoanHomeMethod);

            mPopMenu.setOnClickListener(this);
            linLoanHomeMethod.setOnClickListener(this);
            linLoanHomeMyLoan.setOnClickListener(this);
            mPopupWindow = new PopupWindow(operationView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }

        mPopupWindow.showAtLocation(mTitleBar, Gravity.RIGHT, 0, 0);
    }

    /**
     * Handles only the popup's views. Every choice dismisses the popup; "my loans" needs a
     * logged-in user and otherwise opens the login page, and the guide opens an in-app web page.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.popLoanHomeMenu:
                mPopupWindow.dismiss();
                break;
            case R.id.linLoanHomeMyLoan:
                mPopupWindow.dismiss();
                if (LoginUserDbUtils.getInstance().checkIsLogin()) {
                    WIKAnalyticsManager.getInstance().onEvent(LoanTabHomeActivity.this,
                            WIKAnalyticsManager.getInstance().getEventId(getClass()),
                            "我的贷款");
                    Intent intent = new Intent(this, LcMyLoanRecordActivity.class);
                    startActivity(intent);
                } else {
                    UIUtils.openUserLoginPage(this);
                }

                break;
            case R.id.linLoanHomeMethod:
                WIKAnalyticsManager.getInstance().onEvent(LoanTabHomeActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(getClass()),
                        "贷款攻略");
                mPopupWindow.dismiss();
                UIUtils.openWebViewInApp(this, "贷款攻略",
                        WIKConfigManager.WEB_URL.LOAN_HELP, null);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
