/*
 * Loads the banks that offer an application-progress page and shows them in a grid; tapping a bank
 * opens its progress page in WebViewActivity. onCreate calls initUI, which wires the title bar,
 * the adapter and an EmptyView that the grid shows whenever it has no items. It then calls
 * initData, which calls logic. logic switches the empty view to a loading state and requests the
 * list. The callback either appends the banks to the adapter or puts the empty view into a
 * no-network state, whose button runs logic again. A successful reply with no banks switches to a
 * no-data state, whose button closes the screen.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.CreditProgressBankListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 申卡进度查询 主界面
 * 
 */

public class CreditProgressBankListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String TAG = CreditProgressBankListActivity.class.getSimpleName();

    private GridView mGridViewBnanProgress;

    /**
     * The last successful response, stored before its bank list is handed to the adapter.
     */
    private CreditProgressBankListRspEntity bankListRspEntity;

    private CreditProgeressBankListAdapter mAdapter;

    private EmptyView emptyView;

    private WIKTitlebar mTitlebar;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_progress_banklist);
        initUI();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * The left title-bar image goes through onTopBarCancelButtonClick, which logs the exit before
     * closing. The right image does nothing.
     */
    public void initTopBar() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditProgressBankList);
        mTitlebar.setTitlebarTitle("申卡进度查询");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);

        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onLeftViewClick(Object obj) {
                onTopBarCancelButtonClick();
            }

            @Override
            public void onRightViewClick(Object obj) {
            }
        });
    }

    private void initUI() {
        initTopBar();
        mGridViewBnanProgress = (GridView) findViewById(R.id.gridviewBankProgress);
        mAdapter = new CreditProgeressBankListAdapter(this);
        mGridViewBnanProgress.setAdapter(mAdapter);
        mGridViewBnanProgress.setOnItemClickListener(this);
        // 设置无数据的view
        emptyView = new EmptyView(this);
        // The empty view fills the grid's parent. Because it is registered through setEmptyView,
        // the grid hides it as soon as the adapter has items and shows it whenever the count is 0.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The action button stays off until the request outcome sets up a retry or close button.
        emptyView.enableActionView(false);
        ((ViewGroup) mGridViewBnanProgress.getParent()).addView(emptyView);
        mGridViewBnanProgress.setEmptyView(emptyView);

    }

    private void initData() {
        logic();
    }

    private void logic() {
        // The loading state is set before the request, so the visible empty view reads "loading"
        // until the callback replaces it.
        emptyToLoadingView();
        new WIKRequestManager(this, new WIKRequestManager.OnRequestCallBackListener() {

            @Override
            public void onProcess(int progress) {
            }

            @Override
            public void callBack(WIKNetConfig.ResultCode result, WIKNetParams netParams, Object data, Object obj) {

                // Only a SUCCEED result for this action code that carries a
                // CreditProgressBankListRspEntity fills the grid. Any other outcome shows the retry
                // state.
                if (netParams != null && result == WIKNetConfig.ResultCode.SUCCEED
                        && netParams.getActionCode() == WIKNetConfig.ActionCode.CREDIT_PROGRESSBANK_LIST
                        && data instanceof CreditProgressBankListRspEntity) {
                    // The response is stored here and then rendered.
                    bankListRspEntity = (CreditProgressBankListRspEntity) data;
                    dealCreditProgressListSuccess(bankListRspEntity);
                } else {
                    failNetworkShowEmptyView();
                }

            }
        }).requestCreditProgressBankList(1);
    }

    private void dealCreditProgressListSuccess(CreditProgressBankListRspEntity bankListRspEntity) {
        // addData appends rather than replaces. The only reloads come from the no-network retry,
        // when the adapter is still empty, so rows are not doubled.
        mAdapter.addData(bankListRspEntity.getBankList());
        // A successful reply whose bank list is null or empty leaves the count at 0, which
        // switches to the no-data state.
        if (mAdapter.getCount() <= 0) {
            noDataShowEmptyView();
        }
    }

    /**
     * 联网失败显示无网络界面
     */
    private void failNetworkShowEmptyView() {
        // This state offers a retry button. The retry calls logic, which resets the view to
        // loading and sends the request again.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        logic();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            // Turning off the action view hides any earlier retry or close button while the
            // request runs.
            emptyView.enableActionView(false);
        }
    }

    /**
     * 联网成功无数据显示无内容界面
     */
    private void noDataShowEmptyView() {
        // With no records there is nothing to retry, so the button here simply closes the screen.
        emptyView.setContent("当前没有信用卡申卡进度记录");
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_seesalf), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Both pull-to-refresh callbacks are empty. Data is loaded only at start-up and from the retry
     * button.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void onTopBarCancelButtonClick() {
        // The return tap is logged before the screen closes with a right-slide animation.
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditProgressBankListActivity.class), "返回");
        WIKUtils.toRightAnim(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The bank comes from the tag that getView put on the tapped row, not from the adapter by
        // position. An empty row carries a null tag, and the instanceof check then rejects it.
        Object object = view.getTag(R.string.key_tag_creditprogress_banklist);
        if (object != null && object instanceof BankEntity) {
            BankEntity data = (BankEntity) object;
            // 去展示页面
            Intent intent = new Intent(this, WebViewActivity.class);
            // The web view screen gets the bank name as its title and the bank's progress URL as
            // the page to load.
            intent.putExtra("EXTRA_WEBVIEW_TITLE", data.getBankName());
            intent.putExtra("EXTRA_WEBVIEW_URL", data.getProgressUrl());
            WIKUtils.toLeftAnim(this, intent, false);
            
            // Each bank tap is logged with the bank name as the event label.
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(CreditProgressBankListActivity.class), data.getBankName());
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    private static class ViewHolder {

        ImageView iconView;

        TextView nameView;
    }

    private class CreditProgeressBankListAdapter extends BaseAdapter {

        private ArrayList<BankEntity> mList = new ArrayList<BankEntity>();

        private Context mContext;

        public CreditProgeressBankListAdapter(Context c) {
            mContext = c;
        }

        /**
         * A null or empty list adds nothing, but the grid is still told to redraw.
         */
        public void addData(ArrayList<BankEntity> lists) {
            if (lists != null && lists.size() > 0) {
                mList.addAll(lists);
            }
            notifyDataSetChanged();
        }

        /**
         * Empties the rows and refreshes the grid.
         */
        public void clearData() {
            if (mList != null) {
                mList.clear();
                notifyDataSetChanged();
            }
        }

        public int getCount() {
            return mList.size();
        }

        public BankEntity getItem(int position) {
            if (position < 0 || position >= mList.size()) {
                return null;
            }
            return mList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A view is inflated only when none is recycled. The ViewHolder in the default tag
            // avoids repeating the child lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(CreditProgressBankListActivity.this).inflate(
                        R.layout.view_creditservice_listview_item, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.creditservice_item_icon_iv);
                holder.nameView = (TextView) convertView.findViewById(R.id.creditservice_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BankEntity bankEntity = getItem(position);
            // The keyed tag is set even to null, so a recycled view never keeps a previous bank
            // that a tap would then open.
            convertView.setTag(R.string.key_tag_creditprogress_banklist, bankEntity);
            if (bankEntity != null) {
                // The bank logo loads from the entity, with the default bank icon passed for both
                // drawable arguments.
                LoadUtils.displayImage(CreditProgressBankListActivity.this, holder.iconView, bankEntity.getBankLogo(), R.drawable.icon_applay_new_card_hotbank_default, R.drawable.icon_applay_new_card_hotbank_default);
                holder.nameView.setText(bankEntity.getBankName());
            } else {
                // Clearing both views stops a recycled cell from showing the previous bank when
                // there is no entity.
                holder.iconView.setImageDrawable(null);
                holder.nameView.setText("");
            }
            return convertView;
        }
    }
}
