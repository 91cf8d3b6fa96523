/*
 * Shows a paged, pull-to-refresh list of credit card application records fetched from the server,
 * and offers a delete mode for selecting and removing records. requestData marks a request as
 * loading and asks the lazily built request manager for the current page. Its callback closes the
 * refresh indicator, replaces or appends adapter rows, advances pageNum and switches the empty
 * view between loading, no-data and no-network states. The title bar's right button toggles delete
 * mode, in which item taps build the historyEntities selection that the delete button sends in one
 * request. isLoading is shared by list and delete requests, so the mode cannot be toggled while
 * either is pending.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditHistoryListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.ApplyCreditRecordAdapter;
import com.beltetec.kashen.ui.view.ApplyCreditRecordAdapterView;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * Acts as its own listener for the delete button's clicks, list item taps and both pull directions
 * of the refresh list.
 */
public class ApplyCreditRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

    private final static String TAG = "ApplyCreditRecordActivity";

    /** 申卡记录数据Adapter */
    private ApplyCreditRecordAdapter mAdapter;

    /** 下拉列表 */
    private PullToRefreshListView pull_refresh_list;

    /** 数据请求、添加 page 数  */  
    private int pageNum = 1;
    /** 是否下拉刷新 */  
    private boolean isPullDownToRefresh = false;
    /** 是否还有更多数据 */  
    private boolean isHadNext = false;
    /** 数据正在请求中  */
    private boolean isLoading = false;
    
    /** 申卡进度网络请求管理类 */  
    private WIKRequestManager mWIKRequestManager;
    /** 空数据、异常View */
    private EmptyView emptyView;

    private WIKTitlebar mTitlebar;
    private Button buttonApplyCreditScheduleDelete;

    /**
     * True while the list shows checkboxes. Item taps then toggle selection instead of opening the
     * detail page, and pulling is disabled.
     */
    private boolean isDeleteModel = false;

    /**
     * Entities checked in the current delete session, in tap order. The delete button sends them
     * as an array, and onRemoveCompleted empties the list.
     */
    private ArrayList<CreditHistoryEntity> historyEntities = new ArrayList<CreditHistoryEntity>();
    
    /*
     * Description: 初始化界面
     * 
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_apply_credit_schedule);
        super.onCreate(savedInstanceState);
        initUI();
        // Must run after initUI, because the request callback uses pull_refresh_list, mAdapter and
        // emptyView, which are created there.
        initData();
    }

    /*
     * Description: 初始化应用内控件
     */
    private void initUI() {
        initTitleBar();
        buttonApplyCreditScheduleDelete = (Button) findViewById(R.id.buttonApplyCreditScheduleDelete);
        buttonApplyCreditScheduleDelete.setOnClickListener(this);
        
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.listview_credit_schedule);
        pull_refresh_list.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.pull_to_refresh));
        pull_refresh_list.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pullrefresh_loading));
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which fetches the next
        // page. Delete mode switches this to DISABLED and restores BOTH on exit.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(this);
        pull_refresh_list.setOnItemClickListener(this);
        mAdapter = new ApplyCreditRecordAdapter(this);
        pull_refresh_list.setAdapter(mAdapter);
        
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // 将 emptyView 添加到刷新控件的父布局中
        ((ViewGroup) pull_refresh_list.getParent()).addView(emptyView);
        // The empty view shows only while the adapter has no rows. The loading, no-data and
        // no-network states set later are therefore visible only on an empty list.
        pull_refresh_list.setEmptyView(emptyView);
        emptyView.enableActionView(false);
    }

    private void initTitleBar() {
        // Starts in browse mode so that the flag matches the "编辑" label set below.
        isDeleteModel = false;
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarApplyCreditSchedule);
        mTitlebar.setTitlebarTitle("申卡记录");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitlebarRightTextView("编辑");
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object view) {
                // Checks run in this order: a pending request blocks toggling either way;
                // otherwise the button leaves delete mode, or enters it only when the adapter
                // holds at least one row.
                if(isLoading) {
                    ToastUtil.showToast(ApplyCreditRecordActivity.this, "请求中,请稍后...");
                } else if(isDeleteModel) {
                    onDeleteModelChanged(false);
                } else {
                    if(mAdapter.getCount() <= 0) {
                        ToastUtil.showToast(ApplyCreditRecordActivity.this, "当前没有申卡记录，不能删除！");
                    } else {
                        onDeleteModelChanged(true);
                    }
                }
            }
            
            @Override
            public void onLeftViewClick(Object view) {
                finish();
            }
        });
    }

    /*
     * Description: 数据初始化
     */
    private void initData() {
        requestData();
    }
    
    /*
     * Description: 申卡进度网络请求管理类
     * 
     * @return 申卡进度网络请求管理类
     */
    public WIKRequestManager getWIKRequestManager() {
        // Created once and reused, so every page request reports to the same callback below. The
        // delete request in onClick uses its own separate manager.
        if(mWIKRequestManager == null) {
            mWIKRequestManager = new WIKRequestManager(this, new WIKRequestManager.OnRequestCallBackListener() {
                
                @Override
                public void onProcess(int process) { }
                
                @Override
                public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
                    // The loading flag clears on every result, including failures. The pull
                    // indicator is closed 200 ms later through a Handler, even when params is
                    // null.
                    isLoading = false;
                    new Handler().postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            pull_refresh_list.onRefreshComplete();
                        }
                    }, 200);
                    // With null params nothing else changes, so the empty view keeps the loading
                    // state set by requestData.
                    if (params != null) {
                        if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                            if (params.getActionCode() == WIKNetConfig.ActionCode.CREDIT_HISTORY_LIST) {
                                // 显示申卡记录列表
                                if(netData != null && netData instanceof CreditHistoryListRspEntity) {
                                    CreditHistoryListRspEntity rspEntity = (CreditHistoryListRspEntity) netData;
                                    isHadNext = rspEntity.isHadNext();
                                    // On a pull-down the old rows are cleared only once the
                                    // response arrives, so they stay visible while page 1 reloads.
                                    // The flag stays true until a pull-up resets it.
                                    if(isPullDownToRefresh && mAdapter != null) {
                                        mAdapter.clearData();
                                    }
                                    // Example: pageNum is 1 and the response holds 10 records, so
                                    // pageNum becomes 2 and 10 rows are added; the next pull-up
                                    // requests page 2. An empty response leaves pageNum unchanged,
                                    // so the same page is asked for again.
                                    if(rspEntity.getCreditHistoryList().size() > 0) {
                                        pageNum ++;
                                        mAdapter.addData(rspEntity.getCreditHistoryList());
                                    }
                                    // If the adapter is still empty after the merge, paging
                                    // restarts at 1 and the no-data state is shown.
                                    if(mAdapter.getCount() <= 0) {
                                        pageNum = 1;
                                        // 没有申卡记录时显示空数据提示
                                        emptyToNoDataView();
                                    }
                                } else {
                                    // A successful response that is null or of another type is
                                    // treated as having no data.
                                    emptyToNoDataView();
                                }
                            }
                        } else {
                                // Any non-success result shows the no-network state. If rows are
                                // already listed, the empty view stays hidden and they remain on
                                // screen.
                                emptyToNoNetworkView();
                        }
                    }
                }
            });
        }
        return mWIKRequestManager;
    }

    /*
     * Description: 请求申卡记录数据
     */
    private void requestData() {
        // The loading state is set before the call, so a failed or empty result can replace it
        // from the callback. The request always asks for the current pageNum.
        emptyToLoadingView();
        isLoading = true;
        getWIKRequestManager().requestCreditHistoryList(pageNum);
    }

    /*
     * Description: 转向网络异常view
     */
    private void emptyToNoNetworkView() {
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
    }

    /*
     * Description: 转向空数据view
     */
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_empty));
        emptyView.enableActionView(false);
    }

    /*
     * Description: 转向正在请求数据中
     */
    private void emptyToLoadingView() {
        if(emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    
    /*
     * Description: 下拉刷新数据
     * 
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Refreshes the label showing the last update time in the pull-down header.
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        isPullDownToRefresh = true;
        // Only pageNum is reset here. The adapter itself is cleared in the callback because
        // isPullDownToRefresh is set.
        pageNum = 1;
        requestData();
    }
    
    /*
     * Description: 上拉添加更多信息数据
     * 
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // isHadNext comes from the last list response and starts false. A pull-up before any
        // response, or after the last page, therefore sends no request.
        if (isHadNext) {
            isPullDownToRefresh = false;
            requestData();
        } else {
            // With no further page, closing the indicator is posted to the message queue instead
            // of starting a request.
            new Handler().post(new Runnable() {
                
                @Override
                public void run() {
                    pull_refresh_list.onRefreshComplete();
                }
            });
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Analytics trace enter and exit calls wrap the whole handler.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        ApplyCreditRecordAdapterView sApplyCreditRecordAdapterView = (ApplyCreditRecordAdapterView) view;
        CreditHistoryEntity creditHistory = (CreditHistoryEntity) parent.getAdapter().getItem(position);
        CreditEntity bean = null;
        // A null row leaves bean null, so no detail page can open for it in browse mode.
        if(creditHistory != null) {
            bean = creditHistory.getCreditInfo();
        }

        if(isDeleteModel) {
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(ApplyCreditRecordActivity.class), "删除模式");
            // The row view's selection image decides the toggle direction. The entity's checked
            // flag and historyEntities are then updated to match.
            if(sApplyCreditRecordAdapterView.isImageViewApplyCreditRecordSelected()) {
                sApplyCreditRecordAdapterView.UpdateImageViewApplyCreditRecordSatus(false);
                creditHistory.setChecked(false);
                unChecked(creditHistory);
            } else {
                sApplyCreditRecordAdapterView.UpdateImageViewApplyCreditRecordSatus(true);
                creditHistory.setChecked(true);
                onChecked(creditHistory);
            }   
        } else {
            WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(ApplyCreditRecordActivity.class), "跳转详情");
            // The detail page opens only when the record carries credit info; its credit id and
            // the entity are passed along.
            if (bean != null) {
                UIUtils.openCreditDetailsPage(this, bean.getCreditId(), bean);
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.buttonApplyCreditScheduleDelete:
                // With nothing selected, only a hint is shown and no request or progress dialog
                // starts.
                if(historyEntities.isEmpty()) {
                    ToastUtil.showToast(ApplyCreditRecordActivity.this, "请选择要删除的申卡记录");
                    break;
                }
                showProgressDialog();
                isLoading = true;
                // A one-off manager handles the deletion, so its callback cannot be confused with
                // list-page results. The selection is passed as an array together with the flag
                // false.
                new WIKRequestManager(ApplyCreditRecordActivity.this, new WIKRequestManager.OnRequestCallBackListener() {
                    @Override
                    public void onProcess(int process) { }

                    @Override
                    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
                        isLoading = false;
                        cancelProgressDialog();
                        if (params != null) {
                            if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
                                if(netData != null && netData instanceof BaseRspEntity) {
                                    BaseRspEntity rspEntity = (BaseRspEntity) netData;
                                    // The server accepts the deletion only when its code is "200".
                                    // Otherwise its message is shown, or a fallback text when the
                                    // message is empty.
                                    if(rspEntity == null || !rspEntity.getCode().equals("200")) {
                                        Toast.makeText(ApplyCreditRecordActivity.this, rspEntity == null || TextUtils.isEmpty(rspEntity.getMessage()) 
                                                ? "删除记录失败" : rspEntity.getMessage(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success the checked rows are dropped from the
                                        // adapter, the selection is emptied and the screen returns
                                        // to browse mode.
                                        onRemoveCompleted();
                                        ToastUtil.showToast(ApplyCreditRecordActivity.this, "删除成功");
                                        onDeleteModelChanged(false);
                                    }
                                }
                            } else {
                                // On a failed result, netData's string form is shown if present,
                                // otherwise a generic failure text.
                                Toast.makeText(ApplyCreditRecordActivity.this, ( netData != null ? "" + netData : "删除记录失败" ), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }).requestCreditHistoryDelete(false, historyEntities.toArray(new CreditHistoryEntity[historyEntities.size()]));
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Switches between browse and delete mode, updating the title label, pull mode and delete
     * button. Checkbox visibility is applied last, for both directions.
     */
    private void onDeleteModelChanged(boolean isDelete) {
        this.isDeleteModel = isDelete;
        if(isDeleteModel) {
            mTitlebar.setTitlebarRightTextView("取消");
            pull_refresh_list.setMode(PullToRefreshBase.Mode.DISABLED);
            // The adapter's checkboxes are reset first. onRemoveCompleted then also empties
            // historyEntities, so each delete session starts with no selection.
            mAdapter.checkboxRest();
            onRemoveCompleted();
            buttonApplyCreditScheduleDelete.setVisibility(View.VISIBLE); 
        } else {
            mTitlebar.setTitlebarRightTextView("编辑");
            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
            buttonApplyCreditScheduleDelete.setVisibility(View.GONE);
            // Restores the idle look so the button does not keep its active drawable when delete
            // mode is entered again.
            buttonApplyCreditScheduleDelete.setBackgroundResource(R.drawable.bg_schedule_delete_normal);
        }
        mAdapter.setShowCheckBox(isDeleteModel);
    }

    /**
     * Called after a successful deletion and on entering delete mode. It keeps adapter rows and
     * the selection list in step.
     */
    private void onRemoveCompleted() {
        mAdapter.removeCheckedData();
        historyEntities.clear();
    }

    public void onChecked(CreditHistoryEntity creditHistoryEntity) {
        if(creditHistoryEntity != null) {
            // Every check adds the entity and switches the button to its active drawable.
            historyEntities.add(creditHistoryEntity);
            buttonApplyCreditScheduleDelete.setBackgroundResource(R.drawable.bg_schedule_delete_delete);
        }
    }

    public void unChecked(CreditHistoryEntity creditHistoryEntity) {
        if(creditHistoryEntity != null) {
            historyEntities.remove(creditHistoryEntity);
            // The button returns to its idle drawable only once the last selected entity has been
            // removed.
            if(historyEntities.size() == 0) {
                buttonApplyCreditScheduleDelete.setBackgroundResource(R.drawable.bg_schedule_delete_normal);
            }
        }
    }
}
