/*
 * Shows a paged ranking of shop sale activities for the last selected city, filled by
 * WIKRequestManager and refreshed by pull gestures on a PullToRefreshListView. onCreate builds the
 * views in initUI, then initData creates the request manager and asks for page 1. A pull down
 * resets to page 1 and marks the next result to replace the list. A pull up asks for the next page
 * only while earlier pages were non-empty. callBack appends each page to mListShopSaleActivity,
 * advances mCurrentPageNum and switches the empty view between its loading, no-data and
 * network-failure states; the retry button follows the pull-down path.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityRankListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.ShopSaleListAcitivityAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * Description：零售热门榜单
 */
public class SaleShopHitsRankListActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, WIKRequestManager.OnRequestCallBackListener {
    private WIKTitlebar mTitlebar;
    private PullToRefreshListView mPullToRefreshListView;
    private EmptyView emptyView;
    private ShopSaleListAcitivityAdapter mAdapterSaleShopHitsRank;
    /**
     * Accumulates every page received since the last pull-down refresh; the adapter is always
     * given this whole list.
     */
    private ArrayList<ShopSaleEntity> mListShopSaleEntity = new ArrayList<>();
    private ArrayList<ShopSaleActivityEntity> mListShopSaleActivity = new ArrayList<>();
    private WIKRequestManager mWIKRequestManager;
    /**
     * Goes false once a page arrives empty; while false, pull-up sends no request.
     */
    private boolean isHadNext = true;
    /**
     * Tells callBack whether to clear the accumulated list before appending the page that just
     * arrived.
     */
    private boolean isPullDownToRefresh = false;
    /**
     * Next page to request, starting at 1; it is incremented only after a non-empty page.
     */
    private int mCurrentPageNum = 1;
    private CityEntity mCityEntity = null;

    @Override
    protected void initViewAfterOnCreate() {
    }

    @Override
    protected void initDataAfterOnCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so the findViewById calls in initUI, which runs after super,
        // resolve against it.
        setContentView(R.layout.activity_saleshophitsrank);
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    protected void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarSaleShopHitsRankList);
        mTitlebar.setTitlebarTitle("优惠排行");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightImageView(R.drawable.icon_sale_brand_details_search);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onLeftViewClick(Object v) {
                // Logs the back click to analytics before leaving through WIKUtils.toRightAnim.
                WIKAnalyticsManager.getInstance().onEvent(SaleShopHitsRankListActivity.this, getResources().getString(R.string.new_saleshop_hitrank_list_btnClick), "返回");
                WIKUtils.toRightAnim(mContext);
            }

            @Override
            public void onRightViewClick(Object v) {
                // Opens sale search for the city selected at click time, not the cached
                // mCityEntity.
                UIUtils.openSaleSearchActivity(SaleShopHitsRankListActivity.this, WIKLocationManager.getInstance().getLastSelectedCityInfo(), 2, 204);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.saleshophitsrank_list_lv);
        // BOTH enables the pull-down and pull-up gestures, and both are routed to this activity by
        // the next line.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mAdapterSaleShopHitsRank = new ShopSaleListAcitivityAdapter(mContext);
        mPullToRefreshListView.setAdapter(mAdapterSaleShopHitsRank);
        mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                ShopSaleActivityEntity entity = null;
                // The row's entity is read from its view tag under this key. Rows whose tag is
                // missing or of another type open nothing.
                Object obj = view.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
                if (obj != null && obj instanceof ShopSaleActivityEntity) {
                    entity = (ShopSaleActivityEntity) obj;
                }
                if (entity != null) {
                    UIUtils.openShopSaleActivitylDetailsActivity(SaleShopHitsRankListActivity.this, entity);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        // The empty view is added to the list's parent so it is part of the hierarchy;
        // setEmptyView then shows it whenever the adapter has no rows.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        mPullToRefreshListView.setEmptyView(emptyView);

    }

    private void initData() {
        // The activity is passed twice; as an OnRequestCallBackListener its callBack receives the
        // results.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mCurrentPageNum = 1;
        requestData();

    }

    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    private void onRefreshCompleted() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * 处理优惠商户list Item点击事件
     */
    protected void onShopSaleItemClick(ShopSaleEntity shopSaleEntity) {
        // Builds the details screen from the sale id, the shop id of its shop info and the city id
        // of mCityEntity, which requestData keeps current.
        if (shopSaleEntity != null) {
            UIUtils.openShopSalelDetailsActivity(SaleShopHitsRankListActivity.this, shopSaleEntity.getSaleId(), shopSaleEntity.getShopInfo().getShopId(),
                    mCityEntity.getCityId());
        }
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
        // The list's refresh header is closed one second later for every response, whatever its
        // action or outcome.
        mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 1 * 1000);
        onRefreshCompleted();
        // Only responses for the rank-list action are handled; the titlebar spinner has already
        // been stopped for all of them.
        if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_RANK_LIST) {
            if (resultCode != WIKNetConfig.ResultCode.SUCCEED) {
                // A failed request shows the network-failure view with its retry button.
                emptyTofailNetworkView();
            } else {
                if (netData != null && netData instanceof ShopSaleActivityRankListRspEntity) {
                    ShopSaleActivityRankListRspEntity saleShopHitsRankListRspEntity = (ShopSaleActivityRankListRspEntity) netData;
                    // The server reports success as the string code "200"; any other code only
                    // shows its message as a toast.
                    if ("200".equals(saleShopHitsRankListRspEntity.getCode())) {
                        if (isPullDownToRefresh) {
                            // On a pull-down the old rows are dropped, so page 1 replaces the list
                            // instead of extending it.
                            mListShopSaleActivity.clear();
                            mAdapterSaleShopHitsRank.setData(mListShopSaleActivity);
                        }
                        int listSize = saleShopHitsRankListRspEntity.getShopSaleActivityList().size();
                        // Example: page 1 brings 10 items, so the list holds 10 and the next page
                        // is 2. If page 2 brings 0 items, isHadNext becomes false, the page stays
                        // 2, and later pull-ups just close the header.
                        if (listSize > 0) {
                            isHadNext = true;
                            mCurrentPageNum++;
                            mAdapterSaleShopHitsRank.setHitShow(true);
                            mListShopSaleActivity.addAll(saleShopHitsRankListRspEntity.getShopSaleActivityList());
                            mAdapterSaleShopHitsRank.setData(mListShopSaleActivity);
                        } else {
                            isHadNext = false;
                        }
                        // If the adapter is still empty after this response, the page resets to 1
                        // and the no-data view is shown.
                        if (mAdapterSaleShopHitsRank.getCount() <= 0) {
                            mCurrentPageNum = 1;
                            emptyToNoDataView();
                        }
                    } else {
                        showToast(saleShopHitsRankListRspEntity.getMessage());
                    }
                }
            }
        }

    }

    @Override
    public void onProcess(int percent) {
    }

    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    private void emptyToNoDataView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        // Retry works like a pull down: it requests page 1 and clears the list when that page
        // arrives.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                mCurrentPageNum = 1;
                isPullDownToRefresh = true;
                requestData();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Updates the last-refresh time shown in the pull header before reloading from page 1.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        mCurrentPageNum = 1;
        isPullDownToRefresh = true;
        requestData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        if (isHadNext) {
            isPullDownToRefresh = false;
            requestData();
        } else {
            // With no further pages nothing is requested, so the footer is closed here after a
            // second rather than in callBack.
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 1 * 1000);
        }
    }

    private void requestData() {
        // The city is re-read on every request, so a city change takes effect on the next page
        // loaded.
        mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        // When offline no request is sent, so callBack never runs. The toast, the delayed header
        // close and the failure view stand in for its handling.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            showToast(R.string.net_fail);
            mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            }, 1 * 1000);
            emptyTofailNetworkView();
        } else {
            emptyToLoadingView();
            onStartRefreshing();
            // Loading state and titlebar spinner are shown first; callBack clears the spinner when
            // the response arrives.
            mWIKRequestManager.requestShopSaleActivityRankList(mCityEntity.getCityId(), mCurrentPageNum);

        }
    }
}
