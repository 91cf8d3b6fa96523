/*
 * Shows a paged, pull-to-refresh list of one forum user's replies, where each row pairs a reply
 * with the thread it was posted in. Loading is lazy: lazyLoad sends a request only once the list
 * and adapter exist, the page is visible and no page has been loaded since the last reset.
 * Pull-down, pull-up and the retry button each adjust the paging fields and then call lazyLoad.
 * The request manager answers through callBack, which replaces or extends the accumulated rows and
 * passes them to the inner adapter, or switches the empty view to a no-data or network-error
 * state. Tapping a row reads the entity stored on its view and opens that thread.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSTheadUserPostEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserThreadUserPostListRspEntity;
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
 * 我的回帖
 */
public class BBSMinePostsCallbackFragment extends BaseFragment implements
        WIKRequestManager.OnRequestCallBackListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener
{
    /**
     * Set by the cast in onAttach, so the hosting activity must be a BBSUserPostListActivity. It
     * stays null until attach, which is why lazyLoad returns early on null.
     */
    private BBSUserPostListActivity     mActivity;
    private PullToRefreshListView       mPullToRefreshListView;
    private BBSMinePostCallbackAdapter  mBBSMinePostCallbackAdapter;
    private EmptyView                   emptyView;
    private WIKRequestManager           mWIKRequestManager;

    /**
     * Last parsed response. It is null until the first successful reply, and onPullUpToRefresh
     * treats null as having no more data.
     */
    private BBSUserThreadUserPostListRspEntity  mBBSUserThreadUserPostListRspEntity;
    /**
     * User id sent with every list request. It must be set through setBbsUid before the first
     * lazyLoad, or the request goes out with the empty default.
     */
    private String  mBbsUid = "";
    private int     pageSize = 10;
    /**
     * Page for the next request. Pull-down and retry reset it to 1, pull-up sets it to
     * loadedPageNo + 1, and a failed pull-up moves it back by one.
     */
    private int     pageNo = 1;
    /**
     * Last page that returned rows. For example, after pages 1 and 2 have loaded it is 2, so the
     * next pull-up asks for page 3.
     */
    private int     loadedPageNo = 0;
    /**
     * Cleared when a page comes back empty or unparsable. After that, pull-up only shows a toast
     * until a later non-empty response sets it again.
     */
    private boolean isHadNext = true;
    /**
     * Chooses how callBack merges a non-empty page: true replaces the accumulated rows, false
     * appends to them.
     */
    private boolean isPullDownToRefresh = false;

    /**
     * Rows gathered across all loaded pages. The adapter gets its own copy through setData.
     */
    private ArrayList<BBSTheadUserPostEntity>   mTheadUserPostLists = new ArrayList<>();

    public BBSMinePostsCallbackFragment()
    {
        super("FRAGMENT_BBS_MINE_POSTS_CALLBACK");
    }

    /**
     * 如果Fragment可见时，getUserVisibleHint的结果为true
     * 如果Fragment不可见时，getUserVisibleHint的结果为false
     */
    protected boolean isVisible;

    /**
     * 是否已经初始化View
     */
    private boolean isPrepared;

    /**
     * 是否已经加载过数据
     */
    private boolean mHasLoadedOnce;

    /**
     * Can be called before onAttach or before the views exist. lazyLoad guards against both cases,
     * so it is safe to forward every visibility change.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is updated before onVisible runs, because lazyLoad checks it.
        if (getUserVisibleHint())
        {
            isVisible = true;
            onVisible();
        }
        else
        {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * Runs on every visibility gain. Repeat fetches are stopped by mHasLoadedOnce inside lazyLoad.
     */
    protected void onVisible()
    {
        lazyLoad();
    }

    protected void onInvisible()
    {
    }

    /** 此方法可以作为懒加载方法使用 */
    protected void lazyLoad()
    {
        // Network state is checked before the other guards, so an offline device gets the error
        // view even when the page is hidden or already loaded.
        if (mActivity == null)
        {
            return;
        }
        if (NetworkUtil.getNetType(mActivity) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            // No request is sent here, so callBack will not stop a running spinner. This stops it
            // after one second instead.
            if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing())
            {
                new Handler().postDelayed(new Runnable()
                {
                    public void run()
                    {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        }
        else
        {
            // All three conditions must hold before a request is sent: the views and adapter are
            // ready, the page is visible, and nothing has loaded since the last reset. The pull
            // handlers clear mHasLoadedOnce so that they get past this check.
            if (!isPrepared || !isVisible || mHasLoadedOnce)
            {
                return;
            }
            emptyToLoadingView();
            // The request is asynchronous, and its result arrives in callBack.
            mWIKRequestManager.requestBBSUserThreadUserPostList(mBbsUid, pageNo);
        }
    }

    /**
     * initData uses the list view created here, so this hook has to run before
     * initDataAfterOnCreate.
     */
    @Override
    protected void initViewAfterOnCreate()
    {
        initUI();
    }

    @Override
    protected void initDataAfterOnCreate()
    {
        initData();
    }

    @Override
    public void onAttach(Activity activity)
    {
        // Stored before the superclass runs, so later lifecycle code can already use it.
        mActivity = (BBSUserPostListActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout must contain listviewMinePosts, which initUI looks up in contentView. It is
        // set before the superclass onCreate runs.
        setContenLayout(R.layout.fragment_mine_posts);
        super.onCreate(savedInstanceState);
    }

    /**
     * Caches the row's child views on the row itself, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    private class ViewHolder
    {
        ImageView   imgBBSPostlistItemIcon;
        TextView    tvBBSPostlistItemName, tvBBSPostlistItemSendTime, tvBBSPostlistItemLevel, tvBBSPostlistItemViewNum,
                tvBBSPostlistItemChatNum,
                tvBBSPostlistItemDing, tvBBSPostlistItemJing, tvBBSPostlistItemTu,
                tvBBSPostlistItemSendTitle, tvBBSPostlistItemState, tvBBSPostlistItemContent, tvBBSPostlistItemTime;

    }

    /**
     * 初始化控件
     */
    private void initUI()
    {
        mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listviewMinePosts);
        // BOTH turns on pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);
        // The empty view is added to the list's parent as a sibling. setEmptyView then shows it
        // only while the adapter has no rows, so the loading, no-data and error states are visible
        // only on an empty list.
        emptyView = new EmptyView(mActivity);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        mPullToRefreshListView.setEmptyView(emptyView);
        // The action button stays hidden until emptyToErrorRefreshingView installs a retry button.
        emptyView.enableActionView(false);
    }

    private void initData()
    {
        // Results for requests made through this manager come back to this fragment's callBack.
        mWIKRequestManager = new WIKRequestManager(mActivity, this);

        mBBSMinePostCallbackAdapter = new BBSMinePostCallbackAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mBBSMinePostCallbackAdapter);

        // isPrepared becomes true only after the adapter is attached, so lazyLoad cannot fetch
        // into a list that has no adapter.
        isPrepared = true;
        lazyLoad();
    }

    public void setBbsUid(String bbsUid)
    {
        this.mBbsUid = bbsUid;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resets the paging to page 1, marks the next result as a replacement, and clears the
        // loaded flag so that lazyLoad passes its guard.
        pageNo = 1;
        isPullDownToRefresh = true;
        mHasLoadedOnce = false;
        lazyLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Update the LastUpdatedLabel
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // With no response yet, or after an empty last page, no request is made.
        if (mBBSUserThreadUserPostListRspEntity == null || !isHadNext)
        {
            // The spinner is stopped through a posted runnable, so it runs after this refresh
            // callback has returned.
            new Handler().post(new Runnable()
            {
                @Override
                public void run()
                {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(mActivity, "没有更多数据了");
                }
            });
        }
        else
        {
            // When offline, the paging fields are left alone. lazyLoad then shows the error view
            // and stops the spinner.
            if (NetworkUtil.getNetType(mActivity) != NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
            {
                // Counts on from the last page that actually returned rows, not from pageNo, which
                // a failure may have changed.
                pageNo = loadedPageNo + 1;
                isPullDownToRefresh = false;
                mHasLoadedOnce = false;
            }
            lazyLoad();
        }
    }

    @Override
    public void onProcess(int process)
    {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode result, WIKNetParams netParams, Object netData, Object obj)
    {
        // The spinner is stopped for every outcome. A successful reply for a different action code
        // changes nothing else.
        mPullToRefreshListView.onRefreshComplete();
        if (netParams != null && result == WIKNetConfig.ResultCode.SUCCEED)
        {
            if (netParams.getActionCode() == WIKNetConfig.ActionCode.BBS_USER_THREADUSERPOST_LIST)
            {
                // The instanceof test also rejects null.
                if (netData != null && netData instanceof BBSUserThreadUserPostListRspEntity)
                {
                    mBBSUserThreadUserPostListRspEntity = (BBSUserThreadUserPostListRspEntity) netData;
                    if (mBBSUserThreadUserPostListRspEntity != null
                            && mBBSUserThreadUserPostListRspEntity.getThreadUserPostList() != null
                            && mBBSUserThreadUserPostListRspEntity.getThreadUserPostList().size() > 0)
                    {
                        // Marks the data as loaded so that later visibility changes do not
                        // refetch. It also records the page number so the next pull-up continues
                        // from here.
                        mHasLoadedOnce = true;
                        isHadNext = true;
                        loadedPageNo = pageNo;
                        // On a reload, earlier pages are dropped before appending. For example,
                        // with 20 rows from pages 1 and 2, a pull-down that returns 10 rows leaves
                        // only those 10.
                        if (isPullDownToRefresh)
                        {
                            mTheadUserPostLists.clear();
                            if (mBBSMinePostCallbackAdapter != null)
                            {
                                mBBSMinePostCallbackAdapter.notifyDataSetChanged();
                            }
                        }
                        mTheadUserPostLists.addAll(mBBSUserThreadUserPostListRspEntity.getThreadUserPostList());
                        // The adapter copies the whole accumulated list and refreshes the rows.
                        mBBSMinePostCallbackAdapter.setData(mTheadUserPostLists);
                        if (mBBSMinePostCallbackAdapter.getCount() <= 0)
                        {
                            emptyToNoDataView();
                        }
                    }
                    else
                    {
                        // An empty page stops further pull-ups. On a pull-up the rows already
                        // shown are kept, while on a reload they are cleared so the no-data view
                        // can appear.
                        isHadNext = false;
                        if (isPullDownToRefresh)
                        {
                            mTheadUserPostLists.clear();
                            mBBSMinePostCallbackAdapter.setData(mTheadUserPostLists);
                        }
                        emptyToNoDataView();
                        // Only this response code makes the server's message visible, shown as a
                        // toast with the code in brackets.
                        if (mBBSUserThreadUserPostListRspEntity != null
                                && "505000".equals(mBBSUserThreadUserPostListRspEntity.getCode()))
                        {
                            ToastUtil.showToast(mActivity,
                                    mBBSUserThreadUserPostListRspEntity.getMessage() + "["
                                            + mBBSUserThreadUserPostListRspEntity.getCode() + "]");
                        }
                    }
                }
                else
                {
                    // The reply could not be read as a list response, so it is handled like an
                    // empty page.
                    isHadNext = false;
                    emptyToNoDataView();
                }
            }
        }
        else
        {
            // A failed pull-up rolls pageNo back and restores mHasLoadedOnce. For example, if page
            // 3 fails, pageNo returns to 2, and visibility changes do not refetch. A failed reload
            // leaves both fields unchanged.
            if (!isPullDownToRefresh && pageNo > 1)
            {
                pageNo--;
                mHasLoadedOnce = true;
            }
            // The error view with its retry button shows only while the list has no rows.
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
        }
    }

    /**
     * Keeps its own copy of the rows, so later changes to the fragment's list show only after
     * setData is called again.
     */
    private class BBSMinePostCallbackAdapter extends BaseAdapter
    {
        private Context     mContext;
        private LayoutInflater  mInflator;

        private ArrayList<BBSTheadUserPostEntity>   mCallbackLists = new ArrayList<BBSTheadUserPostEntity>();

        public BBSMinePostCallbackAdapter(Context context)
        {
            super();
            mContext = context;
            mInflator = LayoutInflater.from(mContext);
        }

        /**
         * Replaces the contents instead of merging them. Passing null or an empty list clears
         * every row.
         */
        public void setData(ArrayList<BBSTheadUserPostEntity> theadUserPostLists)
        {
            if (mCallbackLists == null)
            {
                mCallbackLists = new ArrayList<>();
            }
            mCallbackLists.clear();
            if (theadUserPostLists != null && theadUserPostLists.size() > 0)
            {
                mCallbackLists.addAll(theadUserPostLists);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return (null != mCallbackLists) ? mCallbackLists.size() : 0;
        }

        @Override
        public BBSTheadUserPostEntity getItem(int i)
        {
            // Positions outside the list return null, and getView then blanks that row.
            return ((null != mCallbackLists) && (mCallbackLists.size() > i && i >= 0)) ? mCallbackLists.get(i) : null;
        }

        @Override
        public long getItemId(int i)
        {
            // The position itself serves as the item id.
            return ((null != mCallbackLists) && (mCallbackLists.size() > i)) ? i : 0;
        }

        @SuppressLint ("InflateParams")
        @Override
        public View getView(int position, View view, ViewGroup viewGroup)
        {
            ViewHolder viewHolder;
            // General ListView optimization code.
            if (view == null)
            {
                // Inflated without a parent, which the lint suppression above allows.
                view = mInflator.inflate(R.layout.view_bbs_posts_lists_item, null);
                viewHolder = new ViewHolder();
                viewHolder.imgBBSPostlistItemIcon = (ImageView) view.findViewById(R.id.imgBBSPostlistItemIcon);
                viewHolder.tvBBSPostlistItemName = (TextView) view.findViewById(R.id.tvBBSPostlistItemName);
                viewHolder.tvBBSPostlistItemSendTime = (TextView) view.findViewById(R.id.tvBBSPostlistItemSendTime);
                viewHolder.tvBBSPostlistItemLevel = (TextView) view.findViewById(R.id.tvBBSPostlistItemLevel);
                viewHolder.tvBBSPostlistItemViewNum = (TextView) view.findViewById(R.id.tvBBSPostlistItemViewNum);
                viewHolder.tvBBSPostlistItemChatNum = (TextView) view.findViewById(R.id.tvBBSPostlistItemChatNum);
                viewHolder.tvBBSPostlistItemDing = (TextView) view.findViewById(R.id.tvBBSPostlistItemDing);

                viewHolder.tvBBSPostlistItemJing = (TextView) view.findViewById(R.id.tvBBSPostlistItemJing);
                viewHolder.tvBBSPostlistItemTu = (TextView) view.findViewById(R.id.tvBBSPostlistItemTu);
                viewHolder.tvBBSPostlistItemSendTitle = (TextView) view.findViewById(R.id.tvBBSPostlistItemSendTitle);
                viewHolder.tvBBSPostlistItemContent = (TextView) view.findViewById(R.id.tvBBSPostlistItemContent);
                viewHolder.tvBBSPostlistItemTime = (TextView) view.findViewById(R.id.tvBBSPostlistItemTime);
                viewHolder.tvBBSPostlistItemState = (TextView) view.findViewById(R.id.tvBBSPostlistItemState);
                // The state label is hidden on each new row and made visible later only for
                // threads flagged by isDisplayorder.
                viewHolder.tvBBSPostlistItemState.setVisibility(View.GONE);
                view.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            BBSTheadUserPostEntity userPostEntity = getItem(position);
            // The row's entity is stored on its view under this key, so onItemClick can read it
            // directly without relying on the click position.
            view.setTag(R.string.key_tag_bbs_mineposts_callback_list_item, userPostEntity);
            if (userPostEntity != null)
            {
                BBSThreadEntity threadEntity = userPostEntity.getThreadEntity();
                BBSPostEntity postEntity = userPostEntity.getPostEntity();
                if (postEntity != null)
                {
                    viewHolder.tvBBSPostlistItemContent.setText(postEntity.getContent());
                    // Only a positive creation time is formatted into the reply-time text.
                    if (postEntity.getCreateTime() > 0)
                    {
                        viewHolder.tvBBSPostlistItemTime.setText("回复于:" + WIKDateUtils.getStandardDate(postEntity.getCreateTime()));
                    }
                }
                if (threadEntity != null)
                {
                    // 图标
                    if (threadEntity.getUserInfo() != null)
                    {
                        // The default user icon is used both as the placeholder and as the image
                        // on failure.
                        LoadUtils.displayImage(mContext, viewHolder.imgBBSPostlistItemIcon, 
                        		threadEntity.getUserInfo().getUserPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                        // 名字
                        viewHolder.tvBBSPostlistItemName.setText(threadEntity.getUserInfo().getUserName());
                        // An empty level removes the badge background as well as the text, so a
                        // recycled row does not keep a blank badge.
                        if (!TextUtils.isEmpty(threadEntity.getUserInfo().getUserNicknameLevel()))
                        {
                            viewHolder.tvBBSPostlistItemLevel.setText(threadEntity.getUserInfo().getUserNicknameLevel());
                            viewHolder.tvBBSPostlistItemLevel.setBackgroundResource(R.drawable.view_bbs_card_level);
                        }
                        else
                        {
                            viewHolder.tvBBSPostlistItemLevel.setText("");
                            viewHolder.tvBBSPostlistItemLevel.setBackgroundResource(0);
                        }
                    }
                    // 时间
                    viewHolder.tvBBSPostlistItemSendTime.setText(WIKDateUtils.getStandardDate(threadEntity.getCreateTime()));
                    // 阅读数
                    Drawable viewsImg = getResources().getDrawable(R.drawable.bbs_invitation_detal_xianshi);
                    // setCompoundDrawables uses the drawable's own bounds, so a 24dp square,
                    // converted to pixels, is set first. Without it the icon would draw with empty
                    // bounds.
                    viewsImg.setBounds(0, 0, WIKUtils.dip2px(mContext, 24), WIKUtils.dip2px(mContext, 24));
                    viewHolder.tvBBSPostlistItemViewNum.setCompoundDrawables(viewsImg, null, null, null);
                    viewHolder.tvBBSPostlistItemViewNum.setText(threadEntity.getVisitCount() + "");
                    // 评论数
                    Drawable chatsImg = getResources().getDrawable(R.drawable.bbs_home_comment);
                    chatsImg.setBounds(0, 0, WIKUtils.dip2px(mContext, 24), WIKUtils.dip2px(mContext, 24));
                    viewHolder.tvBBSPostlistItemChatNum.setCompoundDrawables(chatsImg, null, null, null);
                    viewHolder.tvBBSPostlistItemChatNum.setText(threadEntity.getReplyCount() + "");

                    String iconTagStr = threadEntity.getIconTagStr();
                    // These are substring tests, so one tag string can show several badges. For
                    // example, "1,3" shows the first and third badges and hides the second.
                    if (iconTagStr.contains("1"))
                    {
                        viewHolder.tvBBSPostlistItemDing.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.tvBBSPostlistItemDing.setVisibility(View.GONE);
                    }

                    if (iconTagStr.contains("2"))
                    {
                        viewHolder.tvBBSPostlistItemJing.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.tvBBSPostlistItemJing.setVisibility(View.GONE);
                    }

                    if (iconTagStr.contains("3"))
                    {
                        viewHolder.tvBBSPostlistItemTu.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        viewHolder.tvBBSPostlistItemTu.setVisibility(View.GONE);
                    }
                    viewHolder.tvBBSPostlistItemSendTitle.setText(threadEntity.getSubject());
                    // The title's selected state follows whether the local database records this
                    // thread as read.
                    if (WIKDbManager.getInstance().queryBBSThreadReadState(threadEntity.getTid()))
                    {
                        viewHolder.tvBBSPostlistItemSendTitle.setSelected(true);
                    }
                    else
                    {
                        viewHolder.tvBBSPostlistItemSendTitle.setSelected(false);
                    }
                    // Threads with isDisplayorder set show the pending-review label. All others
                    // hide it and clear its text so recycled rows stay correct.
                    if (threadEntity.isDisplayorder())
                    {
                        viewHolder.tvBBSPostlistItemState.setVisibility(View.VISIBLE);
                        viewHolder.tvBBSPostlistItemState.setText("待审核");
                    }else
                    {
                        viewHolder.tvBBSPostlistItemState.setVisibility(View.GONE);
                        viewHolder.tvBBSPostlistItemState.setText("");
                    }
                }
            }
            else
            {
                // With no entity, every field is blanked so a recycled row shows no stale content.
                viewHolder.imgBBSPostlistItemIcon.setImageDrawable(null);
                viewHolder.tvBBSPostlistItemName.setText("");
                viewHolder.tvBBSPostlistItemSendTime.setText("");
                viewHolder.tvBBSPostlistItemLevel.setText("");
                viewHolder.tvBBSPostlistItemViewNum.setText("");
                viewHolder.tvBBSPostlistItemChatNum.setText("");
                viewHolder.tvBBSPostlistItemDing.setText("");

                viewHolder.tvBBSPostlistItemJing.setText("");
                viewHolder.tvBBSPostlistItemTu.setText("");
                viewHolder.tvBBSPostlistItemSendTitle.setText("");
                viewHolder.tvBBSPostlistItemContent.setText("");
                viewHolder.tvBBSPostlistItemTime.setText("");
                viewHolder.tvBBSPostlistItemState.setText("");
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The enter and exit trace calls wrap the whole handler, including the early path when the
        // tag is missing.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Object obj = view.getTag(R.string.key_tag_bbs_mineposts_callback_list_item);
        // Only rows with a stored entity and a thread open the detail page, using that thread's
        // tid.
        if (obj != null && obj instanceof BBSTheadUserPostEntity)
        {
            BBSTheadUserPostEntity threadUserPostEntity = (BBSTheadUserPostEntity) obj;
            if (threadUserPostEntity.getThreadEntity() != null)
            {
                UIUtils.openBBSThreadDetailPage(mActivity, threadUserPostEntity.getThreadEntity().getTid());
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Does nothing if initUI has not created the empty view yet.
     */
    private void emptyToLoadingView()
    {
        if (emptyView != null)
        {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
        }
    }

    private void emptyToNoDataView()
    {
        // isLoginUser chooses the wording: the message for the signed-in user's own replies, or
        // the message for another user who has no replies. Both use the same image.
        if (mActivity.isLoginUser())
        {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("回复过的帖子将会出现在这里");
        }
        else
        {
            emptyView.setImageViewResourcesByType(EmptyView.LOADING);
            emptyView.setContent("TA还没有发表过回帖");
        }
        emptyView.enableActionView(false);
    }

    /**
     * Creates an empty view if none exists. A view created here is not added to the list, so it is
     * not shown.
     */
    private void emptyToErrorRefreshingView(String errContent)
    {
        if (emptyView == null)
        {
            emptyView = new EmptyView(mActivity);
        }
        emptyView.setContent(errContent);
        emptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
        // The retry button switches to replace mode on page 1 and calls lazyLoad. It does not
        // clear mHasLoadedOnce, so a request goes out only if that flag is already false.
        emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_refresh_too), new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                isPullDownToRefresh = true;
                pageNo = 1;
                lazyLoad();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}
