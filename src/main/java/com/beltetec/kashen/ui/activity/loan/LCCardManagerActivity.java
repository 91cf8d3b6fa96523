/*
 * Displays the user's bound bank cards in a pull-to-refresh list and lets them add a card or open
 * one to unbind it. Each onResume and each pull-down calls logicData, which either shows a
 * no-network placeholder or sends the card-list request. callBack stops the refresh indicators,
 * copies a successful list into mBankCardList and then into CardManagerAdapter, and otherwise
 * switches the shared EmptyView to a no-data or network-failure message. getView stores each card
 * entity as a view tag, and onItemClick reads that tag to start the unbinding screen. The add-card
 * bar opens a two-option dialog that leads to the debit-card or credit-card add flow.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.loan.LCBankCardsCardListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLoanCreditManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.BBSReportDialog;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 银行卡管理
 */
public class LCCardManagerActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Built on the first tap of the add-card bar and reused for every later tap.
     */
    private BBSReportDialog mBBSReportDialog = null;

    /**
     * Holds the cards from the last non-empty successful response; the adapter copies this list
     * rather than sharing it.
     */
    private ArrayList<LCBankCardEntity> mBankCardList = new ArrayList<LCBankCardEntity>();
    /**
     * Keeps the most recent card-list response of the expected type.
     */
    private LCBankCardsCardListRspEntity mLCBankCardsCardListRspEntity;

    private WIKRequestManager mWIKRequestManager;

    private WIKTitlebar mTitlebar;
    private LinearLayout mLlUserCardManager;
    private PullToRefreshListView mListviewUserCardManager;
    private CardManagerAdapter mCardManagerAdapter;
    private EmptyView mEmptyView;

    /**
     * Sent unchanged as the first argument of every card-list request.
     */
    private String bankCardType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initData, because initData attaches the adapter to the list view
        // that initUI finds.
        setContentView(R.layout.lc_activity_user_card_manager);
        
        // No request is sent here; the first load comes from onResume, which always follows
        // onCreate.
        initUI();
        initData();
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserCardManager);
        mTitlebar.setTitlebarTitle("银行卡管理");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object sender) {
            }

            @Override
            public void onLeftViewClick(Object sender) {
                WIKAnalyticsManager.getInstance().onEvent(LCCardManagerActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCCardManagerActivity.class), "银行卡管理-返回");
                // Besides the back action, the title bar's left view records an analytics event.
                finish();
            }
        });

        mListviewUserCardManager = (PullToRefreshListView) findViewById(R.id.listviewUserCardManager);
        mLlUserCardManager = (LinearLayout) findViewById(R.id.llUserCardManager);
        mLlUserCardManager.setOnClickListener(this);
        mListviewUserCardManager.setOnItemClickListener(this);
        // Only pull-down is enabled, so onPullUpToRefresh is never triggered and stays empty.
        mListviewUserCardManager.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListviewUserCardManager.setOnRefreshListener(this);

        mEmptyView = new EmptyView(this);
        mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mListviewUserCardManager.getParent()).addView(mEmptyView);
        mEmptyView.enableActionView(false);

        mListviewUserCardManager.setEmptyView(mEmptyView);
    }

    private void initData() {
        // The activity acts as both context and listener, so every response arrives in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);

        mCardManagerAdapter = new CardManagerAdapter(this);
        mListviewUserCardManager.setAdapter(mCardManagerAdapter);
    }
    
    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    private void onEndRefreshing() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * With no network, no request is sent: the failure placeholder is shown and the add-card bar
     * is made visible, since a pull-down may have hidden it.
     */
    private void logicData() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyNetFailView();
            mLlUserCardManager.setVisibility(View.VISIBLE);
        } else {
            onStartRefreshing();
            emptyToLoadingView();
            // The response is handled asynchronously in callBack, which ends the loading state
            // started above.
            mWIKRequestManager.requestLCBankCardsCardList(bankCardType, false);
        }
    }

    /**
     * Progress updates are ignored; only the final result is handled.
     */
    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams netParams, Object response, Object tag) {
        // Refresh indicators and the add-card bar are reset first, so they recover whatever the
        // result or action code.
        onEndRefreshing();
        mListviewUserCardManager.onRefreshComplete();
        mLlUserCardManager.setVisibility(View.VISIBLE);

        if (netParams != null) {
            // The failure placeholder is used only when no cards are shown, so a failed refresh
            // keeps cards already on screen.
            if (resultCode != WIKNetConfig.ResultCode.SUCCEED && mCardManagerAdapter != null && mCardManagerAdapter.getCount() <= 0) {
                emptyNetFailView();
            }
            if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {

                if (netParams.getActionCode() == WIKNetConfig.ActionCode.LC_BANKCARDS_CARD_LIST) {

                    if (response != null && response instanceof LCBankCardsCardListRspEntity) {

                        mLCBankCardsCardListRspEntity = (LCBankCardsCardListRspEntity) response;

                        if (mLCBankCardsCardListRspEntity != null) {
                            if ("200".equals(mLCBankCardsCardListRspEntity.getCode())) {
                                // Only a non-empty list replaces mBankCardList and the adapter
                                // data; a "200" reply with no cards leaves the rows as they were.
                                if (mLCBankCardsCardListRspEntity.getBankCardList() != null && mLCBankCardsCardListRspEntity.getBankCardList().size() > 0) {
                                    mBankCardList.clear();
                                    mBankCardList.addAll(mLCBankCardsCardListRspEntity.getBankCardList());
                                    mCardManagerAdapter.setData(mBankCardList);
                                }
                                // The no-data placeholder appears only when the adapter is still
                                // empty after this response.
                                if (mCardManagerAdapter != null && mCardManagerAdapter.getCount() <= 0) {
                                    emptyToNoDataView();
                                }
                            } else {
                                if (mCardManagerAdapter != null && mCardManagerAdapter.getCount() <= 0) {
                                    emptyToNoDataView();
                                }
                                // Of the non-"200" codes, only "505000" shows a toast, formatted
                                // as the server message followed by the code in brackets, for
                                // example "message[505000]".
                                if ("505000".equals(mLCBankCardsCardListRspEntity.getCode())) {
                                    ToastUtil.showToast(this, mLCBankCardsCardListRspEntity.getMessage() + "[" + mLCBankCardsCardListRspEntity.getCode() + "]");
                                    
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    // 监听listiview
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Updates the last-refresh label on the pull-down header before the reload starts.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        // The add-card bar stays hidden while the pull-down reload runs and is shown again by
        // callBack or by the offline branch of logicData.
        mLlUserCardManager.setVisibility(View.GONE);
        logicData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The row's entity is read from the view tag set in getView, so the list's position value
        // is not used; placeholder rows carry a null tag and are ignored.
        Object object = view.getTag(R.string.key_tag_lc_card_manager_item);
        if (object != null && object instanceof LCBankCardEntity) {
            LCBankCardEntity lcBankCardEntity = (LCBankCardEntity) object;
            Intent intent = new Intent(this, LCUnBindingCardActivity.class);
            // The whole card entity is passed as an extra for the unbinding screen to use.
            intent.putExtra(LCUnBindingCardActivity.TYPE_UNBINDING_CARD_ENTITY, lcBankCardEntity);
            startActivity(intent);
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing both lists before the reload means the screen shows the loading placeholder
        // instead of old cards, for example after returning from the unbinding screen.
        mBankCardList.clear();
        // The null check only guards the adapter; onCreate has already run initData by the time
        // onResume is called.
        if (mCardManagerAdapter != null) {
            mCardManagerAdapter.setData(mBankCardList);
        }
        logicData();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.llUserCardManager:
                WIKAnalyticsManager.getInstance().onEvent(LCCardManagerActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCCardManagerActivity.class), "添加银行卡");
                // The add-card bar is the only view registered with this click listener.
                showReportDialog();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void showReportDialog() {

        if (mBBSReportDialog == null) {
            mBBSReportDialog = new BBSReportDialog(this, new BBSReportDialog.SelectorResultCallBack() {

                @Override
                public void selectorResultCallBack(int index, String select, Object obj) {
                    mBBSReportDialog.dismiss();
                    // The index follows the order of the list passed to setDialogData: 0 is the
                    // debit card entry and 1 is the credit card entry.
                    if (index == 0) {
                        // 打开添加储蓄卡
                        WIKAnalyticsManager.getInstance().onEvent(LCCardManagerActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCCardManagerActivity.class), "添加储蓄卡");
                        // The debit card flow is opened through UIUtils with the argument 1.
                        UIUtils.openLcBankCardauthenticationPage(LCCardManagerActivity.this, 1);
                    } else if (index == 1) {
                        // 打开添加信用卡
                        WIKAnalyticsManager.getInstance().onEvent(LCCardManagerActivity.this, WIKAnalyticsManager.getInstance().getEventId(LCCardManagerActivity.class), "添加信用卡");
                        // The credit card flow opens its add page in ADD mode.
                        WIKLoanCreditManager.getInstance().openCreditCardAddPage(LCCardManagerActivity.this, LCAddBorrowCreditActivity.CreditAddPageModel.ADD);
                    }

                }

                @Override
                public void cancelCallback() {
                    // Cancelling only dismisses the dialog; the instance is kept for the next tap.
                    mBBSReportDialog.dismiss();
                }
            });

            // Title and entries are set once, when the dialog is first created.
            mBBSReportDialog.setDialogTitle("添加银行卡");

            ArrayList<String> list = new ArrayList<String>();
            list.add("储蓄卡");
            list.add("信用卡");
            mBBSReportDialog.setDialogData(list);
        }
        mBBSReportDialog.show();
    }

    /**
     * Unlike the other two placeholder setters, this one checks mEmptyView for null.
     */
    private void emptyToLoadingView() {
        if (mEmptyView != null) {
            mEmptyView.setContent("努力加载中...");
            mEmptyView.setImageViewResourcesByType(EmptyView.LOADING);
            mEmptyView.enableActionView(false);
        }
    }

    private void emptyToNoDataView() {
        mEmptyView.setContent("暂无添加的银行卡");
        mEmptyView.enableActionView(false);
        mEmptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    private void emptyNetFailView() {
        mEmptyView.setContent(getResources().getString(R.string.net_fail));
        mEmptyView.enableActionView(false);
        mEmptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
    }

    /**
     * Holds its own copy of the cards, so clearing the activity's list never changes rows that are
     * already shown.
     */
    private class CardManagerAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater mInflator;

        private ArrayList<LCBankCardEntity> sLists = new ArrayList<LCBankCardEntity>();

        public CardManagerAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Clearing sLists before the copy is harmless, because the argument is a separate list;
         * null or empty input leaves the adapter empty and still redraws the rows.
         */
        public void setData(ArrayList<LCBankCardEntity> datas) {
            if (sLists == null) {
                sLists = new ArrayList<LCBankCardEntity>();
            }
            sLists.clear();
            if (datas != null && datas.size() > 0) {
                sLists.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sLists != null ? sLists.size() : 0;
        }

        @Override
        public LCBankCardEntity getItem(int position) {
            // Positions out of range return null, which getView renders as a blank row.
            if (sLists != null && sLists.size() > position && position >= 0) {
                return sLists.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Returns the position as the id, or 0 when the position is past the end.
            if (sLists != null && sLists.size() > position) {
                return position;
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // The holder caches the four child views, so a recycled row skips the findViewById
                // lookups.
                convertView = mInflator.inflate(R.layout.lc_user_card_manager_list_item, null);
                holder = new ViewHolder();
                holder.ivCardManagerItemBankLogo = (ImageView) convertView.findViewById(R.id.ivCardManagerItemBankLogo);
                holder.tvCardManagerItemBankName = (TextView) convertView.findViewById(R.id.tvCardManagerItemBankName);
                holder.tvCardManagerItemType = (TextView) convertView.findViewById(R.id.tvCardManagerItemType);
                holder.tvCardManagerItemCardNum = (TextView) convertView.findViewById(R.id.tvCardManagerItemCardNum);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LCBankCardEntity item = getItem(position);

            // This key tag is separate from the holder tag and is rewritten on every bind, so a
            // recycled row never keeps an earlier card; it can be null.
            convertView.setTag(R.string.key_tag_lc_card_manager_item, item);

            if (item != null) {
                
                // The bank logo loads from the card's bank info, with a default bank logo as the
                // fallback image.
                LoadUtils.displayHeadImage(LCCardManagerActivity.this, holder.ivCardManagerItemBankLogo, item.getBankInfo().getBankLogo(), R.drawable.icon_bank_default_logo);
                
                holder.tvCardManagerItemBankName.setText(item.getBankInfo().getBankName());
                // Only "1" and "2" set a type label; other values clear it.
                if ("1".equals(item.getBankCardType())) {
                    holder.tvCardManagerItemType.setText("储蓄卡");
                } else if ("2".equals(item.getBankCardType())) {
                    holder.tvCardManagerItemType.setText("信用卡");
                } else {
                    holder.tvCardManagerItemType.setText("");
                }

                // Only the stored card number follows a fixed mask, so "1234" is shown as "****
                // **** **** 1234".
                holder.tvCardManagerItemCardNum.setText("**** **** **** " + item.getBankCardNo());

            } else {
                // Blank rows clear every field, so a recycled view shows no leftover data.
                holder.ivCardManagerItemBankLogo.setImageDrawable(null);
                holder.tvCardManagerItemBankName.setText("");
                holder.tvCardManagerItemType.setText("");
                holder.tvCardManagerItemCardNum.setText("");
            }

            return convertView;
        }

        /**
         * Caches the row's logo, bank name, type label and masked number views.
         */
        private class ViewHolder {

            ImageView ivCardManagerItemBankLogo;
            TextView tvCardManagerItemBankName;
            TextView tvCardManagerItemType;
            TextView tvCardManagerItemCardNum;

        }

    }

}
