/*
 * Shows the user's repayment records as a paged, pull-to-refresh list. logicData checks the
 * network and requests the page in pageNum, and callBack puts the rows of a successful response
 * into mRepayInfoList before handing that list to the adapter. Pulling down reloads from page 1
 * and replaces the rows; pulling up asks for the page after loadedPageNum and appends. isHadNext,
 * isPullDownToRefresh, pageNum and loadedPageNum are shared between the pull handlers and
 * callBack. The empty view switches between loading, no-data and no-network states.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCRepayEntity;
import com.beltetec.kashen.entity.respone.loan.LCRepaymentsRepayListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 还款记录列表
 */
public class LoanRepaymentListActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    /** 标题栏 */
    private WIKTitlebar                           mTitlebar              = null;

    /**
     * Set to Mode.BOTH in initView, so both onPullDownToRefresh and onPullUpToRefresh can fire on
     * this activity.
     */
    private PullToRefreshListView                 mPullToRefreshListView = null;

    /**
     * Added to the list's parent layout and registered as the list's empty view, so its loading,
     * no-data or no-network state shows in place of the rows.
     */
    private EmptyView                             emptyView              = null;

    private LCRepaymentsListAdapter               mLCRepaymentsListAdapter;

    /**
     * Last response body that arrived with the expected type, whatever its code; pull-up loads
     * another page only when this is non-null.
     */
    private LCRepaymentsRepayListRspEntity        mLCRepaymentsRepayListRspEntity = null;

    private WIKRequestManager                     mWIKRequestManager;

    /**
     * Rows gathered across all loaded pages; the adapter copies them into its own list on every
     * setData.
     */
    private ArrayList<LCRepayEntity>              mRepayInfoList         = new ArrayList<LCRepayEntity>();
    /**
     * Becomes true when a page brings at least one row, and false when a page is empty or the
     * response code is not "200".
     */
    private boolean                               isHadNext              = false;                              // 是否有下一页
    /**
     * Stays true after a pull-down until the next pull-up clears it; the first load leaves it
     * false, which is harmless because the list starts empty.
     */
    private boolean                               isPullDownToRefresh    = false;                              // 是否下拉刷新

    /**
     * One-based page index sent with each request; pull-down resets it to 1 and pull-up sets it
     * to the page after the last one loaded before requesting.
     */
    private int                                   pageNum                = 1;

    /** Page index of the last page whose rows were added to the list; 0 before any. */
    private int                                   loadedPageNum          = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lc_repaymentlist);
        // This activity receives both the progress and the result callbacks of every request sent
        // through this manager.
        mWIKRequestManager = new WIKRequestManager(this, this);
        initView();
        initData();
    }

    private void initView() {

        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarLcRepaymentList);
        mTitlebar.setTitlebarTitle("还款记录");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object rightView) {}

            @Override
            public void onLeftViewClick(Object leftView) {
                finish();
            }
        });

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewLcRepaymentList);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);

        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(false);
        mPullToRefreshListView.setEmptyView(emptyView);

    }

    private void initData() {

        mLCRepaymentsListAdapter = new LCRepaymentsListAdapter(this);
        mPullToRefreshListView.setAdapter(mLCRepaymentsListAdapter);

        // First load, with pageNum 1 and nothing to clear yet.
        logicData();
    }

    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    private void onEndRefreshing() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * Sends one request for pageNum, or ends at once when there is no network.
     */
    private void logicData() {
        // 请求数据
        NetworkUtil.NET_TYPE netType = NetworkUtil.getNetType(this);
        if (netType == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
            if (mPullToRefreshListView != null) {
                // Without a network there will be no callback, so the pull indicator must be
                // stopped here or it keeps spinning.
                mPullToRefreshListView.onRefreshComplete();
            }
            emptyNetFailView();
        } else {
            onStartRefreshing();
            emptyToLoadingView();
            // The response arrives in callBack, which reads pageNum again, so pageNum must not
            // change until that call has run.
            mWIKRequestManager.requestLCRepaymentsRepayList(pageNum);
        }
    }

    @Override
    public void onProcess(int ratio) {}

    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams netParam, Object netData, Object extra) {
        // Every response stops both the title bar spinner and the pull indicator, whatever the
        // outcome.
        onEndRefreshing();
        mPullToRefreshListView.onRefreshComplete();
        if ((netParam == null) || (result != WIKNetConfig.ResultCode.SUCCEED)) {
            // Rows already shown stay in place; only the empty view's state changes.
            emptyNetFailView();
        } else if (netParam.getActionCode() == WIKNetConfig.ActionCode.LC_REPAYMENTS_REPAY_LIST) {
            if ((netData != null) && (netData instanceof LCRepaymentsRepayListRspEntity)) {
                mLCRepaymentsRepayListRspEntity = (LCRepaymentsRepayListRspEntity) netData;
                if ((mLCRepaymentsRepayListRspEntity != null)
                        && "200".equals(mLCRepaymentsRepayListRspEntity.getCode())) {
                    if ((mLCRepaymentsRepayListRspEntity.getRepayInfoList() != null)
                            && (mLCRepaymentsRepayListRspEntity.getRepayInfoList().size() > 0)) {

                        if (isPullDownToRefresh) {
                            // Clearing happens only once the new first page has rows, so an empty
                            // pull-down response leaves the old rows on screen.
                            mRepayInfoList.clear();
                        }
                        isHadNext = true;
                        // Example: after pages 1 and 2 have loaded, loadedPageNum is 2 and a
                        // pull-up asks for page 3; if page 3 comes back empty, loadedPageNum stays
                        // 2 and isHadNext turns false.
                        loadedPageNum = pageNum;
                        mRepayInfoList.addAll(mLCRepaymentsRepayListRspEntity.getRepayInfoList());
                        mLCRepaymentsListAdapter.setData(mRepayInfoList);

                        if (mLCRepaymentsListAdapter.getCount() <= 0) {
                            emptyToNoDataView();
                        }

                    } else {
                        // An empty page ends paging; a later pull-up only shows the no-more-data
                        // toast until a pull-down brings rows again.
                        isHadNext = false;
                        if (mLCRepaymentsListAdapter.getCount() <= 0) {
                            emptyToNoDataView();
                        }
                    }
                } else {
                    isHadNext = false;
                    if ((mLCRepaymentsListAdapter != null) && (mLCRepaymentsListAdapter.getCount() <= 0)) {
                        emptyToNoDataView();
                    }

                    if ((mLCRepaymentsRepayListRspEntity != null)
                            && ("505000".equals(mLCRepaymentsRepayListRspEntity.getCode()))) {
                        // For code "505000" the server's message is shown followed by the code in
                        // brackets; any other non-"200" code gets a generic toast.
                        ToastUtil.showToast(this, mLCRepaymentsRepayListRspEntity.getMessage() + "["
                                + mLCRepaymentsRepayListRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "暂未获取到数据");
                    }
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新时间
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), LoanRepaymentListActivity.this);
        isPullDownToRefresh = true;
        pageNum = 1;
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 更新时间
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), LoanRepaymentListActivity.this);
        if ((mLCRepaymentsRepayListRspEntity != null) && isHadNext) {
            isPullDownToRefresh = false;
            // The next page is counted from the last page that actually added rows, not from the
            // last page requested, so a failed request can be retried.
            pageNum = loadedPageNum + 1;
            logicData();
        } else {
            // 切换到UI线程
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.showToast(LoanRepaymentListActivity.this,
                            LoanRepaymentListActivity.this.getResources().getString(R.string.no_more_data));
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }

    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    private void emptyToNoDataView() {
        emptyView.setContent("无还款记录");
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    private void emptyNetFailView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nonetwork));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
    }

    private class LCRepaymentsListAdapter extends BaseAdapter {
        private LayoutInflater          mInflator;
        /**
         * Own copy of the rows; setData replaces its contents, so later changes to the activity's
         * list show only after another setData.
         */
        private ArrayList<LCRepayEntity> sLists     = new ArrayList<LCRepayEntity>();
        private Context                 mContext;

        public LCRepaymentsListAdapter(Context context) {
            this.mContext = context;
            this.mInflator = LayoutInflater.from(context);
        }

        /**
         * Clears and refills the copy, then tells the list view to redraw; a null or empty
         * argument leaves the adapter empty.
         */
        public void setData(ArrayList<LCRepayEntity> sLists) {
            if (this.sLists == null) {
                this.sLists = new ArrayList<LCRepayEntity>();
            }
            this.sLists.clear();
            if ((sLists != null) && (sLists.size() > 0)) {
                this.sLists.addAll(sLists);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sLists != null ? sLists.size() : 0;
        }

        @Override
        public LCRepayEntity getItem(int position) {
            // Any position outside the list gives null, which getView turns into a row of blank
            // fields.
            return (sLists != null && sLists.size() > position && position >= 0) ? sLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; a position past the end gives 0.
            return (sLists != null && sLists.size() > position) ? position : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent, and the holder is stored in the view's tag so
                // recycled rows skip the lookups.
                convertView = mInflator.inflate(R.layout.lc_view_repayment_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textViewRepaymentListNumber = (TextView) convertView.findViewById(R.id.textViewRepaymentListNumber);
                viewHolder.textViewRepaymentListAmount = (TextView) convertView.findViewById(R.id.textViewRepaymentListAmount);
                viewHolder.textViewRepaymentListDate = (TextView) convertView.findViewById(R.id.textViewRepaymentListDate);
                viewHolder.textViewRepaymentListBank = (TextView) convertView.findViewById(R.id.textViewRepaymentListBank);
                viewHolder.textViewRepaymentListDec = (TextView) convertView.findViewById(R.id.textViewRepaymentListDec);
                viewHolder.textViewRepaymentListStatus = (TextView) convertView.findViewById(R.id.textViewRepaymentListStatus);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LCRepayEntity mLCRepayEntity = getItem(position);

            if (mLCRepayEntity != null) {
                viewHolder.textViewRepaymentListNumber.setText(mLCRepayEntity.getRepaySeqNo());
                // The amount is shown as the entity returns it, followed by the yuan unit.
                viewHolder.textViewRepaymentListAmount.setText(mLCRepayEntity.getRepayAmt() + "元");
                // A repay time of 0 or less is treated as missing and shown as a blank date.
                if (mLCRepayEntity.getRepayTime() > 0) {
                    String repayTime = WIKDateUtils.formatTimeToYYMMDDHHSS(mLCRepayEntity.getRepayTime());
                    viewHolder.textViewRepaymentListDate.setText(repayTime);
                } else {
                    viewHolder.textViewRepaymentListDate.setText("");
                }
                // Example: bank name "X" and card number "1234" give "X(*1234)".
                viewHolder.textViewRepaymentListBank.setText(mLCRepayEntity.getBankName() + "(*"
                        + mLCRepayEntity.getBankCardNo() + ")");
                viewHolder.textViewRepaymentListDec.setText(mLCRepayEntity.getRepayResume());
                // Only status "1" shows as success; every other value, null included, shows as
                // processing.
                viewHolder.textViewRepaymentListStatus.setText("1".equals(mLCRepayEntity.getRepaymentStatus()) ? "成功"
                        : "处理中");
            } else {
                viewHolder.textViewRepaymentListNumber.setText("");
                viewHolder.textViewRepaymentListAmount.setText("");
                viewHolder.textViewRepaymentListDate.setText("");
                viewHolder.textViewRepaymentListBank.setText("");
                viewHolder.textViewRepaymentListDec.setText("");
                viewHolder.textViewRepaymentListStatus.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            /** 申请流水号 */
            public TextView textViewRepaymentListNumber;
            /** 还款金额 */
            public TextView textViewRepaymentListAmount;
            /** 还款日期 */
            public TextView textViewRepaymentListDate;
            /** 银行 */
            public TextView textViewRepaymentListBank;
            /** 还款说明 */
            public TextView textViewRepaymentListDec;
            /** 还款状态 */
            public TextView textViewRepaymentListStatus;
        }
    }

}
