/*
 * Shows the signed-in user's task list in a pull-to-refresh list backed by MineTaskAdapter. On
 * create it reads the stored login user, builds the views and an empty view placed beside the
 * list, then requests the tasks through WIKRequestManager, which answers through callBack. A pull
 * or the empty view's retry button repeats the request; with no network, the empty view switches
 * to a retry state and nothing is sent. A successful reply with a non-empty task list is stored on
 * the login user entity and pushed into the adapter.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.common.UserTaskEntity;
import com.beltetec.kashen.entity.respone.UserInfoTaskRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.MineTaskAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.List;

public class MineTaskActivity extends BaseActivity implements OnClickListener, OnRequestCallBackListener, OnRefreshListener2<ListView> {

    private WIKRequestManager mWIKRequestManager;
    private UserInfoTaskRspEntity userInfoTaskRspEntity = null;
    private WIKTitlebar mTitlebar;
    private SmoothProgressBar mProcressBar;
    private PullToRefreshListView mListView;
    private MineTaskAdapter mAdapter;
    
    private TextView mTvMineTaskResult;
    private EmptyView emptyView;
    private LoginUserInfoEntity mLoginUserInfoEntity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and the login user lookup run before super.onCreate, so both are done
        // before anything BaseActivity does there.
        setContentView(R.layout.activity_mine_task);
        // May be null; callBack and dealUserInfoSuccess both check for that.
        mLoginUserInfoEntity = LoginUserDbUtils.getInstance().getLoginUserInfo();

        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    private void initUI() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.title_bar_mine_task);
        mTitlebar.setTitlebarTitle("今日任务");
        mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_title_back);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object view) {
            }
            @Override
            public void onLeftViewClick(Object view) {
                // The back button logs an analytics event first, then calls WIKUtils.toRightAnim.
                WIKAnalyticsManager.getInstance().onEvent(MineTaskActivity.this, WIKAnalyticsManager.getInstance().getEventId(MineTaskActivity.class), "返回");
                WIKUtils.toRightAnim(MineTaskActivity.this);
            }
        });
        mProcressBar = (SmoothProgressBar) findViewById(R.id.procressSbMineTask);
        mListView = (PullToRefreshListView) findViewById(R.id.mine_tast_listview);
        mTvMineTaskResult=(TextView) findViewById(R.id.tvMineTaskResult);
        // The empty view is added to the list's parent and registered through setEmptyView, so it
        // takes the list's place while the adapter has no rows; its action button starts disabled.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ((ViewGroup) (mListView.getParent())).addView(emptyView);
        emptyView.enableActionView(false);
        mListView.setEmptyView(emptyView);
        // Only pull-down is enabled, so a pull only ever triggers onPullDownToRefresh.
        mListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        mListView.setOnRefreshListener(this);
    }

    private void initData() {
        mWIKRequestManager = new WIKRequestManager(MineTaskActivity.this, this);
        mAdapter = new MineTaskAdapter(MineTaskActivity.this);
        mListView.setAdapter(mAdapter);
        requestGetUserInfo();
    }

    private void onStartRefreshing() {
        mProcressBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), this);
        requestGetUserInfo();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
    /**
     * With no network, no request is sent: the retry view appears and any pull spinner stops at
     * once. Otherwise the empty view shows loading, the top progress bar appears and the request
     * goes out.
     */
    private void requestGetUserInfo() {
        if(NetworkUtil.getNetType(this)==NET_TYPE.TYPE_NET_WORK_DISABLED){
            failNetworkShowEmptyView();
            mListView.onRefreshComplete();
        }else{
            emptyToLoadingView();
            onStartRefreshing();
            mWIKRequestManager.requestUserInfoTask();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 网络失败
     */
    private void failNetworkShowEmptyView() {
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.enableActionView(true);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        // The retry button goes back through requestGetUserInfo, so the network is checked again
        // before a new request.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGetUserInfo();
            }
        });
    }

    /**
     * 加载中
     */
    private void emptyToLoadingView() {
        if(emptyView!=null){
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    @Override
    public void onProcess(int progress) {

    }

    @Override
    public void callBack(ResultCode resultCode, WIKNetParams params, Object firstData, Object secondData) {
        // Both spinners stop before any check, so they clear on every reply, including replies for
        // other actions.
        mListView.onRefreshComplete();
        onRefreshCompleted();

        // Anything other than a successful USER_USERINFO_TASK reply carrying a
        // UserInfoTaskRspEntity is dropped. A failed USER_USERINFO_TASK request shows the retry
        // view and a failure message.
        if (params == null || resultCode != ResultCode.SUCCEED || params.getActionCode() != ActionCode.USER_USERINFO_TASK || firstData==null|| !(firstData instanceof UserInfoTaskRspEntity)) {
            if (params != null && resultCode != ResultCode.SUCCEED && params.getActionCode() == ActionCode.USER_USERINFO_TASK) {
                failNetworkShowEmptyView();
                ToastUtil.showToast(this, getResources().getString(R.string.toast_user_info_fail) + "[" + resultCode + "]");
            }
            return;
        }

        userInfoTaskRspEntity = (UserInfoTaskRspEntity) firstData;
        // A server code of 200 with a null or empty task list changes nothing on screen, and the
        // empty view keeps its loading text.
        if (userInfoTaskRspEntity != null && "200".equals(userInfoTaskRspEntity.getCode())) {
            if(userInfoTaskRspEntity.getUserTaskList()!=null && userInfoTaskRspEntity.getUserTaskList().size()>0){
                if(null != mLoginUserInfoEntity){
                    // The list is kept on the login user entity; when that entity is null, nothing
                    // is shown, because dealUserInfoSuccess returns on null.
                    mLoginUserInfoEntity.setUserTaskList(userInfoTaskRspEntity.getUserTaskList());
                }
                dealUserInfoSuccess(mLoginUserInfoEntity);
            }
        } else if (null != userInfoTaskRspEntity 
                && "505000".equals(userInfoTaskRspEntity.getCode())) {
            ToastUtil.showToast(this, userInfoTaskRspEntity.getMessage() + "[" + userInfoTaskRspEntity.getCode() + "]");
        }else if(null != userInfoTaskRspEntity){
            ToastUtil.showToast(this, getResources().getString(R.string.toast_user_info_fail) + "[" + userInfoTaskRspEntity.getCode() + "]");
        }else{
            ToastUtil.showToast(this, getResources().getString(R.string.toast_user_info_fail) + "[" + resultCode + "]");
        }
    }

    /**
     * Only a non-empty list reaches the adapter; an empty one leaves the rows already shown in
     * place.
     */
    private void dealUserInfoSuccess(LoginUserInfoEntity loginUserInfoEntity) {
    	if(loginUserInfoEntity==null || loginUserInfoEntity.getUserTaskList()==null){
            return;
        }
        List<UserTaskEntity> taskList = loginUserInfoEntity.getUserTaskList();
        if (taskList != null && taskList.size() > 0) {
        	mAdapter.refreshData(taskList);
        }
    }
}
