/*
 * Shows a private-message conversation with one forum user as a chat-style list and sends new
 * messages to that user. onCreate builds the views, then reads the partner's uid and name from the
 * Intent and requests the first page. Every network reply arrives in callBack, which either merges
 * a list page into mMessageList or adds a sent message, then hands the list to the adapter. Paging
 * state lives in pageNum and pageCount: pulling down fetches the page at pageNum, and pulling up
 * clears the list and restarts at page 1. The adapter picks each row's side by comparing the
 * sender's uid with mBBSUid.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSMessageEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSMessageListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserMessageDetailRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKSortByTimeUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 论坛私信详情
 * 
 */
public class BBSUserMessageDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

    /**
     * Intent extra keys; EXTRA_AUTHOR_NAME is read only when EXTRA_BBSUID is also present, and
     * then replaces the title bar text.
     */
    public static final String EXTRA_BBSUID = "buid";
    public static final String EXTRA_AUTHOR_NAME = "author";
    
    private WIKTitlebar mTitlebar;
    
    private PullToRefreshListView mPullToRefreshListView;
    private EditText mEditTextMessageList;
    private TextView mTextViewMessageListSend;

    private EmptyView emptyView;
    
    private WIKRequestManager mWIKRequestManager;
    
    // 论坛消息列表
    private List<BBSMessageEntity> mMessageList = new ArrayList<BBSMessageEntity>();
    /**
     * Keeps its own sorted copy, so mMessageList stays the working list that the paging logic
     * trims and extends.
     */
    private BBSMessageListAdapter mBBSMessageListAdapter;
    
    /**
     * Last successful list reply; while it is null, a pull-down only ends the refresh animation
     * without requesting anything.
     */
    private BBSMessageListRspEntity mBBSMessageListRspEntity;

    /**
     * Uid of the conversation partner, sent with every request and also read by the adapter to
     * choose the side of each row.
     */
    private String mBBSUid = "";
    
    /**
     * Next page to request; it advances only after a full page arrives, so a short last page is
     * fetched again on the next pull-down.
     */
    private int pageNum = 1; // 当前页码，首页为1
    
    /**
     * Page size used both by the truncation arithmetic in callBack and by the full-page test.
     */
    private int pageCount = 10; // 每页显示条数

    private String authorTitle = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        
        // initView must run first because initData sets the title on mTitlebar and attaches the
        // adapter to the list.
        initView();
        initData();
    }

    /** 
    * 初始化界面
    */
      
    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarBBsMessageList);
        mTitlebar.setTitlebarTitle("私信");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        // The left button logs an analytics event, then closes the screen; the right button does
        // nothing.
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            
            @Override
            public void onRightViewClick(Object v) {
            }
            
            @Override
            public void onLeftViewClick(Object v) {
                WIKAnalyticsManager.getInstance().onEvent(BBSUserMessageDetailsActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSUserMessageDetailsActivity.class), "返回");
                finish();
            }
        });
        
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listivewMessageList);
        // Together with stack-from-bottom, this anchors the list at its bottom like a chat and
        // scrolls to the end whenever the data changes.
        mPullToRefreshListView.getRefreshableView().setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mPullToRefreshListView.getRefreshableView().setStackFromBottom(true);           
        
        mEditTextMessageList = (EditText) findViewById(R.id.editTextMessageList);
        mTextViewMessageListSend = (TextView) findViewById(R.id.textViewMessageListSend);
        
        // Both pull directions are enabled; they are handled by onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mTextViewMessageListSend.setOnClickListener(this);
        
        // The EmptyView is added to the list's parent so it fills the same area, and setEmptyView
        // shows it only while the adapter count is zero.
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        // The action button stays disabled until failNetworkShowEmptyView sets up a retry action.
        emptyView.enableActionView(false);
        mPullToRefreshListView.setEmptyView(emptyView);
    }
    
    /** 
    * 初始化数据
    */
      
    private void initData() {
        // Every request result is delivered back to this activity's callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mBBSMessageListAdapter = new BBSMessageListAdapter(this);
        mPullToRefreshListView.setAdapter(mBBSMessageListAdapter);

        if(getIntent() != null && getIntent().hasExtra(EXTRA_BBSUID)){
            this.mBBSUid = getIntent().getExtras().getString(EXTRA_BBSUID);
            if(getIntent().hasExtra(EXTRA_AUTHOR_NAME)){
                authorTitle = getIntent().getExtras().getString(EXTRA_AUTHOR_NAME);
                mTitlebar.setTitlebarTitle(authorTitle);
            }
        }
        
        // The first load uses pageNum 1.
        logicMessageData();
    }
    
    /** 
    * 获取消息详情
    */
      
    private void logicMessageData(){
        // 判断是否有网络
        if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
            // When offline, a retry view is shown, and onRefreshComplete is posted to run after
            // the current call returns, which matters when this is reached from a pull listener.
            failNetworkShowEmptyView();
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        } else {
            // The loading state is drawn in the empty view, so it is visible only while the list
            // has no rows.
            emptyToLoadingView();
            mWIKRequestManager.requestBBSMessageList(mBBSUid, pageNum);
        }
    }
    
    /** 
    * 发送消息
    */
      
    private void sendMessage(String text){

        // 判断是否有网络
        if(NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED){
            // When offline, nothing is sent and the typed text stays in the input field.
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        }
        else{
            // The dialog shown here is dismissed at the top of callBack.
            showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSMessageSend(mBBSUid, text);
        }
        
    }
    
    @Override
    public void onProcess(int totalSize) {
    }
    
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object requestValue, Object extras) {
        // The dialog and the refresh state are cleared for every reply, including failures; a
        // failed or unrecognised reply otherwise changes nothing.
        dismissLoadingDialog();

        mPullToRefreshListView.onRefreshComplete();
        // 解析返回的数据
        if(params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED){
            
            if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_MESSAGE_LIST){

                if(requestValue != null && requestValue instanceof BBSMessageListRspEntity){
                    
                    mBBSMessageListRspEntity = (BBSMessageListRspEntity) requestValue;
                    
                    if((mBBSMessageListRspEntity.getMessageList() != null)
                            && (mBBSMessageListRspEntity.getMessageList().size() > 0)){

                        // 加载最后一页，并判断list的长度，并更新页码
                        int listPageNum;
                        // This counts the pages already held, rounding up. With pageCount 10: 15
                        // rows give 2 pages, and 20 rows give 2 pages.
                        if (mMessageList.size() % pageCount > 0){
                            listPageNum = mMessageList.size() / pageCount + 1;
                        }else {
                            listPageNum = mMessageList.size() / pageCount;
                        }
                        // If the held rows end on the page just fetched, that page is dropped
                        // before the new data is added. Example: 15 rows with pageNum 2 keeps the
                        // first 10, then adds the reply. With 20 rows and pageNum 3 the counts
                        // differ, so the reply is simply appended.
                        if (listPageNum == pageNum) {
                            if (pageNum == 1){  
                                // 加载首页
                                mMessageList.clear();
                            } else { 
                                // 加载最后页
                                mMessageList = mMessageList.subList(0, (pageNum -1)* pageCount);
                            }
                        }
                        
                        mMessageList.addAll(mBBSMessageListRspEntity.getMessageList());
                        // A reply of fewer than pageCount rows leaves pageNum unchanged, so the
                        // next pull-down requests the same page again and replaces it through the
                        // branch above.
                        if(mBBSMessageListRspEntity.getMessageList().size() >= pageCount)
                            pageNum++;
                        
                        if(mBBSMessageListAdapter != null)
                            mBBSMessageListAdapter.setData(mMessageList);
                        
                        // 没有数据
                        if (mBBSMessageListAdapter != null && mBBSMessageListAdapter.getCount() <= 0){
                            emptyToNoDataView();
                        }
                    }
                    else{
                        // An empty or missing page leaves mMessageList and pageNum untouched and
                        // switches the placeholder to no-data.
                        emptyToNoDataView();
                    }
                }
            }
            else if(params.getActionCode() == WIKNetConfig.ActionCode.BBS_MESSAGE_SEND){

                if(requestValue != null && requestValue instanceof BBSUserMessageDetailRspEntity){
                    BBSUserMessageDetailRspEntity bbsUserMessageDetailRspEntity = (BBSUserMessageDetailRspEntity) requestValue;
                    // When the code string equals "200", the returned message is added and the
                    // input is cleared. Inserting at index 0 does not set its display position,
                    // because the adapter re-sorts in setData.
                    if((bbsUserMessageDetailRspEntity != null)
                            && ("200").equals(bbsUserMessageDetailRspEntity.getCode())){
                        
                        BBSMessageEntity bbsMessageEntity = bbsUserMessageDetailRspEntity.getBbsMessageEntity();
                        if((bbsMessageEntity != null)
                                && (mBBSMessageListAdapter != null)){
                            
                            mMessageList.add(0, bbsMessageEntity);
                            
                            // 置空当前EditText内容
                            mEditTextMessageList.setText("");
                            if(mBBSMessageListAdapter != null)
                                mBBSMessageListAdapter.setData(mMessageList);
                        }
                    }
                    else if((bbsUserMessageDetailRspEntity != null)
                            && ("505000").equals(bbsUserMessageDetailRspEntity.getCode())){
                        ToastUtil.showToast(this, bbsUserMessageDetailRspEntity.getMessage() + "[" + bbsUserMessageDetailRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "发送私信没有成功");
                    }
                }
            }
        }
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The label shows the current date and time in abbreviated form.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Pull-down loads the page at pageNum, but only after a list reply has arrived. Otherwise
        // the refresh is ended on the next turn of the message loop.
        if(mBBSMessageListRspEntity != null){
            logicMessageData();
        }else {
            new Handler().post(new Runnable() {
                
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                }
            });
        }        
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        // Pull-up discards all rows and reloads from page 1; clearing before the request keeps
        // callBack's page arithmetic starting from zero rows.
        mMessageList.clear();
        mBBSMessageListAdapter.setData(mMessageList);
        pageNum = 1;
        logicMessageData();
    }
    
    /**
     * 空页面切换到加载数据界面
     */
    private void emptyToLoadingView(){
        // Of the three placeholder helpers, this one alone checks emptyView for null.
        if(emptyView != null){
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    /**
     * 空页面切换到无数据界面
     */
    private void emptyToNoDataView(){
        emptyView.setContent(getResources().getString(R.string.listview_empty_nodata));
        emptyView.enableActionView(false);
        emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
    }

    /**
     * 无网络时，空页面显示刷新按钮
     */
    private void failNetworkShowEmptyView(){
        emptyView.setContent(getResources().getString(R.string.apply_card_list_net_fail));
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        // Retry resets pageNum to 1 and repeats the load, which also checks the network again.
        emptyView.onActionBtnClick(getResources().getString(R.string.apply_card_list_refresh_too), 
                new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        pageNum = 1;
                        logicMessageData();
                    }
                });
    }
    
    @Override
    public void onClick(View v) {
        // Only the send button is handled here.
        switch (v.getId()) {
            case R.id.textViewMessageListSend:
                WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(BBSUserMessageDetailsActivity.class), "发送");
                String sendContent = mEditTextMessageList.getText().toString().trim();
                // Input is trimmed first, so text that is only whitespace is rejected with a toast
                // and never sent.
                if(TextUtils.isEmpty(sendContent))
                    ToastUtil.showToast(this, "发送内容不能为空");
                else 
                    sendMessage(sendContent);
                break;

            default:
                break;
        }
    }
    
    /**
     * 论坛消息列表适配器
     */
    private class BBSMessageListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflator;
        private ArrayList<BBSMessageEntity> mLists;
        
        public BBSMessageListAdapter(Context mContext) {
            super();
            this.mLists = new ArrayList<BBSMessageEntity>();
            this.mContext = mContext;
            this.mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Copies the given list into mLists and sorts it with WIKSortByTimeUtils(false), so row
         * order follows that comparator rather than the caller's order. It always notifies the
         * list, so passing null or an empty list clears all rows.
         */
        public void setData(List<BBSMessageEntity> datas){
            if(mLists == null)
                mLists = new ArrayList<BBSMessageEntity>();
            
            mLists.clear();
            if(datas != null && datas.size() > 0){
                mLists.addAll(datas);
                Collections.sort(mLists, new WIKSortByTimeUtils(false));
            }
            
            notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mLists != null ? mLists.size() : 0;
        }

        @Override
        public BBSMessageEntity getItem(int position) {
            // Bounds-checked: a position outside the list yields null, which getView renders as a
            // blank row.
            return mLists != null && mLists.size() > position && position >= 0 ? mLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position itself serves as the id.
            return mLists != null && mLists.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // New rows are inflated once and their child views are cached in a ViewHolder tag;
            // recycled rows reuse the cached lookups.
            if(convertView == null){
                convertView = mInflator.inflate(R.layout.view_bbs_message_item, null);
                holder = new ViewHolder();
                
                holder.llMessageListOther = (LinearLayout) convertView.findViewById(R.id.llMessageListOther);
                holder.imgMessageListOtherIcon = (ImageView) convertView.findViewById(R.id.imgMessageListOtherIcon);
                holder.tvMessageListOtherContent = (TextView) convertView.findViewById(R.id.tvMessageListOtherContent);
                
                holder.llMessageListMine = (LinearLayout) convertView.findViewById(R.id.llMessageListMine);
                holder.tvMessageListMineContent = (TextView) convertView.findViewById(R.id.tvMessageListMineContent);
                holder.imgMessageListMineIcon = (ImageView) convertView.findViewById(R.id.imgMessageListMineIcon);
                
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            
            BBSMessageEntity entity = getItem(position);
            
            if(entity != null && entity.getUserInfo() != null){

                String cuid = entity.getUserInfo().getBbsUid();
                // A sender uid that differs from the partner's uid, including a null one, is drawn
                // on the "Mine" side. A uid equal to the partner's is drawn on the "Other" side,
                // and the unused side is hidden.
                if(!mBBSUid.equals(cuid)) {
                    holder.llMessageListOther.setVisibility(View.GONE);
                    holder.llMessageListMine.setVisibility(View.VISIBLE);
                    LoadUtils.displayImage(mContext, holder.imgMessageListMineIcon, entity.getUserInfo().getUserPortrait(), 
                            R.drawable.icon_user_default, R.drawable.icon_user_default);
                    holder.tvMessageListMineContent.setText(entity.getContent());
                } else {
                    holder.llMessageListOther.setVisibility(View.VISIBLE);
                    holder.llMessageListMine.setVisibility(View.GONE);
                    LoadUtils.displayImage(mContext, holder.imgMessageListOtherIcon, entity.getUserInfo().getUserPortrait(), 
                            R.drawable.icon_user_default, R.drawable.icon_user_default);
                    holder.tvMessageListOtherContent.setText(entity.getContent());
                }
            }else {
                // With no entity or no user info, both sides' text and images are blanked so a
                // recycled row does not show an earlier message.
                holder.imgMessageListOtherIcon.setImageDrawable(null);
                holder.tvMessageListOtherContent.setText("");

                holder.tvMessageListMineContent.setText("");
                holder.imgMessageListMineIcon.setImageDrawable(null);
            }
        
            return convertView;
        }

        /**
         * Caches the two row halves and their avatar and text views for one inflated row.
         */
        private class ViewHolder{
            LinearLayout llMessageListOther;
            ImageView imgMessageListOtherIcon;
            TextView tvMessageListOtherContent;
            
            LinearLayout llMessageListMine;
            TextView tvMessageListMineContent;
            ImageView imgMessageListMineIcon;

        }
    }

}
