/*
 * Shows a paged list of repayment records for one bound card, whose id arrives as an intent extra
 * under RECORD_BIND_ID. onCreate builds the title bar, a pull-to-refresh list and an empty view,
 * and then getDetails requests page pageNum through WIKRequestManager. The answer arrives in
 * callBack, which replaces or appends rows in mHistoryList and pushes them into the inner adapter.
 * Pulling down resets pageNum to 1 and sets isPullDownToRefresh so that the next successful page
 * clears the old rows. Pulling up advances pageNum only after a response has arrived and isHadNext
 * is set. On failure or with no network the page counter is stepped back, and the empty view
 * switches between loading, no-data and no-network states.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.beltetec.kashen.entity.credit.CreditPayHistoryEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindPayListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约借款还款详情界面
 */

public class CreditrepaymentRecordActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
                PullToRefreshBase.OnRefreshListener2<ListView> {
        /** 绑卡还款记录传递bindId的key **/
        public static final String RECORD_BIND_ID = "RECORD_BIND_ID";

        /**
         * Title bar whose refresh indicator is started in getDetails and stopped at the top of
         * callBack.
         */
        private WIKTitlebar mTitlebar;

        /**
         * List that can be pulled in both directions; its rows come from the inner
         * RepaymentRecordAdatpter.
         */
        private PullToRefreshListView mPullToRefreshListView;

        /**
         * Placeholder the list shows while it has no rows; the emptyTo... methods switch its text
         * and image.
         */
        private EmptyView emptyView;

        /**
         * Sends the page requests; results come back to callBack because this activity is passed
         * in as the listener.
         */
        private WIKRequestManager mWIKRequestManager;

        /**
         * Adapter that keeps its own copy of the rows, refilled from mHistoryList by setData.
         */
        private RepaymentRecordAdatpter mRepaymentRecordAdatpter;

        /** 绑卡Id */
        private String bindId = "";

        /**
         * Rows from every page loaded so far. Pull-down clears it and pull-up appends to it.
         */
        private ArrayList<CreditPayHistoryEntity> mHistoryList = new ArrayList<CreditPayHistoryEntity>();

        /**
         * Last successful response. Pull-up only loads another page once this is non-null.
         */
        private CreditBindPayListRspEntity mCreditBindPayListRspEntity;

        /** 是否有下一页 **/
        private boolean isHadNext = false;

        /** 是否下拉刷新（如果是下拉刷新将清空历史）；否，则是上拉加载，不需要 **/
        private boolean isPullDownToRefresh = false;

        /** 请求数据页码数 **/
        private int pageNum = 1;
        
        /**
         * Views must exist before initData runs, because initData attaches the adapter to the
         * list.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_credit_repayment_record);
                initView();
                initData();
        }

        /**
         * Sets up the title bar with a back action, the two-way pull list, and the empty view
         * shared by all result states.
         */
        private void initView() {
                mTitlebar = (WIKTitlebar) findViewById(R.id.creditrepaymentrecord);
                mTitlebar.setTitlebarTitle("还款记录");
                mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
                mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

                        @Override
                        public void onRightViewClick(Object v) {
                       
                        }

                        @Override
                        public void onLeftViewClick(Object v) {
                                // The back tap is logged as an analytics event before the screen
                                // closes.
                                WIKAnalyticsManager.getInstance().onEvent(CreditrepaymentRecordActivity.this, WIKAnalyticsManager.getInstance().getEventId(CreditrepaymentRecordActivity.class), "返回");
                                CreditrepaymentRecordActivity.this.finish();

                        }
                });

                mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.credit_repayment_record_listview);
                // BOTH enables onPullDownToRefresh and onPullUpToRefresh on the same list.
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                mPullToRefreshListView.setOnRefreshListener(this);
                mPullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
                emptyView = new EmptyView(this);
                // The empty view is added to the list's parent so it is in the layout;
                // setEmptyView then shows it only while the adapter is empty.
                emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                ((ViewGroup) (mPullToRefreshListView.getParent())).addView(emptyView);
                emptyView.enableActionView(true);
                mPullToRefreshListView.setEmptyView(emptyView);
        }

        /**
         * Creates the request manager and adapter, reads the bind id and starts the first load.
         */
        private void initData() {
                mWIKRequestManager = new WIKRequestManager(this, this);
                mRepaymentRecordAdatpter = new RepaymentRecordAdatpter(this);
                mPullToRefreshListView.setAdapter(mRepaymentRecordAdatpter);
                if (getIntent() != null) {
                        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty
                        // below covers both null and "".
                        bindId = getIntent().getStringExtra(RECORD_BIND_ID);
                }
                
                // Without a bind id no request is sent, and the list keeps showing the empty view.
                if(TextUtils.isEmpty(bindId)){
                	ToastUtil.showToast(CreditrepaymentRecordActivity.this, "请输入有效参数");
                	return;
                }
                // First load runs with pageNum 1 and isPullDownToRefresh false, so the result is
                // appended to the still-empty list.
                getDetails();
        }

        /**
         * Either reports the offline state at once or shows loading and sends the request for the
         * current pageNum and bindId.
         */
        private void getDetails() {
                if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
                        // A pull-up has already raised pageNum, so it is stepped back to let the
                        // next pull-up ask for the same page again. For example, pageNum 3 with no
                        // network becomes 2, and the next pull-up requests 3 again.
                        if (!isPullDownToRefresh && pageNum > 1) {
                                pageNum--;
                        }
                        emptyTofailNetworkView();
                        if (mPullToRefreshListView != null) {
                                // No callBack will come for this attempt, so the pull animation is
                                // ended here.
                                mPullToRefreshListView.onRefreshComplete();
                        }
                } else {
                        emptyToLoadingView();
                        onStartRefreshing();
                        mWIKRequestManager.requestCreditBindPayList(bindId, pageNum);
                }
        }

        /**
         * The null check lets this run even if the empty view was never created.
         */
        private void emptyToLoadingView() {
                if (emptyView == null) {
                        return;
                }
                emptyView.setContent("努力加载中...");
                emptyView.enableActionView(false);
                emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }

        /**
         * Shown when a request succeeded but there are no rows to display.
         */
        private void emptyToNoDataView() {
                emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
                emptyView.enableActionView(false);
                emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        }

        /**
         * Shown when there is no network or the request fails. Like the other states, it is
         * visible only while the list has no rows.
         */
        private void emptyTofailNetworkView() {
                emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
                emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
                emptyView.enableActionView(false);
        }

        /**
         * Forwards to the title bar's refresh indicator; it is paired with onRefreshCompleted in
         * callBack.
         */
        private void onStartRefreshing() {
                mTitlebar.onStartRefreshing();
        }

        private void onRefreshCompleted() {
                mTitlebar.onRefreshCompleted();
        }

        /**
         * Progress updates are ignored; the page only shows a busy and a done state.
         */
        @Override
        public void onProcess(int percent) {

        }

        /**
         * Handles every request result. Both refresh indicators are stopped first, whatever the
         * outcome.
         */
        @Override
        public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams mNetParams, Object mResponseObj,
                        Object mRequestObj) {
                onRefreshCompleted();
                mPullToRefreshListView.onRefreshComplete();
                if (mNetParams != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                        // Only results for the bind-pay list are handled; successes for any other
                        // action code are ignored.
                        if (mNetParams.getActionCode() == WIKNetConfig.ActionCode.CREDIT_BIND_PAY_LIST) {// 获取绑卡还款记录
                                if (mResponseObj != null && mResponseObj instanceof CreditBindPayListRspEntity) {
                                        mCreditBindPayListRspEntity = (CreditBindPayListRspEntity) mResponseObj;
                                        if (mCreditBindPayListRspEntity != null
                                                        && mCreditBindPayListRspEntity.getHistoryList() != null
                                                        && mCreditBindPayListRspEntity.getHistoryList().size() > 0) {
                                                // 获取数据成功
                                                if (isPullDownToRefresh) {// 下拉刷新
                                                        // Clearing only on pull-down makes page 1 replace
                                                        // the list, while pull-up pages are appended after
                                                        // the existing rows.
                                                        mHistoryList.clear();
                                                }
                                                // Any non-empty page counts as having a next page.
                                                // isHadNext becomes false only when a page comes
                                                // back empty, so loading stops one request after the
                                                // last full page.
                                                isHadNext = true;// 有下一页
                                                mHistoryList.addAll(mCreditBindPayListRspEntity.getHistoryList());
                                                // setData copies mHistoryList into the adapter's own
                                                // list and redraws the rows.
                                                mRepaymentRecordAdatpter.setData(mHistoryList);
                                                if (mRepaymentRecordAdatpter.getCount() <= 0) {
                                                        emptyToNoDataView();
                                                }
                                        } else {
                                                // 没有还款记录
                                                isHadNext = false;
                                                // For this response code the server's message and
                                                // code are shown as a toast, and the no-data view is
                                                // shown when no rows are on screen.
                                                if (mCreditBindPayListRspEntity != null
                                                                && "505000".equals(mCreditBindPayListRspEntity
                                                                                .getCode())) {
                                                        // The toast shows the server message followed by the
                                                        // code in brackets, for example "message[code]".
                                                        ToastUtil.showToast(this, mCreditBindPayListRspEntity
                                                        				.getMessage()+ "[" + mCreditBindPayListRspEntity
                                                        				.getCode() + "]");
                                                        if (mRepaymentRecordAdatpter.getCount() <= 0) {
                                                                emptyToNoDataView();
                                                        }
                                                } else {
                                                	// With no rows on screen the no-data view explains
                                                	// the empty list. With rows already shown, a toast
                                                	// is used instead and the list is left unchanged.
                                                	if(mRepaymentRecordAdatpter.getCount()<= 0){
                                                		emptyToNoDataView();
                                                	}else{
                                                		ToastUtil.showToast(this, "暂未获取到数据");
                                                	}
                                                }

                                        }

                                }
                        }
                } else {
                        // 请求失败
                        if (!isPullDownToRefresh && pageNum > 1) {
                                // Steps the page back on failure in the same way as the offline
                                // branch of getDetails.
                                pageNum--;
                        }
                        // Because the empty view is only visible while the adapter has no rows,
                        // this state stays hidden once rows are loaded.
                        emptyTofailNetworkView();
                }
        }

        /**
         * Pulling down always restarts from page 1 and marks the next success as a replacement of
         * the list.
         */
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Updates the refresh-time label on the pull header before loading.
                WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
                isPullDownToRefresh = true;
                pageNum = 1;
                getDetails();
        }

        /**
         * Pulling up loads the next page only after a response has arrived and the last page was
         * non-empty; otherwise it reports that there is no more data.
         */
        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
                if (mCreditBindPayListRspEntity != null && isHadNext) {// 上拉加载下一页
                        isPullDownToRefresh = false;
                        pageNum++;
                        getDetails();
                } else {

                        // Posted to the current thread's queue, so the toast and onRefreshComplete
                        // run after this refresh callback has returned.
                        new Handler().post(new Runnable() {

                                @Override
                                public void run() {
                                        ToastUtil.showToast(CreditrepaymentRecordActivity.this,
                                                        getResources().getString(R.string.no_more_data));
                                        mPullToRefreshListView.onRefreshComplete();
                                }
                        });
                }
        }

        /**
         * Binds repayment records to list rows. The row shows a type label and logo, the date, the
         * amount, and either a status text or a link to check repayment progress.
         */
        public class RepaymentRecordAdatpter extends BaseAdapter {

                private Context mContext = null;
                private LayoutInflater mInflator;

                /**
                 * The adapter's own row list. It is cleared and refilled in place by setData,
                 * never replaced by the caller's list.
                 */
                List<CreditPayHistoryEntity> sLists = new ArrayList<CreditPayHistoryEntity>();

                public RepaymentRecordAdatpter(Context context) {

                        mContext = context;
                        mInflator = LayoutInflater.from(context);

                }

                /**
                 * Copies the given rows into sLists; a null or empty argument leaves the list
                 * empty. Redraws the list afterwards.
                 */
                public void setData(List<CreditPayHistoryEntity> lists) {
                        if (sLists == null) {
                                sLists = new ArrayList<CreditPayHistoryEntity>();
                        }
                        sLists.clear();
                        if (lists != null && lists.size() > 0) {
                                sLists.addAll(lists);
                        }
                        notifyDataSetChanged();
                }

                @Override
                public int getCount() {
                        // A null list counts as zero rows, which makes the list show the empty
                        // view.
                        return sLists != null ? sLists.size() : 0;
                }

                @Override
                public CreditPayHistoryEntity getItem(int position) {
                        // Returns null for positions outside 0..size-1, so getView can clear the
                        // row instead of failing.
                        return sLists != null && sLists.size() > position && position >= 0 ? sLists.get(position)
                                        : null;
                }

                @Override
                public long getItemId(int position) {
                        // Uses the position as the id, and 0 when the position is past the end.
                        return sLists != null && sLists.size() > position ? position : 0;
                }

                /**
                 * Reuses row views through the ViewHolder stored in the view's tag, and fills
                 * every field on each call so recycled rows never show stale data.
                 */
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder viewHolder = null;
                        if (convertView == null) {
                                // Inflated without a parent, so the root layout parameters of the
                                // row layout are not applied.
                                convertView = mInflator.inflate(R.layout.view_repayment_record_item, null);
                                viewHolder = new ViewHolder();
                                viewHolder.bankLogo = (ImageView) convertView.findViewById(R.id.credit_record_bank_log);
                                viewHolder.loanType = (TextView) convertView.findViewById(R.id.credit_record_loan_type);
                                viewHolder.repaymentDate = (TextView) convertView
                                                .findViewById(R.id.credit_record_repayment_date);
                                viewHolder.repaymentMoney = (TextView) convertView
                                                .findViewById(R.id.credit_record_repayment_money);
                                viewHolder.repaymentState = (TextView) convertView
                                                .findViewById(R.id.credit_record_repayment_state);
                                viewHolder.tvCheckRepayment =(TextView) convertView.findViewById(R.id.tvCheckRepayment);
                                convertView.setTag(viewHolder);
                        } else {
                                viewHolder = (ViewHolder) convertView.getTag();
                        }
                        CreditPayHistoryEntity entity = getItem(position);
                        if (entity != null) {
                        	
                        		// Type 2 gets the loan-to-card label and icon. Every other type
                        		// gets the union-pay label and icon. In both cases a remote logo
                        		// from getTypeUrl is loaded over a local fallback image.
                        		if(entity.getType() == 2){
                        			 viewHolder.loanType.setText("贷款还卡");
                        			 
                        			 LoadUtils.displayImage(getApplicationContext(), viewHolder.bankLogo, entity.getTypeUrl(),
                                             R.drawable.lc_icon_loantopay, R.drawable.lc_icon_loantopay);
                             
                        		}else {
                        			viewHolder.loanType.setText("银联还款");
                        			// The local icon is set at once so the row shows a logo while
                        			// the remote image loads.
                        			viewHolder.bankLogo.setImageResource(R.drawable.lc_icon_yinlian);
                        		
                        			  LoadUtils.displayImage(getApplicationContext(), viewHolder.bankLogo, entity.getTypeUrl(),
                                              R.drawable.lc_icon_yinlian, R.drawable.lc_icon_yinlian);
                        		}
                        		
                                // Formats the history date for display.
                                String time = WIKDateUtils.formatTimeToYYMMDDHHSS(entity.getHistoryDate());

                                viewHolder.repaymentDate.setText(time);
                                viewHolder.repaymentMoney.setText(String.valueOf(entity.getMoney()));
                                // Resets the status text and hides the check link, so a recycled
                                // row keeps neither when the status has no mapping below.
                                viewHolder.repaymentState.setText("");
                                setCheckRepayment(viewHolder, false);
                                // For type 2, status codes "0" to "5" each map to a text, and "6"
                                // leaves the status blank. Any other code keeps the blank text set
                                // above.
                                if(entity.getType() == 2){//贷款还卡
                                	setCheckRepayment(viewHolder, false);
                                       if (entity.getStatus().equals("4")) {
	                                       	viewHolder.repaymentState.setText("还款成功");
	                                       } else if (entity.getStatus().equals("5")) {
	                                       	viewHolder.repaymentState.setText("还款失败");
	                                       }else if (entity.getStatus().equals("0")) {
	                                       	viewHolder.repaymentState.setText("取消还款");
	                                       }else if(entity.getStatus().equals("3")){
	                                       	viewHolder.repaymentState.setText("已打款");
	                                       }else if (entity.getStatus().equals("6")) {
	                                    	viewHolder.repaymentState.setText("");  
	                                       }else if(entity.getStatus().equals("2")){
	                                       	viewHolder.repaymentState.setText("办理中");
	                                       }else if(entity.getStatus().equals("1")){
	                                    	   viewHolder.repaymentState.setText("等待中");
	                                       }
                                }else if(entity.getType() == 3){//银联
                       	
                                           // For type 3, "4" and "2" show a status text. "6" hides
                                           // the text and shows the progress-check link. Rows of
                                           // any other type keep a blank status.
                                           if (entity.getStatus().equals("4")) {
                                           	viewHolder.repaymentState.setText("还款成功");
                                           	 setCheckRepayment(viewHolder, false);
                                           } else if(entity.getStatus().equals("2")){
                                           	viewHolder.repaymentState.setText("等待还款");
                                           	 setCheckRepayment(viewHolder, false);
                                           }else if (entity.getStatus().equals("6")) {
                                        	viewHolder.repaymentState.setText("");  
                                         setCheckRepayment(viewHolder, true);
                                			
                                           }
                                	
                                         
                                }
                                
                               
                        } else {
                                // A missing entity clears every field so a recycled view shows
                                // nothing from its previous row.
                                viewHolder.bankLogo.setImageDrawable(null);
                                viewHolder.loanType.setText("");
                                viewHolder.repaymentDate.setText("");
                                viewHolder.repaymentMoney.setText("");
                                viewHolder.repaymentState.setText("");
                        }
                        
                        // The listener is attached on every bind, even when the link is hidden. It
                        // opens the repayment-progress page in the in-app web view.
                        viewHolder.tvCheckRepayment.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Click tracing wraps the handler with enter and exit calls.
								NBSEventTraceEngine.onClickEventEnter(v, this);
								UIUtils.openWebViewInApp(CreditrepaymentRecordActivity.this, "查询还款进度", WIKConfigManager.WEB_URL.CREDIT_UNIONPAY_CHACK_REPAYMENT, null);
								NBSEventTraceEngine.onClickEventExit();
							}
						});
                        return convertView;
                }
                    /**
                     * The progress link and the status text are shown one at a time. GONE also
                     * removes the hidden view from the row's layout.
                     */
                    private void setCheckRepayment(ViewHolder viewHolder , boolean isVisbible){
                    	if(isVisbible){
                    		viewHolder.tvCheckRepayment.setVisibility(View.VISIBLE);
                    		viewHolder.repaymentState.setVisibility(View.GONE);
                    	}else{
                    		viewHolder.tvCheckRepayment.setVisibility(View.GONE);
                    		viewHolder.repaymentState.setVisibility(View.VISIBLE);
                    	}
                    }
                /**
                 * Caches the row's child views so findViewById runs only when a new row is
                 * inflated.
                 */
                class ViewHolder {
                        ImageView bankLogo;// 银行Logo
                        TextView loanType;// 还款类型
                        TextView repaymentDate;// 还款日期
                        TextView repaymentMoney;// 还款金额
                        TextView repaymentState;// 还款状态
                        TextView tvCheckRepayment;//查询还款进度 
                }
        }
}
