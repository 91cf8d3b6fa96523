/*
 * Builds the logged-in forum home screen: an ad carousel, three forum lists (followed, browsed and
 * liked) and a grid of quick-entry thread classes, all inside a pull-down-to-refresh scroll view.
 * onCreateView wires the views. initData then fills each list from the per-user database cache and
 * sends four network requests. Every response comes back through callBack, which routes on the
 * action code and refreshes the matching list and section visibility. Follow, unfollow and pin
 * actions pass the chosen forum through mCurrentTempEntry, which is set before the edit request
 * and read when its response arrives. The three list adapters read the fragment's expand flags,
 * which cap each list at five rows until the user expands it.
 */
package com.beltetec.kashen.ui.fragment.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSThreadClassListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSUserForumFavoriteListRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig.ActionCode;
import com.beltetec.kashen.model.WIKNetConfig.ResultCode;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKRequestManager.OnRequestCallBackListener;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.bbs.BBSForumListActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSForumNormalDetailslActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSSearchHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.BBSTabHomeActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.NetworkUtil.NET_TYPE;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.kashen.widget.WIKImageViewPager.ImageCycleViewListener;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.kashen.widget.WIKTitlebar.WIKTitleBarListener;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * 论坛主页面第一子页面(登陆状态)
 * <p>
 *
 */
public class BBSHomeLoginFragment extends BaseFragment implements OnRequestCallBackListener, OnClickListener, OnRefreshListener2<ScrollView> {

    /**
     * Log tag, used only when an item click receives a null forum.
     */
    private static final String                    TAG                        = "BBSHomeLoginFragment";
    /**
     * Starts with a fixed id, but initData replaces it with the last selected city from the
     * location manager. updateAdsData then uses it to pick the cached ads.
     */
    private String                                mCityId                    = "110100";

    /**
     * Page index sent with the followed-list and browse/like requests. Pull-down refresh resets it
     * to 1, and nothing else here changes it.
     */
    private int                                    pageNum                    = 1;
    /**
     * Page size for those same requests, so each list asks for up to 100 forums at once.
     */
    private int                                    pageCount                  = 100;

    // Views
    private WIKTitlebar                            mTitlebar;

    /**
     * Each of the three forum lists is driven by its own adapter, created and attached in
     * initData.
     */
    private ScrollViewContainsListView            mListiviewBbsHomeMyAttention;        // 我的关注
    private ScrollViewContainsListView            mListiviewBbsHomeBrowse;             // 浏览过的
    private ScrollViewContainsListView            mListiviewBbsHomeLike;               // 喜欢的

    /**
     * Arrow icons beside each section's expand toggle. The update...ImgByStatus methods swap each
     * one between the up and down drawables to match its expand flag.
     */
    private ImageView                              mImgBbsHomeAttentionAll;             // 关注的
    private ImageView                              mImgBbsHomeBrowseMore;               // 浏览过的
    private ImageView                              mImgBbsHomeLikeMore;                 // 喜欢的
    /**
     * Quick-entry grid fed by ThreadClassAdapger. updateThreadClassUI hides it whenever
     * mThreadClassList is empty.
     */
    private ScrollViewContainsGridview            mGridviewBbsHomeThreadClass;         // bbs分类

    /**
     * Ad carousel. It starts cycling in onResume, receives pushImageCycle in onPause, and
     * viewPagerInit hides it when there are no cached ads.
     */
    private WIKImageViewPager                      mWIKImageViewPager;
    /**
     * The ...All and ...More layouts are the expand toggles, shown only when their list holds more
     * than five forums. The MyAttention, Browse and Like layouts wrap whole sections and are
     * hidden when their list is empty.
     */
    private LinearLayout                            mLlBbsHomeAttentionAll;
    private LinearLayout                            mLlBbsHomeMyAttention;
    private LinearLayout                            mLlBbsHomeLike;
    private LinearLayout                            mLlBbsHomeLikeMore;
    private LinearLayout                            mLlBbsHomeBrowseMore;
    private LinearLayout                            mLlBbsHomeBrowse;
    private LinearLayout                            mBbslogSearchLayout;                // 搜索框
    private LinearLayout                            mBbsHomeLoginSettingBoard;          // 添加版块

    /**
     * Set to pull-down-only mode in initView. onRefreshComplete is called from callBack and from
     * the offline branches of the request methods, so the spinner stops in both cases.
     */
    private PullToRefreshScrollView               mScrollViewBBSHomeLogin;
    private BBSBrowseAdapter                      mBrowseAdapter;
    private BBSAttentionAdapter                    mAttentionAdapter;
    private BBSLikeAdapter                        mLikeAdapter;
    private ThreadClassAdapger                   mThreadClassAdapger;

    /**
     * Host activity, cast in onAttach. It serves as the context for inflating, toasts, analytics
     * and launching pages, and it owns the loading dialog that edit requests show and callBack
     * dismisses.
     */
    private BBSTabHomeActivity                     mBBSTabHomeActivity;
    /**
     * Forum that the last follow, unfollow or pin action was aimed at. Adapter clicks set it
     * before the edit request goes out, and callBack reads it when the response arrives. Only one
     * pending edit is tracked: a second click before the first response replaces it.
     */
    private BBSForumEntity                         mCurrentTempEntry;

    /**
     * Created in initView with this fragment as the listener, so every request it sends reports
     * back through callBack.
     */
    private WIKRequestManager                       mWIKRequestManager;
    /**
     * Built on the first showPopUp call and reused for every later one.
     */
    private PopupWindow                            mPopupWindowAttention;

    /**
     * Source lists for the three forum adapters. Each adapter's setData copies the elements into
     * its own list, so after changing one of these lists, setData must be called again before the
     * rows change.
     */
    private List<BBSForumEntity>                   mAttentionForumList      = new ArrayList<BBSForumEntity>();
    private List<BBSForumEntity>                   mLikeForumList           = new ArrayList<BBSForumEntity>();
    private List<BBSForumEntity>                   mBrowseForumList         = new ArrayList<BBSForumEntity>();
    /**
     * Quick-entry classes. ThreadClassAdapger shows them at grid positions 1 and up, around two
     * fixed cells.
     */
    private ArrayList<ThreadClassEntity>          mThreadClassList         = new ArrayList<ThreadClassEntity>();

    /**
     * Expand flags, read directly by the adapters' getCount. onClick flips them and then notifies
     * the matching adapter.
     */
    private boolean                                isShowAttentionAll       = false;
    private boolean                                isShowBrowseAll          = false;
    /**
     * callBack reads this after a successful follow (type 1) to decide whether the forum is
     * removed from the browsed list or from the liked list.
     */
    private boolean                                isBrowseOrLike           = false;                          // 是否是浏览过的点击(true),还是喜欢的点击(false)
    private boolean                                isShowLikeAll            = false;
    /**
     * Ads in the order they were handed to the carousel. onImageClick indexes this list by the
     * clicked carousel position.
     */
    private ArrayList<AdsEntity>                  mAdsLists                = new ArrayList<AdsEntity>();

    /**
     * Reloads the ads from cache every time the fragment resumes, so a change of city or of the
     * cached ads shows up on return. It then restarts cycling and re-checks the unread-notice
     * icon.
     */
    @Override
    public void onResume() {
        updateAdsData();
        mWIKImageViewPager.startImageCycle();
        // 刷新消息UI
        updateTitleBarLeftViewByMessage();
        super.onResume();
    }

    /**
     * Stops the cycling counterpart of startImageCycle in onResume while the fragment is not
     * visible.
     */
    @Override
    public void onPause() {
        mWIKImageViewPager.pushImageCycle();
        super.onPause();
    }

    /**
     * The host must be a BBSTabHomeActivity, or the cast throws. onAttach runs before
     * onCreateView, so the field is set by the time initView and initData use it.
     */
    @Override
    public void onAttach(Activity activity) {
        mBBSTabHomeActivity = (BBSTabHomeActivity) activity;
        super.onAttach(activity);
    }

    /**
     * initView must run before initData, because initData attaches adapters to list views that
     * initView looks up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bbs_home_login, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * Left empty; all setup runs from onCreateView instead.
     */
    @Override
    protected void initViewAfterOnCreate() {
    }

    @Override
    protected void initDataAfterOnCreate() {
    }

    /**
     * Creates the request manager first, so that the request methods initData calls later have it
     * ready.
     */
    private void initView(View view) {
        mWIKRequestManager = new WIKRequestManager(mBBSTabHomeActivity, this);

        mTitlebar = (WIKTitlebar) view.findViewById(R.id.titlebarBBSHomeLogin);
        mTitlebar.setTitlebarTitle("社区");
        mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_home_tongzhi);
        // Only the left (notice) icon reacts to clicks; a right-side click does nothing.
        mTitlebar.setTitleBarListener(new WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object callbackObj) {

            }

            @Override
            public void onLeftViewClick(Object callbackObj) {
                // Logs an analytics event under this class's event id, then opens the notice list.
                WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                        WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "通知");
                UIUtils.openBBSNotifyListActivity(mBBSTabHomeActivity);
            }
        });

        mBbslogSearchLayout = (LinearLayout) view.findViewById(R.id.bbs_search_entrance_layout);
        mScrollViewBBSHomeLogin = (PullToRefreshScrollView) view.findViewById(R.id.scrollViewBBSHomeLogin);
        mWIKImageViewPager = (WIKImageViewPager) view.findViewById(R.id.viewpagerBBSHomeLogin);
        mBbsHomeLoginSettingBoard = (LinearLayout) view.findViewById(R.id.bbsHomeLoginSettingBoard);

        mLlBbsHomeMyAttention = (LinearLayout) view.findViewById(R.id.llBbsHomeMyAttention);
        mListiviewBbsHomeMyAttention = (ScrollViewContainsListView) view.findViewById(R.id.listiviewBbsHomeMyAttention);
        mLlBbsHomeAttentionAll = (LinearLayout) view.findViewById(R.id.llBbsHomeAttentionAll);
        mImgBbsHomeAttentionAll = (ImageView) view.findViewById(R.id.imgBbsHomeAttentionAll);

        mLlBbsHomeBrowse = (LinearLayout) view.findViewById(R.id.llBbsHomeBrowse);
        mListiviewBbsHomeBrowse = (ScrollViewContainsListView) view.findViewById(R.id.listiviewBbsHomeBrowse);
        mLlBbsHomeBrowseMore = (LinearLayout) view.findViewById(R.id.llBbsHomeBrowseMore);
        mImgBbsHomeBrowseMore = (ImageView) view.findViewById(R.id.imgBbsHomeBrowseMore);

        mLlBbsHomeLike = (LinearLayout) view.findViewById(R.id.llBbsHomeLike);
        mListiviewBbsHomeLike = (ScrollViewContainsListView) view.findViewById(R.id.listiviewBbsHomeLike);
        mLlBbsHomeLikeMore = (LinearLayout) view.findViewById(R.id.llBbsHomeLikeMore);
        mImgBbsHomeLikeMore = (ImageView) view.findViewById(R.id.imgBbsHomeLikeMore);

        mGridviewBbsHomeThreadClass = (ScrollViewContainsGridview) view.findViewById(R.id.gridviewBbsHomeThreadClass);

        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        mScrollViewBBSHomeLogin.setMode(Mode.PULL_DOWN_TO_REFRESH);
        mScrollViewBBSHomeLogin.setOnRefreshListener(this);
        mScrollViewBBSHomeLogin.setPullToRefreshOverScrollEnabled(true);

        // All five clickable layouts share onClick, which switches on the view id.
        mBbslogSearchLayout.setOnClickListener(this);
        mBbsHomeLoginSettingBoard.setOnClickListener(this);
        mLlBbsHomeAttentionAll.setOnClickListener(this);
        mLlBbsHomeBrowseMore.setOnClickListener(this);
        mLlBbsHomeLikeMore.setOnClickListener(this);
    }

    /**
     * Fills every section from the local cache first, so content shows at once. It then requests
     * fresh data, and callBack overwrites the cached content as each response arrives. mCityId is
     * set here, before onResume runs updateAdsData.
     */
    private void initData() {

        // 我的关注
        mAttentionAdapter = new BBSAttentionAdapter(mBBSTabHomeActivity);
        mListiviewBbsHomeMyAttention.setAdapter(mAttentionAdapter);

        // 浏览过的
        mBrowseAdapter = new BBSBrowseAdapter(mBBSTabHomeActivity);
        mListiviewBbsHomeBrowse.setAdapter(mBrowseAdapter);

        // 喜欢的
        mLikeAdapter = new BBSLikeAdapter(mBBSTabHomeActivity);
        mListiviewBbsHomeLike.setAdapter(mLikeAdapter);

        // 快捷入口
        mThreadClassAdapger = new ThreadClassAdapger(mBBSTabHomeActivity);
        mGridviewBbsHomeThreadClass.setAdapter(mThreadClassAdapger);

        // 获取当前 mCityId
        mCityId = WIKLocationManager.getInstance().getLastSelectedCityId();
        // Each Data/UI pair fills the list from cache and then recomputes the section and toggle
        // visibility from the resulting size.
        updateMyAttentionData();
        updateMyAttentionUI();

        updateMyBrowseData();
        updateMyBrowseUI();

        updateMyLikeData();
        updateMyLikeUI();

        updateThreadClassData();
        updateThreadClassUI();

        // Four independent requests. Each one starts the titlebar spinner, and their responses may
        // arrive in any order. The browse and like requests share an action code, and callBack
        // tells them apart by the "type" entry in callBackParams.
        requestAttentionData();// 关注的
        requestBrowseData(1);// 浏览过的
        requestBrowseData(2);// 喜欢的
        requestThreadClassData();// 分类
    }

    /**
     * A null or empty list hides the whole grid; otherwise the grid is shown.
     */
    private void updateThreadClassUI() {
        if (mThreadClassList == null || mThreadClassList.size() <= 0) {
            mGridviewBbsHomeThreadClass.setVisibility(View.GONE);
        } else {
            mGridviewBbsHomeThreadClass.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the user's cached classes under key "3" for the logged-in user id. Unlike the
     * forum-list caches, an empty cached list is accepted here and replaces the current list.
     */
    private void updateThreadClassData() {
        UserCacheDataEntity<ThreadClassEntity> forumListCache = WIKDbManager.getInstance()
                .queryUserCacheData(ThreadClassEntity.class, "3", LoginUserDbUtils.getInstance().getLoginUserId());

        if (forumListCache != null && forumListCache.getDataList() != null) {
            mThreadClassList.clear();
            mThreadClassList.addAll(forumListCache.getDataList());
            mThreadClassAdapger.setData(mThreadClassList);
        }
    }

    /**
     * Clears mAdsLists before reading the cache. With no cached ads the list stays empty, and
     * viewPagerInit hides the carousel. With, say, two cached ads, both are copied, handed to the
     * pager with the click listener, and the carousel is shown.
     */
    private void updateAdsData() {
        String userId = LoginUserDbUtils.getInstance().getLoginUserId();
        ArrayList<AdsEntity> adsListTemp = WIKDbManager.getInstance().queryAdsListCache(userId, mCityId, "bbs_index");
        mAdsLists.clear();
        if (adsListTemp == null || adsListTemp.size() <= 0) {
        } else {
            mAdsLists.clear();
            mAdsLists.addAll(adsListTemp);
            mWIKImageViewPager.setImageResources(WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsLists), mAdCycleViewListener);
        }
        viewPagerInit();
    }

    /**
     * Does nothing when no user is logged in. Otherwise an unread count above 0 selects the unread
     * notice icon, and 0 restores the normal one.
     */
    private void updateTitleBarLeftViewByMessage() {
        if (LoginUserDbUtils.getInstance().getLoginUserInfo() != null) {
            int messageHasReadNum = WIKDbManager.getInstance().queryBBSNotifyUnReadCount(LoginUserDbUtils.getInstance().getLoginUserInfo().getUserId());
            if (messageHasReadNum > 0) {
                // 未读
                mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_tongzhi_unread);
            } else {
                // 已读
                mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_home_tongzhi);
            }
        }
    }

    // 我的关注
    private void updateMyAttentionData() {
        // Reads the followed forums cached under key "BBSForumEntity". A missing or empty cache
        // leaves the current list untouched, so emptying the followed list never happens through
        // this path.
        UserCacheDataEntity<BBSForumEntity> forumListCache = WIKDbManager.getInstance()
                .queryUserCacheData(BBSForumEntity.class, "BBSForumEntity", LoginUserDbUtils.getInstance().getLoginUserId());

        if (forumListCache != null && forumListCache.getDataList() != null && forumListCache.getDataList().size() > 0) {
            mAttentionForumList.clear();
            mAttentionForumList.addAll(forumListCache.getDataList());

            mAttentionAdapter.setData(mAttentionForumList);
        }
    }

    /** 根据数据改变控件状态 */
    private void updateMyAttentionUI() {
        if (mAttentionForumList.size() <= 0) { // 判断是否显示 “我的关注” 列表
            mLlBbsHomeMyAttention.setVisibility(View.GONE);
        } else {
            mLlBbsHomeMyAttention.setVisibility(View.VISIBLE);
            if (mAttentionForumList.size() > 5) {
                mLlBbsHomeAttentionAll.setVisibility(View.VISIBLE);
            } else {
                mLlBbsHomeAttentionAll.setVisibility(View.GONE);
            }
        }
    }

    // 浏览过的
    private void updateMyBrowseData() {
        // Browsed forums live under cache key "1", the same type number requestBrowseData uses for
        // them. A missing or empty cache keeps the current list.
        UserCacheDataEntity<BBSForumEntity> forumListCache = WIKDbManager.getInstance().queryUserCacheData(BBSForumEntity.class,
                "1", LoginUserDbUtils.getInstance().getLoginUserId());

        if (forumListCache != null && forumListCache.getDataList() != null && forumListCache.getDataList().size() > 0) {
            mBrowseForumList.clear();
            mBrowseForumList.addAll(forumListCache.getDataList());
            mBrowseAdapter.setData(mBrowseForumList);
        }

    }

    /**
     * Same rule as the followed list: an empty list hides the section, and the toggle appears only
     * above five entries.
     */
    private void updateMyBrowseUI() {
        if (mBrowseForumList.size() <= 0) {
            mLlBbsHomeBrowse.setVisibility(View.GONE);
        } else {
            mLlBbsHomeBrowse.setVisibility(View.VISIBLE);
            if (mBrowseForumList.size() > 5) {
                mLlBbsHomeBrowseMore.setVisibility(View.VISIBLE);
            } else {
                mLlBbsHomeBrowseMore.setVisibility(View.GONE);
            }

        }
    }

    // 喜欢的
    private void updateMyLikeData() {
        // Liked forums live under cache key "2", matching requestBrowseData(2). A missing or empty
        // cache keeps the current list.
        UserCacheDataEntity<BBSForumEntity> forumListCache = WIKDbManager.getInstance().queryUserCacheData(BBSForumEntity.class,
                "2", LoginUserDbUtils.getInstance().getLoginUserId());

        if (forumListCache != null && forumListCache.getDataList() != null && forumListCache.getDataList().size() > 0) {
            mLikeForumList.clear();
            mLikeForumList.addAll(forumListCache.getDataList());
            mLikeAdapter.setData(mLikeForumList);
        }
    }

    /**
     * Same visibility rule as the other two sections, applied to the liked list.
     */
    private void updateMyLikeUI() {
        if (mLikeForumList.size() <= 0) {
            mLlBbsHomeLike.setVisibility(View.GONE);
        } else {
            mLlBbsHomeLike.setVisibility(View.VISIBLE);
            if (mLikeForumList.size() > 5) {
                mLlBbsHomeLikeMore.setVisibility(View.VISIBLE);
            } else {
                mLlBbsHomeLikeMore.setVisibility(View.GONE);
            }
        }
    }

    /** 更新此区域的展开按钮显示样式 */
    private void updateBBSAttentionAllImgByStatus(boolean isShowAttentionAll) {
        if (isShowAttentionAll) {
            mImgBbsHomeAttentionAll.setImageResource(R.drawable.bbs_home_up);
        } else {
            mImgBbsHomeAttentionAll.setImageResource(R.drawable.bbs_home_down);
        }
    }

    /** 更新此区域的展开按钮显示样式 */
    private void updateBBSBrowseAllImgByStatus(boolean isShowBrowseAll) {
        if (isShowBrowseAll) {
            mImgBbsHomeBrowseMore.setImageResource(R.drawable.bbs_home_up);
        } else {
            mImgBbsHomeBrowseMore.setImageResource(R.drawable.bbs_home_down);
        }
    }

    /** 更新此区域的展开按钮显示样式 */
    private void updateBBSLikeAllImgByStatus(boolean isShowLikeAll) {
        if (isShowLikeAll) {
            mImgBbsHomeLikeMore.setImageResource(R.drawable.bbs_home_up);
        } else {
            mImgBbsHomeLikeMore.setImageResource(R.drawable.bbs_home_down);
        }
    }

    // 请求 我的关注 数据
    private void requestAttentionData() {
        if (NetworkUtil.getNetType(mBBSTabHomeActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(mBBSTabHomeActivity, "网络不给力");
            mScrollViewBBSHomeLogin.onRefreshComplete();
        } else {
            mTitlebar.onStartRefreshing();
            mWIKRequestManager.requestBBSUserForumFavoriteList(pageNum, pageCount);
        }
    }

    // 我的关注相关操作 额外添加(type = 1) 取消关注(type = 2) 置顶(type = 3)
    private void requestBBSUserForumFavoriteEdit(String fid, int type) {
        if (NetworkUtil.getNetType(mBBSTabHomeActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(mBBSTabHomeActivity, "网络不给力");
            mBBSTabHomeActivity.dismissLoadingDialog();
        } else {
            mBBSTabHomeActivity.showDefaultLoadingDialog();
            mWIKRequestManager.requestBBSUserForumFavoriteEdit(type, fid);
        }
    }

    // 请求 浏览过的,喜欢的 数据
    private void requestBrowseData(int type) {
        if (NetworkUtil.getNetType(mBBSTabHomeActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(mBBSTabHomeActivity, "网络不给力");
            mScrollViewBBSHomeLogin.onRefreshComplete();
        } else {
            mTitlebar.onStartRefreshing();
            mWIKRequestManager.requestBBSForumList(type, "", pageNum, pageCount);
        }
    }

    // 请求快捷入口数据分类
    private void requestThreadClassData() {
        if (NetworkUtil.getNetType(mBBSTabHomeActivity) == NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(mBBSTabHomeActivity, "网络不给力");
        } else {
            mTitlebar.onStartRefreshing();
            // Asks for 6 classes on page 1, which the grid shows at positions 1 to 6.
            mWIKRequestManager.requestBBSThreadClassList(4, "", 1, 6);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    /**
     * Every response, including failures, first stops the titlebar spinner, the pull-refresh
     * spinner and the loading dialog, so no indicator is left running. The rest routes on the
     * request's action code.
     */
    @Override
    public void callBack(ResultCode resultCode, WIKNetParams netParams, Object rspEntity, Object callBackParams) {
        mTitlebar.onRefreshCompleted();
        mScrollViewBBSHomeLogin.onRefreshComplete();
        mBBSTabHomeActivity.dismissLoadingDialog();
        // On a failure or missing request params, no list changes, and every section keeps its
        // cached or earlier content.
        if (netParams == null || resultCode != ResultCode.SUCCEED) {
            mTitlebar.onRefreshCompleted();
            mScrollViewBBSHomeLogin.onRefreshComplete();
            mBBSTabHomeActivity.dismissLoadingDialog();
        } else {
            // 我的关注List
            if (netParams.getActionCode() == ActionCode.BBS_USER_FORUM_FAVORITE_LIST) {
                if (rspEntity != null && rspEntity instanceof BBSUserForumFavoriteListRspEntity) {
                    BBSUserForumFavoriteListRspEntity bbsForumListRspEntity = (BBSUserForumFavoriteListRspEntity) rspEntity;

                    // The server reports success as the string "200". The list itself is then
                    // reloaded from the database cache rather than from the response body.
                    if (bbsForumListRspEntity != null && "200".equals(bbsForumListRspEntity.getCode())) {
                        // 刷新UI
                        updateMyAttentionData();
                        updateMyAttentionUI();
                    }
                }
            } else if (netParams.getActionCode() == ActionCode.BBS_USER_FORUM_FAVORITE_EDIT) // 我的关注相关操作,取消,置顶 喜欢的板块
            {
                if (rspEntity != null && rspEntity instanceof BaseRspEntity) {
                    BaseRspEntity baseRspEntity = (BaseRspEntity) rspEntity;
                    if (baseRspEntity != null && "200".equals(baseRspEntity.getCode())) {
                        // 根据类型更新关注列表
                        if (Integer.parseInt(callBackParams.toString()) == 1) {
                            if (isBrowseOrLike) {
                                mBrowseForumList.remove(mCurrentTempEntry);
                                mBrowseAdapter.setData(mBrowseForumList);
                                mBrowseAdapter.notifyDataSetChanged();
                                updateMyBrowseUI();
                            } else {
                                // 点击了“喜欢的”
                                requestBrowseData(2);
                                mLikeForumList.remove(mCurrentTempEntry);
                                mLikeAdapter.setData(mLikeForumList);
                                mLikeAdapter.notifyDataSetChanged();
                                updateMyLikeUI();
                            }

                            // Appended at the end, then the followed list is fetched again so its
                            // server order replaces this local guess.
                            mAttentionForumList.add(mCurrentTempEntry);
                            mAttentionAdapter.setData(mAttentionForumList);

                            updateMyAttentionUI();
                            requestAttentionData();
                            ToastUtil.showToast(mBBSTabHomeActivity, "添加成功");
                        } else if (Integer.parseInt(callBackParams.toString()) == 2) {
                            mAttentionForumList.remove(mCurrentTempEntry);
                            mAttentionAdapter.setData(mAttentionForumList);
                            updateMyAttentionUI();
                            requestBrowseData(1); // 取消关注后重新请求浏览过的
                            if (mLikeForumList == null || mLikeForumList.size() <= 0) {
                                requestBrowseData(2); // 取消关注后重新请求喜欢的
                            }
                        } else if (Integer.parseInt(callBackParams.toString()) == 3) {
                            mAttentionForumList.remove(mCurrentTempEntry);
                            mAttentionForumList.add(0, mCurrentTempEntry);
                            mAttentionAdapter.setData(mAttentionForumList);
                            requestAttentionData();
                            ToastUtil.showToast(mBBSTabHomeActivity, "置顶成功");
                        }
                    } else {
                        ToastUtil.showToast(mBBSTabHomeActivity, baseRspEntity.getMessage());
                    }
                }
            } else if (netParams.getActionCode() == ActionCode.BBS_FORUM_LIST) {// 浏览过的 或者 喜欢的
                if (rspEntity != null && rspEntity instanceof BBSForumListRspEntity) {
                    BBSForumListRspEntity bbsForumListRspEntity = (BBSForumListRspEntity) rspEntity;

                    if (bbsForumListRspEntity != null && "200".equals(bbsForumListRspEntity.getCode())) {
                        // 浏览过的 或者 喜欢的 数据
                        if (bbsForumListRspEntity == null || bbsForumListRspEntity.getForumList() == null || bbsForumListRspEntity.getForumList().size() == 0) {
                            if (((HashMap<String, String>) callBackParams).get("type").equals("2")) {
                                updateMyLikeUI();
                            } else {
                                updateMyBrowseUI();
                            }
                            return;
                        }
                        // A non-empty result replaces the chosen list wholesale, and the matching
                        // adapter gets a fresh copy.
                        if (((HashMap<String, String>) callBackParams).get("type").equals("2")) {
                            mLikeForumList.clear();
                            mLikeForumList.addAll(bbsForumListRspEntity.getForumList());
                            mLikeAdapter.setData(mLikeForumList);

                            updateMyLikeUI();
                        } else {
                            mBrowseForumList.clear();
                            mBrowseForumList.addAll(bbsForumListRspEntity.getForumList());
                            mBrowseAdapter.setData(mBrowseForumList);

                            updateMyBrowseUI();
                        }
                    } else {
                        // On a non-200 code the current list is kept, and only its visibility is
                        // recomputed.
                        if (((HashMap<String, String>) callBackParams).get("type").equals("2")) {
                            updateMyLikeUI();
                        } else {
                            updateMyBrowseUI();
                        }
                    }
                }
            } else if (netParams.getActionCode() == ActionCode.BBS_THREADCLASS_LIST) {
                // A non-empty list replaces the classes. updateThreadClassUI runs whenever the
                // response type matches, even on a non-200 code, so the grid's visibility always
                // follows the list it currently holds.
                if (rspEntity != null && rspEntity instanceof BBSThreadClassListRspEntity) {
                    BBSThreadClassListRspEntity bbsUserForumFavoriteEditRspEntity = (BBSThreadClassListRspEntity) rspEntity;
                    if (bbsUserForumFavoriteEditRspEntity != null && "200".equals(bbsUserForumFavoriteEditRspEntity.getCode())) {
                        if (bbsUserForumFavoriteEditRspEntity != null && bbsUserForumFavoriteEditRspEntity.getThreadClassList() != null
                                && bbsUserForumFavoriteEditRspEntity.getThreadClassList().size() != 0) {
                            mThreadClassList.clear();
                            mThreadClassList.addAll(bbsUserForumFavoriteEditRspEntity.getThreadClassList());
                            mThreadClassAdapger.setData(mThreadClassList);
                        }
                    }
                    updateThreadClassUI();
                }
            }
        }
    }

    /**
     * Updates the refresh-time label and resets the page. Only the followed list is re-requested;
     * the browse, like and class sections keep their content until some other action fetches them.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), mBBSTabHomeActivity);
        pageNum = 1;
        requestAttentionData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    /**
     * Click-trace enter and exit calls bracket the switch, so every tracked click is closed even
     * when no case matches.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {

            // 搜索框点击
        case R.id.bbs_search_entrance_layout:
            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "搜索");
            Intent intent = new Intent(mBBSTabHomeActivity, BBSSearchHomeActivity.class);
            startActivity(intent);
            break;

            // 设置专区
        case R.id.bbsHomeLoginSettingBoard:
            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "设置专区");
            Intent intentForumList = new Intent(mBBSTabHomeActivity, BBSForumListActivity.class);
            startActivity(intentForumList);
            break;

            // 我的关注中的 展开
        case R.id.llBbsHomeAttentionAll:
            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "展开-关注的");
            // Flips the flag. notifyDataSetChanged makes getCount re-read it, so the list grows
            // from five rows to all of them, or shrinks back.
            isShowAttentionAll = !isShowAttentionAll ? true : false;
            updateBBSAttentionAllImgByStatus(isShowAttentionAll);
            mAttentionAdapter.notifyDataSetChanged();
            break;

            // 浏览过的中 展开
        case R.id.llBbsHomeBrowseMore:
            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "展开-浏览过的");
            isShowBrowseAll = !isShowBrowseAll ? true : false;
            updateBBSBrowseAllImgByStatus(isShowBrowseAll);
            mBrowseAdapter.notifyDataSetChanged();
            break;

            // 喜欢的 展开
        case R.id.llBbsHomeLikeMore:
            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "展开-喜欢的");
            isShowLikeAll = !isShowLikeAll ? true : false;
            updateBBSLikeAllImgByStatus(isShowLikeAll);
            mLikeAdapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /** 跳转至版块详情页面 */
    protected void onBBSForumItemClick(BBSForumEntity bbsForumEntity) {
        if (bbsForumEntity == null) {
            LogController.i(TAG, "onBBSForumItemClick() failed, data is null.");
        } else {
            if (!TextUtils.isEmpty(bbsForumEntity.getBankId())) {
                UIUtils.openBBSBankForumDetailsActivity(mBBSTabHomeActivity, bbsForumEntity.getName(), bbsForumEntity.getFid(), bbsForumEntity.getBankId());

            } else {
                UIUtils.oppenBBSNormalForumDetailsActivity(mBBSTabHomeActivity, bbsForumEntity.getName(), bbsForumEntity.getFid());
            }
        }
    }

    // 弹出点击弹出popwindow
    private void showPopUp(View v, final BBSForumEntity entity) {
        if (mPopupWindowAttention == null) {
            View operationView = LayoutInflater.from(mBBSTabHomeActivity).inflate(R.layout.bbs_home_attention_ppw, null);
            TextView cancel = (TextView) operationView.findViewById(R.id.bb_pp_cancel);
            TextView top = (TextView) operationView.findViewById(R.id.bbs_home_pp_top);

            // Wrap-content size, focusable and touchable outside, so a tap elsewhere can close the
            // popup.
            mPopupWindowAttention = new PopupWindow(operationView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindowAttention.setFocusable(true);
            mPopupWindowAttention.setOutsideTouchable(true);
            mPopupWindowAttention.setBackgroundDrawable(new BitmapDrawable());
            cancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mPopupWindowAttention.dismiss();
                    // Sends type 2 (unfollow) for the forum stored just before the popup opened.
                    requestBBSUserForumFavoriteEdit(mCurrentTempEntry.getFid(), 2);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            top.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    mPopupWindowAttention.dismiss();
                    // Sends type 3 (pin) for the same stored forum.
                    requestBBSUserForumFavoriteEdit(mCurrentTempEntry.getFid(), 3);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        // Anchored below the tapped row's attentionPP view, which the caller passes in.
        mPopupWindowAttention.showAsDropDown(v);
    }

    /** 适配“我的关注”列表 */
    public class BBSAttentionAdapter extends BaseAdapter {

        /**
         * Keeps its own list, filled only through setData.
         */
        private Context                  sContext;
        private LayoutInflater           sInflator;
        private List<BBSForumEntity>     sListAttention = new ArrayList<BBSForumEntity>();

        public BBSAttentionAdapter(Context context) {
            sContext = context;
            sInflator = LayoutInflater.from(sContext);
        }

        /**
         * Copies the given elements into a list it owns, so later edits to the fragment's list do
         * not reach the rows until setData is called again. A null or empty input leaves the
         * adapter empty.
         */
        public void setData(List<BBSForumEntity> bbsForumEntities) {
            if (sListAttention == null) {
                sListAttention = new ArrayList<BBSForumEntity>();
            }
            sListAttention.clear();
            if (bbsForumEntities != null && bbsForumEntities.size() > 0) {
                sListAttention.addAll(bbsForumEntities);
            }

            notifyDataSetChanged();
        }

        // 默认只显示5个列表项,如果点击了展开后才全部显示,
        @Override
        public int getCount() {
            // Example: with 8 forums it shows 5 while collapsed and 8 once expanded; with 3 forums
            // it shows 3 either way, since only sizes above five are capped.
            if (isShowAttentionAll && sListAttention != null && sListAttention.size() > 0) {
                return sListAttention.size();
            } else if (sListAttention != null && sListAttention.size() > 5) {
                return 5;
            } else if (sListAttention != null && sListAttention.size() < 6) {
                return sListAttention.size();
            } else {
                return 0;
            }

        }

        @Override
        public BBSForumEntity getItem(int position) {
            // Returns null for any position outside the list, and getView then blanks the row.
            if (sListAttention == null || position < 0 || position >= sListAttention.size()) {
                return null;
            }
            return sListAttention.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder tag. The click listeners are set again on every
         * bind, so they capture this position's forum and not that of the row's earlier use.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = sInflator.inflate(R.layout.view_bbs_home_my_attention_item, null);
                holder = new ViewHolder();
                holder.attentionAdd = (ImageView) convertView.findViewById(R.id.bbs_home_attention_thread_attention);
                holder.attentionHead = (ImageView) convertView.findViewById(R.id.bbs_home_attention_icon);
                holder.attentionTitle = (TextView) convertView.findViewById(R.id.bbs_home_attention_title);
                holder.attentionThreadCount = (TextView) convertView.findViewById(R.id.bbs_home_attention_thread_count);
                holder.attentionTime = (TextView) convertView.findViewById(R.id.bbs_home_attention_thread_time);
                holder.attentionPostCount = (TextView) convertView.findViewById(R.id.bbs_home_attention_psot_count);
                holder.attentionPP = convertView.findViewById(R.id.bb_home_attention_pp);
                holder.bbsHomeAttentionCount = (TextView) convertView.findViewById(R.id.bbs_home_attention_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BBSForumEntity bbsForumEntity = getItem(position);

            if (bbsForumEntity != null) {
                // 图标
                if (bbsForumEntity.getIconUrl() != null) {
                    // A null icon URL skips loading and shows the default bank logo directly.
                    LoadUtils.displayImage(mBBSTabHomeActivity, holder.attentionHead, bbsForumEntity.getIconUrl(), R.drawable.bbs_default_bank_logo,
                            R.drawable.bbs_default_bank_logo);
                } else {
                    holder.attentionHead.setImageResource(R.drawable.bbs_default_bank_logo);
                }
                // 版块标题
                holder.attentionTitle.setText(bbsForumEntity.getName());

                // 今日更新
                if (bbsForumEntity.getTodayPostCount() > 0) {
                    // Forums with no new posts today still show a bracketed 0.
                    holder.bbsHomeAttentionCount.setText("（" + bbsForumEntity.getTodayPostCount() + "）");
                } else {
                    holder.bbsHomeAttentionCount.setText("（" + "0" + "）");
                }

                // 主题
                int millionThread = bbsForumEntity.getThreadCount() / 10000;// 主题
                int millionThreadRemain = bbsForumEntity.getThreadCount() % 10000;
                // Counts of ten thousand or more are shown in units of 万, truncated: 25300 shows
                // as 2万 and 19999 as 1万, while 9999 is shown in full.
                if (millionThread > 0) {
                    holder.attentionThreadCount.setText("主题：" + millionThread + "万");
                } else {
                    holder.attentionThreadCount.setText("主题：" + bbsForumEntity.getThreadCount());
                }

                // 帖子
                int millionPost = bbsForumEntity.getPostCount() / 10000;
                int millionPostRemain = bbsForumEntity.getPostCount() % 10000;
                // Post counts follow the same 万 rule as thread counts.
                if (millionPost > 0) {
                    holder.attentionPostCount.setText("帖子：" + millionPost + "万");
                } else {
                    holder.attentionPostCount.setText("帖子：" + bbsForumEntity.getPostCount());
                }
                // 最后浏览时间
                holder.attentionTime.setText("最后浏览时间：" + WIKDateUtils.getStandardDate(bbsForumEntity.getLastVisitTime()));
            } else {
                // A missing forum clears every field, so a recycled row shows no stale data.
                holder.attentionHead.setImageDrawable(null);
                holder.attentionTitle.setText("");
                holder.bbsHomeAttentionCount.setText("");
                holder.attentionThreadCount.setText("");
                holder.attentionPostCount.setText("");
                holder.attentionTime.setText("");
            }
            // item点击
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onBBSForumItemClick(bbsForumEntity);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // 更多点击
            final ViewHolder holder1 = holder;
            // Stores the forum before opening the popup, because the popup's buttons act on
            // mCurrentTempEntry.
            holder.attentionAdd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (bbsForumEntity != null) {
                        mCurrentTempEntry = bbsForumEntity;
                        showPopUp(holder1.attentionPP, bbsForumEntity);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView attentionHead;
            TextView  attentionTitle;
            TextView  attentionThreadCount;
            TextView  attentionTime;
            TextView  attentionPostCount;
            TextView  bbsHomeAttentionCount;
            ImageView attentionAdd;
            View      attentionPP;
        }

    }

    /** 适配“浏览过的”列表 */
    public class BBSBrowseAdapter extends BaseAdapter {

        /**
         * Same copy-on-setData design as the followed-list adapter, holding the browsed forums.
         */
        private Context                  sContext;
        private LayoutInflater           sInflator;
        private List<BBSForumEntity>     sListBrowser = new ArrayList<BBSForumEntity>();

        public BBSBrowseAdapter(Context context) {
            sContext = context;
            sInflator = LayoutInflater.from(sContext);
        }

        /**
         * Replaces the adapter's list with a copy of the input, and leaves it empty when the input
         * is null or empty.
         */
        public void setData(List<BBSForumEntity> bbsForumEntities) {
            if (sListBrowser == null) {
                sListBrowser = new ArrayList<BBSForumEntity>();
            }
            sListBrowser.clear();
            if (bbsForumEntities != null && bbsForumEntities.size() > 0) {
                sListBrowser.addAll(bbsForumEntities);
            }

            notifyDataSetChanged();
        }

        // 默认只显示5个列表项,如果点击了展开后才全部显示,
        @Override
        public int getCount() {
            // Unlike the followed-list adapter, the expanded branch also returns the size when the
            // list is empty. Example: 12 forums give 5 rows collapsed and 12 expanded.
            if (isShowBrowseAll && sListBrowser != null) {
                return sListBrowser.size();
            } else if (sListBrowser != null && sListBrowser.size() > 5) {
                return 5;
            } else if (sListBrowser != null && sListBrowser.size() < 6) {
                return sListBrowser.size();
            } else {
                return 0;
            }
        }

        @Override
        public BBSForumEntity getItem(int position) {
            // Out-of-range positions return null, which blanks the row.
            if (sListBrowser == null || position < 0 || position >= sListBrowser.size()) {
                return null;
            }
            return sListBrowser.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled by ViewHolder, and the listeners are re-set each bind so they capture
         * the current forum.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = sInflator.inflate(R.layout.view_bbs_home_my_browe_item, null);
                holder = new ViewHolder();
                holder.browseAdd = (ImageView) convertView.findViewById(R.id.bbs_browse_item_add);
                holder.browseHead = (ImageView) convertView.findViewById(R.id.bbs_browse_item_icon);
                holder.browseThreadCount = (TextView) convertView.findViewById(R.id.bbs_browse_item_thread_count);
                holder.browseTitle = (TextView) convertView.findViewById(R.id.bbs_browse_item_title);
                holder.browsePostCount = (TextView) convertView.findViewById(R.id.bbs_browse_item_post_count);
                holder.browseTime = (TextView) convertView.findViewById(R.id.bbs_browse_item_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BBSForumEntity bbsForumEntity = getItem(position);

            if (bbsForumEntity != null) {
                // 图标
                LoadUtils.displayImage(mBBSTabHomeActivity, holder.browseHead, bbsForumEntity.getIconUrl(), R.drawable.bbs_default_bank_logo,
                        R.drawable.bbs_default_bank_logo);
                // 版块标题
                holder.browseTitle.setText(bbsForumEntity.getName());

                // 主题
                int millionThread = bbsForumEntity.getThreadCount() / 10000;
                // Thread and post counts use the same truncating 万 display as the followed list:
                // 15000 shows as 1万.
                if (millionThread > 0) {
                    holder.browseThreadCount.setText("主题：" + millionThread + "万");
                } else {
                    holder.browseThreadCount.setText("主题：" + bbsForumEntity.getThreadCount());
                }

                // 帖子
                int millionPost = bbsForumEntity.getPostCount() / 10000;
                if (millionPost > 0) {
                    holder.browsePostCount.setText("帖子：" + millionPost + "万");
                } else {
                    holder.browsePostCount.setText("帖子：" + bbsForumEntity.getPostCount());
                }

                // 最后浏览时间
                holder.browseTime.setText("最后浏览时间：" + WIKDateUtils.getStandardDate(bbsForumEntity.getLastVisitTime()));

                if (bbsForumEntity.isFavorite()) {// true为关注,需要改变ImageVIew显示图片
                    holder.browseAdd.setImageResource(R.drawable.icon_bbs_home_login_top);
                } else {
                    holder.browseAdd.setImageResource(R.drawable.icon_home_login_attention);
                }
            } else {
                // Clears the visible fields of a recycled row when there is no forum at this
                // position.
                holder.browseHead.setImageDrawable(null);
                holder.browseTitle.setText("");
                holder.browseThreadCount.setText("");
                holder.browseTime.setText("");
                holder.browsePostCount.setText("");
            }

            // item点击
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // A row tap opens the forum's details page, with the bank or normal page
                    // chosen in onBBSForumItemClick.
                    onBBSForumItemClick(bbsForumEntity);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // 关注点击
            holder.browseAdd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Marks the click as coming from the browsed list before storing the forum and
                    // sending a type-1 edit, so callBack removes it from this list on success.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (bbsForumEntity != null) {
                        isBrowseOrLike = true;
                        mCurrentTempEntry = bbsForumEntity;
                        requestBBSUserForumFavoriteEdit(bbsForumEntity.getFid(), 1);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView browseHead;
            TextView  browseTitle;
            TextView  browseThreadCount;
            TextView  browseTime;
            TextView  browsePostCount;
            ImageView browseAdd;
        }

    }

    /** 适配"喜欢的"列表 */
    public class BBSLikeAdapter extends BaseAdapter {
        /**
         * Holds the liked forums, with the same copy-on-setData design as the other list adapters.
         */
        private Context                  sContext;
        private LayoutInflater           sInflator;
        private List<BBSForumEntity>     sListLiked = new ArrayList<BBSForumEntity>();

        public BBSLikeAdapter(Context context) {
            sContext = context;
            sInflator = LayoutInflater.from(sContext);
        }

        /**
         * No null guard is needed on the adapter's own list: it is created at declaration and
         * never reassigned.
         */
        public void setData(List<BBSForumEntity> bbsForumEntities) {
            sListLiked.clear();
            if (bbsForumEntities != null && bbsForumEntities.size() > 0) {
                sListLiked.addAll(bbsForumEntities);
            }
            notifyDataSetChanged();
        }

        // 默认只显示5个列表项,如果点击了展开后才全部显示,
        @Override
        public int getCount() {
            // Five rows while collapsed when there are more than five; all rows once expanded.
            if (isShowLikeAll && sListLiked != null) {
                return sListLiked.size();
            } else if (sListLiked != null && sListLiked.size() > 5) {
                return 5;
            } else if (sListLiked != null && sListLiked.size() < 6) {
                return sListLiked.size();
            } else {
                return 0;
            }
        }

        @Override
        public BBSForumEntity getItem(int position) {
            // Out-of-range positions return null, which blanks the row.
            if (sListLiked == null || position < 0 || position >= sListLiked.size()) {
                return null;
            }
            return sListLiked.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Liked rows carry no last-visit time, only the icon, title, counts and follow button.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = sInflator.inflate(R.layout.view_bbs_home_my_like_item, null);
                holder = new ViewHolder();
                holder.likeAdd = (ImageView) convertView.findViewById(R.id.bbs_home_like_item_add);
                holder.likeHead = (ImageView) convertView.findViewById(R.id.bbs_home_like_item_icon);
                holder.likeTitle = (TextView) convertView.findViewById(R.id.bbs_home_like_item_title);
                holder.likeThreadCount = (TextView) convertView.findViewById(R.id.bbs_home_like_item_thread_count);
                holder.likePostCount = (TextView) convertView.findViewById(R.id.bbs_home_like_item_post_count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BBSForumEntity bbsForumEntity = getItem(position);

            if (bbsForumEntity != null) {
                LoadUtils.displayImage(mBBSTabHomeActivity, holder.likeHead, bbsForumEntity.getIconUrl(), R.drawable.bbs_default_bank_logo,
                        R.drawable.bbs_default_bank_logo);
                // 版块标题
                holder.likeTitle.setText(bbsForumEntity.getName());

                // 主题
                int millionThread = bbsForumEntity.getThreadCount() / 10000;
                // Thread and post counts use the same truncating 万 display as the other lists.
                if (millionThread > 0) {
                    holder.likeThreadCount.setText("主题：" + millionThread + "万");
                } else {
                    holder.likeThreadCount.setText("主题：" + bbsForumEntity.getThreadCount());
                }

                // 帖子
                int millionPost = bbsForumEntity.getPostCount() / 10000;
                if (millionPost > 0) {
                    holder.likePostCount.setText("帖子：" + millionPost + "万");
                } else {
                    holder.likePostCount.setText("帖子：" + bbsForumEntity.getPostCount());
                }
                // Favorited forums get a different button image than forums not yet followed.
                if (bbsForumEntity.isFavorite()) {// true为关注,需要改变ImageVIew显示图片
                    holder.likeAdd.setImageResource(R.drawable.icon_bbs_home_login_top);
                } else {
                    holder.likeAdd.setImageResource(R.drawable.icon_home_login_attention);
                }
            } else {
                // A missing forum clears the recycled row's visible fields.
                holder.likeHead.setImageDrawable(null);
                holder.likeTitle.setText("");
                holder.likeThreadCount.setText("");
                holder.likePostCount.setText("");
            }

            // 关注点击
            holder.likeAdd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Marks the click as coming from the liked list, so a successful follow
                    // removes the forum from mLikeForumList and re-requests it.
                    isBrowseOrLike = false;
                    if (bbsForumEntity != null) {
                        mCurrentTempEntry = bbsForumEntity;
                        requestBBSUserForumFavoriteEdit(bbsForumEntity.getFid(), 1);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            // item点击
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    onBBSForumItemClick(bbsForumEntity);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView likeHead;
            TextView  likeTitle;
            TextView  likeThreadCount;
            TextView  likePostCount;
            ImageView likeAdd;
        }

    }

    /** 适配快捷入口列表数据 */
    public class ThreadClassAdapger extends BaseAdapter {

        /**
         * Holds the classes shown in grid cells 1 and up; cells 0 and 7 are fixed.
         */
        ArrayList<ThreadClassEntity> threadClassEntities = new ArrayList<ThreadClassEntity>();
        private Context              sContext;
        private LayoutInflater       sInflator;

        public ThreadClassAdapger(Context context) {
            sContext = context;
            sInflator = LayoutInflater.from(sContext);
        }

        /**
         * Copies the given list, so changes to the fragment's mThreadClassList only appear after
         * setData is called again.
         */
        public void setData(ArrayList<ThreadClassEntity> arrayList) {
            if (threadClassEntities == null) {
                threadClassEntities = new ArrayList<ThreadClassEntity>();
            }
            threadClassEntities.clear();
            if (arrayList != null && arrayList.size() > 0) {
                threadClassEntities.addAll(arrayList);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Adds two cells for the fixed entries at the start and the end of the grid. Example:
            // 6 classes give 8 cells; an empty or null list gives 0, which also hides the fixed
            // cells.
            return threadClassEntities != null && threadClassEntities.size() != 0 ? threadClassEntities.size() + 2 : 0;
        }

        @Override
        public ThreadClassEntity getItem(int position) {
            // Position p maps to entry p-1, but only for p from 1 to 6. Positions 0 and 7, and
            // anything at 8 or above, always yield null. Example: position 3 returns entry 2. With
            // the 6 entries requestThreadClassData asks for, getCount is 8 and every entry is
            // returned.
            return threadClassEntities != null && threadClassEntities.size() > position - 1 && position != 0 && position != 7 && position < 8
                    && threadClassEntities.get(position - 1) != null ? threadClassEntities.get(position - 1) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every cell reports id 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled by ViewHolder, so each bind must set the label, the icon and both
            // divider lines.
            ViewHolder holder;
            if (convertView == null) {
                convertView = sInflator.inflate(R.layout.view_bbs_home_log_gridview_item, null);
                holder = new ViewHolder();
                holder.downLin = convertView.findViewById(R.id.bbs_gridview_item_down_line);
                holder.upLin = convertView.findViewById(R.id.bbs_gridview_item_up_line);
                holder.type = (TextView) convertView.findViewById(R.id.bbs_bank_thread_type);
                holder.icon = (ImageView) convertView.findViewById(R.id.bbs_home_gridview_icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ThreadClassEntity classEntity = getItem(position);

            if (classEntity != null) {
                if (position == 0 || position == 7) {
                    if (position == 0) {
                        holder.type.setText("热门");
                    } else {
                        holder.type.setText("推荐");
                    }
                } else {
                    holder.type.setText(classEntity.getName());
                }
                // Cells 1 to 6 load the class's own icon, with the default image shown while
                // loading and on failure.
                switch (position) {
                case 0:
                    holder.icon.setImageResource(R.drawable.bbs_home_hot);
                    break;
                case 1:
                    LoadUtils.displayImage(getActivity(), holder.icon, classEntity.getIcon(), R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 2:
                    LoadUtils.displayImage(getActivity(), holder.icon, classEntity.getIcon(), R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;

                case 3:
                    LoadUtils.displayImage(getActivity(), holder.icon, classEntity.getIcon(), R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 4:
                    LoadUtils.displayImage(getActivity(), holder.icon, classEntity.getIcon(), R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 5:
                    LoadUtils.displayImage(getActivity(), holder.icon, classEntity.getIcon(), R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 6:
                    LoadUtils.displayImage(getActivity(), holder.icon, classEntity.getIcon(), R.drawable.bbs_home_default, R.drawable.bbs_home_default);
                    break;
                case 7:
                    holder.icon.setImageResource(R.drawable.bbs_home_tuijian);
                    break;
                }
            } else {
                // getItem always returns null for cells 0 and 7, so their fixed labels and icons
                // are set here. Any other cell without a class is blanked.
                if (position == 0) {
                    holder.type.setText("热门");
                    holder.icon.setImageResource(R.drawable.bbs_home_hot);
                } else if (position == 7) {
                    holder.type.setText("推荐");
                    holder.icon.setImageResource(R.drawable.bbs_home_tuijian);
                } else {
                    holder.type.setText("");
                    holder.icon.setImageDrawable(null);
                }
            }
            // The upper divider is hidden on cells 3 and 7, and the lower divider on cells 4 and
            // above, so recycled cells always get both lines set again.
            if (position == 3 || position == 7) {
                holder.upLin.setVisibility(View.GONE);
            } else {
                holder.upLin.setVisibility(View.VISIBLE);
            }
            if (position > 3) {
                holder.downLin.setVisibility(View.GONE);
            } else {
                holder.downLin.setVisibility(View.VISIBLE);
            }

            // Cells 0 and 7 open fixed thread lists even without data. Cells 1 to 6 act only when
            // a class is present. Cells 2 and 5 open the normal forum page with the class's forum
            // id, cell 6 opens the expert home page, and the other cells open thread lists.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Intent intent;
                    // Relies on the position captured at bind time, so the action always matches
                    // the cell as it was last drawn.
                    switch (position) {
                    // 热门
                    case 0:
                        WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "热门");
                        // Each openThreadListPage call passes a list type as its first argument
                        // and the label shown as the page title.
                        UIUtils.openThreadListPage(mBBSTabHomeActivity, "3", "", "", "热门");
                        break;

                    case 1:
                        if (classEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), classEntity.getName());
                            UIUtils.openThreadListPage(mBBSTabHomeActivity, "5", "", "2", classEntity.getName());
                        }
                        break;

                    case 2:
                        if (classEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), classEntity.getName());
                            intent = new Intent(mBBSTabHomeActivity, BBSForumNormalDetailslActivity.class);
                            // Passes the class's forum id and name as the "fid" and "title" extras
                            // that the normal forum page reads.
                            intent.putExtra("fid", classEntity.getForumId());
                            intent.putExtra("title", classEntity.getName());
                            startActivity(intent);
                        }
                        break;

                    case 3:
                        if (classEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), classEntity.getName());
                            UIUtils.openThreadListPage(mBBSTabHomeActivity, "5", "", "1", classEntity.getName());
                        }
                        break;
                    case 4:
                        if (classEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), classEntity.getName());
                            UIUtils.openThreadListPage(mBBSTabHomeActivity, String.valueOf(4), "", "", classEntity.getName());
                        }
                        break;
                    case 5:
                        if (classEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), classEntity.getName());
                            intent = new Intent(mBBSTabHomeActivity, BBSForumNormalDetailslActivity.class);
                            intent.putExtra("fid", classEntity.getForumId());
                            intent.putExtra("title", classEntity.getName());
                            startActivity(intent);
                        }
                        break;
                    // 专家
                    case 6:
                        if (classEntity != null) {
                            WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                    WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), classEntity.getName());
                            UIUtils.openBBSExperHomePage(mBBSTabHomeActivity);
                        }

                        break;
                    case 7:
                        WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity,
                                WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class), "推荐");
                        UIUtils.openThreadListPage(mBBSTabHomeActivity, "6", "", "", "推荐");
                        break;
                    default:
                        break;
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView  type;
            ImageView icon;
            View      downLin;
            View      upLin;
        }
    }

    // 广告跳转界面
    private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // The clicked position indexes mAdsLists, which holds the same ads that updateAdsData
            // handed to the carousel. The analytics label carries that position.
            if (mAdsLists != null && mAdsLists.size() > 0 && mAdsLists.get(position) != null) {
                WIKAnalyticsManager.getInstance().onEvent(mBBSTabHomeActivity, WIKAnalyticsManager.getInstance().getEventId(BBSHomeLoginFragment.class),
                        "广告位-" + position);
                // The ad entity is passed whole to the shared ad-details opener, with false as its
                // last argument.
                UIUtils.openAdsActionDetailsPage(mBBSTabHomeActivity, mAdsLists.get(position), false);
            }

        }
    };

    // 界面是否显示
    private void viewPagerInit() {
        // Shows the carousel only when updateAdsData found cached ads; otherwise it hides it.
        if (mAdsLists.size() > 0) {
            mWIKImageViewPager.setVisibility(View.VISIBLE);
        } else {
            mWIKImageViewPager.setVisibility(View.GONE);
        }
    }
}
