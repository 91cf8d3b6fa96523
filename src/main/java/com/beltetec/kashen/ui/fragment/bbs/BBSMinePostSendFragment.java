/*
 * Shows one forum user's threads as a paged list with pull-down and pull-up refresh, and requests
 * each page through WIKRequestManager only once the fragment is both set up and visible to the
 * user. The initViewAfterOnCreate and initDataAfterOnCreate hooks run initUI and then initData,
 * which sets isPrepared and calls lazyLoad; setUserVisibleHint also calls lazyLoad. The server's
 * answer reaches callBack, which replaces or extends mThreadLists and copies it into the adapter.
 * Meanwhile the shared empty view switches between its loading, no-data and network-error states.
 * The page fields pageNo, loadedPageNo, mHasLoadedOnce and isPullDownToRefresh are shared by the
 * refresh handlers, lazyLoad and callBack, and they decide which page is requested next.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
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
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserThreadListRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;

import java.util.ArrayList;

/**
 * Acts as its own network callback, refresh listener and row-click listener, so all request
 * results and gestures come back into this one instance.
 */
public class BBSMinePostSendFragment extends BaseFragment implements WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	/**
	 * 用户的uid
	 */
    private String                       mBbsUid                     = "";
    /**
     * 每页显示多少个帖子
     */
    private int                          pageSize                    = 10;
    /**
     * 加载第几页数据
     */
    private int                          pageNo                      = 1;
    /**
     * Last page number whose response had threads; it starts at 0. Pull-up asks for loadedPageNo +
     * 1, so after page 1 loads the next pull-up requests page 2, and a page that failed is asked
     * for again rather than skipped.
     */
    private int                          loadedPageNo                = 0;
    /**
     * 是否有下一页
     */
    private boolean                      isHadNext                   = true;
    /**
     * 下拉刷新还是上拉刷新   true：下拉
     */
    private boolean                      isPullDownToRefresh         = false;
    /**
     * 最近一次返回的帖子列表数据
     */
    private BBSUserThreadListRspEntity   mBBSUserThreadListRspEntity;

    /**
     * 帖子集合
     */
    private ArrayList<BBSThreadEntity>   mThreadLists                = new ArrayList<BBSThreadEntity>();

    /**
     * One of the three gates lazyLoad checks, together with isPrepared and mHasLoadedOnce.
     */
    protected boolean                    isVisible;
    /**
     * 在这里实现Fragment数据的缓加载.
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after super has stored it, so the visible flag matches what the
        // fragment itself reports.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Each time the page becomes visible it tries to load; lazyLoad skips the request when the
     * current page is already loaded.
     */
    protected void onVisible() {
        lazyLoad();
    }
    protected void onInvisible() {
    }


    /**
     * False means the page in pageNo still has to be fetched. A non-empty response or
     * rollBackPullUpPage sets it true, and both refresh handlers clear it to force a new request.
     * An empty response leaves it false, so the next visible state asks again.
     */
    private boolean    mHasLoadedOnce;
	/**
	 * 懒加载。如果加载失败，可以继续加载
	 * 
	 */
	protected void lazyLoad() {
        // mActivity is only set in onAttach, so calls that arrive before attachment do nothing.
        if (mActivity == null) {
            return;
        }
        // When offline, no request is sent: the error view is shown, a pending pull-up page is
        // rolled back, and any running refresh spinner is stopped one second later through a
        // Handler on the calling thread's looper.
        if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            rollBackPullUpPage();
            
            if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        } else if (isPrepared && isVisible && (mHasLoadedOnce == false)) {
            emptyToLoadingView();
            // Requests the page in pageNo; the answer arrives asynchronously in callBack.
            mWIKRequestManager.requestBBSUserThreadList(mBbsUid, pageNo);
        }
         
    }
    /**
     * 宿主Activity
     */
    private BBSUserPostListActivity    mActivity;

    /**
     * 下拉与上拉刷新
     */
    private PullToRefreshListView      mPullToRefreshListView;

    /**
     * 网络处理对象
     */
    private WIKRequestManager          mWIKRequestManager;

    private BBSMinePostAdapter         mBBSMinePostAdapter;
    /**
     * 空数据/加载中/错误提示页面
     */
    private EmptyView                  emptyView;
    /**
     * 标志位，标志已经初始化完成。
     */
    private boolean                    isPrepared;
    

    /**
     * Android recreates fragments through a public no-argument constructor, so the tag string is
     * passed to the base class here instead of through a parameter.
     */
    public BBSMinePostSendFragment(){
        super("FRAGMENT_BBS_MINE_POSTS_SEND");
    }
    
    @Override
    public void onAttach(Activity activity) {
        // The host must be a BBSUserPostListActivity, or this cast throws; the reference is stored
        // before super.onAttach runs.
        mActivity = (BBSUserPostListActivity) activity;
        super.onAttach(activity);
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// The layout is registered before super.onCreate runs; initUI later looks up the list
    	// inside contentView.
    	setContenLayout(R.layout.fragment_mine_posts);
		super.onCreate(savedInstanceState);
	}
    private void initUI() {
        //可以实现加载到顶部 与 加载到底部的竖线型滚动条进行刷新
        mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listviewMinePosts);
        // BOTH enables pull-down and pull-up, which drive onPullDownToRefresh and
        // onPullUpToRefresh.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        emptyView = new EmptyView(mActivity);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        mPullToRefreshListView.setEmptyView(emptyView);
        emptyView.enableActionView(false);
    }

    private void initData() {
        // Passing this as the listener routes every response to callBack and onProcess.
        mWIKRequestManager = new WIKRequestManager(mActivity, this);


        mBBSMinePostAdapter = new BBSMinePostAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mBBSMinePostAdapter);
        // Marked ready only after the adapter is attached, then a load is tried at once in case
        // the page is already visible.
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Returns pageNo to the last loaded page when a pull-up page could not be loaded.
     */
    private void rollBackPullUpPage() {
        // Only a failed pull-up beyond page 1 is undone. For example, with loadedPageNo 2 a
        // pull-up sets pageNo to 3; if that fails, pageNo returns to 2 and the page counts as
        // loaded, so becoming visible again does not re-request page 3.
        if (!isPullDownToRefresh && !mHasLoadedOnce && pageNo > 1) {
            pageNo--;
            mHasLoadedOnce = true;
        }
    }

    /**
     * Must be set before the first load, or the request carries the initial empty uid.
     */
    public void setBbsUid(String uid) {
        mBbsUid = uid;
    }

	/**
	 * 处理下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The refresh header's last-updated label is set to the current date and time in
		// abbreviated form.
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

		//时间修改
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// A pull-down always restarts at page 1 and marks the result as a replacement, which
		// callBack uses to clear the old list.
		pageNo = 1;
		isPullDownToRefresh = true;
		mHasLoadedOnce = false;
		lazyLoad();
	}
	/**
	 * 处理上拉刷新
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// With no response yet, or after an empty page cleared isHadNext, no request is sent. The
		// spinner stop and the toast are posted rather than run directly, so they happen after
		// this callback returns.
		if (mBBSUserThreadListRspEntity == null || !isHadNext) {
			new Handler().post(new Runnable() {
				
				@Override
				public void run() {
					mPullToRefreshListView.onRefreshComplete();
					ToastUtil.showToast(mActivity, "没有更多数据了");
				}
			});
		} else {
			// The next page is derived from the last successful page, not from pageNo, which may
			// still hold a page that failed.
			pageNo = loadedPageNo + 1;
			isPullDownToRefresh = false;
			mHasLoadedOnce = false;
			lazyLoad();
		}
	}

    @Override
    public void onProcess(int process) {
        
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object taskData) {

        // The refresh spinner is stopped on every response, success or failure.
        mPullToRefreshListView.onRefreshComplete();
        // A failed or parameterless response shows the retry view and undoes a pending pull-up
        // page, leaving the current list as it is.
        if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            rollBackPullUpPage();
            return;
        }

        // Responses for any other action code are ignored.
        if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_THREAD_LIST) {
            if (netData != null && netData instanceof BBSUserThreadListRspEntity) {
                mBBSUserThreadListRspEntity = (BBSUserThreadListRspEntity) netData;
                if (mBBSUserThreadListRspEntity != null && mBBSUserThreadListRspEntity.getThreadList() != null
                        && mBBSUserThreadListRspEntity.getThreadList().size() > 0) {
                    // These three fields are updated only when the page actually has threads, so
                    // loadedPageNo never points at an empty page.
                    mHasLoadedOnce = true;
                    isHadNext = true;
                    loadedPageNo = pageNo;
                    // A pull-down replaces the list; a pull-up appends to it without removing
                    // duplicates.
                    if (isPullDownToRefresh) {
                        mThreadLists.clear();
                        if (mBBSMinePostAdapter != null) {
                            mBBSMinePostAdapter.notifyDataSetChanged();
                        }
                    }
                    mThreadLists.addAll(mBBSUserThreadListRspEntity.getThreadList());
                    // setData copies the items into the adapter's own list, so the adapter holds a
                    // separate list from mThreadLists.
                    mBBSMinePostAdapter.setData(mThreadLists);
                    if (mBBSMinePostAdapter.getCount() <= 0) {
                        emptyToNoDataView();
                    }
                } else {
                    // An empty page ends paging. On a pull-down the visible list is emptied too;
                    // on a pull-up the rows already loaded are kept, and the no-data text only
                    // shows if the list is empty.
                    isHadNext = false;
                    if (isPullDownToRefresh) {
                        mThreadLists.clear();
                        mBBSMinePostAdapter.setData(mThreadLists);
                    }
                    emptyToNoDataView();
                    // For this one response code, the server's message and code are shown as a
                    // toast.
                    if(mBBSUserThreadListRspEntity!=null && "505000".equals(mBBSUserThreadListRspEntity.getCode())){
                        ToastUtil.showToast(mActivity, mBBSUserThreadListRspEntity.getMessage()+"["+mBBSUserThreadListRspEntity.getCode()+"]");
                    }
                }
            } else {
                // Null data or data of another type is handled like an empty page.
                isHadNext = false;
                emptyToNoDataView();
            }
        }
    }
    /**
     * 适配器
     *
     */
    private class BBSMinePostAdapter extends BaseAdapter {

        /**
         * Adapter-owned copy of the rows; it changes only through setData.
         */
        private ArrayList<BBSThreadEntity> mSendAndFavLists = new ArrayList<BBSThreadEntity>();
        private LayoutInflater             mInflator;
        private Context                    mContext;

        public BBSMinePostAdapter(Context context){
            mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Replaces the contents; null or an empty list clears every row. Either way, the list view
         * is notified.
         */
        public void setData(ArrayList<BBSThreadEntity> lists) {
            if (mSendAndFavLists == null) {
                mSendAndFavLists = new ArrayList<BBSThreadEntity>();
            }
            mSendAndFavLists.clear();
            if (lists != null && lists.size() > 0) {
                mSendAndFavLists.addAll(lists);
            }
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount() {
            return mSendAndFavLists != null ? mSendAndFavLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null, and getView then blanks that row instead of
            // throwing.
            return mSendAndFavLists != null && mSendAndFavLists.size() > position && position >= 0 ? mSendAndFavLists
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return mSendAndFavLists != null && mSendAndFavLists.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are looked up once per inflated row and cached in the tag, so recycled rows
            // skip the findViewById calls.
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_bbs_posts_lists_item, null);
                holder = new ViewHolder();
                holder.imgBBSPostlistItemIcon = ((ImageView) convertView.findViewById(R.id.imgBBSPostlistItemIcon));
                holder.tvBBSPostlistItemName = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemName));
                holder.tvBBSPostlistItemSendTime = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemSendTime));
                holder.tvBBSPostlistItemLevel = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemLevel));
                holder.tvBBSPostlistItemViewNum = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemViewNum));
                holder.tvBBSPostlistItemChatNum = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemChatNum));
                holder.tvBBSPostlistItemDing = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemDing));
                holder.tvBBSPostlistItemJing = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemJing));
                holder.tvBBSPostlistItemTu = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemTu));
                holder.tvBBSPostlistItemSendTitle = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemSendTitle));
                holder.tvBBSPostlistItemContent = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemContent));
                holder.tvBBSPostlistItemTime = ((TextView) convertView.findViewById(R.id.tvBBSPostlistItemTime));
                holder.tvBBSPostlistItemState = (TextView) convertView.findViewById(R.id.tvBBSPostlistItemState);
                holder.linBBSPostllistItemState = (LinearLayout)convertView.findViewById(R.id.linbbsPostListItem);			

                // The review-state row and the reply-time text are hidden when the row is
                // inflated; the review-state row is shown again per item below.
                holder.linBBSPostllistItemState.setVisibility(View.GONE);
				holder.tvBBSPostlistItemTime.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            BBSThreadEntity threadInfoEntity = (BBSThreadEntity) getItem(position);
            // The row's entity is stored under a resource key so onItemClick can read it from the
            // clicked view.
            convertView.setTag(R.string.key_tag_bbs_mineposts_send_list_item, threadInfoEntity);
            if (threadInfoEntity != null && threadInfoEntity.getUserInfo() != null) {
                LoadUtils.displayImage(mContext, holder.imgBBSPostlistItemIcon, threadInfoEntity.getUserInfo()
                        .getUserPortrait(), R.drawable.icon_user_default,R.drawable.icon_user_default);
                holder.tvBBSPostlistItemName.setText(threadInfoEntity.getUserInfo().getUserName());
                holder.tvBBSPostlistItemSendTime.setText(WIKDateUtils.getStandardDate(threadInfoEntity.getCreateTime()));
                holder.tvBBSPostlistItemLevel.setText(threadInfoEntity.getUserInfo().getUserNicknameLevel());
                holder.tvBBSPostlistItemLevel.setBackgroundResource(R.drawable.view_bbs_card_level);
                // setCompoundDrawables only draws with explicit bounds, so each icon is given a 24
                // dp square before it is attached.
                Drawable viewsBd = getResources().getDrawable(R.drawable.bbs_invitation_detal_xianshi);
                viewsBd.setBounds(0, 0, WIKUtils.dip2px(mContext, 24), WIKUtils.dip2px(mContext, 24));
                holder.tvBBSPostlistItemViewNum.setCompoundDrawables(viewsBd, null, null, null);
                holder.tvBBSPostlistItemViewNum.setText(threadInfoEntity.getVisitCount() + "");
                Drawable chatsBd = getResources().getDrawable(R.drawable.bbs_home_comment);
                chatsBd.setBounds(0, 0, WIKUtils.dip2px(mContext, 24), WIKUtils.dip2px(mContext, 24));
                holder.tvBBSPostlistItemChatNum.setCompoundDrawables(chatsBd, null, null, null);
                holder.tvBBSPostlistItemChatNum.setText(threadInfoEntity.getReplyCount() + "");
                // Each badge is shown when the tag string contains its digit: for example "13"
                // shows the top badge and the image badge but hides the featured badge.
                String iconTags = threadInfoEntity.getIconTagStr();
                if (iconTags.contains("1")) {
                    holder.tvBBSPostlistItemDing.setVisibility(View.VISIBLE);
                } else {
                    holder.tvBBSPostlistItemDing.setVisibility(View.GONE);
                }
                if (iconTags.contains("2")) {
                    holder.tvBBSPostlistItemJing.setVisibility(View.VISIBLE);
                } else {
                    holder.tvBBSPostlistItemJing.setVisibility(View.GONE);
                }
                if (iconTags.contains("3")) {
                    holder.tvBBSPostlistItemTu.setVisibility(View.VISIBLE);
                } else {
                    holder.tvBBSPostlistItemTu.setVisibility(View.GONE);
                }
                holder.tvBBSPostlistItemSendTitle.setText(threadInfoEntity.getSubject());
                // The title's selected state follows the read flag stored locally for this thread
                // id.
                if (WIKDbManager.getInstance().queryBBSThreadReadState(threadInfoEntity.getTid())) {
                    holder.tvBBSPostlistItemSendTitle.setSelected(true);
                } else {
                    holder.tvBBSPostlistItemSendTitle.setSelected(false);
                }
                holder.tvBBSPostlistItemContent.setText(threadInfoEntity.getContent());
                holder.tvBBSPostlistItemTime.setText(WIKDateUtils.getStandardDate(threadInfoEntity.getLastReplyTime()));
                //是否待审核
                if(threadInfoEntity.isDisplayorder()){
                	holder.linBBSPostllistItemState.setVisibility(View.VISIBLE);
                	holder.tvBBSPostlistItemState.setText("待审核");
                }else{
                	holder.linBBSPostllistItemState.setVisibility(View.GONE);
                	holder.tvBBSPostlistItemState.setText("");
                }                             	
            } else {
                // A row without an entity or without user info is blanked so a recycled view shows
                // no old data; badge visibility is not changed here.
                holder.imgBBSPostlistItemIcon.setImageDrawable(null);
                holder.tvBBSPostlistItemName.setText("");
                holder.tvBBSPostlistItemSendTime.setText("");
                holder.tvBBSPostlistItemLevel.setText("");
                holder.tvBBSPostlistItemViewNum.setText("");
                holder.tvBBSPostlistItemChatNum.setText("");
                holder.tvBBSPostlistItemDing.setText("");
                holder.tvBBSPostlistItemJing.setText("");
                holder.tvBBSPostlistItemTu.setText("");
                holder.tvBBSPostlistItemSendTitle.setText("");
                holder.tvBBSPostlistItemContent.setText("");
                holder.tvBBSPostlistItemTime.setText("");
                holder.tvBBSPostlistItemState.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView            imgBBSPostlistItemIcon;                // 头像
            TextView             tvBBSPostlistItemName;                // 名字
            TextView             tvBBSPostlistItemSendTime;            // 发表时间
            TextView             tvBBSPostlistItemLevel;                // 等级
            TextView             tvBBSPostlistItemViewNum;             // 总浏览量
            TextView             tvBBSPostlistItemChatNum;            // 总回复量
            TextView             tvBBSPostlistItemDing;                // 是否置顶
            TextView             tvBBSPostlistItemJing;                // 是否精华
            TextView             tvBBSPostlistItemTu;                // 是否插图
            TextView             tvBBSPostlistItemSendTitle;         // 主题标题
            TextView             tvBBSPostlistItemContent;            // 主题内容
            TextView             tvBBSPostlistItemTime;                // 回复时间
            TextView             tvBBSPostlistItemState;             // 审核状态
            LinearLayout         linBBSPostllistItemState;
        }
    }
    /**
     * ListView中的点击事件
     * @param parent Listview
     * @param view ListView中的点击控件
     * @param position 点击的位置
     * @param id 
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// The item-click tracing calls wrap the handler, entering first and exiting last.
    	NBSEventTraceEngine.onItemClickEnter(view, position, this);

        // The thread comes from the row tag set in getView, not from position, and rows without a
        // thread entity do nothing.
        Object element = view.getTag(R.string.key_tag_bbs_mineposts_send_list_item);
        if (element != null && element instanceof BBSThreadEntity) {
            BBSThreadEntity entity = (BBSThreadEntity) element;
            UIUtils.openBBSThreadDetailPage(mActivity, entity.getTid());
        }
		NBSEventTraceEngine.onItemClickExit();
    }
    /**
     * 等待界面
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }
    /**
     * 无数据处理页面
     */
    private void emptyToNoDataView() {
        // The message depends on whether the host reports a logged-in user. emptyView is used
        // without a null check, so this requires initUI to have run.
        if (mActivity.isLoginUser()) {
            emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
            emptyView.setContent("发表过的帖子将会出现在这里");
        } else {
            emptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
            emptyView.setContent("TA还没有发表过主题帖");
        }
        emptyView.enableActionView(false);
    }
    /**
     * 错误处理页面
     * @param message
     */
    private void emptyToErrorRefreshingView(String message) {
        // Retrying restarts at page 1 as a pull-down. After a failed first load mHasLoadedOnce is
        // still false, so lazyLoad sends the request again.
        if (emptyView == null) {
            emptyView = new EmptyView(mActivity);
        }
        emptyView.setContent(message);
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_refresh_too),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);

                        // The retry button takes the same path as a pull-down, so the response
                        // replaces the list.
                        isPullDownToRefresh = true;
                        pageNo = 1;
                        lazyLoad();
						NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }
	/**
	 * View setup runs from this hook and must finish before initData, which uses
	 * mPullToRefreshListView.
	 */
	@Override
	protected void initViewAfterOnCreate() {
		initUI();
	}
	/**
	 * Starts the data side: the request manager, the adapter, and the first lazy load attempt.
	 */
	@Override
	protected void initDataAfterOnCreate() {
		initData();
	}
}
