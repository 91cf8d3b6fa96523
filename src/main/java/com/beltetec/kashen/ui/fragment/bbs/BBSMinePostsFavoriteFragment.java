/*
 * Shows the current user's favorited forum threads in a pull-to-refresh list that fetches one page
 * at a time through WIKRequestManager and appends each page. Loading is lazy: lazyLoad sends a
 * request only once initData has set isPrepared, the page is visible, and mHasLoadedOnce is false,
 * and the pull handlers clear that flag to allow the next request. Each response arrives in
 * callBack, which updates the paging fields, merges the page into mTheadUserPostLists and copies
 * that list into the inner adapter. A delete notification in onDbChanged removes the matching
 * thread locally without a new request, and the empty view switches between loading, no-data and
 * retry states.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.BBSThreadFavoriteEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserThreadFavoriteListRspEntity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.NotifyData.NotifyFlag;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.bbs.BBSUserPostListActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;

import java.util.ArrayList;

/**
 * 社区->个人帖子-我收藏的帖子
 *
 */
public class BBSMinePostsFavoriteFragment extends BaseFragment implements OnRequestCallBackListener,
        OnRefreshListener2<ListView>, OnItemClickListener {
    /**
     * Set in onAttach by a cast, so this fragment can only be attached to a
     * BBSUserPostListActivity; its isLoginUser picks the no-data image.
     */
    private BBSUserPostListActivity mActivity;
    private PullToRefreshListView mPullToRefreshListView;
    private EmptyView emptyView;
    private BBSMinePostFavoriteAdapter mBBSMinePostFavoriteAdapter;

    /**
     * Last successful favorite-list response; while it is still null, onPullUpToRefresh refuses to
     * load more because no page has arrived yet.
     */
    private BBSUserThreadFavoriteListRspEntity mBBSUserThreadFavoriteListRspEntity;
    private WIKRequestManager mWIKRequestManager;

    private int pageSize = 10;
    /**
     * Page to request next; 1 on a refresh, loadedPageNo + 1 on a pull-up.
     */
    private int pageNo = 1;
    /**
     * Highest page that came back non-empty; it changes only in callBack, so a failed or empty
     * page does not advance it.
     */
    private int loadedPageNo = 0;
    /**
     * Cleared when a page comes back empty or unparseable, which makes pull-up show a toast
     * instead of requesting.
     */
    private boolean isHadNext = true;
    /**
     * Tells callBack whether to replace the accumulated list (true) or append to it (false).
     */
    private boolean isPullDownToRefresh = false;

    /**
     * The fragment's own list of every page loaded so far; the adapter only ever receives copies
     * of it through setData.
     */
    private ArrayList<BBSThreadFavoriteEntity> mTheadUserPostLists = new ArrayList<BBSThreadFavoriteEntity>();

    public BBSMinePostsFavoriteFragment() {
        super("FRAGMENT_BBS_MINE_POSTS_FAVORITE");
    }

    /**
     * Reacts only to BBS_THREAD_FAVORITE_DELETE, matching entries by thread tid so the list stays
     * in step after a favorite is removed elsewhere.
     */
    @Override
    protected void onDbChanged(NotifyData notifyData) {
        if (notifyData == null || notifyData.getNotifyFlag() == null) {
            return;
        }
        if (notifyData.getNotifyFlag() == NotifyFlag.BBS_THREAD_FAVORITE_DELETE) {
            Object object = notifyData.getNotifyData();
            if (object instanceof BBSThreadFavoriteEntity) {
                BBSThreadFavoriteEntity favEntity = (BBSThreadFavoriteEntity) object;
                if (favEntity != null && favEntity.getThreadInfo() != null
                        && !TextUtils.isEmpty(favEntity.getThreadInfo().getTid())) {
                    String tid = favEntity.getThreadInfo().getTid();
                    // Removes the first row whose thread tid equals the deleted one, then pushes
                    // the shortened list to the adapter.
                    int size = mTheadUserPostLists.size();
                    for (int i = 0; i < size; i++) {
                        if (mTheadUserPostLists.get(i) != null && mTheadUserPostLists.get(i).getThreadInfo() != null
                                && tid.equals(mTheadUserPostLists.get(i).getThreadInfo().getTid())) {
                            mTheadUserPostLists.remove(i);
                            mBBSMinePostFavoriteAdapter.setData(mTheadUserPostLists);
                            if (mBBSMinePostFavoriteAdapter.getCount() <= 0) {
                                emptyToNoDataView();
                            }
                            // Stopping here matters: after remove(i) the size captured before the
                            // loop is one too large, so continuing could index past the end.
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * isVisible follows setUserVisibleHint, isPrepared is set once views and the request manager
     * exist, and mHasLoadedOnce blocks repeat requests until a pull clears it.
     */
    protected boolean isVisible;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    /**
     * 实现Fragment数据的缓加载.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the hint turns true, onVisible runs lazyLoad, so switching back to this page
        // can request again only if mHasLoadedOnce was cleared.
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * 延迟加载Fragment内容, 需要 initData 中置 isPrepared = true 后才会请求
     */
    protected void lazyLoad() {
        // Before onAttach there is no context to check the network with or show the empty view, so
        // nothing is done.
        if (mActivity == null) {
            return;
        }
        // When offline the retry state is shown regardless of the lazy-load flags, and any running
        // refresh spinner is stopped.
        if (NetworkUtil.getNetType(mActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
            if (mPullToRefreshListView != null && mPullToRefreshListView.isRefreshing()) {
                // The spinner is stopped one second later instead of at once, so the refresh
                // gesture is seen finishing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPullToRefreshListView.onRefreshComplete();
                    }
                }, 1000);
            }
        } else {
            // All three conditions must hold for a request; the order of initData, visibility and
            // the pull handlers decides when they do.
            if (!isPrepared || !isVisible || mHasLoadedOnce) {
                return;
            }
            emptyToLoadingView();
            // Result comes back asynchronously in callBack; the first argument is passed as null
            // and pageNo picks the page.
            mWIKRequestManager.requestBBSUserThreadFavoriteList(null, pageNo);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Saved before super.onAttach so the field is ready for any base-class work done during
        // attach.
        mActivity = (BBSUserPostListActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is set before super.onCreate, which may need it to build contentView.
        setContenLayout(R.layout.fragment_mine_posts);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViewAfterOnCreate() {
        initUI();
    }

    @Override
    protected void initDataAfterOnCreate() {
        initData();
    }

    /**
     * 初始化 UI
     */
    private void initUI() {
        // Mode.BOTH turns on both gestures: pulling down reloads page 1 and pulling up loads the
        // next page.
        mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listviewMinePosts);
        mPullToRefreshListView.setMode(Mode.BOTH);
        mPullToRefreshListView.setOnRefreshListener(this);
        mPullToRefreshListView.setOnItemClickListener(this);

        // The empty view is added as a sibling in the list's parent so that setEmptyView can swap
        // between the two.
        emptyView = new EmptyView(mActivity);
        emptyView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ((ViewGroup) mPullToRefreshListView.getParent()).addView(emptyView);
        // From here on the list shows emptyView whenever the adapter count is zero, so the content
        // set by the emptyTo methods is what the user sees.
        mPullToRefreshListView.setEmptyView(emptyView);
        emptyView.enableActionView(false);
    }

    private void initData() {
        // Created before isPrepared is set, because lazyLoad calls it once the flags allow.
        mWIKRequestManager = new WIKRequestManager(mActivity, this);

        mBBSMinePostFavoriteAdapter = new BBSMinePostFavoriteAdapter(mActivity);
        mPullToRefreshListView.setAdapter(mBBSMinePostFavoriteAdapter);
        // Order matters: this flag opens lazyLoad, and the call right after covers the case where
        // the page was already visible before initialization finished.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // A pull-down restarts paging from page 1 and marks the result to replace the list;
        // clearing mHasLoadedOnce lets lazyLoad send again.
        pageNo = 1;
        isPullDownToRefresh = true;
        mHasLoadedOnce = false;
        lazyLoad();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(mActivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // No response yet, or the last page was empty: the spinner is stopped and a toast is shown
        // on a later message loop turn instead of inside the callback.
        if (mBBSUserThreadFavoriteListRspEntity == null || !isHadNext) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshListView.onRefreshComplete();
                    ToastUtil.showToast(mActivity, "没有更多数据了");
                }
            });
            return;
        } else {
            // The page after the last one loaded is requested. mHasLoadedOnce is cleared so
            // lazyLoad will send it.
            pageNo = loadedPageNo + 1;
            isPullDownToRefresh = false;
            mHasLoadedOnce = false;
            lazyLoad();
        }
    }

    @Override
    public void onProcess(int flag) {

    }

    /**
     * Loading state: a fixed message and no action button.
     */
    private void emptyToLoadingView() {
        if (emptyView != null) {
            emptyView.setContent("努力加载中...");
            emptyView.enableActionView(false);
        }
    }

    /**
     * Shown when there is nothing to list; the image depends on whether the host activity reports
     * a logged-in user, and the button opens a thread list page with fixed arguments.
     */
    private void emptyToNoDataView() {
        if (mActivity.isLoginUser()) {
            emptyView.setImageViewResources(R.drawable.icon_loginuser_post_list_nodata);
        } else {
            emptyView.setImageViewResources(R.drawable.icon_otheruser_post_list_nodata);
        }
        emptyView.setContent("收藏过的帖子将会出现在这里");
        emptyView.onActionBtnClick(
                mActivity.getResources().getString(R.string.user_post_list_empty_content), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        UIUtils.openThreadListPage(mActivity, "6", "", "", "推荐");
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    /**
     * The button restarts from page 1 in replace mode, but lazyLoad still sends only while
     * mHasLoadedOnce is false and the page is visible.
     */
    private void emptyToErrorRefreshingView(String content) {
        if (emptyView == null) {
            emptyView = new EmptyView(mActivity);
        }
        emptyView.setContent(content);
        emptyView.onActionBtnClick(mActivity.getResources().getString(R.string.apply_card_list_refresh_too),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        isPullDownToRefresh = true;
                        pageNo = 1;
                        lazyLoad();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
    }

    /**
     * Result of every request from mWIKRequestManager; handles only BBS_USER_THREAD_FAVORITE_LIST,
     * and any failed result switches to the retry view.
     */
    @Override
    public void callBack(ResultCode resultCode, WIKNetParams netAction, Object obj, Object getData) {
        // Called first so the pull spinner stops whatever the outcome.
        mPullToRefreshListView.onRefreshComplete();
        if (netAction != null && resultCode == ResultCode.SUCCEED) {
            if (netAction.getActionCode() == ActionCode.BBS_USER_THREAD_FAVORITE_LIST) {
                if (obj != null && obj instanceof BBSUserThreadFavoriteListRspEntity) {
                    // Stored even when its list is empty, so onPullUpToRefresh from then on
                    // depends only on isHadNext.
                    mBBSUserThreadFavoriteListRspEntity = (BBSUserThreadFavoriteListRspEntity) obj;
                    if (mBBSUserThreadFavoriteListRspEntity != null
                            && mBBSUserThreadFavoriteListRspEntity.getThreadFavoriteList() != null
                            && mBBSUserThreadFavoriteListRspEntity.getThreadFavoriteList().size() > 0) {
                        // A non-empty page blocks repeat lazy loads and records the page; for
                        // example, after pages 1 and 2 loadedPageNo is 2 and the next pull-up asks
                        // for page 3.
                        mHasLoadedOnce = true;
                        loadedPageNo = pageNo;
                        isHadNext = true;
                        // In replace mode the old rows are cleared before the new page is
                        // appended, so a refresh never mixes old and new entries.
                        if (isPullDownToRefresh) {
                            mTheadUserPostLists.clear();
                            if (mBBSMinePostFavoriteAdapter != null) {
                                mBBSMinePostFavoriteAdapter.notifyDataSetChanged();
                            }
                        }
                        // Appends the page to the accumulated list, then hands the adapter a full
                        // copy through setData.
                        mTheadUserPostLists.addAll(mBBSUserThreadFavoriteListRspEntity.getThreadFavoriteList());
                        mBBSMinePostFavoriteAdapter.setData(mTheadUserPostLists);
                        if (mBBSMinePostFavoriteAdapter.getCount() <= 0) {
                            emptyToNoDataView();
                        }
                    } else {
                        // An empty page ends paging but leaves loadedPageNo unchanged; for
                        // example, if page 3 is empty, rows from pages 1 and 2 stay and later
                        // pull-ups show the toast.
                        isHadNext = false;
                        // The list is cleared only on a refresh; when appending, the earlier rows
                        // stay and the no-data content only appears once the adapter is empty.
                        if (isPullDownToRefresh) {
                            mTheadUserPostLists.clear();
                            mBBSMinePostFavoriteAdapter.setData(mTheadUserPostLists);
                        }
                        emptyToNoDataView();
                        // For this one result code the server's message and code are shown to the
                        // user as a toast.
                        if (mBBSUserThreadFavoriteListRspEntity != null
                                && "505000".equals(mBBSUserThreadFavoriteListRspEntity.getCode())) {
                            ToastUtil.showToast(mActivity, mBBSUserThreadFavoriteListRspEntity.getMessage() + "["
                                    + mBBSUserThreadFavoriteListRspEntity.getCode() + "]");
                        }
                    }
                } else {
                    // A response of an unexpected type is treated like an empty page.
                    isHadNext = false;
                    emptyToNoDataView();
                }
            }
        } else {
            // Covers every non-success result, as well as a null netAction.
            emptyToErrorRefreshingView(mActivity.getResources().getString(R.string.net_fail));
        }

    }

    /**
     * Adapter that copies the fragment's list in setData and renders each favorite as a post row,
     * tagging the row with its entity for onItemClick.
     */
    private class BBSMinePostFavoriteAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflator;

        /**
         * Owned by the adapter; replaced in full by setData and never shared with the fragment's
         * list.
         */
        private ArrayList<BBSThreadFavoriteEntity> mCallbackLists = new ArrayList<BBSThreadFavoriteEntity>();

        public BBSMinePostFavoriteAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        /**
         * Clears and refills from the given list, then redraws; a null or empty argument leaves
         * the adapter empty, which brings up the empty view.
         */
        public void setData(ArrayList<BBSThreadFavoriteEntity> datas) {
            if (mCallbackLists == null) {
                mCallbackLists = new ArrayList<BBSThreadFavoriteEntity>();
            }
            mCallbackLists.clear();
            if (datas != null && datas.size() > 0) {
                mCallbackLists.addAll(datas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCallbackLists != null ? mCallbackLists.size() : 0;
        }

        @Override
        public BBSThreadFavoriteEntity getItem(int position) {
            // Returns null for any position outside the list instead of throwing; getView has a
            // blank-row branch for that case.
            return mCallbackLists != null && mCallbackLists.size() > position && position >= 0 ? mCallbackLists
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The id is the position itself, or 0 when out of range.
            return mCallbackLists != null && mCallbackLists.size() > position ? position : 0;
        }

        /**
         * Uses the ViewHolder pattern: views are looked up once per new row and reused from the
         * tag when the list recycles a row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated with no parent, so the layout's root attributes are not
            // applied against the list.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_bbs_posts_lists_item, null);
                viewHolder = new ViewHolder();

                viewHolder.imgBBSPostlistItemIcon = (ImageView) convertView
                        .findViewById(R.id.imgBBSPostlistItemIcon);
                viewHolder.tvBBSPostlistItemName = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemName);
                viewHolder.tvBBSPostlistItemSendTime = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemSendTime);
                viewHolder.tvBBSPostlistItemLevel = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemLevel);
                viewHolder.tvBBSPostlistItemViewNum = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemViewNum);
                viewHolder.tvBBSPostlistItemChatNum = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemChatNum);
                viewHolder.tvBBSPostlistItemDing = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemDing);
                viewHolder.tvBBSPostlistItemJing = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemJing);
                viewHolder.tvBBSPostlistItemTu = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemTu);
                viewHolder.tvBBSPostlistItemSendTitle = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemSendTitle);
                viewHolder.tvBBSPostlistItemContent = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemContent);
                viewHolder.tvBBSPostlistItemTime = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemTime);
                viewHolder.tvBBSPostlistItemState = (TextView) convertView
                        .findViewById(R.id.tvBBSPostlistItemState);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The entity is stored under a resource-id key so it does not replace the ViewHolder
            // kept in the plain tag.
            BBSThreadFavoriteEntity entity = getItem(position);
            convertView.setTag(R.string.key_tag_bbs_mineposts_fav_list_item, entity);
            if (entity != null) {
                BBSThreadEntity threadEntity = entity.getThreadInfo();
                if (threadEntity != null) {
                    // Fields of the thread's user info are read without a null check, so every
                    // thread here must carry user info.
                    LoadUtils.displayImage(mContext, viewHolder.imgBBSPostlistItemIcon, threadEntity
                            .getUserInfo().getUserPortrait(), R.drawable.icon_user_default,
                            R.drawable.icon_user_default);
                    viewHolder.tvBBSPostlistItemName.setText(threadEntity.getUserInfo().getUserName());
                    viewHolder.tvBBSPostlistItemSendTime.setText(WIKDateUtils.getStandardDate(threadEntity
                            .getCreateTime()));
                    viewHolder.tvBBSPostlistItemLevel.setText(threadEntity.getUserInfo().getUserNicknameLevel());
                    viewHolder.tvBBSPostlistItemLevel.setBackgroundResource(R.drawable.view_bbs_card_level);
                    // Compound drawables show only after setBounds; both icons are sized to a 24dp
                    // square converted to pixels.
                    Drawable viewsImg = getResources().getDrawable(R.drawable.bbs_invitation_detal_xianshi);
                    viewsImg.setBounds(0, 0, WIKUtils.dip2px(mContext, 24), WIKUtils.dip2px(mContext, 24));
                    viewHolder.tvBBSPostlistItemViewNum.setCompoundDrawables(viewsImg, null, null, null);
                    viewHolder.tvBBSPostlistItemViewNum.setText(threadEntity.getVisitCount() + "");
                    Drawable chatsImg = getResources().getDrawable(R.drawable.bbs_home_comment);
                    chatsImg.setBounds(0, 0, WIKUtils.dip2px(mContext, 24), WIKUtils.dip2px(mContext, 24));
                    viewHolder.tvBBSPostlistItemChatNum.setCompoundDrawables(chatsImg, null, null, null);
                    viewHolder.tvBBSPostlistItemChatNum.setText(threadEntity.getReplyCount() + "");

                    // Each digit present in the tag string turns one badge on; for example, "1,3"
                    // shows the Ding and Tu badges and hides Jing.
                    String iconTagStr = threadEntity.getIconTagStr();
                    if (iconTagStr.contains("1")) {
                        viewHolder.tvBBSPostlistItemDing.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvBBSPostlistItemDing.setVisibility(View.GONE);
                    }
                    if (iconTagStr.contains("2")) {
                        viewHolder.tvBBSPostlistItemJing.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvBBSPostlistItemJing.setVisibility(View.GONE);
                    }
                    if (iconTagStr.contains("3")) {
                        viewHolder.tvBBSPostlistItemTu.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.tvBBSPostlistItemTu.setVisibility(View.GONE);
                    }
                    viewHolder.tvBBSPostlistItemSendTitle.setText(threadEntity.getSubject());
                    // The title is marked selected when the local database records the thread as
                    // read, so the layout can style read and unread titles differently.
                    if (WIKDbManager.getInstance().queryBBSThreadReadState(threadEntity.getTid())) {
                        viewHolder.tvBBSPostlistItemSendTitle.setSelected(true);
                    } else {
                        viewHolder.tvBBSPostlistItemSendTitle.setSelected(false);
                    }
                    viewHolder.tvBBSPostlistItemContent.setText(threadEntity.getContent());
                }
                // The favorite time appears only when it is positive; otherwise the field is
                // cleared so a recycled row does not show an old value.
                if (entity.getFavoriteTime() > 0) {
                    viewHolder.tvBBSPostlistItemTime.setText("收藏于:"
                            + WIKDateUtils.getStandardDate(entity.getFavoriteTime()));
                } else {
                    viewHolder.tvBBSPostlistItemTime.setText("");
                }
            } else {
                // Blank row for a null item, with every text cleared so a recycled view shows
                // nothing stale.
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

            return convertView;
        }

        private class ViewHolder {
            ImageView imgBBSPostlistItemIcon;
            TextView tvBBSPostlistItemName;
            TextView tvBBSPostlistItemSendTime;
            TextView tvBBSPostlistItemLevel;
            TextView tvBBSPostlistItemViewNum;
            TextView tvBBSPostlistItemChatNum;
            TextView tvBBSPostlistItemDing;
            TextView tvBBSPostlistItemJing;
            TextView tvBBSPostlistItemTu;
            TextView tvBBSPostlistItemSendTitle;
            TextView tvBBSPostlistItemContent;
            TextView tvBBSPostlistItemTime;
            TextView tvBBSPostlistItemState;
        }

    }

    /**
     * Opens the thread detail page for the tapped row, taking the entity from the row's tag
     * instead of looking it up by position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // The tag is set in getView, so the entity always matches what the row shows, whatever
        // offset there may be between click position and adapter index.
        Object objEntity = view.getTag(R.string.key_tag_bbs_mineposts_fav_list_item);
        if (objEntity != null && objEntity instanceof BBSThreadFavoriteEntity) {
            BBSThreadFavoriteEntity entity = (BBSThreadFavoriteEntity) objEntity;
            // The thread info is read without a null check, so a favorite whose thread info is
            // missing would throw here.
            UIUtils.openBBSThreadDetailPage(mActivity, entity.getThreadInfo().getTid());
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}
