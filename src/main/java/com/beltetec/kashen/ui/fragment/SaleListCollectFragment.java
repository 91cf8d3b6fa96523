/*
 * Lists shop sales from a paged network request in a pull-to-refresh list, opens a sale's detail
 * screen on tap and asks the server to drop a sale from the list on long press. Setup builds the
 * list and empty view, registers a receiver for "action_collect" and requests page 1. Every
 * request goes through mWIKRequestManager, and each reply arrives in callBack, which sends list
 * pages to dealCollectListSuccess and removal replies to the adapter. pageNum and
 * isPullDownToRefresh are shared between the refresh gestures and the reply handling. The empty
 * view moves between loading, no-data and no-network states as requests start and finish.
 */
package com.beltetec.kashen.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.ShopSaleListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.MineCollectActivity;
import com.beltetec.kashen.ui.activity.sale.ShopSaleDetailsActivity;
import com.beltetec.kashen.ui.adapter.MineCollectAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ConfirmInterface;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.NormalDialog;

/**
 * The fragment itself is the tap, long-press, refresh and network-reply listener, so all of these
 * events arrive at this one instance.
 */
public class SaleListCollectFragment extends BaseFragment implements OnItemClickListener, OnItemLongClickListener, OnRefreshListener2<ListView>,
        OnRequestCallBackListener {

    /**
     * Set in onAttach by casting the host, so hosting this fragment in any other activity throws
     * ClassCastException.
     */
    private MineCollectActivity mMineCollectActivity;

    private WIKRequestManager mWIKRequestManager;

    private PullToRefreshListView pullToRefreshListView;
    private MineCollectAdapter mAdapter;

    private EmptyView emptyView;

    /**
     * Next page to request. It starts at 1, goes up by one only after a non-empty page is added,
     * and is reset to 1 by a pull-down, a broadcast, the retry button or an empty adapter.
     */
    private int pageNum = 1;

    /**
     * Copied from every successful list reply. onPullUpToRefresh reads it to decide whether to
     * fetch another page.
     */
    private boolean isHadNext = false; // 是否有下一页

    /**
     * While true, the next successful page clears the adapter before adding rows, so a reload
     * replaces the list instead of appending to it.
     */
    private boolean isPullDownToRefresh = false; // 是否为下拉刷新 true 为下啦 fale为空

    // 广播注册
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast reloads from page 1 and replaces the current rows.
            if (intent.getAction().equals("action_collect")) {
                refreshData(true);
            }
        }
    };

    public SaleListCollectFragment() {
        super("FRAGMENT_SALELIST_COLLECT");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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
        // BOTH enables pull-down, which reloads page 1, and pull-up, which fetches the next page.
        pullToRefreshListView.setMode(Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);

        mAdapter = new MineCollectAdapter(mMineCollectActivity);

        pullToRefreshListView.setAdapter(mAdapter);

        pullToRefreshListView.setPullToRefreshOverScrollEnabled(true);

        pullToRefreshListView.setOnItemClickListener(this);
        // Long press is set on the inner ListView from getRefreshableView, while item taps go
        // through the wrapper.
        pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(this);

        // The action button stays hidden until a failure or no-data state sets up its own button.
        emptyView.enableActionView(false);
        pullToRefreshListView.setEmptyView(emptyView);

    }

    @Override
    protected void initDataAfterOnCreate() {
        // Passing this as the listener means every reply from this manager comes back through
        // callBack.
        mWIKRequestManager = new WIKRequestManager(mMineCollectActivity, this);
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action_collect");
        // Paired with unregisterReceiver in onDestroyView. Registering again without that call
        // would leave a second receiver active.
        mMineCollectActivity.registerReceiver(mBroadcastReceiver, myIntentFilter);

        requestCollectList();
    }

    /**
     * When offline, no request is sent and pageNum is unchanged. The no-network state is shown,
     * and any running pull gesture has its spinner stopped after 1000 ms. When online, the loading
     * state is shown and page pageNum is requested.
     */
    private void requestCollectList() {
        if (NET_TYPE.TYPE_NET_WORK_DISABLED == NetworkUtil.getNetType(mMineCollectActivity)) {
            failNetworkShowEmptyView();
            if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing()) {
                mainThreadHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
            return;
        }
        emptyToLoadingView();
        mWIKRequestManager.requestShopSaleList(3, "", 0, 0, "", "", 0, "", "", 0, pageNum);
    }

    /**
     * The reply is handled in the SHOPSALE_FAVORITE branch of callBack, which also closes the
     * progress dialog opened here.
     */
    private void requestCancleCollect(String saleId, String shopId) {
        if (NET_TYPE.TYPE_NET_WORK_DISABLED == NetworkUtil.getNetType(mMineCollectActivity)) {
            failNetworkShowEmptyView();
            return;
        }
        showProgressDialog();
        mWIKRequestManager.requestShopSaleFavorite(saleId, shopId, 0);
    }

    /**
     * The retry button sets pageNum back to 1 and calls requestCollectList again, so a failed load
     * can be repeated from this state.
     */
    private void failNetworkShowEmptyView() {
        emptyView.enableActionView(true);
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(mMineCollectActivity.getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(mMineCollectActivity.getResources().getString(R.string.apply_card_list_refresh_too),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        pageNum = 1;
                        requestCollectList();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

    }

    /**
     * The button in this state closes the host activity. It does not change whether the action
     * view is enabled.
     */
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(mMineCollectActivity.getResources().getString(R.string.listview_empty_nodata));
        emptyView.onActionBtnClick(mMineCollectActivity.getResources().getString(R.string.apply_card_list_seesalf),
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        mMineCollectActivity.finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    private void emptyToLoadingView() {
        // Skips the update when the empty view has not been built yet.
        if (emptyView != null) {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    private NormalDialog normalDialog;
    /**
     * The removal request is sent only when the dialog reports isButtonPositive as false. It uses
     * the entity from the latest long press, and a null entity shows a failure toast instead.
     */
    private ConfirmInterface callbackInterface = new ConfirmInterface() {

        @Override
        public void operation(boolean isButtonPositive) {
            if (!isButtonPositive) {
                if (shopSaleEntity != null) {
                    requestCancleCollect(shopSaleEntity.getSaleId(), shopSaleEntity.getShopInfo().getShopId());
                } else {
                    ToastUtil.showToast(mMineCollectActivity, "取消失败~");
                }
            }
        }
    };

    /**
     * Set by each long press and read again when the removal reply arrives, so that reply removes
     * whichever row was pressed last.
     */
    private ShopSaleEntity shopSaleEntity;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        if (normalDialog == null) {
            normalDialog = new NormalDialog(mMineCollectActivity);
        }
        // Read from the pressed row's view tag under key_tag_mycollect_entity.
        shopSaleEntity = (ShopSaleEntity) view.getTag(R.string.key_tag_mycollect_entity);
        normalDialog.showDialog("", getString(R.string.mine_cancle_collect_tips), getString(R.string.cancel_text), getString(R.string.ok), 0, true, true, callbackInterface);
        // Returning true marks the long press as handled, so Android does not also deliver a tap
        // for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The detail screen gets the shop and sale ids from the entity stored on the tapped row's
        // tag.
        ShopSaleEntity entity = (ShopSaleEntity) view.getTag(R.string.key_tag_mycollect_entity);
        Intent intent = new Intent(mMineCollectActivity, ShopSaleDetailsActivity.class);
        intent.putExtra("shop_id", entity.getShopInfo().getShopId());
        intent.putExtra("sale_id", entity.getSaleId());
        WIKUtils.toLeftAnim(mMineCollectActivity, intent, false);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * These overrides are left empty, so base-class messages and progress updates are ignored
     * here.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams netReqParams, Object dataResult, Object reserve) {
        // The progress dialog is closed and the refresh spinner is stopped for every reply,
        // success or failure, before the reply is checked.
        cancelProgressDialog();
        pullToRefreshListView.onRefreshComplete();
        // Only successful replies that come with request params are handled. Any failure other
        // than no-network changes nothing beyond the steps above.
        if (netReqParams != null && resultCode == ResultCode.SUCCEED) {
            switch (netReqParams.getActionCode()) {
            case SHOPSALE_LIST:
                if (dataResult != null && dataResult instanceof ShopSaleListRspEntity) {
                    ShopSaleListRspEntity entity = (ShopSaleListRspEntity) dataResult;
                    if (entity != null) {
                        // The server status is compared as a string: "200" means success and
                        // "505000" shows the server's message.
                        if ("200".equals(entity.getCode())) {
                            // 成功
                            dealCollectListSuccess(entity);
                        } else if ("505000".equals(entity.getCode())) {
                            // 505000 出错了
                            showToast(entity.getMessage() + "[" + entity.getCode() + "]");
                        } else {
                            // 失败
                            showToast(mMineCollectActivity.getResources().getString(R.string.no_more_data));
                        }
                        // The empty view only appears while the adapter has no rows, so this
                        // choice matters only then.
                        // An empty or non-empty list gives the no-data state. A null list gives the
                        // network-failure state with its retry button.
                        if (entity.getShopSaleList() != null) {
                            emptyToNoDataView();
                        } else {
                            failNetworkShowEmptyView();
                        }
                    }
                }
                break;
            case SHOPSALE_FAVORITE:
                if (dataResult != null && dataResult instanceof BaseRspEntity) {
                    BaseRspEntity entity = (BaseRspEntity) dataResult;
                    if (entity != null) {
                        if ("200".equals(entity.getCode())) {
                            // 成功
                            showToast(R.string.toast_cancle_collect_success_tips);
                            // Removes the entity from the latest long press, which is the row the
                            // dialog was shown for.
                            mAdapter.removeData(shopSaleEntity);
                        } else if ("505000".equals(entity.getCode())) {
                            // 505000 出错了
                            showToast(entity.getMessage());
                        } else {
                            // 失败
                            showToast(mMineCollectActivity.getResources().getString(R.string.no_more_data));
                        }
                    }
                }
                break;

            }
        } else if (resultCode == ResultCode.ERROR_NO_NETWORK) {
            // A no-network result shows the retry state for both request kinds.
            failNetworkShowEmptyView();
        }
    }

    /**
     * Example: the first reply has 10 rows and hadNext true. The rows are added, pageNum goes from
     * 1 to 2, and a pull-up then requests page 2. If a pull-down reply has no rows, the adapter is
     * cleared, the count is 0, pageNum returns to 1 and the no-data state is shown.
     */
    private void dealCollectListSuccess(ShopSaleListRspEntity entity) {
        isHadNext = entity.isHadNext();

        if (isPullDownToRefresh && mAdapter != null) {
            mAdapter.clearData();
        }

        if (entity.getShopSaleList().size() > 0) {
            pageNum++;
            mAdapter.addData(entity.getShopSaleList());
        } else {
            // 没有更多数据了
            emptyToNoDataView();
        }

        // This check runs after any clearing, so a reload that returns nothing leaves an empty
        // list reset to page 1.
        if (mAdapter.getCount() <= 0) {
            pageNum = 1;
            emptyToNoDataView();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mMineCollectActivity);
        // A pull-down always restarts at page 1 and replaces rows, whatever the previous paging
        // state was.
        pageNum = 1;
        isPullDownToRefresh = true;
        refreshData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mMineCollectActivity);
        // With no next page, no request is sent. onRefreshComplete is posted to the handler, so it
        // runs after this listener call returns.
        if (isHadNext) {
            isPullDownToRefresh = false;
            requestCollectList();
        } else {
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    showToast(R.string.no_more_data);
                }
            });
        }

    }

    /**
     * Shared reload path for the broadcast and pull-down. It marks the reply to replace rows and
     * requests page 1.
     */
    private void refreshData(boolean isShowProgressDialog) {
        isPullDownToRefresh = true;
        pageNum = 1;
        requestCollectList();
    }

    /**
     * Gives other code access to mHandler so it can post messages that this fragment handles.
     */
    public Handler getmHandler() {
        return mHandler;
    }

    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {

            // Shows the same removal prompt with its button labels in the opposite order, using
            // the same callbackInterface.
            case 49:
                normalDialog.showDialog("", getString(R.string.mine_cancle_collect_tips), getString(R.string.ok), getString(R.string.cancel_text), 0, true, true, callbackInterface);
                break;

            }

            // All messages, including those with other codes, are also passed on to the base
            // Handler.
            super.handleMessage(msg);
        }

    };

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in initDataAfterOnCreate, so broadcasts no longer
        // reach this view after it is destroyed.
        mMineCollectActivity.unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

}
