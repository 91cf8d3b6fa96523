/*
 * Shows a paginated, pull-to-refresh list of forum threads that match a search keyword, and
 * highlights the keyword in each thread's title and body. The keyword comes from the "keys" intent
 * extra or from the search input's key listener. Both paths fill mKeys and mDesKeys and call
 * refreshData, which resets page to 0 before loadData sends the request. Replies arrive in
 * callBack, which replaces the shared searchList on page 0 or appends to it on later pages,
 * advances page, and hands the list to the adapter. A popup opened from the title bar switches the
 * sort order through pTime and reloads from the first page, while the empty view shows loading,
 * network-error or no-data states.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.util.LogUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadSearchListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.widget.BBSSearchLayout;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索展示界面
 */
public class BBSSearchResultListActicity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Compared with a BaseRspEntity code in callBack; on a match the server message, or a fallback
     * text, is shown as a toast.
     */
    public static final String  NET_REQUEST_CODE_505  = "505";
    /**
     * Raw keyword shown in the input and used for highlighting; if it is empty, loadData sends no
     * request.
     */
    private String              mKeys                 = "";
    /**
     * Value from getDESInput that is sent as the query; it must also be non-empty for a request to
     * go out.
     */
    private String              mDesKeys              = "";
    private WIKRequestManager    requestManager;
    /**
     * Results gathered across pages: replaced on page 0 and appended to afterwards. The item click
     * handler indexes into this same list.
     */
    private BBSThreadSearchListRspEntity searchList;
    private BBsSearchResultDapter   mADapter;
    private PullToRefreshListView   mPullToRefreshListView;
    private WIKTitlebar mTitlebar;
    private ImageView           mMenu;
    private TextView            mRelativity;
    private TextView            mTime;
    private BBSSearchLayout bbssearchHomeInputLayout;
    private LinearLayout bbsSearchInnerLayout;
    private EmptyView   emptyView;
    /**
     * Index of the next page to request. refreshData resets it to 0, and callBack increments it
     * only after a non-empty page arrives; after two successful loads it is 2, so a pull-up asks
     * for page 2.
     */
    private int page = 0;
    private final int PAGECOUNT = 20;
    private LinearLayout         empterViewLin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_search_result);
        initUi();
        initData();
    }

    /**
     * 初始化界面相关的控件和监听
     */
    private void initUi() {
        // The manager delivers request results back to this activity's callBack.
        requestManager = new WIKRequestManager(this, this);
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebar_bbs_result_search_home);
        mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_title_back);
        mTitlebar.setTitlebarRightImageView(R.drawable.bbs_title_menu);
        mTitlebar.setTitlebarTitle("搜索");
        mMenu = mTitlebar.getTitlebarRightImageView();
        bbssearchHomeInputLayout = (BBSSearchLayout) findViewById(R.id.bbssearch_home_input_layout);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.bbs_tab_search_resutl_listview);
        // BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        // The empty view was added to the list's parent above so the list can show it in place of
        // its rows whenever the adapter reports zero items.
        mPullToRefreshListView.setEmptyView(emptyView);

        // Runs on each key event delivered to the search layout, without checking key code or
        // action, and consumes the event by returning true.
        bbssearchHomeInputLayout.setOnKeyListener(new android.view.View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                WIKAnalyticsManager.getInstance().onEvent(BBSSearchResultListActicity.this, WIKAnalyticsManager.getInstance().getEventId(BBSSearchResultListActicity.class), "关键词搜索");
                mKeys = bbssearchHomeInputLayout.getInput();
                mDesKeys = bbssearchHomeInputLayout.getDESInput();
                refreshData();
                // If loadData found no keyword it has already cleared the input and shown a
                // prompt, so focus goes back to the edit text instead of hiding the keyboard.
                if (!mKeys.equals("")) {
                    // 当按了搜索之后先隐藏键盘
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }else{
                    bbssearchHomeInputLayout.getEditText().requestFocus();
                }
                return true;
            }
        });
        // The left icon closes the screen; the right icon opens the sort popup.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onLeftViewClick(Object data) {
                finish();
            }

            @Override
            public void onRightViewClick(Object data) {
                WIKAnalyticsManager.getInstance().onEvent(BBSSearchResultListActicity.this, WIKAnalyticsManager.getInstance().getEventId(BBSSearchResultListActicity.class), "筛选弹窗");
                showPP();
            }
        });

        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                WIKAnalyticsManager.getInstance().onEvent(BBSSearchResultListActicity.this, WIKAnalyticsManager.getInstance().getEventId(BBSSearchResultListActicity.class), "帖子详情");
                // Positions from the pull-to-refresh list include its header views, so the header
                // count is subtracted to index searchList; with one header, tapping position 1
                // opens thread 0.
                int pos = position - ((ListView) mPullToRefreshListView.getRefreshableView()).getHeaderViewsCount();
                UIUtils.openBBSThreadDetailPage(BBSSearchResultListActicity.this, searchList.getThreadList().get(pos).getTid());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * The input is set from the extra first, so mDesKeys is derived from that same text and both
     * keyword forms match.
     */
    private void initData(){
        if (getIntent() != null && getIntent().hasExtra("keys")) {
            mKeys = getIntent().getExtras().getString("keys");
        }
        bbssearchHomeInputLayout.setInput(mKeys);
        

        mDesKeys = bbssearchHomeInputLayout.getDESInput();
        mADapter = new BBsSearchResultDapter();
        mPullToRefreshListView.setAdapter(mADapter);
        // 正在加载data...空页面
        emptyToLoadingView();
        // searchList is still null here, so the adapter reports zero rows and the loading empty
        // view stays visible until a reply arrives.
        mADapter.setData(searchList);
        refreshData();
    }
    
    private boolean isFirst = true;
    /**
     * Sort key for requests: "" means relevance order and "ptime" means post time. showPP reads it
     * to colour the selected option.
     */
    private String pTime= "";
    private void loadData() {
        // A request needs both keyword forms; otherwise the input is cleared, the refresh
        // animation is stopped through the handler, and the user is prompted.
        if(!mDesKeys.equals("") && !mKeys.equals("")){
            // When offline, no request is sent: a toast and the network-error view are shown, and
            // message 1 ends the pull-to-refresh animation.
            if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
                ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
                networkErrorView();
                handler.sendEmptyMessage(1);
            }else{
                mTitlebar.onStartRefreshing();
                // Sends the query with the current page, a page size of 20 and the sort key; the
                // reply is handled in callBack.
                requestManager.requestBBSThreadSearchList(mDesKeys, page, PAGECOUNT, String.valueOf(pTime),1);
            }
        }else{
            mKeys = "";
            handler.sendEmptyMessage(1);
            bbssearchHomeInputLayout.setInput(mKeys);
            ToastUtil.showToast(getBaseContext(), "请输入关键词");
        }
    }
    
    /**
     * Setting page to 0 makes callBack replace the list instead of appending to it.
     */
    private void refreshData(){
        page = 0;
        loadData();
    }
    
    /**
     * Uses page as callBack last left it, so it requests the page after the last one received.
     */
    private void loadMoreData() {
        loadData();
    }
    
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // The relevance option clears pTime and the time option sets it. Each reloads from page 0
        // and closes the popup, a tap on the outer area only closes it, and clicks on the inner
        // layout reach default and do nothing.
        switch (view.getId()) {
        case R.id.bbs_search_pp_relativity:
            WIKAnalyticsManager.getInstance().onEvent(BBSSearchResultListActicity.this, WIKAnalyticsManager.getInstance().getEventId(BBSSearchResultListActicity.class),"相关度排序");
            pTime = "";
            refreshData();
            popupWindow.dismiss();
            break;
        case R.id.bbs_search_pp_time:
            WIKAnalyticsManager.getInstance().onEvent(BBSSearchResultListActicity.this, WIKAnalyticsManager.getInstance().getEventId(BBSSearchResultListActicity.class),"发帖时间");
            pTime = "ptime";
            refreshData();
            popupWindow.dismiss();
            break;
        case R.id.bbs_search_pp:
            popupWindow.dismiss();
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * Reads mKeys from the enclosing activity at bind time, so rows are highlighted with whatever
     * keyword is current.
     */
    public class BBsSearchResultDapter extends BaseAdapter {
        BBSThreadSearchListRspEntity searchList;
        
        public void setData(BBSThreadSearchListRspEntity searchList) {
            this.searchList = searchList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list gives zero rows, which lets the list show its empty view.
            return searchList != null ? searchList.getThreadList().size() : 0;
        }

        @Override
        public BBSThreadEntity getItem(int position) {
            
            
            return searchList.getThreadList().get(position);
        }

        @Override
        public long getItemId(int position) {
            
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BBSThreadEntity entity = getItem(position);
            ViewHolder holder ;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_bbs_search_result_item, null);
                holder = new ViewHolder();
                holder.textviewsearchTitle = (TextView) convertView.findViewById(R.id.bbs_search_title);
                holder.textViewContent = (TextView) convertView.findViewById(R.id.bbs_search_content);
                holder.textViewName = (TextView) convertView.findViewById(R.id.bbs_search_author);
                holder.textViewTime = (TextView) convertView.findViewById(R.id.bbs_search_time);
                holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.bbs_search_icon);
                holder.bbsSearchResultDiv = convertView.findViewById(R.id.bbs_search_result_div);
                // The holder is kept in the view's tag so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(holder);
            }else{
                
                holder = (ViewHolder) convertView.getTag();
            }
            
            if (entity != null) {
                
                // The divider is hidden only on the first row, so there is no line above the first
                // result.
                if (position == 0) {
                    holder.bbsSearchResultDiv.setVisibility(View.GONE);
                }else{
                    holder.bbsSearchResultDiv.setVisibility(View.VISIBLE);
                }
                // 关键词按字面匹配，高亮显示
                String re = Pattern.quote(mKeys);
                LogUtils.d("jdoe:"+re);
                // Pattern.quote makes characters such as + or . in the keyword match literally,
                // and quoteReplacement keeps any $ or \ in it from being read as group references.
                // The keyword "a+b" therefore matches only the text "a+b", case-sensitively.
                String highlight = Matcher.quoteReplacement("<font color=\"#f84746\">" + mKeys + "</font>");
                String title    = entity.getSubject().replaceAll(re, highlight);
                String content  = entity.getContent().replaceAll(re, highlight);
                // Html.fromHtml turns the inserted font tags into red text; any other tag-like
                // text in the subject or content is parsed as HTML as well.
                holder.textviewsearchTitle.setText(Html.fromHtml(title));
                holder.textViewContent.setText(Html.fromHtml(content));
                if (entity.getUserInfo() != null) {
                    LoadUtils.displayImage(getApplicationContext(), holder.imageViewIcon, entity.getUserInfo().getUserPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                    holder.textViewName.setText(entity.getUserInfo().getUserName());
                    holder.textViewTime.setText(WIKDateUtils.getStandardDate(entity.getCreateTime()));
                    
                }

            }
            return convertView;
        }
        class ViewHolder {
            ImageView   imageViewIcon;
            TextView    textViewContent;
            TextView    textViewName;
            TextView    textViewTime;
            TextView    textviewsearchTitle;
            View bbsSearchResultDiv;
        }
        
    }
    
    /**
     * Message 1 ends the pull-to-refresh animation; it is sent on the paths where no network
     * request is made, so no callBack would end it.
     */
    private Handler    handler  = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                mPullToRefreshListView.onRefreshComplete();
                break;
            default:
                break;
            }
        };
    };

    @Override
    public void onProcess(int progress) {

        
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode code, WIKNetParams params, Object result, Object extra) {
        // Both refresh indicators are stopped first, whatever the result.
        mTitlebar.onRefreshCompleted();
        mPullToRefreshListView.onRefreshComplete();
        // Only successful replies to the thread-search action are processed.
        if (params != null && code == WIKNetConfig.ResultCode.SUCCEED && params.getActionCode() == WIKNetConfig.ActionCode.BBS_THREAD_SEARCH) {
            if (result != null && result instanceof BBSThreadSearchListRspEntity) {
                BBSThreadSearchListRspEntity searchList = (BBSThreadSearchListRspEntity) result;
                if (searchList != null && searchList.getThreadList().size() > 0) {
                    if (mADapter != null) {
                        // On page 0 the reply replaces the list and the view scrolls back; on
                        // later pages its threads are appended to the existing list.
                        if (page == 0) {
                            this.searchList = searchList;
                            mPullToRefreshListView.scrollTo(0, 0);
                        }else{
                            // Appends to the list object that the adapter also holds, so setData
                            // below only needs to trigger a redraw.
                            this.searchList.getThreadList().addAll(searchList.getThreadList());
                        }
                        page ++;
                        mADapter.setData(this.searchList);
                        // page is 1 only just after the first page was loaded, so the list
                        // selection jumps to the top for a new search.
                        if (page == 1) {
                            mPullToRefreshListView.getRefreshableView().setSelection(0);
                        }
                    }
                }else{
                    // An empty reply on page 0 replaces the list, so the adapter counts zero rows
                    // and the no-data view shows. On later pages the old list is kept and page
                    // does not advance, so the next pull-up asks for the same page again.
                    if (page == 0) {
                        this.searchList = searchList;
                    }
                    mADapter.setData(this.searchList);
                    emptyToNoDataView();
                }
            }else if(result != null && result instanceof BaseRspEntity){
                BaseRspEntity rspEntity = (BaseRspEntity) result;
                if (rspEntity.getCode().equals(NET_REQUEST_CODE_505)) {
                    if (!TextUtils.isEmpty(rspEntity.getMessage())) {
                        ToastUtil.showToast(getApplicationContext(), rspEntity.getMessage()+"["+rspEntity.getCode()+"]");
                    }else{
                        ToastUtil.showToast(getApplicationContext(), "获取搜索结果异常");
                    }
                }
            }
        }
    }

    // 正在加载data...空页面
    private void emptyToLoadingView(){
        if(emptyView != null){
            emptyView.setContent("努力加载中...");
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.enableActionView(false);
        }
    }
    /**
     * Only the text and the action view change here; the image set by an earlier state is left as
     * it is.
     */
    private void networkErrorView(){
        if(emptyView != null){
            emptyView.setContent("网络不给力");
            emptyView.enableActionView(false);
        }
    }
    private void emptyToHasDataView(){
        if(emptyView != null){
            emptyView.setVisibility(View.GONE);
        }
    }
    private void emptyToNoDataView(){
        if(emptyView != null){
            emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
        }
    }
    
    private PopupWindow popupWindow;
    /**
     * The popup is built on first use and then reused; its clickable views all route to onClick.
     */
    private void showPP() {
        if (popupWindow == null) {
            View operationView = LayoutInflater.from(this).inflate(R.layout.view_bbs_search_result_dialog, null);
            LinearLayout ppLin = (LinearLayout) operationView.findViewById(R.id.bbs_search_pp);
            mRelativity = (TextView) operationView.findViewById(R.id.bbs_search_pp_relativity);
            mTime = (TextView) operationView.findViewById(R.id.bbs_search_pp_time);
            bbsSearchInnerLayout = (LinearLayout) operationView.findViewById(R.id.bbs_search_inner_layout);
            bbsSearchInnerLayout.setOnClickListener(this);
            ppLin.setOnClickListener(this);
            mRelativity.setOnClickListener(this);
            mTime.setOnClickListener(this); 
            // Full-screen and focusable, with outside touch and a background drawable set, so the
            // popup can be dismissed by the back key or a tap outside it.
            popupWindow = new PopupWindow(operationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // The active sort option is coloured red and the other is shown in the normal title
        // colour.
        if (pTime != null && !pTime.equals("")) {
            mTime.setTextColor(getResources().getColor(R.color.app_red));
            mRelativity.setTextColor(getResources().getColor(R.color.bbs_title));
        }else{
            mRelativity.setTextColor(getResources().getColor(R.color.app_red));
            mTime.setTextColor(getResources().getColor(R.color.bbs_title));
        }
        // Shown in the window of the menu icon, aligned to the right.
        popupWindow.showAtLocation(mMenu, Gravity.RIGHT, 0, 0);
    }


    /**
     * Pull-down starts over from page 0 with the current keyword and sort order.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData();
        LogUtils.d("onPulldown setOnKeyListener ");
    }

    /**
     * Pull-up requests the next page without resetting page.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMoreData();
    }
}
