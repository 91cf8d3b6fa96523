/*
 * Search landing page. initData requests a ranking of 30 hot entries, and callBack hands it to the
 * rank layout, which the "换一批" button pages through without a new request. A key event in the
 * input layout, or a tap on a ranked word (which first copies the word into the input), leads to
 * startToSearch; it opens the result list with the input text or shows a toast when the input is
 * empty. Rank failures with code "505" are shown as toasts.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadRankRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.BBSSearchLayout;
import com.beltetec.kashen.widget.BBSSearchRankLayout;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 论坛搜索首页
 */
public class BBSSearchHomeActivity extends BaseActivity implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener {
    private BBSSearchLayout      bbssearchHomeInputLayout;
    private TextView             bbsSearchHomeNextTv;
    private BBSSearchRankLayout  bbsSearchHomeRankLayout;
    private WIKRequestManager    requestManager;
    private WIKTitlebar          mTitlebar;
    private BBSThreadRankRspEntity mBBSRank;
    
    /**
     * Number of ranked entries asked for in the single rank request.
     */
    private static final int COUNT = 30;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_search);
        initUi();
        initData();
    }

    private void initUi() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebar_bbs_search_home);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        bbsSearchHomeRankLayout = (BBSSearchRankLayout) findViewById(R.id.bbs_search_home_rank_layout);
        bbssearchHomeInputLayout = (BBSSearchLayout) findViewById(R.id.bbssearch_home_input_layout);
        bbsSearchHomeNextTv = (TextView) findViewById(R.id.bbs_search_Home_next_tv);
        mTitlebar.setTitlebarTitle("搜索");
        bbsSearchHomeNextTv.setOnClickListener(this);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object obj) {
            }
            @Override
            public void onLeftViewClick(Object obj) {
            	finish();
            }
        });
        // Runs a search for every key event this listener receives and returns true, consuming the
        // event.
        bbssearchHomeInputLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WIKAnalyticsManager.getInstance().onEvent(BBSSearchHomeActivity.this, 
                        WIKAnalyticsManager.getInstance().getEventId(BBSSearchHomeActivity.class), 
                        "关键词搜索");
                startToSearch();
                return true;
            }
        });
        
        bbsSearchHomeRankLayout.setOnRankClickListener(new BBSSearchRankLayout.OnRankClickListener() {
            @Override
            public void onClick(String text) {
                // The word is copied into the input first, because startToSearch reads its query
                // from the input layout.
                bbssearchHomeInputLayout.setInput(text);
                WIKAnalyticsManager.getInstance().onEvent(BBSSearchHomeActivity.this, 
                        WIKAnalyticsManager.getInstance().getEventId(BBSSearchHomeActivity.class), 
                        "热词搜索");
                startToSearch();
            }
        });
        // Passes 2 to the rank layout's grid setup before any data arrives.
        bbsSearchHomeRankLayout.setGrid(2);
    }

    /**初始化数据*/
    private void initData() {
        requestManager = new WIKRequestManager(this, this);
        // When offline, the method only shows a toast; no request is made, so the rank layout gets
        // no data.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
        		ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        }else {
            // The titlebar's refresh indicator started here is stopped at the start of callBack.
            mTitlebar.onStartRefreshing();
            requestManager.requestBBSThreadRank(COUNT);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bbs_search_Home_next_tv:
            WIKAnalyticsManager.getInstance().onEvent(this, 
                    WIKAnalyticsManager.getInstance().getEventId(BBSSearchHomeActivity.class), 
                    "换一批");
            // Moves to the next page of the data the rank layout already holds; no new request is
            // sent.
            bbsSearchHomeRankLayout.nextPage();
            break;
        }
    }
    

    
    /**点击搜索,开始进行搜索*/
    private void startToSearch() {
        String skeys = bbssearchHomeInputLayout.getInput();
        // Only the exact empty string is rejected, so input made only of spaces is still searched.
        if(skeys.equals("")) {
            ToastUtil.showToast(getBaseContext(), "请输入关键词");
            bbssearchHomeInputLayout.setInput("");
        }else {
            Intent intent = new Intent(BBSSearchHomeActivity.this, BBSSearchResultListActicity.class);
            // The result page reads the query from the "keys" extra.
            intent.putExtra("keys", skeys);
            startActivity(intent);
            WIKAnalyticsManager.getInstance().onEvent(BBSSearchHomeActivity.this, 
                    WIKAnalyticsManager.getInstance().getEventId(BBSSearchHomeActivity.class), 
                    "搜索结果页");
        }
        
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onProcess(int percent) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams request,
            Object resonpeData, Object object) {
        // Stopped before any check, so every callback ends the refresh indicator.
        mTitlebar.onRefreshCompleted();
        if (null != request) {
            if (resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            	if(request.getActionCode() == WIKNetConfig.ActionCode.BBS_THREAD_RANK){
            		 // The rank entity is tested first, and only responses that are not rank
            		 // entities reach the generic BaseRspEntity branch.
            		 if (resonpeData != null && resonpeData instanceof BBSThreadRankRspEntity) {
                         mBBSRank = (BBSThreadRankRspEntity)resonpeData;
                         if(bbsSearchHomeRankLayout != null){
                        	 bbsSearchHomeRankLayout.setData(mBBSRank);
                         }
            		 }else if(resonpeData != null && resonpeData instanceof BaseRspEntity){
            			 BaseRspEntity rspEntity = (BaseRspEntity) resonpeData;
            			 // Only code "505" is reported: a message "x" shows as "x[505]", an empty
            			 // message falls back to fixed text, and any other code shows nothing.
            			 if(rspEntity.getCode().equals("505")){
            				 if(!TextUtils.isEmpty(rspEntity.getMessage())){
            					 ToastUtil.showToast(getApplicationContext(), rspEntity.getMessage() + "[" + rspEntity.getCode() + "]");
            				 }else{
            					 ToastUtil.showToast(getApplicationContext(), "获取热词异常");
            				 }
            				
            			 }
            		}
            	}
            }
        }
    
    }
}
