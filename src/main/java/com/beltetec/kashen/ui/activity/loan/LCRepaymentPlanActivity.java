/*
 * Shows the user's pending loan repayment plans as a pull-to-refresh list, with a bottom bar that
 * totals the selected instalments and a button that leads to payment confirmation. onCreate builds
 * the views and then calls logicData, which either reports that there is no network or sends the
 * plan list request. The request manager returns the response to callBack, which copies the plans
 * into mRepaymentPlanList, sorts them, passes them to the inner adapter and sets the bottom bar
 * from the first row's status. The adapter keeps its own row list and selected list, and that
 * selected list feeds both the totals and the pay button. The empty view switches between loading,
 * no-data and network-failure states as requests start and finish.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.loan.LCRepaymentPlanInfo;
import com.beltetec.kashen.entity.respone.loan.LCRepaymentsPlansListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKSortByTimeUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 还款计划
 */
public class LCRepaymentPlanActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, WIKRequestManager.OnRequestCallBackListener{

    private WIKTitlebar mTitlebar;
    /**
     * Header text showing how many plans are pending. It is hidden together with the divider and
     * bottom bar by isShowBottomView.
     */
    private TextView mTvUserRepaymentPlanNum;
    private View mViewLine;
    private LinearLayout mLlUserRepaymentPlanBottom;
    private ImageView mIvUserRepaymentPlanSelect;
    private TextView mTvUserRepaymentPlanSelect;
    private TextView mTvUserRepaymentPlanAmount;
    private TextView mTvUserRepaymentPlanAllAmountTxt;
    /**
     * Pay button. callBack enables it and colours it red only when the first plan's status is "1";
     * otherwise it is greyed and made unclickable.
     */
    private LinearLayout mLlUserRepaymentPlanPay;
    private TextView mTvUserRepaymentPlanCount;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Created in code in initUI rather than inflated. The three empty* helpers swap its text and
     * image.
     */
    private EmptyView emptyView;

    private WIKRequestManager mWIKRequestManager;
    /**
     * Last response that passed the instanceof check in callBack, kept as a field but only read
     * inside callBack.
     */
    private LCRepaymentsPlansListRspEntity mLCRepaymentsPlansListRspEntity;
    private LCRepaymentPlanAdapter mLCRepaymentPlanAdapter;
    /**
     * Activity-side copy of the plans, cleared and refilled on each successful response. The
     * adapter copies these references into its own list, so clearing this one later does not empty
     * the rows already shown.
     */
    private ArrayList<LCRepaymentPlanInfo> mRepaymentPlanList = new ArrayList<LCRepaymentPlanInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI looks up views, and initUI must run before initData
        // because initData attaches the adapter to the list found there.
        setContentView(R.layout.lc_activity_user_repayment_plan);
        initUI();
        initData();
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserRepaymentPlan);
        mTitlebar.setTitlebarTitle("还款计划");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("还款记录");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object obj) {
                // The analytics event is logged before navigating, using this activity's event id
                // and the label of the tapped button.
                WIKAnalyticsManager.getInstance().onEvent(LCRepaymentPlanActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCRepaymentPlanActivity.class),  "还款记录" );
                Intent intent = new Intent(LCRepaymentPlanActivity.this,LoanRepaymentListActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLeftViewClick(Object obj) {
                WIKAnalyticsManager.getInstance().onEvent(LCRepaymentPlanActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCRepaymentPlanActivity.class),  "返回" );
                finish();
            }
        });
        mTvUserRepaymentPlanNum = (TextView) findViewById(R.id.tvUserRepaymentPlanNum);
        mViewLine = (View) findViewById(R.id.viewLine);
        mLlUserRepaymentPlanBottom = (LinearLayout) findViewById(R.id.llUserRepaymentPlanBottom);
        mIvUserRepaymentPlanSelect = (ImageView) findViewById(R.id.ivUserRepaymentPlanSelect);
        mTvUserRepaymentPlanSelect = (TextView) findViewById(R.id.tvUserRepaymentPlanSelect);
        mTvUserRepaymentPlanAmount = (TextView) findViewById(R.id.tvUserRepaymentPlanAmount);
        mTvUserRepaymentPlanAllAmountTxt = (TextView) findViewById(R.id.tvUserRepaymentPlanAllAmountTxt);
        mLlUserRepaymentPlanPay = (LinearLayout) findViewById(R.id.llUserRepaymentPlanPay);
        mTvUserRepaymentPlanCount = (TextView) findViewById(R.id.tvUserRepaymentPlanCount);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listviewUserRepaymentPlan);

        // Only pull-down refresh is enabled, so onPullUpToRefresh is never triggered by the list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullToRefreshListView.setOnRefreshListener(this);

        mIvUserRepaymentPlanSelect.setOnClickListener(this);
        mLlUserRepaymentPlanPay.setOnClickListener(this);

        // The bottom bar starts hidden and is shown only after a successful response with at least
        // one plan.
        isShowBottomView(false) ;

        // Given match-parent size and attached to the list's parent, then registered as the list's
        // empty view so it appears whenever the adapter has no rows.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        emptyView.enableActionView(false);
        // 设置空View
        mPullToRefreshListView.setEmptyView(emptyView);
    }

    private void initData() {
        // This activity is both the context and the callback listener, so every response comes
        // back through callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mLCRepaymentPlanAdapter = new LCRepaymentPlanAdapter(this);
        mPullToRefreshListView.setAdapter(mLCRepaymentPlanAdapter);

        // Starts the first load immediately, with the same path a pull-down refresh uses.
        logicData();
    }

    /**
     * Both refresh helpers only drive the title bar's indicator; the list's own refresh state is
     * ended separately in callBack and logicData.
     */
    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    private void onEndRefreshing() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * Shows or hides the plan count text, divider and bottom bar together so they never get out of
     * step.
     */
    private void isShowBottomView(boolean isShow) {
        if(isShow) {
            mTvUserRepaymentPlanNum.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mLlUserRepaymentPlanBottom.setVisibility(View.VISIBLE);
        }else{
            mTvUserRepaymentPlanNum.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            mLlUserRepaymentPlanBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Single entry point for loading. Without a network it ends any pull gesture and shows the
     * failure view without sending a request; otherwise it shows loading state and the result
     * arrives later in callBack.
     */
    private void logicData() {
        if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
            // Guards against being called before the list exists; in the current order initUI
            // always runs first.
            if(mPullToRefreshListView != null)
                mPullToRefreshListView.onRefreshComplete();
            emptyNetFailView();
        }else {
            onStartRefreshing();
            emptyToLoadingView();
            mWIKRequestManager.requestLCRepaymentsPlansList();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Refreshes the "last updated" label on the pull header before reloading.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        logicData();
    }

    /**
     * Left empty because the mode set in initUI never triggers pull-up.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams wikNetParams, Object arg, Object key) {
        // Runs for every response, success or failure, so neither the title bar indicator nor the
        // pull header stays spinning.
        onEndRefreshing() ;
        mPullToRefreshListView.onRefreshComplete();

        // Only successful responses for the plan list action are processed. For a failure, the
        // network error view is shown only when nothing is listed, so data already on screen stays
        // visible.
        if(wikNetParams != null && result == WIKNetConfig.ResultCode.SUCCEED){
            if (wikNetParams.getActionCode() == WIKNetConfig.ActionCode.LC_REPAYMENTS_PLANS_LIST) {
                    if (arg != null && arg instanceof LCRepaymentsPlansListRspEntity) {
                        mLCRepaymentsPlansListRspEntity = (LCRepaymentsPlansListRspEntity) arg;
                        // Branches on the response's code string: "200" refreshes the list,
                        // "505000" shows the server message with its code, and any other code
                        // falls back to the empty view or a generic toast.
                        if (mLCRepaymentsPlansListRspEntity != null && "200".equals(mLCRepaymentsPlansListRspEntity.getCode())) {
                            // Cleared before refilling so repeated refreshes do not duplicate
                            // rows.
                            mRepaymentPlanList.clear();
                            if (mLCRepaymentsPlansListRspEntity != null && mLCRepaymentsPlansListRspEntity.getRepaymentPlanInfoList().size() > 0) {
                                mRepaymentPlanList.addAll(mLCRepaymentsPlansListRspEntity.getRepaymentPlanInfoList());
                                // 按还款时间排序
                                Collections.sort(mRepaymentPlanList, new WIKSortByTimeUtils(false));
                                // setData also resets the selection and may preselect row 0, so
                                // the totals below must be computed after this call.
                                mLCRepaymentPlanAdapter.setData(mRepaymentPlanList);
                                if (mLCRepaymentPlanAdapter.getCount() <= 0) {
                                    emptyToNoDataView();
                                } else {
                                    isShowBottomView(true) ;
                                    // Counts every plan, not only the selected ones; three plans
                                    // give "全部待还3笔".
                                    mTvUserRepaymentPlanNum.setText("全部待还" + mRepaymentPlanList.size() + "笔");
                                    // Right after setData the selection holds at most row 0. If
                                    // row 0 has status "1" and a total of 500.0, the bar reads
                                    // 500.0 and "共1笔"; otherwise it reads 0.0 and "共0笔".
                                    updateAllAmountAndPayNum(mLCRepaymentPlanAdapter.getSelectedData());
                                    
                                    // Only the first row (after sorting) decides whether paying is
                                    // possible. Any other status shows the processing message,
                                    // hides the amount and disables the button.
                                    if("1".equals(mLCRepaymentPlanAdapter.getItem(0).getStatus())) {
                                        mTvUserRepaymentPlanAllAmountTxt.setText("共计：");
                                        mTvUserRepaymentPlanAmount.setVisibility(View.VISIBLE);
                                        mLlUserRepaymentPlanPay.setBackgroundColor(getResources().getColor(R.color.red));
                                        mLlUserRepaymentPlanPay.setClickable(true);
                                    }else {
                                        mTvUserRepaymentPlanAllAmountTxt.setText("还款处理中，请稍后...");
                                        mTvUserRepaymentPlanAmount.setVisibility(View.GONE);
                                        mLlUserRepaymentPlanPay.setBackgroundColor(getResources().getColor(R.color.gray_line));
                                        mLlUserRepaymentPlanPay.setClickable(false);
                                    }

                                }
                            }else {
                                // The list is empty here, so this clears the adapter's rows and
                                // selection, and the no-data view then shows.
                                mLCRepaymentPlanAdapter.setData(mRepaymentPlanList);
                                isShowBottomView(false) ;
                                if (mLCRepaymentPlanAdapter.getCount() <= 0) {
                                    emptyToNoDataView();
                                }
                            }
                        } else if(mLCRepaymentsPlansListRspEntity != null && "505000".equals(mLCRepaymentsPlansListRspEntity.getCode())) {
                            // The list and empty view are left unchanged for this code; only the
                            // server message with its code in brackets is shown.
                            ToastUtil.showToast(this, mLCRepaymentsPlansListRspEntity.getMessage()+"["+mLCRepaymentsPlansListRspEntity.getCode()+"]") ;
                        }else{
                            // For other codes, the no-data view appears if nothing is listed yet;
                            // otherwise the old rows stay and a toast says no data was received.
                            if (mLCRepaymentPlanAdapter.getCount() <= 0) {
                                emptyToNoDataView();
                            }else {
                                ToastUtil.showToast(this, "暂未获取到数据") ;
                            }
                        }
                    }
            }
        }else if (mLCRepaymentPlanAdapter.getCount() <= 0) {
            // Reached when the result is not a success or the params are null.
            emptyNetFailView();
        }
    }

    @Override
    public void onClick(View view) {
        // The click-trace enter and exit calls bracket the handler body, so the exit call must
        // stay after the switch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        switch (id) {
            case R.id.llUserRepaymentPlanPay:
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(LCRepaymentPlanActivity.class),  "确认还款" );
                // Payment needs at least one selected plan; with none selected, only a prompt to
                // choose an instalment is shown.
                if(mLCRepaymentPlanAdapter.getSelectedData() != null && mLCRepaymentPlanAdapter.getSelectedData().size() > 0) {
                    boolean isHasNoPay = false ;
                    if(isHasNoPay) {
                        ToastUtil.showToast(this, "不可跨期还款，请先还最近一期欠款");
                    }else {
                        Intent intent = new Intent(this, LCPaymentConfirmationActivity.class);
                        // Passes the adapter's selected list itself (an ArrayList, so it goes as a
                        // Serializable extra) under the key the confirmation screen reads.
                        intent.putExtra("LC_PAYMENT_CONFIRMATION_KEY", mLCRepaymentPlanAdapter.getSelectedData());
                        startActivity(intent);
                    }
                }else {
                    ToastUtil.showToast(this, "请选择还款期数");
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 更新选中的总额与期数
     */
    private void updateAllAmountAndPayNum(ArrayList<LCRepaymentPlanInfo> selectedData) {
        // Sums with BigDecimal to avoid double rounding drift: 100.1 plus 200.2 gives 300.3
        // instead of 300.30000000000004. A null or empty selection shows zero amount and count.
        if(selectedData != null && selectedData.size() > 0) {
            double amount = 0.0 ;
            // Each step turns the running total back into a double, so the exact sum is kept only
            // for one addition at a time.
            for(int i = 0 ; i < selectedData.size() ; i ++ )
                amount = BigDecimal.valueOf(amount).add(BigDecimal.valueOf(selectedData.get(i).getTotalAmount())).doubleValue();

            mTvUserRepaymentPlanAmount.setText(""+amount);
            mTvUserRepaymentPlanCount.setText("共"+ selectedData.size() +"笔");
        }else {
            mTvUserRepaymentPlanAmount.setText("0.0");
            mTvUserRepaymentPlanCount.setText("共0笔");
        }
    }

    private void emptyToLoadingView() {
        // Null-checked because logicData can reach this before initUI would have created the view
        // if the call order changed; the other two helpers assume it exists.
        if(emptyView != null){
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    /**
     * Used when a successful response has no plans, or a failed one leaves the list empty.
     */
    private void emptyToNoDataView() {
        emptyView.setContent("无还款计划");
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    private void emptyNetFailView() {
        emptyView.setContent(getResources().getString(R.string.listview_empty_nonetwork));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
    }

    private class LCRepaymentPlanAdapter extends BaseAdapter {
        /**
         * Rows currently displayed. It is replaced wholesale by setData and never shares the
         * caller's list object.
         */
        private ArrayList<LCRepaymentPlanInfo> sLists = new ArrayList<LCRepaymentPlanInfo>();
        /**
         * Subset of sLists passed to payment. setData fills it only with row 0 when that row's
         * status is "1".
         */
        private ArrayList<LCRepaymentPlanInfo> sSelectedLists = new ArrayList<LCRepaymentPlanInfo>();
        private Context mContext;
        private LayoutInflater mInflator;

        public LCRepaymentPlanAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Rebuilds both lists from scratch, so any earlier selection is dropped on every refresh.
         * A null or empty input leaves the adapter empty.
         */
        public void setData(ArrayList<LCRepaymentPlanInfo> repaymentsPlansList) {
            if(sLists == null)
                sLists = new ArrayList<LCRepaymentPlanInfo>() ;
            sLists.clear();
            // Cleared together with sLists so the selected list never refers to rows no longer
            // shown.
            sSelectedLists.clear();

            if(repaymentsPlansList != null && repaymentsPlansList.size() > 0) {
                sLists.addAll(repaymentsPlansList);

                // The preselected row has its own flag set as well, so getView draws its select
                // icon as selected.
                if("1".equals(sLists.get(0).getStatus())) {
                    sLists.get(0).setSelected(true) ;
                    sSelectedLists.add(sLists.get(0)) ;
                }
            }
            // Asks the list to redraw, which also toggles the registered empty view according to
            // the new count.
            notifyDataSetChanged();
        }

        public ArrayList<LCRepaymentPlanInfo> getSelectedData() {
            return sSelectedLists;
        }

        @Override
        public int getCount() {
            // Returns 0 when there is no list, which makes the callers' "<= 0" checks choose the
            // empty states.
            return sLists != null ? sLists.size() : 0;
        }

        @Override
        public LCRepaymentPlanInfo getItem(int position) {
            // Returns null for any out-of-range position instead of throwing; getView handles that
            // null by clearing the row.
            return sLists != null && sLists.size() > position && position >= 0 ? sLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, with 0 for out-of-range positions.
            return (sLists != null && sLists.size() > position ? position : 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view recycling: a new row is inflated and its child views cached in a
            // ViewHolder tag, or the cached holder is reused.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.lc_view_repayment_plan_list_item, null);
                holder = new ViewHolder();
                holder.tvUserRepaymentPlanItemDate = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemDate);
                holder.ivUserRepaymentPlanItemSelect = (ImageView) convertView.findViewById(R.id.ivUserRepaymentPlanItemSelect);
                holder.tvUserRepaymentPlanItemDay = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemDay);
                holder.tvUserRepaymentPlanItemOrderBy = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemOrderBy);
                holder.tvUserRepaymentPlanItemOrderAll = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemOrderAll);
                holder.tvUserRepaymentPlanItemAmout = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemAmout);
                holder.tvUserRepaymentPlanItemBenjin = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemBenjin);
                holder.tvUserRepaymentPlanItemShouxu = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemShouxu);
                holder.tvUserRepaymentPlanItemBank = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemBank);
                holder.tvUserRepaymentPlanItemYuqi = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemYuqi);
                // Keeps the label's original background, because the "in repayment" state replaces
                // it and recycled rows must be able to restore it.
                holder.dwUserRepaymentPlanItemYuqiBg = holder.tvUserRepaymentPlanItemYuqi.getBackground();
                holder.tvUserRepaymentPlanItemRepaymentDay = (TextView) convertView.findViewById(R.id.tvUserRepaymentPlanItemRepaymentDay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LCRepaymentPlanInfo entity = getItem(position);
            // Ties this row's entity, or null, to the select icon under a fixed key, replacing
            // whatever a recycled view held.
            holder.ivUserRepaymentPlanItemSelect.setTag(R.string.key_tag_lc_repayment_plan_item, entity);
            if(entity != null) {
                // A month header is shown only when this row's year-month differs from the
                // previous row's. With two plans in the same month, only the first row shows the
                // header.
                String yearAndMonth = WIKDateUtils.getStrYearMonth(entity.getRepaymentDate());
                String frontYearAndMonth = "" ;
                if(position > 0) {
                    frontYearAndMonth = WIKDateUtils.getStrYearMonth(getItem(position - 1).getRepaymentDate()) ;
                }
                if(yearAndMonth.equals(frontYearAndMonth))
                    holder.tvUserRepaymentPlanItemDate.setVisibility(View.GONE);
                else {
                    holder.tvUserRepaymentPlanItemDate.setVisibility(View.VISIBLE);
                    holder.tvUserRepaymentPlanItemDate.setText(yearAndMonth);
                }
                String date = WIKDateUtils.getStrYearMonthDay(entity.getRepaymentDate());
                // Displays the full date with its leading year-month text removed, leaving only
                // the day part next to the month header.
                holder.tvUserRepaymentPlanItemDay.setText(date.substring(yearAndMonth.length(), date.length()));

                holder.tvUserRepaymentPlanItemOrderBy.setText("第"+ entity.getInstalmentCount() +"期");
                holder.tvUserRepaymentPlanItemOrderAll.setText("共"+ entity.getInstalmentTotalCount() +"期");
                holder.tvUserRepaymentPlanItemAmout.setText(""+ entity.getTotalAmount());
                holder.tvUserRepaymentPlanItemBenjin.setText("本金："+ entity.getCapital());
                holder.tvUserRepaymentPlanItemShouxu.setText("手续费："+ entity.getCommissionCharge());
                holder.tvUserRepaymentPlanItemBank.setText(entity.getBankName() +"(" + entity.getBankCardNo() +")");
                // The same absolute day count is shown either as days overdue or as days until the
                // due date, depending on isOverDue.
                int overDay = entity.getOverdueAbsDay() ;

                if(entity.isOverDue()) {
                    holder.tvUserRepaymentPlanItemYuqi.setVisibility(View.VISIBLE);
                    holder.tvUserRepaymentPlanItemYuqi.setText("逾期"+ overDay +"天");
                    holder.tvUserRepaymentPlanItemRepaymentDay.setText("逾期费："+ entity.getExpiryCharge());
                }else {

                   holder.tvUserRepaymentPlanItemYuqi.setVisibility(View.INVISIBLE);
                    holder.tvUserRepaymentPlanItemRepaymentDay.setText("距还款日"+ overDay +"天");
                }
                // Reflects the entity's own selected flag, which setData sets for a preselected
                // row.
                holder.ivUserRepaymentPlanItemSelect.setSelected(entity.isSelected());

                String status = entity.getStatus();
                // Checked after the overdue branch on purpose: statuses "2" and "3" override that
                // label with a blue "还款中" badge and hide the day line.
                if("2".equals(status) || "3".equals(status)) {
                    holder.tvUserRepaymentPlanItemYuqi.setVisibility(View.VISIBLE);
                    holder.tvUserRepaymentPlanItemYuqi.setText("还款中");
                    holder.tvUserRepaymentPlanItemYuqi.setBackgroundResource(R.drawable.lc_corner_blue);
                    holder.tvUserRepaymentPlanItemRepaymentDay.setVisibility(View.INVISIBLE);
                }else {
                    // Restores the saved background and day line, which a recycled "in repayment"
                    // row may have changed.
                    holder.tvUserRepaymentPlanItemYuqi.setBackgroundDrawable(holder.dwUserRepaymentPlanItemYuqiBg);
                    holder.tvUserRepaymentPlanItemRepaymentDay.setVisibility(View.VISIBLE);
                }
            }else {
                // Clears every text so a recycled row shows no stale plan when getItem returns
                // null.
                holder.tvUserRepaymentPlanItemDate.setText("");
                holder.ivUserRepaymentPlanItemSelect.setSelected(false);
                holder.tvUserRepaymentPlanItemDay.setText("");
                holder.tvUserRepaymentPlanItemOrderBy.setText("");
                holder.tvUserRepaymentPlanItemOrderAll.setText("");
                holder.tvUserRepaymentPlanItemAmout.setText("");
                holder.tvUserRepaymentPlanItemBenjin.setText("");
                holder.tvUserRepaymentPlanItemShouxu.setText("");
                holder.tvUserRepaymentPlanItemBank.setText("");
                holder.tvUserRepaymentPlanItemRepaymentDay.setText("");
            }

            return convertView;
        }
        /**
         * Caches the row's child views so getView does not repeat findViewById calls on recycled
         * rows.
         */
        private class ViewHolder {
            TextView tvUserRepaymentPlanItemDate;
            ImageView ivUserRepaymentPlanItemSelect;
            TextView tvUserRepaymentPlanItemDay;
            TextView tvUserRepaymentPlanItemOrderBy;
            TextView tvUserRepaymentPlanItemOrderAll;
            TextView tvUserRepaymentPlanItemAmout;
            TextView tvUserRepaymentPlanItemBenjin;
            TextView tvUserRepaymentPlanItemShouxu;
            TextView tvUserRepaymentPlanItemBank;
            TextView tvUserRepaymentPlanItemYuqi;
            Drawable dwUserRepaymentPlanItemYuqiBg;
            TextView tvUserRepaymentPlanItemRepaymentDay;

        }
    }
}
