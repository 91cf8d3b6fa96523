/*
 * Shows a menu of loan-related pages, but only after the server's user details show the user has a
 * usable credit line. onCreate builds the views, then initData attaches the adapter and calls
 * logicData. logicData either shows the no-network placeholder or starts the title bar spinner and
 * requests the user details. The reply arrives in callBack, which stops the spinner and, depending
 * on the response code and the user's status, either shows a no-credit message in the placeholder
 * or fills mData with six labels and passes them to the adapter. A tapped row is traced back to
 * its label through a view tag, and that label's index in mData picks the page to open.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.loan.LCUserDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKConfigManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * Registers itself as the request listener, so every result of mWIKRequestManager comes back
 * through callBack on this activity.
 */
public class LCLoanPayCardActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener {

    private WIKTitlebar mTitlebar;
    private PullToRefreshListView mListviewUserLoanPayCard;
    private EmptyView mEmptyView;
    private UserLoanPayCardAdapter mUserLoanPayCardAdapter;
    /**
     * Holds the labels shown in the list and also serves as the lookup table for onItemClick, so
     * indexes 0 to 5 must keep the order in which callBack adds them.
     */
    private ArrayList<String> mData = new ArrayList<String>();

    private LCUserDetailsRspEntity mLCUserDetailsRspEntity;
    private WIKRequestManager mWIKRequestManager;

    /**
     * Set from the user details response; only callBack reads it, to choose between the menu and
     * the no-credit message.
     */
    private int mStatus;  // 用户状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lc_activity_user_loan_pay_card);
        initUI();
        initData();
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserLoanPayCard);
        mTitlebar.setTitlebarTitle("贷款还信用卡");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object obj) {
            }
            @Override
            public void onLeftViewClick(Object obj) {
                WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "返回");
                finish();
            }
        });
        mListviewUserLoanPayCard = (PullToRefreshListView) findViewById(R.id.listviewUserLoanPayCard);
        mEmptyView = new EmptyView(this);
        mEmptyView.enableActionView(false);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListviewUserLoanPayCard.getParent()).addView(mEmptyView);
        mListviewUserLoanPayCard.setEmptyView(mEmptyView);

        mListviewUserLoanPayCard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label is read from the keyed tag that getView sets, and its index in mData
                // picks the page. For example, a row tagged with the third label added in callBack
                // gives index 2 and opens LCCardManagerActivity.
                Object object = view.getTag(R.string.key_tag_lc_loan_paycard_list_item);
                int index = 0;
                if (object != null && object instanceof String) {
                    String string = (String) object;
                    for (int i=0; i<mData.size(); i++) {
                        String s = mData.get(i);
                        if (s.equals(string)) {
                            index = i;
                            break;
                        }
                    }
                    // Cases 0 to 5 follow the order of the mData.add calls in callBack, so
                    // reordering either place changes which page a label opens. Each case logs an
                    // analytics event named after its label before it navigates.
                    switch (index) {
                    case 0:
                        WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "还款计划");
                        Intent intent0 = new Intent(LCLoanPayCardActivity.this, LCRepaymentPlanActivity.class);
                        startActivity(intent0);
                        break;
                    case 1:
                        WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "借款记录");
                        Intent intent = new Intent(LCLoanPayCardActivity.this, LCBorrowingRecordActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "银行卡管理");
                        Intent intent1 = new Intent(LCLoanPayCardActivity.this, LCCardManagerActivity.class);
                        startActivity(intent1);
                        break;
                    case 3:
                        WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "重置交易密码");
                        UIUtils.openLCResetTraderPwdPage(LCLoanPayCardActivity.this);
                        break;
                    case 4:
                        WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "产品介绍");
                        UIUtils.openWebViewInApp(LCLoanPayCardActivity.this, "产品介绍", WIKConfigManager.WEB_URL.LC_PRODUCT_INTRODUCE, null);
                        break;
                    case 5:
                        WIKAnalyticsManager.getInstance().onEvent(LCLoanPayCardActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCLoanPayCardActivity.class), "使用帮助");
                        UIUtils.openWebViewInApp(LCLoanPayCardActivity.this, "使用帮助", WIKConfigManager.WEB_URL.LC_PRODUCT_HELP, null);
                        break;
                    default:
                        break;
                    }
                }
            }
        });
    }

    private void initData() {
        mUserLoanPayCardAdapter = new UserLoanPayCardAdapter(this);
        mListviewUserLoanPayCard.setAdapter(mUserLoanPayCardAdapter);
        // The activity is passed as the listener, so the request started in logicData reports back
        // through callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        logicData();
    }
    private void emptyToLoadingView() {
        if (mEmptyView != null) {
            mEmptyView.setContent("努力加载中...");
            mEmptyView.enableActionView(false);
            mEmptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    private void emptyToNoDataView() {
        mEmptyView.setContent("您尚未获得使用额度，请申请通过后再操作！");
        mEmptyView.enableActionView(false);
        mEmptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);

    }
    private void emptyNetFailView() {
        mEmptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        mEmptyView.setContent(getResources().getString(R.string.listview_empty_nonetwork));
        mEmptyView.enableActionView(false);
    }

    private void logicData() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyNetFailView();
        } else {
            emptyToLoadingView();
            // This spinner is stopped at the top of callBack, whatever the result.
            mTitlebar.onStartRefreshing();
            mWIKRequestManager.requestLCUserDetails();
        }
    }

    @Override
    public void onProcess(int processID) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object clientData) {
        // Stopped before any checks, so the spinner ends after both success and failure.
        mTitlebar.onRefreshCompleted();
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (params.getActionCode() == WIKNetConfig.ActionCode.LC_USER_DETAILS) {
                if (netData != null && netData instanceof LCUserDetailsRspEntity) {
                    mLCUserDetailsRspEntity = (LCUserDetailsRspEntity) netData;
                    // The literal comes first, so a null response code falls through to the
                    // no-credit message and does not throw.
                    if (mLCUserDetailsRspEntity != null && "200".equals(mLCUserDetailsRspEntity.getCode())) {
                        if (mLCUserDetailsRspEntity.getUserInfo() != null) {
                            mStatus = mLCUserDetailsRspEntity.getUserInfo().getStatus();

                            // Cleared first so that a repeated response replaces the labels and
                            // does not append a second set.
                            mData.clear();
                            // users in these states have no usable credit line yet
                            if (1 == mStatus
                                    || 2 == mStatus
                                    || 3 == mStatus
                                    || 6 == mStatus
                                    ) {
                                emptyToNoDataView();
                            } else {
                                mData.add("还款计划");
                                mData.add("借款记录");
                                mData.add("银行卡管理");
                                mData.add("重置交易密码");
                                mData.add("产品介绍");
                                mData.add("使用帮助");
                                // setsData copies these labels into the adapter's own list and
                                // refreshes the rows, which hides the placeholder.
                                mUserLoanPayCardAdapter.setsData(mData);
                            }
                        } else {
                            emptyToNoDataView();
                        }
                    } else {
                        emptyToNoDataView();
                    }
                }
            }
        } else {
            // A null params value or any result other than SUCCEED shows the no-network
            // placeholder, whatever the actual cause.
            emptyNetFailView();
        }
    }

    /**
     * A text-only adapter that keeps its own copy of the labels, filled through setsData.
     */
    private class UserLoanPayCardAdapter extends BaseAdapter {
        private ArrayList<String> sData = new ArrayList<String>();

        private Context mContext;
        private LayoutInflater mInflator;

        public UserLoanPayCardAdapter(Context context) {
            this.mContext = context;
            this.mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Replaces the contents and keeps the same list object; null or empty input leaves the
         * list empty, so the list shows its empty view.
         */
        public void setsData(final ArrayList<String> data) {
            if (sData == null) {
                sData = new ArrayList<String>();
            }
            sData.clear();
            if (data != null && data.size() > 0) {
                sData.addAll(data);
            }

            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sData != null ? sData.size() : 0;
        }

        @Override
        public String getItem(int position) {
            // Returns null for any position outside the list, and getView shows that as blank
            // text.
            return sData != null && sData.size() > position && position >= 0 ? sData.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return sData != null && sData.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // Inflates a new row only when there is no recycled view; the ViewHolder in the
                // plain tag saves a findViewById call when a row is reused.
                convertView = mInflator.inflate(R.layout.lc_view_user_loan_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.textViewUserLoanItem = (TextView) convertView
                        .findViewById(R.id.textViewUserLoanItem);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String item = getItem(position);
            // Stored under its own key so it does not overwrite the ViewHolder in the plain tag.
            // It is set on every bind, so a recycled row always carries its current label for
            // onItemClick.
            convertView.setTag(R.string.key_tag_lc_loan_paycard_list_item, item);
            // A null or empty item shows blank text and does not leave the recycled row's old
            // label in place.
            if (TextUtils.isEmpty(item) || item == null) {
                viewHolder.textViewUserLoanItem.setText("");
            } else {
                viewHolder.textViewUserLoanItem.setText(item);
            }
            return convertView;
        }

        private class ViewHolder {
            TextView textViewUserLoanItem;
        }

    }
}
