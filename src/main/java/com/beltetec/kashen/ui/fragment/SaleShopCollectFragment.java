/*
 * Shows a paged, pull-to-refresh list of shop sale activities for the last selected city inside a
 * MineCollectActivity host. logicData requests the current pageNum, and callBack appends each
 * returned page to mShopSaleLists, clearing it first when isPullDownToRefresh is set. Pulling
 * down, or tapping retry on the no-network view, restarts at page 1. Pulling up advances a page
 * only while the last page had items, and a failed page request rolls pageNum back. The empty view
 * moves between loading, no-data and no-network states as requests start and finish.
 */
package com.beltetec.kashen.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.ShopSaleActivityListRspEntity;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.MineCollectActivity;
import com.beltetec.kashen.ui.adapter.MineCollectAdapter;
import com.beltetec.kashen.ui.adapter.ShopSaleListAcitivityAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.NormalDialog;

import java.util.ArrayList;

public class SaleShopCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        WIKRequestManager.OnRequestCallBackListener {

    private MineCollectActivity mMineCollectActivity;
    private PullToRefreshListView pullToRefreshListView;
    private MineCollectAdapter mAdapter;
    private ShopSaleEntity shopSaleEntity;
    private ShopSaleActivityListRspEntity mShopSaleListRspEntity;
    private EmptyView emptyView;
    private NormalDialog normalDialog;
    private WIKRequestManager mWIKRequestManager;
    private ShopSaleListAcitivityAdapter mNewSaleNearShopAdapter;

    /**
     * Page sent with each request. It is reset to 1 by pull-down and retry, incremented by
     * pull-up, and decremented when a pull-up request fails.
     */
    private int pageNum = 1;
    /**
     * Set true by any non-empty page and false by an empty one, so paging ends only after one
     * extra request comes back empty.
     */
    private boolean isHadNext = false;
    /**
     * Tells callBack whether to replace the accumulated list (true) or append to it (false).
     */
    private boolean isPullDownToRefresh = false;
    /**
     * Holds all pages loaded so far; it is handed to the list adapter through setData after each
     * successful response.
     */
    private ArrayList<ShopSaleActivityEntity> mShopSaleLists = new ArrayList<ShopSaleActivityEntity>();
    private CityEntity mCityEntity;

    /**
     * Passed unchanged as the first argument of every list request.
     */
    private int type = 3;

    public SaleShopCollectFragment() {
        super("FRAGMENT_SALESHOP_COLLECT");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        mMineCollectActivity = (MineCollectActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContenLayout(R.layout.view_pullrefresh_listview);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        emptyView = new EmptyView(mMineCollectActivity);
        pullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        // BOTH enables pulling from either end, which routes to onPullDownToRefresh and
        // onPullUpToRefresh respectively.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new MineCollectAdapter(mMineCollectActivity);
        pullToRefreshListView.setAdapter(mAdapter);
        // 设置弹性效果
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
        pullToRefreshListView.setOnItemClickListener(this);
        // The long-click listener goes on the inner ListView from getRefreshableView;
        // onItemLongClick returns false, so long presses are not consumed.
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);
        emptyView.enableActionView(false);
        pullToRefreshListView.setEmptyView(emptyView);
    }

    @Override
    protected void initDataAfterOnCreate() {
        mWIKRequestManager = new WIKRequestManager(getActivity(), this);
        mNewSaleNearShopAdapter = new ShopSaleListAcitivityAdapter(getActivity());
        // Replaces the MineCollectAdapter set in initViewAfterOnCreate. It uses
        // pullToRefreshListView, so the view setup must have run first.
        pullToRefreshListView.setAdapter(mNewSaleNearShopAdapter);
        // The first load keeps pageNum 1 and isPullDownToRefresh false. The list is still empty,
        // so appending gives the same result as replacing.
        logicData();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        ShopSaleActivityEntity shopSaleActivityEntity = null;
        // Reads the entity stored on the row view under this tag key. Rows without such a tag do
        // nothing when tapped.
        Object object = view.getTag(R.string.tag_key_new_sale_nearshops_item_entity);
        if (object != null && object instanceof ShopSaleActivityEntity) {
            shopSaleActivityEntity = (ShopSaleActivityEntity) object;
        }
        if (shopSaleActivityEntity != null) {
            // 进入商家活动详情页面
            UIUtils.openShopSaleActivitylDetailsActivity(mMineCollectActivity, shopSaleActivityEntity);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private void logicData() {
        NetworkUtil.NET_TYPE NET_TYPE = NetworkUtil.getNetType(getActivity());
        // With no network, only the no-network empty view is shown and no request is made for this
        // attempt.
        if (NET_TYPE == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyTofailNetworkView();
        } else {
            emptyToLoadingView();
            mCityEntity = WIKLocationManager.getInstance().getLastSelectedCityInfo();
            // The city id and coordinates come from the last selected city. The four empty strings
            // fill the unnamed filter arguments, and pageNum goes last.
            mWIKRequestManager.requestShopSaleActivityList(type, mCityEntity.getCityId(),
                    mCityEntity.getLatitude(), mCityEntity.getLongitude(), "", "", "", "", pageNum);
        }
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label is the current date and time in abbreviated form, shown as the last-updated
        // text in the pull header.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Restarting at page 1 with the pull-down flag set makes callBack clear old items before
        // adding the fresh page.
        pageNum = 1;
        isPullDownToRefresh = true;
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A page is requested only after some response has arrived and the last one had items. For
        // example, after page 2 returns rows, pageNum becomes 3. If page 3 comes back empty, the
        // next pull-up just shows the no-more-data toast.
        if (mShopSaleListRspEntity != null && isHadNext) {
            ++pageNum;
            isPullDownToRefresh = false;
            logicData();
        } else {
            // Completion is posted rather than called directly, so it runs after this refresh
            // callback has returned.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 加载完成后调用
                    pullToRefreshListView.onRefreshComplete();
                    showToast(R.string.no_more_data);
                }
            });
        }
    }

    private void emptyToLoadingView() {
        // Guarded because emptyView is created in initViewAfterOnCreate.
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    private void emptyToNoDataView() {
        emptyView.setContent(mMineCollectActivity.getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * 网络不可用
     */
    private void emptyTofailNetworkView() {
        if (emptyView == null) {
            emptyView = new EmptyView(getActivity());
        }
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(mMineCollectActivity.getResources()
                .getString(R.string.apply_card_list_net_fail));
        // The retry button resets to page 1 and sets the pull-down flag, so the reload replaces
        // the list just like a pull-down refresh.
        emptyView.onActionBtnClick(
                mMineCollectActivity.getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        pageNum = 1;
                        isPullDownToRefresh = true;
                        logicData();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData,
            Object localData) {

        // Ends the refresh animation for every callback, whatever its action or result.
        pullToRefreshListView.onRefreshComplete();

        if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST
                && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            // The response is stored only on success, and its presence is what later allows
            // pull-up paging.
            mShopSaleListRspEntity = (ShopSaleActivityListRspEntity) netData;
            // Successful responses with any code other than "200" leave the list, paging flags and
            // pageNum unchanged.
            if (mShopSaleListRspEntity != null && "200".equals(mShopSaleListRspEntity.getCode())) {
                if (mShopSaleListRspEntity.getShopSaleActivityList() != null
                        && mShopSaleListRspEntity.getShopSaleActivityList().size() > 0) {
                    isHadNext = true;
                    if (isPullDownToRefresh) {
                        // On a pull-down refresh, earlier pages are dropped before the new page is
                        // appended.
                        mShopSaleLists.clear();
                        if (mNewSaleNearShopAdapter != null) {
                            mNewSaleNearShopAdapter.notifyDataSetChanged();
                        }
                    }
                    mShopSaleLists.addAll(mShopSaleListRspEntity.getShopSaleActivityList());
                    mNewSaleNearShopAdapter.setData(mShopSaleLists);
                    if (mNewSaleNearShopAdapter.getCount() == 0) {
                        emptyToNoDataView();
                    }
                } else {
                    // An empty page ends paging. If the empty page came from a pull-down refresh,
                    // the stale items are cleared so the list shows empty.
                    isHadNext = false;
                    if (isPullDownToRefresh) {
                        mShopSaleLists.clear();
                        mNewSaleNearShopAdapter.setData(mShopSaleLists);
                    }
                    if (mShopSaleListRspEntity != null
                            && "505000".equals(mShopSaleListRspEntity.getCode())) {
                        showToast(mShopSaleListRspEntity.getMessage() + "[" + mShopSaleListRspEntity.getCode()
                                + "]");
                    } else {
                        // The list only shows the empty view when it has no rows, so an empty page
                        // reached by pull-up leaves loaded items visible.
                        emptyToNoDataView();
                    }
                }
            }
            return;
        }
        // Failed or non-success pull-up responses roll the page back so the next pull-up retries
        // it. For example, a failed page 3 sets pageNum to 2, and the next pull-up asks for 3
        // again. Initial and pull-down loads stay at page 1.
        if (params != null && params.getActionCode() == WIKNetConfig.ActionCode.SHOPSALEACTIVITY_LIST
                && !isPullDownToRefresh && pageNum > 1) {
            --pageNum;
        }
    }
}
