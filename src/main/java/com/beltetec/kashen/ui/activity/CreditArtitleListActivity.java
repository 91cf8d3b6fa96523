/*
 * Shows a paged list of articles for the type and level passed in the launching intent, loaded
 * through a request manager into a pull-to-refresh list. onCreate builds the views, then initData
 * reads the extras, sets the title and sends the first request. Results come back through
 * callBack, which hands successful pages to dealCreditArticleListSuccess. Pulling down restarts
 * from page 1, and pulling up asks for the next page. The shared fields pageNum,
 * isPullDownToRefresh and entity tie these steps together, while the empty view switches among
 * loading, no-network and no-data states.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.respone.CreditArticleListRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.adapter.CreditArticleAdapter;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 说明：信用卡文章列表
 * 
 * 功能描述：1.展示文章列表
 * 
 */
public class CreditArtitleListActivity extends BaseActivity implements
        WIKRequestManager.OnRequestCallBackListener,
        PullToRefreshBase.OnRefreshListener2<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener {
    
    public static final String ARTICLE_ENTITY = "article_entity";
    
    /**
     * Both default to 0 and are overridden by the "article_type" and "article_level" extras. They
     * are sent unchanged with every request and also choose the title bar text.
     */
    private int parent_article_type = 0;
    private int parent_article_level = 0;
    /**
     * Next page to request. It starts at 1, rises by one after each page that holds items, and
     * drops back to 1 on pull-down or when the adapter ends up empty.
     */
    private int pageNum = 1;
    
    /**
     * Read by dealCreditArticleListSuccess to decide whether the adapter is cleared before the new
     * page is added.
     */
    private boolean isPullDownToRefresh = false;
    
    private PullToRefreshListView pullToRefreshListView;
    private CreditArticleAdapter mAdapter;
    private EmptyView emptyView;
    private WIKRequestManager mWIKRequestManager;
    private WIKTitlebar mTitlebar;
    /**
     * The last response of the expected type stored by callBack. It stays null until such a
     * response arrives, and onPullUpToRefresh refuses to page while it is null.
     */
    private CreditArticleListRspEntity entity;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist when the base
        // class's onCreate runs.
        setContentView(R.layout.activity_credit_article_list);
        super.onCreate(savedInstanceState);
        // initUI must run first because the request started at the end of initData uses emptyView
        // and pullToRefreshListView. failNetworkShowEmptyView does not null-check emptyView.
        initUI();
        initData();
    }
    
    private void initUI() {
        emptyView = new EmptyView(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        // BOTH enables both the pull-down and the pull-up callbacks below.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(this);
        mAdapter = new CreditArticleAdapter(this);
        pullToRefreshListView.setAdapter(mAdapter);
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(true);
        pullToRefreshListView.setOnItemClickListener(this);
        
        // The action button starts hidden. failNetworkShowEmptyView turns it on for its retry
        // button.
        emptyView.enableActionView(false);
        pullToRefreshListView.setEmptyView(emptyView);
    }
    
    private void initData() {
        // The activity is both the context and the listener, so every result arrives in callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        if (null != getIntent()) {
            parent_article_type = getIntent().getIntExtra("article_type",
                    parent_article_type);
            parent_article_level = getIntent().getIntExtra("article_level",
                    parent_article_level);
        }
        
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarCreditArticleList);
        
        // Level 1 with type 3 or 4 gets the same title as level 3 or 4; for example, level 1 and
        // type 4 show the level-4 title. Any other level falls to default and leaves the title
        // unset.
        switch (parent_article_level) {
            case 0:
                mTitlebar.setTitlebarTitle("入门篇");
                break;
            case 1:
                if (parent_article_type == 3) {
                    mTitlebar.setTitlebarTitle("新手指导");
                    break;
                } else if (parent_article_type == 4) {
                    mTitlebar.setTitlebarTitle("提额宝典");
                    break;
                }
                mTitlebar.setTitlebarTitle("进阶篇");
                break;
            case 2:
                mTitlebar.setTitlebarTitle("完胜篇");
                break;
            case 3:
                mTitlebar.setTitlebarTitle("新手指导");
                break;
            case 4:
                mTitlebar.setTitlebarTitle("提额宝典");
                break;
                
            default:
                break;
        }
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object v) {
            
            }
            
            @Override
            public void onLeftViewClick(Object v) {
                CreditArtitleListActivity.this.finish();
            }
        });
        
        // The first request uses pageNum 1 with the type and level read above.
        requestCreditArticleList();
    }
    
    /**
     * Builds ten sample entries for the current level, replaces the adapter, and fills it. For
     * levels outside 0–2, each entry is added without any fields set.
     */
    private void initTestData() {
        ArrayList<ArticleEntity> mList = new ArrayList<ArticleEntity>();
        for (int i = 0; i < 10; i++) {
            ArticleEntity entity = new ArticleEntity();
            switch (parent_article_level) {
                case 0:
                    entity.setArticleId("1");
                    entity.setLevel(0);
                    entity.setTitle("中国银行中国银行中国银行中国银行中国银行中国银行中国银行中国银行" + i);
                    entity.setDesc("中国银行内容...中国银行内容...中国银行内容...中国银行内容..." + i);
                    break;
                case 1:
                    entity.setArticleId("1");
                    entity.setLevel(1);
                    entity.setTitle("进阶篇" + i);
                    entity.setDesc("欢迎光临欢迎光临欢迎光临欢迎光临" + i);
                    break;
                case 2:
                    entity.setArticleId("1");
                    entity.setLevel(2);
                    entity.setTitle("完胜篇" + i);
                    entity.setDesc("完胜篇完胜篇完胜篇完胜篇完胜篇" + i);
                    break;
            }
            mList.add(entity);
        }
        
        mAdapter = new CreditArticleAdapter(this);
        pullToRefreshListView.setAdapter(mAdapter);
        mAdapter.addData(mList);
    }
    
    /**
     * 当数据获取失败时，显示界面
     */
    private void failNetworkShowEmptyView() {
        // The retry button re-sends the request with the current pageNum, so a failed page is
        // asked for again rather than restarting from page 1.
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.enableActionView(true);
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.onActionBtnClick(
                getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        requestCreditArticleList();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }
    
    /**
     * 变成正在加载中
     */
    private void emptyToLoadingView() {
        if (null != emptyView) {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }
    
    /**
     * 无数据时，显示界面
     */
    private void emptyToNoDataView() {
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.onActionBtnClick(
                getResources().getString(R.string.apply_card_list_seesalf),
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        CreditArtitleListActivity.this.finish();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }
    
    private void requestCreditArticleList() {
        // When offline no request is sent, so callBack never runs to stop a pull in progress. The
        // delayed runnable closes the refresh indicator after 1000 ms instead.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            failNetworkShowEmptyView();
            if (null != pullToRefreshListView && pullToRefreshListView.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        } else {
            // Loading state is shown only when a request is actually sent.
            emptyToLoadingView();
            mWIKRequestManager.requestCreditArticleList(parent_article_type,
                    parent_article_level, pageNum);
        }
    }
    
    @Override
    public void onProcess(int percent) {
    
    }
    
    @Override
    public void callBack(WIKNetConfig.ResultCode code, WIKNetParams params, Object ret, Object resultObj) {
        // Refreshing is ended first, for every result code, so the pull indicator never stays open
        // after a reply.
        pullToRefreshListView.onRefreshComplete();
        if (null != params && code == WIKNetConfig.ResultCode.SUCCEED) {
            switch (params.getActionCode()) {
                case CREDIT_ARTICLE_LIST:
                    // The instanceof test already rejects null. The body then branches on the
                    // response's code string: "200" delivers the page, "505000" toasts the server
                    // message with the code appended, and any other code toasts the no-more-data
                    // text.
                    if (null != ret && ret instanceof CreditArticleListRspEntity) {
                        entity = (CreditArticleListRspEntity) ret;
                        if (null != entity) {
                            if ("200".equals(entity.getCode())) {
                                dealCreditArticleListSuccess(entity);
                            } else if ("505000".equals(entity
                                    .getCode())) {
                                ToastUtil.showToast(this, entity.getMessage() + "["
                                        + entity.getCode() + "]");
                            } else {
                                ToastUtil.showToast(this,
                                        getResources().getString(R.string.no_more_data));
                            }
                        }
                    }
                    break;
                
                default:
                    break;
            }
        } else if (code == WIKNetConfig.ResultCode.ERROR_NO_NETWORK) {
            failNetworkShowEmptyView();
        } else {
            emptyToNoDataView();
        }
    }
    
    /**
     * 说明：处理数据请求成功
     * 
     * @param entity
     */
    private void dealCreditArticleListSuccess(CreditArticleListRspEntity entity) {
        // Only a pull-down, or a pull-up that asks for page 1 again, replaces the list. The first
        // load and other pull-ups append, because isPullDownToRefresh starts false and pull-up
        // sets it false unless pageNum is 1.
        if (isPullDownToRefresh && mAdapter != null) {
            mAdapter.clearData();
        }
        // Example: the first load returns 10 articles, so pageNum goes from 1 to 2 and the list
        // holds 10. A later pull-up that returns 0 items leaves pageNum at 2 and adds nothing.
        if (entity.getArticleList().size() > 0) {
            pageNum++;
            mAdapter.addData(entity.getArticleList());
        }
        
        // This check covers both an empty first page and a cleared list that got nothing back.
        // Resetting pageNum means the next request starts over.
        if (mAdapter.getCount() <= 0) {
            pageNum = 1;
            emptyToNoDataView();
        }
    }
    
    @Override
    public void onLastItemVisible() {
    
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Updates the refresh-time label on the pull header before the request is sent.
        WIKUtils.updateRereshTime(pullToRefreshBase.getLoadingLayoutProxy(), this);
        isPullDownToRefresh = true;
        // The adapter is not cleared here. The old rows stay visible until the reply arrives and
        // dealCreditArticleListSuccess clears them.
        pageNum = 1;
        requestCreditArticleList();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        WIKUtils.updateRereshTime(pullToRefreshBase.getLoadingLayoutProxy(), this);
        if (entity != null) {
            // pageNum is still 1 only when no earlier page returned items. In that case the
            // pull-up reply replaces the list like a pull-down; otherwise it is appended.
            isPullDownToRefresh = pageNum == 1;
            requestCreditArticleList();
        } else {
            // Posting defers onRefreshComplete until this callback has returned, so the pull
            // indicator is closed after the library has finished starting the refresh.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(CreditArtitleListActivity.this, R.string.no_more_data);
                }
            });
        }
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, pos, this);
        // The article is taken from the row view's tag, not from the adapter position. A row
        // without that tag opens nothing.
        ArticleEntity entity = (ArticleEntity) view
                .getTag(R.string.key_tag_credit_article_list_entity);
        if (entity != null) {
            String title = "";
            // The title comes from the article's own level, not from the list's level. Levels
            // outside 0–2 fall back to a generic title.
            switch (entity.getLevel()) {
                case 0:
                    title = "入门篇";
                    break;
                case 1:
                    title = "进阶篇";
                    break;
                case 2:
                    title = "完胜篇";
                    break;
                default:
                    title = "详情";
                    break;
            }
            // The trace-engine enter and exit calls bracket the whole handler, including the case
            // where no article is found.
            UIUtils.openArticleDetailsPage(this, title, entity);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
