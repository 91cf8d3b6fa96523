/*
 * Shows one forum's home screen and ties its sections to network, ad and cache sources, each
 * loaded by a request method and drawn by its callback. onCreate calls initView to bind every view
 * and adapter, then initData to read the forum id from the intent and start the requests; nearly
 * every request needs that id, so the views must exist first. Callbacks write shared fields
 * (forumEntity, forumGid, threadClassList, saleThreads, leaderList, permission flags) that later
 * clicks and refreshes read back. Four thread-list fragments, one per sort order, share the chosen
 * thread class. A Handler waits for the AppBar to stop moving before it opens the class popup, and
 * onDbChanged reloads data after login changes or follow events.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdSlots;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.bbs.BBSForumClassListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadTopListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumPermissionDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.net.rsp.credit.CreditBBSForumRecommendListRsp;
import com.beltetec.kashen.ui.activity.bbs.fragment.BBSForumThreadClassFragment;
import com.beltetec.kashen.ui.activity.bbs.view.BBSRewardVideoDialog;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.util.ToastUtils;
import com.beltetec.kashen.widget.BannerViewPager;
import com.beltetec.kashen.widget.WIKDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 论坛详情界面
 */
@NBSInstrumented
public class BBSForumDetailsActivity extends BaseActivity {

    private static final String TAG = "BBSForumDetailsActivity";//LogCat Tag

    public static final String FORUM_NAME_CREDIT_MASTER = "信用卡大师";

    /**
     * Compared with forumId in initData and onDbChanged: this forum hides the header block and
     * loads the leader list, and every other forum hides the leader block and loads pinned
     * threads.
     */
    public static final String FORUM_ID_LEADER = "271";//显示领袖榜的论坛ID

    public static final String FORUM_ID_LOAN = "216";//借款专区论坛ID

    public static final String FORUM_ID_LOAN_HUABEI = "283";//借款专区论坛ID

    public static final String FORUM_ID_LOAN_JIEBEI = "284";//借款专区论坛ID

    /**
     * Checked by isLoanForum; a forum whose id is in this list shows ads in place of pinned
     * threads. initData compares against the three ids one by one.
     */
    private static final List<String> LOAN_FORUM_IDS = new ArrayList<>(Arrays.asList(FORUM_ID_LOAN, FORUM_ID_LOAN_HUABEI, FORUM_ID_LOAN_JIEBEI));

    /**
     * Handler message that samples the AppBar offset every 200 ms until two samples match, then
     * opens the class popup.
     */
    private static final int MSG_CHECK_OFFSET = 1001;

    /**
     * Handler message that clears any pending offset checks and opens the class popup right away.
     */
    private static final int MSG_SHOW_POPUP = 1002;

    private BBSRewardVideoDialog rewardVideoDialog;
    private View headerView;
    private ImageView forumIcon;
    private TextView forumNameText;
    private TextView threadCountText;
    private TextView attentionCountText;
    private TextView applyCardText;
    private TextView attentionText;
    private View topThreadLine;
    private LinearLayout creditRecommendLayout;
    private TextView creditRecommendTitle;
    private RecyclerView creditRecommendRecyclerView;
    private CreditRecommendAdapter creditRecommendAdapter;
    private BBSCreditRecommendDialog creditRecommendDialog;
    private LinearLayout recommendLoanLayout;
    private RecyclerView recommendLoanRecyclerView;
    private RecommendLoanAdapter recommendLoanAdapter;
    private RecyclerView threadTopRecyclerView;
    private BBSThreadTopAdapter threadTopAdapter;
    private LinearLayout moreTopLayout;
    private TextView moreTopText;
    private LinearLayout leaderLayout;
    private ImageView leaderImage;
    private RecyclerView leaderRecyclerView;
    private LeaderAdapter leaderAdapter;
    private LinearLayout saleListLayout;
    private ViewPager saleListViewPager;
    private LinearLayout saleListIndicator;
    private SaleListPagerAdapter saleListPagerAdapter;
    /**
     * Filled by requestSaleRecommendList; after the real threads it gets one extra entry with an
     * empty tid that acts as a "see more" link.
     */
    private ArrayList<BBSThreadEntity> saleThreads = new ArrayList<>();

    private LinearLayout threadClassifyLayout;

    private TabLayout threadClassTabLayout;

    private ViewPager threadClassViewPager;

    private ThreadClassAdapter threadClassAdapter;
    private LinearLayout secondTypeLayout;
    private TextView orderTypeText;
    private ImageView orderArrowImage;
    private ImageButton sendThreadButton;
    private PopupWindow threadClassPopup;
    private LinearLayout popupMenuLayout;
    private RecyclerView popupMenuRecyclerView;
    private ThreadClassTagAdapter threadClassTagAdapter;

    private RelativeLayout titleBar;
    private TextView titleText;
    private ImageView searchImage;
    private ImageView backImage;
    private RelativeLayout messageNotifyLayout;
    /**
     * 消息按钮上的红点
     */
    private TextView notifyCountText;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;

    private WikApiManager apiManager;

    private BBSForumEntity forumEntity;

    /**
     * Makes the forum view analytics event fire once per response cycle; onCreate, onNewIntent and
     * onRestart reset it so the next details response reports again.
     */
    private boolean viewEventReported = false;
    private String forumId = "";//论坛ID
    private String forumGid = "";//论坛gid

    /**
     * The list of thread classes. After requestThreadClassList finishes it always starts with a
     * local "全部" entry, and buildThreadClassFragments and orderTypeText read index 0, so the list
     * must not be empty when they run.
     */
    private ArrayList<ThreadClassEntity> threadClassList = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * The four fragments in tab order, matching tabTitles; currentTabIndex indexes into this list.
     */
    private ArrayList<Fragment> tabFragments = new ArrayList<>();

    /**
     * Kept apart from the adapter's own list, though both hold the same entity objects, so
     * onDbChanged can change an entry here and have the adapter show it.
     */
    private ArrayList<UserInfoEntity> leaderList = new ArrayList<>();
    /**
     * The top-button ad matched to this forum in refreshTopAds; the apply-card click opens it and
     * does nothing while it is null.
     */
    private AdsEntity applyCardAds;
    private int scrollDistance = 0;

    private String forumTitle = "";//论坛title

    private boolean showAdsTopThreads = false;//置顶帖子列表是否显示广告

    private boolean topThreadsExpanded = false;//置顶帖子列表是否完全显示

    private boolean forumFavorited = false;//论坛是否关注

    private boolean canSendThread = false;//论坛发帖权限

    /**
     * Set to true only when a permission response carries data, so until then a tap on the send
     * button runs the check again and onResume retries it for logged-in users.
     */
    private boolean permissionChecked = false;//论坛发帖权限是否请求过

    private String currentTabName = "";//「按发布」「按回复」「热帖」「精华」当前的选中的按钮名字

    private int currentTabIndex = 0;//选中tab

    private int lastVerticalOffset = 0;//上次记录的AppBar垂直偏移

    private int verticalOffset = 0;//AppBar当前垂直偏移

    public NBSTraceUnit nbsTraceUnit;

    /**
     * Created while the activity is being built, so its messages run on the main thread and the
     * handlers may touch views. onDestroy removes all pending messages.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_CHECK_OFFSET:
                    LogUtils.infoWithTagAlt(TAG, "mCurVerticalOffset = " + lastVerticalOffset + ",mVerticalOffset = " + verticalOffset);
                    // AppBar停止滚动后再弹出分类菜单
                    if (lastVerticalOffset == 0 && verticalOffset == 0) {

                        // Both samples are zero when the AppBar is fully expanded and not moving,
                        // so the popup opens at once.
                        showThreadClassPopup();

                    } else if (lastVerticalOffset == verticalOffset) {

                        // The offset has not changed since the last sample, so the AppBar has
                        // settled; MSG_SHOW_POPUP also clears duplicate pending checks. Example:
                        // samples -120 then -120 lead here.
                        handler.sendEmptyMessage(MSG_SHOW_POPUP);

                    } else {

                        // Still moving, e.g. the last sample was 0 and now -120, so sample again
                        // in 200 ms.
                        handler.sendEmptyMessageDelayed(MSG_CHECK_OFFSET, 200);

                    }
                    // Saved after the comparison so the next MSG_CHECK_OFFSET compares against
                    // this sample.
                    lastVerticalOffset = verticalOffset;
                    break;
                case MSG_SHOW_POPUP:
                    // Clears both message kinds so a check left queued by an earlier click cannot
                    // open the popup a second time.
                    handler.removeMessages(MSG_CHECK_OFFSET);
                    handler.removeMessages(MSG_SHOW_POPUP);
                    showThreadClassPopup();
                    break;
            }
        }
    };

    /**
     * 刷新顶部广告数据
     *
     * @param adsList
     */
    private void refreshTopAds(ArrayList<AdsEntity> adsList) {
        LogUtils.infoWithTagAlt(TAG, "refreshTopAdsCacheData () adsList = " + (adsList == null ? "" : adsList.size()));
        // Hidden first so the button stays hidden when no ad matches or the list is empty.
        applyCardText.setVisibility(View.GONE);
        if (adsList == null || adsList.isEmpty()) {
            return;
        }

        AdsEntity ad;
        for (Iterator<AdsEntity> iterator = adsList.iterator(); iterator.hasNext(); ) {
            ad = iterator.next();

            // Only the first ad whose forum id equals forumId is used. Example: ads for forums
            // "100" and "216" on forum "216" pick the second, and later ads are never looked at.
            if (ad != null && !TextUtils.isEmpty(ad.getBBSFid()) && ad.getBBSFid().equals(forumId)) {

                applyCardAds = ad;
                applyCardText.setVisibility(View.VISIBLE);
                applyCardText.setText(ad.getTitle());
                if (applyCardAds != null) {
                    AnalyticsManager.getInstance().onAdsShowEvent(BBSForumDetailsActivity.this, applyCardAds);
                }
                // Returns after the first match so only one ad is shown and counted.
                return;
            }
        }
    }


    /**
     * 获取当前论坛的gid
     *
     * @return 返回当前论坛的gid
     */
    public String getForumGid() {
        // Empty until the first forum details response sets it from the forum entity.
        return forumGid;
    }

    /**
     * 请求论坛首页信息
     *
     * @param fid 论坛ID
     */
    private void requestForumDetails(final String fid) {

        LogUtils.infoWithTagAlt(TAG, "requestBBSForumDetails() fid = " + fid);
        // Success stores the forum entity, sets forumGid, then requests the feed ads keyed by that
        // gid, so the gid must be set before requestForumThreadAds runs. Follow and unfollow call
        // this again to resync the header from the server.
        apiManager.requestBBSForumDetails(fid, new WikApiManager.ApiCallback<BBSForumDetailsRsp>() {
            @Override
            public void onSucceed(ApiRequest req, BaseResult<BBSForumDetailsRsp> result, boolean fromCache, Object extra) {

                if (result == null) {
                    return;
                }
                BBSForumDetailsRsp rsp = result.getData();
                if (rsp != null && rsp.getForumInfo() != null) {
                    forumEntity = rsp.getForumInfo();

                    // Reported once per reset of viewEventReported, even though favorite actions
                    // and login changes call this method again.
                    if (!viewEventReported) {

                        AnalyticsManager.getInstance().onForumDetailsViewEvent(BBSForumDetailsActivity.this, forumEntity);
                        viewEventReported = true;
                    }
                    // Must come before requestForumThreadAds, which appends forumGid to its ad
                    // slot key.
                    forumGid = forumEntity.getGid();
                    requestForumThreadAds();
                    refreshForumBaseInfo(forumEntity);
                    LoginUserDbUtils.getInstance().saveBrowsedBBSForum(forumEntity);

                }
            }

            @Override
            public void onFinished(ApiRequest req) {
            }

            @Override
            public void onCancelled(ApiRequest req, Object extra) {
            }

            @Override
            public void onFailed(ApiRequest req, int errorType, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onError(ApiRequest req, int code, String message, Object extra) {
            }
        });
    }

    /**
     * Sends a follow request for the forum. Logged-out users are sent to the login page and no
     * request is made.
     */
    private void requestFavoriteAdd(final String fid) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSForumFavoriteAdd () fid = " + fid);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(this, null);
            return;
        }

        apiManager.addFavoriteForums(new WikApiManager.ApiCallback() {
            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult baseResult, boolean b, Object o) {

                if (baseResult == null) {

                    return;
                }

                // Reloading the details lets refreshForumBaseInfo update the follower count and
                // the follow state from the server copy.
                requestForumDetails(forumId);

                // Posts an update event for the forum type so other screens can reload their forum
                // lists; the entity in it is a new empty one.
                EventManager.post(new EventEntity<>(BBSForumEntity.class, EventType.UPDATE, new BBSForumEntity()));
                forumFavorited = true;
                attentionText.setText("已关注");
                ToastUtils.showToast(BBSForumDetailsActivity.this, "关注成功");
                // A successful follow may unlock a task card, which requestUserTaskCardProgress
                // shows as a reward-video dialog.
                requestUserTaskCardProgress();

            }

            @Override
            public void onFailed(ApiRequest apiRequest, int errorType, int errorCode, String errorMessage, Object o) {
                ToastUtils.showToast(BBSForumDetailsActivity.this, "[" + errorCode + "]" + errorMessage);
            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object o) {
                showLoadingDialog(true);
            }

            @Override
            public void onFinished(ApiRequest apiRequest) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(ApiRequest apiRequest, int code, String message, Object o) {
            }
        }, fid);
    }

    /**
     * Mirrors requestFavoriteAdd for unfollowing, without the toast and without the task-card
     * check.
     */
    private void requestFavoriteCancel(final String fid) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSForumFavoriteCancel () fid = " + fid);
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(this, null);
            return;
        }

        apiManager.cancelFavoriteForums(new WikApiManager.ApiCallback() {
            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult baseResult, boolean b, Object o) {

                if (baseResult == null) {
                    return;
                }

                // Re-fetched so the header counts match the server after the unfollow.
                requestForumDetails(forumId);

                EventManager.post(new EventEntity<>(BBSForumEntity.class, EventType.UPDATE, new BBSForumEntity()));
                attentionText.setText("+ 关注");
                forumFavorited = false;

            }

            @Override
            public void onFailed(ApiRequest apiRequest, int errorType, int errorCode, String errorMessage, Object o) {
                ToastUtils.showToast(BBSForumDetailsActivity.this, "[" + errorCode + "]" + errorMessage);
            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object o) {
                showLoadingDialog(true);
            }

            @Override
            public void onFinished(ApiRequest apiRequest) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(ApiRequest apiRequest, int code, String message, Object o) {
            }
        }, fid);
    }

    /**
     * 请求论坛广告数据
     *
     * @param fid 论坛ID
     */
    private void requestThreadTopAds(final String fid) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSForumThreadTopAdsList() fid = " + fid);

        if (TextUtils.isEmpty(fid)) {
            return;
        }

        // Loan forums use this instead of requestThreadTopList. It asks for ads of a slot built
        // from the forum id and over the network only, then turns each ad into a thread entity so
        // the pinned-thread adapter can show it.
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_ONLY_NET, new AdsManager.AdsCallback() {
            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsMap, boolean isFromCache, boolean isAllNet, Object tag) {

                List<AdsEntity> adsList = null;
                if (adsMap != null && !adsMap.isEmpty()) {
                    // Reads the map with the same slot key that was passed to requestAds at the
                    // end of this call.
                    adsList = adsMap.get(AdSlots.buildForumDetailsTopThreadSlot(fid));
                }

                if (adsList != null && !adsList.isEmpty()) {

                    ArrayList<BBSThreadEntity> adsThreads = new ArrayList<>();
                    for (int i = 0; i < adsList.size(); i++) {
                        BBSThreadEntity adsThread = new BBSThreadEntity();
                        AdsEntity adsEntity = adsList.get(i);
                        if (adsEntity == null) {
                            continue;
                        }
                        // Ad fields go into thread fields: gid gets the slot code, tid the ad id,
                        // subject the title, targetUrl the jump URL. The click handler in
                        // initThreadTopView turns them back into an AdsEntity, so the two mappings
                        // must change together.
                        adsThread.setGid(adsEntity.getSlotCode());
                        adsThread.setTid(adsEntity.getAdId());
                        adsThread.setSubject(adsEntity.getTitle());
                        adsThread.setTargetUrl(adsEntity.getJumpUrl());
                        adsThreads.add(adsThread);
                    }
                    threadTopAdapter.setThreads(adsThreads);
                    threadTopRecyclerView.setVisibility(View.VISIBLE);
                    // More than 3 items shows the expand control in place of the divider, because
                    // the adapter shows only 3 while collapsed. Example: 5 ads show 3 rows plus
                    // the "更多置顶" toggle.
                    if (adsThreads.size() > 3) {
                        moreTopLayout.setVisibility(View.VISIBLE);
                        topThreadLine.setVisibility(View.GONE);
                    } else {
                        moreTopLayout.setVisibility(View.GONE);
                        topThreadLine.setVisibility(View.VISIBLE);
                    }
                } else {

                    threadTopRecyclerView.setVisibility(View.GONE);
                }
            }
        }, AdSlots.buildForumDetailsTopThreadSlot(fid));
    }

    /**
     * 请求置顶帖子列表
     *
     * @param fid 论坛ID
     */
    private void requestThreadTopList(final String fid) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSForumThreadTopList () fid = " + fid);
        // Non-loan forums load pinned threads from the server; the show and hide rules match
        // requestThreadTopAds.
        apiManager.requestBBSForumThreadTopList(fid, new WikApiManager.ApiCallback<BBSForumThreadTopListRsp>() {
            @Override
            public void onSucceed(ApiRequest req, BaseResult<BBSForumThreadTopListRsp> result, boolean fromCache, Object extra) {
                if (result == null) {
                    return;
                }

                BBSForumThreadTopListRsp rsp = result.getData();

                if (rsp != null && rsp.getThreadList() != null && rsp.getThreadList().size() > 0) {

                    threadTopAdapter.setThreads(rsp.getThreadList());
                    threadTopRecyclerView.setVisibility(View.VISIBLE);

                    // Same rule as for ads: 4 or more threads show the expand control, 1 to 3 show
                    // the divider.
                    if (rsp.getThreadList().size() > 3) {
                        moreTopLayout.setVisibility(View.VISIBLE);
                        topThreadLine.setVisibility(View.GONE);
                    } else {
                        moreTopLayout.setVisibility(View.GONE);
                        topThreadLine.setVisibility(View.VISIBLE);
                    }
                } else {

                    threadTopRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(ApiRequest req, int errorType, int errorCode, String errorInfo, Object extra) {

                // A failure hides the list rather than keeping old rows.
                threadTopRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished(ApiRequest req) {
            }

            @Override
            public void onCancelled(ApiRequest req, Object extra) {
            }

            @Override
            public void onError(ApiRequest req, int code, String message, Object extra) {
            }
        });
    }

    /**
     * ☆请求论坛帖子分类列表
     */
    private void requestThreadClassList(final String fid) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadClassList() fid = " + fid);
        // Builds threadClassList from "全部" plus the server's classes, then sets up the four sort
        // tabs. Tabs are set up in onFinished, so they appear even when the request fails.
        apiManager.requestBBSForumClassList(fid, new WikApiManager.ApiCallback<BBSForumClassListRsp>() {
            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<BBSForumClassListRsp> baseResult, boolean b, Object o) {
                if (baseResult != null && baseResult.getData() != null) {
                    BBSForumClassListRsp rsp = baseResult.getData();
                    // Each new response rebuilds the list from the local "全部" entry, so server
                    // classes always come after it and repeated responses do not pile up.
                    resetThreadClassList();
                    if (rsp.getThreadClassList() != null && rsp.getThreadClassList().size() > 0) {

                        threadClassList.addAll(rsp.getThreadClassList());
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int i, int i1, String s, Object o) {
                ToastUtils.showToast(BBSForumDetailsActivity.this, "[" + i1 + "]" + s);
            }

            @Override
            public void onFinished(ApiRequest apiRequest) {
                // Makes sure index 0 exists before the next lines read it, as after a failure that
                // left the list empty.
                if (threadClassList == null || threadClassList.isEmpty()) {

                    resetThreadClassList();
                }
                // Shows the first class name, normally "全部", as the current filter label.
                orderTypeText.setText(threadClassList.get(0).getName());
                setupThreadClassTabs();
            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object o) {
            }

            @Override
            public void onError(ApiRequest apiRequest, int code, String message, Object o) {
            }
        });
    }

    /**
     * ☆相关帖子的接口
     */
    private void requestSaleRecommendList(final String fid) {

        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleRecommendList() fid =  " + fid);

        // Loads related threads for the forum. saleThreads keeps its content between calls, and
        // onFinished shows the pager only when the list holds at least 3 entries.
        apiManager.requestBBSThreadSaleRecommendList(fid, new WikApiManager.ApiCallback<BBSThreadSaleRecommendListRsp>() {
            @Override
            public void onSucceed(ApiRequest apiRequest, BaseResult<BBSThreadSaleRecommendListRsp> baseResult, boolean b, Object o) {
                if (baseResult != null && baseResult.getData() != null) {

                    // Cleared only when a response with data arrives. A failed request leaves the
                    // earlier list, which onFinished shows again.
                    saleThreads.clear();
                    BBSThreadSaleRecommendListRsp rsp = baseResult.getData();
                    if (rsp.getThreadList() != null && !rsp.getThreadList().isEmpty()) {

                        saleThreads.addAll(rsp.getThreadList());

                        // The extra entry has an empty tid and no sale entity. The grid adapter
                        // draws it as a "more" icon, and a click on it opens the sale home page.
                        BBSThreadEntity threadMore = new BBSThreadEntity();
                        threadMore.setTid("");
                        threadMore.setSubject("查看更多");
                        saleThreads.add(threadMore);
                    }
                }

            }

            @Override
            public void onFinished(ApiRequest apiRequest) {
                // Three entries means at least 2 real threads plus the "more" entry. Example: 1
                // real thread gives 2 entries, so the section stays hidden.
                if (saleThreads != null && !saleThreads.isEmpty() && saleThreads.size() >= 3) {
                    saleListLayout.setVisibility(View.VISIBLE);
                    saleListPagerAdapter.setThreads(saleThreads);
                } else {

                    saleListLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCancelled(ApiRequest apiRequest, Object o) {
            }

            @Override
            public void onFailed(ApiRequest apiRequest, int errorType, int errorCode, String errorInfo, Object o) {
            }

            @Override
            public void onError(ApiRequest apiRequest, int code, String message, Object o) {
            }
        });
    }

    /**
     * 关注用户
     */
    private void requestUserAddFollow(UserInfoEntity entity) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserAddFollow() userInfoEntity = " + entity);
        // Follows a leader. The callback shows a toast on success; the leader row itself changes
        // only when a BBS_USER_SUBSCRIBER event reaches onDbChanged.
        apiManager.submitUserInfoStepOne(entity, new WikApiManager.ApiCallback() {
            @Override
            public void onFailed(ApiRequest request, int errorType, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult result, boolean fromCache, Object extra) {
                ToastUtils.showToast(BBSForumDetailsActivity.this, "关注成功");
            }

            @Override
            public void onFinished(ApiRequest request) {
                // Skips dialog work when the activity is closing, because its window may already
                // be gone.
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(true);
            }

            @Override
            public void onError(ApiRequest request, int code, String message, Object extra) {
            }
        });
    }

    /**
     * 取消关注
     */
    private void requestUserCancelFollow(UserInfoEntity entity) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserCancelFollow() userInfoEntity = " + entity.toString());
        // Unfollows a leader after the user confirms in showCancelFollowDialog; the callbacks work
        // like those in requestUserAddFollow.
        apiManager.submitUserInfoStepTwo(entity, new WikApiManager.ApiCallback() {
            @Override
            public void onSucceed(ApiRequest request, BaseResult result, boolean fromCache, Object extra) {
                ToastUtils.showToast(BBSForumDetailsActivity.this, "已取消关注");
            }

            @Override
            public void onFailed(ApiRequest request, int errorType, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onFinished(ApiRequest request) {
                if (isFinishing()) {
                    return;
                }
                dismissLoadingDialog();
            }

            @Override
            public void onCancelled(ApiRequest request, Object extra) {
                if (isFinishing()) {
                    return;
                }
                showLoadingDialog(true);
            }

            @Override
            public void onError(ApiRequest request, int code, String message, Object extra) {
            }
        });
    }

    /**
     * 请求用户领袖榜数据
     */
    private void requestUserLeaderList() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList () ");
        // Used only for the leader forum. leaderList is refilled from the response and
        // refreshLeaderList in onFinished shows or hides the leader block.
        apiManager.requestBBSUserLeaderList(new WikApiManager.ApiCallback<BBSUserLeaderListRsp>() {
            @Override
            public void onSucceed(ApiRequest req, BaseResult<BBSUserLeaderListRsp> result, boolean fromCache, Object extra) {
                if (result == null) {
                    return;
                }
                // Cleared as soon as a result arrives, even without data. onFinished then hides
                // the block when the list ends up empty.
                leaderList.clear();
                if (result.getData() == null) {
                    return;
                }
                BBSUserLeaderListRsp rsp = result.getData();
                if (rsp.getUserList() != null && !rsp.getUserList().isEmpty()) {

                    leaderList.addAll(rsp.getUserList());
                }
            }

            @Override
            public void onFinished(ApiRequest req) {
                refreshLeaderList(leaderList);
            }

            @Override
            public void onCancelled(ApiRequest req, Object extra) {
            }

            @Override
            public void onFailed(ApiRequest req, int errorType, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onError(ApiRequest req, int code, String message, Object extra) {
            }
        });
    }

    /**
     * 请求用户任务小卡片的Progress
     */
    private void requestUserTaskCardProgress() {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserTaskCardProgress()");

        // On visible channels task cards are never requested, so no reward-video dialog appears.
        if (RemoteConfigManager.getInstance().isVisibleChannel()) {
            return;
        }

        apiManager.requestBBSUserTaskCardProgress("favoriteForum", "", "",
                new WikApiManager.ApiCallback<BBSUserTaskCardProgressRsp>() {
                    @Override
                    public void onSucceed(ApiRequest req, BaseResult<BBSUserTaskCardProgressRsp> result, boolean fromCache, Object extra) {
                        if (result == null || result.getData() == null) {
                            return;
                        }

                        BBSUserTaskCardProgressRsp rsp = result.getData();
                        if (rsp.getTaskEntity() != null && rsp.getTaskEntity().isShow()) {
                            // Kept in a field so onDestroy can dismiss it; a later success
                            // replaces the earlier dialog object.
                            rewardVideoDialog = new BBSRewardVideoDialog(BBSForumDetailsActivity.this,
                                    "10002", "android_task", rsp.getTaskEntity());
                            rewardVideoDialog.loadRewardVideoAd();
                            // The ad starts loading first and the dialog opens 200 ms later. The
                            // check stops a closing activity from showing a dialog.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (rewardVideoDialog != null && !isFinishing()) {
                                        rewardVideoDialog.show();
                                    }
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public void onFinished(ApiRequest req) {
                    }

                    @Override
                    public void onCancelled(ApiRequest req, Object extra) {
                    }

                    @Override
                    public void onFailed(ApiRequest req, int errorType, int errorCode, String errorInfo, Object extra) {
                    }

                    @Override
                    public void onError(ApiRequest req, int code, String message, Object extra) {
                    }
                });
    }

    /**
     * 根据论坛ID，请求论坛推荐的信用卡数据列表
     *
     * @param forumId
     */
    private void requestCreditRecommendList(String forumId) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSForumThreadTopList () fid = " + forumId);
        // Blocked channels get no credit-card recommendations; the section visibility set in
        // initData stays as it is.
        if (RemoteConfigManager.getInstance().isBlockedChannel()) {
            return;
        }

        // Asks for up to 15 cards for this forum; the list is shuffled in place, so the order
        // changes on each load.
        apiManager.requestCreditForumRecommendList(forumId, 15, new WikApiManager.ApiCallback<CreditBBSForumRecommendListRsp>() {
            @Override
            public void onSucceed(ApiRequest req, BaseResult<CreditBBSForumRecommendListRsp> result, boolean fromCache, Object extra) {
                if (result == null) {
                    return;
                }

                CreditBBSForumRecommendListRsp rsp = result.getData();
                if (rsp != null && rsp.getBbsForumRecommendCreditLists() != null && rsp.getBbsForumRecommendCreditLists().size() > 0) {
                    Collections.shuffle(rsp.getBbsForumRecommendCreditLists());
                    creditRecommendAdapter.setCredits(rsp.getBbsForumRecommendCreditLists());
                    creditRecommendLayout.setVisibility(View.VISIBLE);

                } else {

                    creditRecommendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(ApiRequest req, int errorType, int errorCode, String errorInfo, Object extra) {

                // After a failure, cards already shown stay visible; the section hides only when
                // the adapter is empty.
                if (creditRecommendAdapter.getItemCount() == 0) {
                    creditRecommendLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinished(ApiRequest req) {
            }

            @Override
            public void onCancelled(ApiRequest req, Object extra) {
            }

            @Override
            public void onError(ApiRequest req, int code, String message, Object extra) {
            }
        });
    }

    /**
     * 显示推荐信用卡弹窗
     *
     * @param credits
     * @param index   点击position，跳转到相应的位置
     */
    private void showRecommendDialog(ArrayList<CreditEntity> credits, int index) {
        LogUtils.infoWithTagAlt(TAG, "showRecommendDialog () lists = " + (credits == null ? "" : credits.size())
                + " position = " + index);
        // Empty or null lists are ignored, so the dialog never opens blank.
        if (credits == null || credits.size() == 0) {
            return;
        }
        // The dialog is made once and reused, so its pager and adapter last across opens.
        if (creditRecommendDialog == null) {
            creditRecommendDialog = new BBSCreditRecommendDialog(this);
        }
        // show() comes before setData and setIndex because the dialog's onCreate, run on the first
        // show, creates the pager and its adapter. Both setters ignore the call while those are
        // null, so data set before the first show would be lost.
        creditRecommendDialog.show();
        creditRecommendDialog.setData(credits);
        creditRecommendDialog.setIndex(index);
    }

    /**
     * 检查论坛的发帖权限
     */
    private void checkThreadPurview(String forumId) {
        LogUtils.infoWithTagAlt(TAG, "checkThreadPurview() forumId = " + forumId);
        // Logged-out users and an empty forum id end the check without a request, and
        // permissionChecked stays false.
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            LogUtils.warnWithTag(TAG, "checkThreadPurview() need login ");
            return;
        }

        if (TextUtils.isEmpty(forumId)) {
            LogUtils.warnWithTag(TAG, "checkThreadPurview() forumId is null.");
            return;
        }

        apiManager.requestBBSUserForumPermissionDetails(forumId, new WikApiManager.ApiCallback<BBSUserForumPermissionDetailsRsp>() {
            @Override
            public void onSucceed(ApiRequest req, BaseResult<BBSUserForumPermissionDetailsRsp> result, boolean fromCache, Object extra) {
                if (result == null) {
                    return;
                }

                BBSUserForumPermissionDetailsRsp rsp = result.getData();
                // A response without data leaves permissionChecked false, so the next send tap or
                // onResume tries again.
                if (rsp != null) {
                    permissionChecked = true;
                    canSendThread = rsp.isCanSendThread();
                }
            }

            @Override
            public void onFinished(ApiRequest req) {
            }

            @Override
            public void onCancelled(ApiRequest req, Object extra) {
            }

            @Override
            public void onFailed(ApiRequest req, int errorType, int errorCode, String errorInfo, Object extra) {
            }

            @Override
            public void onError(ApiRequest req, int code, String message, Object extra) {
            }
        });
    }

    /**
     * ☆更新 帖子Fragment 数据
     *
     * @param threadClassEntity
     */
    private void updateThreadClass(ThreadClassEntity threadClassEntity) {
        LogUtils.infoWithTagAlt(TAG, "updateThreadClass() threadClassEntity = " + threadClassEntity);
        if (tabFragments == null || threadClassEntity == null) {
            return;
        }
        // Every fragment gets the new class so all four sort orders filter the same way. Only the
        // visible one reloads now; the others keep the class for their own loads.
        for (int i = 0, size = tabFragments.size(); i < size; i++) {

            if (tabFragments.get(i) != null) {
                BBSForumThreadClassFragment classFragment = (BBSForumThreadClassFragment) tabFragments.get(i);

                classFragment.updateThreadClass(threadClassEntity);

                // currentTabIndex follows onTabSelected, so this refreshes the tab the user sees.
                if (i == currentTabIndex) {
                    classFragment.refreshList();
                }
            }
        }
    }

    /**
     * ★设置状态栏
     */
    private void initImmersionBar() {
        LogUtils.infoWithTagAlt(TAG, "initImmersionBar ()");

        // titleBar must already be bound, which is why initView calls initTitleBar first. The
        // transparent status bar with light font sits over the dark header.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false)
                .titleBar(titleBar)
                .init();
    }

    /**
     * ☆更新论坛基础信息
     *
     * @param bbsForumEntity
     */
    private void refreshForumBaseInfo(BBSForumEntity bbsForumEntity) {
        LogUtils.infoWithTagAlt(TAG, "refreshBBSForumBaseInfo () mBBSForumEntity = "
                + (bbsForumEntity == null ? "" : bbsForumEntity.toString()));

        if (bbsForumEntity != null) {

            threadCountText.setText("主题: " + AppUtils.formatNumber(bbsForumEntity.getThreadCount(), 1));
            attentionCountText.setText("关注: " + AppUtils.formatNumber(bbsForumEntity.getFavoriteCount(), 1));
            forumTitle = bbsForumEntity.getName();
            forumNameText.setText(forumTitle);
            titleText.setText(forumTitle);
            ImageUtils.displayImageWithPlaceholder(BBSForumDetailsActivity.this, forumIcon, bbsForumEntity.getIconUrl(),
                    R.mipmap.bg_bbs_forum_default, R.mipmap.bg_bbs_forum_default);

            // The follow label and forumFavorited both come from the server entity, which
            // overrides any local change made by the follow and unfollow callbacks.
            if (bbsForumEntity.isFavorite()) {
                forumFavorited = true;
                attentionText.setText("已关注");
            } else {
                forumFavorited = false;
                attentionText.setText("+ 关注");
            }

        } else {

            // Before any details arrive, initData calls this with null to show placeholder counts
            // and the title taken from the intent.
            threadCountText.setText("主题: -- --");
            attentionCountText.setText("关注: -- --");
            forumNameText.setText(forumTitle);
            titleText.setText(forumTitle);
        }
    }

    /**
     * ☆更新 刷新领袖榜单
     */
    private void refreshLeaderList(ArrayList<UserInfoEntity> leaders) {

        // Null or empty hides the leader block; initData calls this with the still empty
        // leaderList for every non-leader forum.
        if (leaders == null || leaders.isEmpty()) {

            leaderLayout.setVisibility(View.GONE);
        } else {
            leaderLayout.setVisibility(View.VISIBLE);
            leaderAdapter.setLeaders(leaders);
        }
    }

    private void refreshNotify() {

        // The unread count comes from local config; the message button zeroes it when the user
        // opens the notification page.
        int mainCount = ConfigManager.getInstance().getInt("key_user_tab_home_main_count_notify", 0);
        LogUtils.debugWithTag(TAG, "refreshNotify()  mainCount=" + mainCount);
        if (mainCount == 0) {
            notifyCountText.setVisibility(View.GONE);
        } else {
            notifyCountText.setVisibility(View.VISIBLE);
            // The count goes to AppUtils.formatCountDisplay together with 99 to make the badge
            // text.
            notifyCountText.setText(AppUtils.formatCountDisplay(99, mainCount));

        }
    }

    private void refreshRecommendLoanData() {
        LogUtils.infoWithTagAlt(TAG, "refreshRecommendLoanData()");

        // Loan data comes from the local cache under a fixed tag, with no network request; an
        // empty cache hides the section.
        ArrayList<LoanEntity> localLoanList = UserCacheDbManager.getInstance()
                .findAll(LoanEntity.class, LoanEntity.getLoanDBCacheTag("TOTAL"));

        if (localLoanList != null && !localLoanList.isEmpty()) {
            recommendLoanLayout.setVisibility(View.VISIBLE);
            Random random = new Random();

            // 随机选取不重复的借款产品
            ArrayList<LoanEntity> randomList = new ArrayList<>();
            int localOrdersCount = localLoanList.size();
            // With more than 10 cached loans, 10 distinct ones are picked at random; with 10 or
            // fewer, all are shown in cache order.
            if (localOrdersCount > 10) {
                // 随机取10个
                while (randomList.size() < 10) {
                    // Each pass adds one random pick and then removes duplicates through a
                    // LinkedHashSet, which keeps the order of first picks. The list grows only
                    // when a new loan is drawn. Example: picks A, B, A give [A, B] after the third
                    // pass.
                    LinkedHashSet<LoanEntity> set = new LinkedHashSet<>();
                    randomList.add(localLoanList.get(random.nextInt(localOrdersCount)));
                    set.addAll(randomList);
                    randomList.clear();
                    randomList.addAll(set);
                }

            } else {
                randomList.addAll(localLoanList);
            }
            recommendLoanAdapter.setLoans(randomList);

        } else {
            recommendLoanLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 取消关注用户的确认框
     */
    private void showCancelFollowDialog(UserInfoEntity entity) {
        // Confirming calls requestUserCancelFollow; cancelling only closes the dialog.
        new WIKDialog.Builder(this).setMessage("确定不再关注这位卡友了吗？")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("确定", (dialog, which) -> requestUserCancelFollow(entity))
                .create()
                .show();
    }

    /**
     * Replaces the list with a single "全部" entry marked selected, so index 0 is always the
     * unfiltered class.
     */
    private void resetThreadClassList() {
        threadClassList.clear();
        ThreadClassEntity lists = new ThreadClassEntity();
        lists.setName("全部");
        lists.setSelected(true);
        threadClassList.add(lists);
    }

    /**
     * 显示帖子分类菜单
     */
    private void showThreadClassPopup() {
        // The popup and its adapter are built on first use and kept; later calls only reload the
        // data and show it again.
        if (threadClassPopup == null) {

            View view = LayoutInflater.from(this).inflate(R.layout.view_bbs_forum_detail_pop, null);
            // Full-width popup; its height is set again on each show so it fills from under the
            // classify bar to the bottom of the screen.
            threadClassPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupMenuLayout = (LinearLayout) view.findViewById(R.id.popBBSForumDetailMenu);
            popupMenuRecyclerView = (RecyclerView) view.findViewById(R.id.rvPopBBSForumDetailMenuList);
            FlexboxLayoutManager manager = new FlexboxLayoutManager(this, FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setAlignItems(AlignItems.CENTER);
            popupMenuRecyclerView.setLayoutManager(manager);
            threadClassTagAdapter = new ThreadClassTagAdapter();
            popupMenuRecyclerView.setAdapter(threadClassTagAdapter);
            threadClassTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View itemView, int position) {
                    Object objectEntity = adapter.getItem(position);
                    if (objectEntity == null || !(objectEntity instanceof ThreadClassEntity)) {
                        return;
                    }
                    ThreadClassEntity entity = (ThreadClassEntity) objectEntity;
                    threadClassPopup.dismiss();
                    orderTypeText.setText(entity.getName());
                    updateThreadClass(entity);
                    threadClassTagAdapter.selectThreadClass(entity);
                    AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, entity.getName());
                }
            });

            threadClassPopup.setFocusable(true);
            threadClassPopup.setOutsideTouchable(true);
            // PopupWindow needs a background drawable for outside touches and back presses to
            // dismiss it on older platform versions.
            threadClassPopup.setBackgroundDrawable(new BitmapDrawable());
        }

        threadClassTagAdapter.setThreadClasses(threadClassList);
        // Places the popup just below the classify bar. Example: bar top at y=600 and height 120
        // gives height 721, so the popup starts at y=721 and is screenHeight-721 tall.
        int[] location = new int[2];
        threadClassifyLayout.getLocationOnScreen(location);

        int height = location[1] + threadClassifyLayout.getHeight() + 1;
        threadClassPopup.setHeight(AppUtils.getScreenHeight(this) - height);
        threadClassPopup.showAtLocation(threadClassifyLayout, Gravity.TOP | Gravity.LEFT, 0, height);
        // Taps on the popup's container close it, so tapping outside the tag list dismisses the
        // menu.
        popupMenuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                threadClassPopup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Each dismissal, however it happens, turns the order arrow back down to match the up
        // arrow set when the popup was asked for.
        threadClassPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                orderArrowImage.setImageResource(R.mipmap.icon_bbs_forum_detail_arrow_down);
            }
        });
    }

    /**
     * 初始化AppBarLayout
     */
    private void initAppBarLayout() {
        LogUtils.infoWithTagAlt(TAG, "initAppBarLayout ()");

        appBarLayout = (AppBarLayout) findViewById(R.id.appBarForumDetail);

        // Records every offset for the popup Handler and shows the title only when the AppBar is
        // fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout layout, int offset) {

                verticalOffset = offset;

                // Offset 0 means fully expanded, where the forum name is already shown in the
                // header.
                if (offset == 0) {

                    titleText.setVisibility(View.GONE);
                } else if (Math.abs(offset) >= layout.getTotalScrollRange()) {
                    // Fully collapsed: the title becomes visible and opaque white, since
                    // initTitleBar set its colour fully transparent. Partial offsets leave the
                    // title as it was.
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(Color.parseColor("#ffffff"));

                }
            }
        });
    }

    private void initForumInfoView() {

        forumIcon = (ImageView) findViewById(R.id.imvBBSForumIcon);
        forumNameText = (TextView) findViewById(R.id.tvBBSForumName);
        threadCountText = (TextView) findViewById(R.id.tvBBSForumThreadCount);
        attentionCountText = (TextView) findViewById(R.id.tvBBSForumAttentionCount);
        applyCardText = (TextView) findViewById(R.id.tvBBSForumApplyCard);
        attentionText = (TextView) findViewById(R.id.tvBBSForumAttention);
        // Opens the matched apply-card ad only for logged-in users; with no matched ad, a tap does
        // nothing.
        applyCardText.setOnClickListener(v -> {

            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {

                IntentNavigator.openUserLoginPage(BBSForumDetailsActivity.this, "");
                return;
            }

            if (applyCardAds != null) {

                IntentNavigator.openAdsActionDetails(BBSForumDetailsActivity.this, applyCardAds);
            }

        });


        // Follow toggle. It needs login and a loaded forumEntity, then picks follow or unfollow
        // from forumFavorited, which the server response keeps up to date.
        attentionText.setOnClickListener(v -> {

            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {

                IntentNavigator.openUserLoginPage(BBSForumDetailsActivity.this, "");
                AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "关注-未登录");
                return;
            }

            // Taps are ignored until the first details response arrives.
            if (forumEntity == null) {
                return;
            }

            // forumFavorited comes from the last details response or the last follow/unfollow
            // success, so a quick second tap may use the state from before that response.
            if (forumFavorited) {
                AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "已关注");
                requestFavoriteCancel(forumId);
            } else {

                requestFavoriteAdd(forumId);
                AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "关注");
            }


        });

    }

    /**
     * 初始化论坛推荐信用卡视图
     */
    private void initRecommendView() {
        LogUtils.infoWithTagAlt(TAG, "initBBSForumRecommendView ()");

        creditRecommendLayout = (LinearLayout) findViewById(R.id.linBBSForumDetailRecommend);

        creditRecommendTitle = (TextView) findViewById(R.id.textViewBBSForumRecommend);
        creditRecommendTitle.setText("本行\n热卡");

        creditRecommendRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewBBSForumRecommend);
        // Horizontal list of card logos; initData and the request callback decide whether it is
        // visible.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        creditRecommendRecyclerView.setLayoutManager(lm);

        creditRecommendAdapter = new CreditRecommendAdapter(BBSForumDetailsActivity.this);
        creditRecommendRecyclerView.setAdapter(creditRecommendAdapter);
    }

    /**
     * 初始化论坛推荐借款的视图
     */
    private void initRecommendLoanView() {
        recommendLoanLayout = (LinearLayout) findViewById(R.id.linBBSForumDetailRecommendLoan);
        recommendLoanRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewBBSForumRecommendLoan);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendLoanRecyclerView.setLayoutManager(lm);
        recommendLoanAdapter = new RecommendLoanAdapter();
        recommendLoanRecyclerView.setAdapter(recommendLoanAdapter);
        // Opens the loan's apply web page and logs the loan name; items that are not LoanEntity
        // are ignored.
        recommendLoanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (recommendLoanAdapter == null) {
                    return;
                }
                Object objectEntity = recommendLoanAdapter.getItem(position);
                if (objectEntity == null || !(objectEntity instanceof LoanEntity)) {
                    return;
                }
                LoanEntity entity = (LoanEntity) objectEntity;
                IntentNavigator.openWebViewByApplyLoan(BBSForumDetailsActivity.this, entity);
                AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "DaiKuanTuiJian", entity.getLoanName());
            }
        });
    }

    /**
     * 初始化置顶帖子列表
     */
    private void initThreadTopView() {
        LogUtils.infoWithTagAlt(TAG, "initBBSForumThreadTopView ()");
        //置顶帖子列表
        threadTopRecyclerView = (RecyclerView) findViewById(R.id.rvBBSForumThreadTop);
        threadTopRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        threadTopAdapter = new BBSThreadTopAdapter();
        threadTopRecyclerView.setAdapter(threadTopAdapter);

        //可收缩的文字
        moreTopLayout = (LinearLayout) findViewById(R.id.linBBSForumDetailMoreTop);
        moreTopText = (TextView) findViewById(R.id.tvBBSForumMoreTop);

        topThreadLine = findViewById(R.id.viewBBSForumDetailTopThreadLine);

        // setCompoundDrawables draws a drawable only within its bounds, so both arrows get
        // explicit 9x5 dp bounds here.
        final Drawable pic = getResources().getDrawable(R.mipmap.icon_bbs_forum_detail_more_up);
        pic.setBounds(0, 0, AppUtils.dip2px(BBSForumDetailsActivity.this, 9), AppUtils.dip2px(BBSForumDetailsActivity.this, 5));
        final Drawable downPic = getResources().getDrawable(R.mipmap.icon_bbs_forum_detail_more_top_down);
        downPic.setBounds(0, 0, AppUtils.dip2px(BBSForumDetailsActivity.this, 9), AppUtils.dip2px(BBSForumDetailsActivity.this, 5));
        // Starts collapsed, showing the down arrow.
        moreTopText.setCompoundDrawables(null, null, downPic, null);

        moreTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Flips the state and passes it to the adapter, whose getItemCount switches
                // between 3 rows and all rows.
                topThreadsExpanded = !topThreadsExpanded;
                if (topThreadsExpanded) {
                    threadTopAdapter.setExpanded(topThreadsExpanded);
                    moreTopText.setCompoundDrawables(null, null, pic, null);
                    moreTopText.setText("收起");
                } else {

                    threadTopAdapter.setExpanded(topThreadsExpanded);
                    moreTopText.setCompoundDrawables(null, null, downPic, null);
                    moreTopText.setText("更多置顶");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        threadTopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Object objectEntity = adapter.getItem(position);
                if (objectEntity == null || !(objectEntity instanceof BBSThreadEntity)) {
                    return;
                }
                BBSThreadEntity entity = (BBSThreadEntity) objectEntity;
                // In loan forums the rows are ads, so the thread fields are turned back into an
                // AdsEntity, reversing the mapping in requestThreadTopAds, and opened as an ad.
                if (showAdsTopThreads) {

                    AdsEntity adsEntity = new AdsEntity();
                    adsEntity.setSlotCode(entity.getGid());
                    adsEntity.setAdId(entity.getTid());
                    adsEntity.setJumpUrl(entity.getTargetUrl());
                    adsEntity.setTitle(entity.getSubject());
                    IntentNavigator.openAdsActionDetails(BBSForumDetailsActivity.this, adsEntity);
                } else {

                    IntentNavigator.openBBSThreadDetailPage(BBSForumDetailsActivity.this, entity.getTid(), true);

                }
            }
        });
    }

    /**
     * 相关帖子数据
     */
    private void initSaleListView() {
        saleListLayout = (LinearLayout) findViewById(R.id.llBBSForumSaleListRoot);

        saleListViewPager = (ViewPager) findViewById(R.id.vpBBSForumSaleList);
        saleListIndicator = (LinearLayout) findViewById(R.id.llBBSForumSaleListIndicator);
        saleListPagerAdapter = new SaleListPagerAdapter();
        saleListViewPager.setAdapter(saleListPagerAdapter);
        // Keeps the dot indicator in step with the visible page.
        saleListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // 更新当前page的指示器
                if (saleListIndicator != null && saleListIndicator.getChildCount() > 0) {
                    for (int i = 0; i < saleListIndicator.getChildCount(); i++) {
                        saleListIndicator.getChildAt(i).setSelected(false);
                    }
                    // Relies on the indicator having one child per page;
                    // SaleListPagerAdapter.setThreads builds it that way, and shows no dots when
                    // there is a single page.
                    saleListIndicator.getChildAt(position).setSelected(true);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化论坛发布帖子功能
     */
    private void initSendThreadButton() {
        LogUtils.infoWithTagAlt(TAG, "initThreadListRecyclerView ()");

        sendThreadButton = (ImageButton) findViewById(R.id.ivBankDetailSendThread);

        // Login is required. With a known permission the tap opens the composer or a no-permission
        // dialog. If permission is unknown, the tap only starts the check and the user must tap
        // again.
        sendThreadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);

                BBSForumDetailsActivity bbsForumDetailsActivity = BBSForumDetailsActivity.this;
                AnalyticsManager.getInstance().onClassEvent(bbsForumDetailsActivity, BBSForumDetailsActivity.class, LoginUserDbUtils.getInstance().isLoggedIn() ? "发帖" : "发帖-未登录");
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(BBSForumDetailsActivity.this, "");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }

                // permissionChecked and canSendThread are set together in checkThreadPurview, so
                // canSendThread is only read once it holds a server value.
                if (permissionChecked) {
                    if (canSendThread) {

                        IntentNavigator.openBBSThreadSendPageSimple(BBSForumDetailsActivity.this, forumEntity, null, 86);
                    } else {

                        IntentNavigator.showDialogNoPermissionSendThread(bbsForumDetailsActivity);
                    }
                } else {

                    // The result is only stored; no page opens after this request completes.
                    checkThreadPurview(forumId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * ★初始化帖子分类tabs
     */
    private void initThreadClassTabs() {

        threadClassifyLayout = (LinearLayout) findViewById(R.id.llBBSForumThreadClassify);
        threadClassTabLayout = (TabLayout) findViewById(R.id.tabLayoutBBSForumThreadClass);
        threadClassViewPager = (ViewPager) findViewById(R.id.viewpagerBBSForumThreadClass);
        // The adapter is created here, but its fragments and titles are set later by
        // setupThreadClassTabs when the class list request finishes.
        threadClassAdapter = new ThreadClassAdapter(getSupportFragmentManager(), BBSForumDetailsActivity.this);

        threadClassTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtils.infoWithTagAlt(TAG, "onTabSelected()");
                if (tab == null || tab.getText() == null) {
                    return;
                }
                // Stores the index and name that refresh, reselect and updateThreadClass read.
                currentTabIndex = tab.getPosition();
                currentTabName = tab.getText().toString();

                //tab的定制化
                View view = tab.getCustomView();
                // Tabs use custom views from setupThreadClassTabs, so selection is drawn by hand:
                // the underline is shown and the label marked selected.
                if (view != null) {

                    TextView tvTabClassName = (TextView) view.findViewById(R.id.tvBbsForumDetailClassifyItem);
                    view.findViewById(R.id.viewBBSForumDetailLine).setVisibility(View.VISIBLE);
                    tvTabClassName.setSelected(true);
                }

                AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "className", currentTabName);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                LogUtils.infoWithTagAlt(TAG, "onTabUnselected()");
                //tab的定制化
                View view = tab.getCustomView();
                if (view != null) {

                    TextView tvTabClassName = (TextView) view.findViewById(R.id.tvBbsForumDetailClassifyItem);
                    view.findViewById(R.id.viewBBSForumDetailLine).setVisibility(View.INVISIBLE);
                    tvTabClassName.setSelected(false);
                }

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 再次点击当前选中的tab时回到顶部并刷新
                LogUtils.infoWithTagAlt(TAG, "onTabReselected()");
                if (tabFragments == null && tabFragments.size() <= currentTabIndex) {
                    return;
                }

                // 展开AppBar
                CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                // Setting the behaviour offset to 0 expands the AppBar so the list start is
                // visible again.
                if (behavior instanceof AppBarLayout.Behavior) {
                    AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
                    if (appBarBehavior.getTopAndBottomOffset() != 0) {
                        appBarBehavior.setTopAndBottomOffset(0);
                    }
                }

                // Casts with no type check; tabFragments holds only BBSForumThreadClassFragment
                // items, from buildThreadClassFragments.
                BBSForumThreadClassFragment classFragment = (BBSForumThreadClassFragment) tabFragments.get(currentTabIndex);

                if (classFragment != null) {

                    //如果recyclerview正在滚动，则不刷新数据
                    if (classFragment.isRecyclerScrolling()) {

                        return;
                    }

                    if (classFragment.getLayoutManager() != null) {
                        // Jumps to the first item, then reloads, so a reselect works as "back to
                        // top and refresh".
                        classFragment.getLayoutManager().scrollToPositionWithOffset(0, 0);
                    }

                    classFragment.refreshList();

                    AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this,
                            BBSForumDetailsActivity.class, "classNameRefresh", currentTabName);
                }

            }
        });

    }

    /**
     * ☆初始化论坛顶部
     */
    private void initHeaderView() {

        LogUtils.infoWithTagAlt(TAG, "initHeaderView ()");

        headerView = findViewById(R.id.llBBSForumDetailHeader);

        // Order counts: initThreadClassTabs binds threadClassifyLayout and initSortView binds the
        // order label and arrow, which the popup and class callbacks use.
        initForumInfoView();

        initRecommendView();//初始化论坛推荐信用卡视图

        initRecommendLoanView();//初始化论坛推荐借款视图

        initThreadTopView();//初始化置顶列表显示

        initThreadClassTabs();//初始化论坛二级分类的tab

        initSortView();//初始化版块二级菜单

        initSaleListView();
    }

    private void initSortView() {
        secondTypeLayout = (LinearLayout) findViewById(R.id.llBBSForumSecondType);
        orderTypeText = (TextView) findViewById(R.id.tvBBSForumDetailOrderType);
        orderArrowImage = (ImageView) findViewById(R.id.ivBBSForumDetailOrderArrow);

        secondTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The popup does not open at once. The first offset check runs 200 ms later and
                // repeats until the AppBar stops moving, so the popup is placed from a stable
                // position.
                handler.sendEmptyMessageDelayed(MSG_CHECK_OFFSET, 200);
                orderArrowImage.setImageResource(R.mipmap.icon_bbs_forum_detail_arrow_up);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initIntent() {
        LogUtils.infoWithTagAlt(TAG, "initIntent ()");
        //接受传过来的参数
        Bundle extras = getIntent().getExtras();
        // The title is read only when a fid is present; otherwise forumId and forumTitle keep
        // their empty defaults.
        if (extras != null) {
            if (extras.get("fid") != null) {
                // Cast straight to String, so a non-String extra under this key would throw here.
                forumId = (String) extras.get("fid");
                forumTitle = (String) extras.get("title");
            }
        }

        // The title is set here but stays invisible until the AppBar collapses, because
        // initTitleBar made its colour transparent.
        titleText.setText(forumTitle);
    }

    /**
     * ★初始化版主
     */
    private void initLeaderView() {

        leaderLayout = (LinearLayout) findViewById(R.id.llBBSForumDetailLeaderView);
        leaderImage = (ImageView) findViewById(R.id.imvBBSForumDetailLeaderView);
        leaderRecyclerView = (RecyclerView) findViewById(R.id.rvBBSForumDetailLeaderView);
        // Horizontal row of leaders, used only on the leader forum.
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        leaderRecyclerView.setLayoutManager(lm);
        leaderAdapter = new LeaderAdapter();
        leaderRecyclerView.setAdapter(leaderAdapter);
    }

    // 论坛顶部的信用卡推荐列表 Adapter
    class CreditRecommendAdapter extends RecyclerView.Adapter<CreditRecommendAdapter.CreditViewHolder> {
        /**
         * Owns its own copy of the cards; setCredits clears it and copies in the new list.
         */
        private ArrayList<CreditEntity> credits = new ArrayList<>();
        private LayoutInflater inflater;

        public CreditRecommendAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(CreditViewHolder holder, final int position) {
            // A null card at a position leaves that row as last bound.
            if (holder == null || credits.get(position) == null) {
                return;
            }
            final CreditEntity credit = credits.get(position);

            // logo
            ImageUtils.displayTransformedCornerImage(BBSForumDetailsActivity.this, holder.logoImage, credit.getCreditLogoUrl(),
                    R.mipmap.icon_credit_apply_card_defalut_img, R.mipmap.icon_credit_apply_card_defalut_img,
                    AppUtils.dip2px(BBSForumDetailsActivity.this, 2), 0);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.logoImage.getLayoutParams();
            // Only the last logo gets a 15 dp right margin, so the row ends with space after it.
            if (position == credits.size() - 1) {
                params.rightMargin = AppUtils.dip2px(BBSForumDetailsActivity.this, 15);
            } else {
                params.rightMargin = AppUtils.dip2px(BBSForumDetailsActivity.this, 0);
            }
            holder.logoImage.setLayoutParams(params);

            holder.logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Passes this adapter's full list and the tapped position, so the dialog opens
                    // on the same card.
                    showRecommendDialog(credits, position);
                    if (credit != null) {
                        AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "BenHangReKa", credit.getCreditName());
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = inflater.inflate(R.layout.view_credit_bbs_forum_recommend_item, parent, false);
            CreditViewHolder holder = new CreditViewHolder(view);
            holder.logoImage = (ImageView) view.findViewById(R.id.creditBBSForumDetailRecommendItem);
            return holder;
        }

        /**
         * 更新论坛的推荐卡数据
         *
         * @param credits
         */
        public void setCredits(List<CreditEntity> credits) {
            // Copies into the adapter's own list, so later changes to the caller's list do not
            // change the display.
            this.credits.clear();
            if (credits != null && !credits.isEmpty()) {
                this.credits.addAll(credits);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return credits != null ? credits.size() : 0;
        }

        class CreditViewHolder extends RecyclerView.ViewHolder {
            ImageView logoImage;

            public CreditViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * 推荐信用卡弹窗
     */
    public class BBSCreditRecommendDialog extends AlertDialog {
        private Context context;
        private LinearLayout mLinBBSCreditRecommend;
        private BannerViewPager mViewpagerBBSCreditRecommend;
        private CreditPagerAdapter mCreditBBSForumRecommendPagerAdapter;

        /**
         * Start page used when onCreate builds the pager; setIndex sets it before and after that
         * point.
         */
        private int mIndex = 0;

        /**
         * Uses the CustomDialog style and keeps the context that the pager adapter inflates pages
         * with.
         */
        public BBSCreditRecommendDialog(BaseActivity context) {
            super(context, R.style.CustomDialog);
            this.context = context;
        }

        public BBSCreditRecommendDialog(BaseActivity context, int theme) {
            super(context, R.style.CustomDialog);
            this.context = context;
        }

        protected BBSCreditRecommendDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.context = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_bbs_credit_recommend_dialog);
            mLinBBSCreditRecommend = (LinearLayout) findViewById(R.id.linBBSCreditRecommend);
            mViewpagerBBSCreditRecommend = (BannerViewPager) findViewById(R.id.viewpagerBBSCreditRecommend);
            mCreditBBSForumRecommendPagerAdapter = new CreditPagerAdapter();
            // A page margin with 5 pages kept off screen lets nearby cards stay built while
            // swiping.
            mViewpagerBBSCreditRecommend.setPageMargin(BBSForumDetailsActivity.this.getResources().getDimensionPixelOffset(R.dimen.home_special_viewpager_marign));
            mViewpagerBBSCreditRecommend.setOffscreenPageLimit(5);
            mViewpagerBBSCreditRecommend.setAdapter(mCreditBBSForumRecommendPagerAdapter);
            mViewpagerBBSCreditRecommend.setCurrentItem(mIndex);
            // Touches on the container are passed to the pager, so swipes in the area around the
            // pager still turn pages.
            mLinBBSCreditRecommend.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mViewpagerBBSCreditRecommend.dispatchTouchEvent(event);
                }
            });

            // Dims what is behind to 0.7, centres the window at full width and wraps its height;
            // back and outside taps close it.
            Window window = getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            lp.dimAmount = 0.7f;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }

        /**
         * Has no effect before the first show, because the adapter is created in onCreate.
         */
        public void setData(ArrayList<CreditEntity> items) {
            if (mCreditBBSForumRecommendPagerAdapter != null) {
                mCreditBBSForumRecommendPagerAdapter.setCredits(items);
            }
        }

        /**
         * Always saves the index; the pager moves only if onCreate has already run.
         */
        public void setIndex(int index) {
            mIndex = index;
            if (mViewpagerBBSCreditRecommend != null) {
                mViewpagerBBSCreditRecommend.setCurrentItem(index);
            }
        }

        /**
         * 推荐信用卡PagerAdapter
         */
        private class CreditPagerAdapter extends PagerAdapter {
            private ArrayList<CreditEntity> credits = new ArrayList<>();
            /**
             * Logo size: 133 dp tall, width height*35/22. Example: if 133 dp is 399 px, the width
             * is 399*35/22 = 634 px after integer division.
             */
            int height = AppUtils.dip2px(BBSForumDetailsActivity.this, 133);
            int width = height * 35 / 22;

            public CreditEntity getCredit(int position) {
                // Out-of-range positions return null, and instantiateItem then adds the page
                // without binding any card data.
                return credits != null && credits.size() > position && position >= 0 ? credits.get(position) : null;
            }

            public void setCredits(ArrayList<CreditEntity> credits) {
                if (this.credits == null) {
                    this.credits = new ArrayList<>();
                }
                this.credits.clear();
                if (credits != null && credits.size() > 0) {
                    this.credits.addAll(credits);
                }
                notifyDataSetChanged();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return this.credits.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated without a parent, then added to the container by hand at the end of
                // this method.
                final View view = LayoutInflater.from(context).inflate(R.layout.view_bbs_credit_recommend_pager_item, null);
                TextView textViewRecommendCrediitName = (TextView) view.findViewById(R.id.textViewRecommendItemCrediitName);
                ImageView imageViewRecommendCredit = (ImageView) view.findViewById(R.id.ivRecommendItemCreditLogo);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                params.setMargins(0, AppUtils.dip2px(BBSForumDetailsActivity.this, 14), 0, AppUtils.dip2px(BBSForumDetailsActivity.this, 19));
                imageViewRecommendCredit.setLayoutParams(params);
                LinearLayout linearLayoutRecommendCrediitTags = (LinearLayout) view.findViewById(R.id.linRecommendItemCreditTags);
                LinearLayout linearLayoutRecommendCrediitSaleInfo = (LinearLayout) view.findViewById(R.id.linRecommendItemCreditSaleInfo);
                TextView textViewRecommendCrediitApply = (TextView) view.findViewById(R.id.tvRecommendItemApply);
                final CreditEntity model = getCredit(position);
                if (model != null) {
                    textViewRecommendCrediitName.setText(model.getCreditName());
                    ImageUtils.displayTransformedCornerImage(context, imageViewRecommendCredit, model.getCreditLogoUrl(),
                            R.mipmap.icon_credit_apply_card_defalut_img, R.mipmap.icon_credit_apply_card_defalut_img,
                            AppUtils.dip2px(context, 2), 0);
                    ArrayList<String> creditTags = model.getCreditTagsList();
                    ArrayList<String> tags = new ArrayList<>();
                    // 信用卡tag处理
                    if (creditTags != null) {
                        tags.addAll(creditTags);
                    }
                    // The card level, when present, is placed first among the tags.
                    if (!TextUtils.isEmpty(model.getCardLevel())) {
                        tags.add(0, model.getCardLevel());
                    }
                    // Credit Tag
                    linearLayoutRecommendCrediitTags.removeAllViews();
                    if (tags.size() > 0) {
                        linearLayoutRecommendCrediitTags.setVisibility(View.VISIBLE);
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = tags.get(i);
                            TextView textView = new TextView(context);
                            textView.setText(tag);
                            textView.setGravity(Gravity.CENTER);
                            textView.setSingleLine();
                            textView.setTextSize(12);
                            textView.setSingleLine();
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            textView.setTextColor(Color.parseColor("#ff5e00"));
                            textView.setBackgroundResource(R.drawable.bg_corners_tag);
                            textView.setPadding(AppUtils.dip2px(BBSForumDetailsActivity.this, 4), AppUtils.dip2px(BBSForumDetailsActivity.this, 2),
                                    AppUtils.dip2px(BBSForumDetailsActivity.this, 4), AppUtils.dip2px(BBSForumDetailsActivity.this, 2));
                            LinearLayout.LayoutParams lp;
                            // With 3 or more tags, tags after the first get zero width and weight
                            // 1 and share the space the first tag leaves. With 1 or 2 tags all
                            // keep their natural width.
                            if (tags.size() >= 3 && i >= 1) {
                                // 三个及以上tag时，第二个起平分剩余宽度
                                lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            } else {
                                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            }
                            lp.setMargins(0, 0, AppUtils.dip2px(BBSForumDetailsActivity.this, 5), 0);
                            linearLayoutRecommendCrediitTags.addView(textView, lp);
                        }
                    } else {
                        linearLayoutRecommendCrediitTags.setVisibility(View.GONE);
                    }
                    // 信用卡的促销信息，最多显示两条
                    ArrayList<String> saleInfoList = model.getCreditSaleInfoList();
                    linearLayoutRecommendCrediitSaleInfo.removeAllViews();
                    if (saleInfoList != null && saleInfoList.size() > 0) {
                        linearLayoutRecommendCrediitSaleInfo.setVisibility(View.VISIBLE);
                        // The loop stops when i reaches 2, so at most two sale lines are added.
                        // Example: 5 entries show indices 0 and 1.
                        for (int i = 0; i < saleInfoList.size() && i != 2; i++) {
                            String saleInfo = saleInfoList.get(i);
                            TextView textView = new TextView(context);
                            textView.setText(saleInfo.trim());
                            textView.setTextColor(Color.parseColor("#666666"));
                            textView.setTextSize(13);
                            Drawable drawable = context.getResources().getDrawable(R.drawable.bg_credit_apply_home_circle);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                            textView.setCompoundDrawablePadding(AppUtils.dip2px(BBSForumDetailsActivity.this, 7));
                            textView.setSingleLine();
                            textView.setEllipsize(TextUtils.TruncateAt.END);
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(0, AppUtils.dip2px(BBSForumDetailsActivity.this, 4), 0, 0);
                            linearLayoutRecommendCrediitSaleInfo.addView(textView, lp);
                        }
                    } else {
                        linearLayoutRecommendCrediitSaleInfo.setVisibility(View.GONE);
                    }
                    // The selected state, for can-apply cards, drives the button's look; the click
                    // opens the card details page either way.
                    if (model.isCanApply()) {
                        textViewRecommendCrediitApply.setSelected(true);
                    } else {
                        textViewRecommendCrediitApply.setSelected(false);
                    }
                    textViewRecommendCrediitApply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (model == null) {
                                return;
                            }
                            IntentNavigator.openCreditDetailsPage(BBSForumDetailsActivity.this, model.getCreditId(), model.getDetailsUrl(), model.getCreditApplyUrl(), model);
                            AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "BenHangReKaApply", model.getCreditName());
                        }
                    });
                }
                // The view is added even when no card was found, so the pager always gets a view
                // for each position.
                container.addView(view);
                return view;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        }
    }

    /**
     * 借款推荐适配器，仅仅在借款专区显示。
     */
    class RecommendLoanAdapter extends BaseQuickAdapter<LoanEntity, BaseViewHolder> {
        /**
         * Backing list handed to setNewData; setLoans refills it and passes it to replaceData.
         */
        private ArrayList<LoanEntity> loans;

        public RecommendLoanAdapter() {
            super(R.layout.view_bbs_forum_details_recommend_loan_list_item);
            this.loans = new ArrayList<>();
            setNewData(this.loans);
        }

        @Override
        protected void convert(BaseViewHolder helper, LoanEntity item) {

            if (item == null) {
                return;
            }
            ImageView imageViewLogo = (ImageView) helper.getView(R.id.imgBBSForumDetailsRecommendLoanListItemLogo);
            ImageUtils.displayImageWithPlaceholder(mContext, imageViewLogo, item.getLogo(),
                    R.mipmap.icon_loan_home_item_default, R.mipmap.icon_loan_home_item_default);
            helper.setText(R.id.tvBBSForumDetailsRecommendLoanListItemName, item.getLoanName());
        }

        /**
         * Copies the given items into the adapter's own list before replaceData, so the caller's
         * list is not kept.
         */
        public void setLoans(ArrayList<LoanEntity> items) {
            if (this.loans == null) {
                this.loans = new ArrayList<LoanEntity>();
            }
            this.loans.clear();
            if (items != null && items.size() > 0) {
                this.loans.addAll(items);
            }
            replaceData(this.loans);
        }
    }

    /**
     * 版主领袖榜适配器
     */
    class LeaderAdapter extends BaseQuickAdapter<UserInfoEntity, BaseViewHolder> {
        /**
         * Backing list that setLeaders refills; it holds the same entity objects as leaderList.
         */
        private ArrayList<UserInfoEntity> leaders;

        public LeaderAdapter() {
            super(R.layout.view_bbs_forum_detail_leader_item);
            this.leaders = new ArrayList<>();
            setNewData(this.leaders);
        }

        @Override
        protected void convert(BaseViewHolder helper, final UserInfoEntity item) {
            LinearLayout rootLayout = (LinearLayout) helper.getView(R.id.llBBSForumDetailLeaderItemRoot);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) rootLayout.getLayoutParams();
            // The first leader gets an extra 10 dp left margin; every item gets a 3 dp right gap.
            if (helper.getLayoutPosition() == 0) {
                params.leftMargin = AppUtils.dip2px(BBSForumDetailsActivity.this, 10);
                params.rightMargin = AppUtils.dip2px(BBSForumDetailsActivity.this, 3);
                rootLayout.setLayoutParams(params);
            } else {
                params.leftMargin = AppUtils.dip2px(BBSForumDetailsActivity.this, 0);
                params.rightMargin = AppUtils.dip2px(BBSForumDetailsActivity.this, 3);
                rootLayout.setLayoutParams(params);
            }
            helper.setText(R.id.tvLeaderName, item.getUserName());
            helper.setText(R.id.tvLeaderDesc, item.getLeaderDesc());
            ImageView faceImage = (ImageView) helper.getView(R.id.imvLeaderFace);
            ImageUtils.displayRoundImage(BBSForumDetailsActivity.this, faceImage, item.getUserPortrait(),
                    R.mipmap.icon_user_default);
            faceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    IntentNavigator.openBBSPersonalCenterPageByUid(BBSForumDetailsActivity.this, item.getBbsUid());
                    AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "DaRenBang", item.getUserName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            TextView attentionView = (TextView) helper.getView(R.id.tvLeaderAttention);
            // 当前登录用户自己不显示关注按钮
            if (LoginUserDbUtils.getInstance().getBbsUid().equals(item.getBbsUid())) {
                // INVISIBLE rather than GONE keeps the row's layout the same for the user's own
                // entry.
                attentionView.setVisibility(View.INVISIBLE);
            } else {
                attentionView.setVisibility(View.VISIBLE);
            }
            // Captured when the row is bound. The click handler uses this value, so a follow
            // change shows only after onDbChanged flips the entity and calls notifyItemChanged.
            final boolean subscriber = item.isSubscriber();
            if (subscriber) {
                attentionView.setText("已关注");
                attentionView.setSelected(true);
            } else {
                attentionView.setText("+关注");
                attentionView.setSelected(false);
            }
            // Logged-out taps go to login. Following leaders are asked to confirm before
            // unfollowing, and others are followed right away.
            attentionView.setOnClickListener(v -> {
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(BBSForumDetailsActivity.this, null);
                    AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "DaRenBang", "关注-未登录");
                    return;
                }
                if (subscriber) {
                    AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "DaRenBang", "已关注");
                    showCancelFollowDialog(item);
                } else {
                    AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "DaRenBang", "关注");
                    requestUserAddFollow(item);
                }
            });
        }

        /**
         * Copies items into the adapter's list and resets the data, rebuilding every row.
         */
        public void setLeaders(ArrayList<UserInfoEntity> items) {
            if (this.leaders == null) {
                this.leaders = new ArrayList<>();
            }
            this.leaders.clear();
            if (items != null && items.size() > 0) {
                this.leaders.addAll(items);
            }
            setNewData(this.leaders);
        }
    }

    // ★置顶帖子的列表
    public class BBSThreadTopAdapter extends BaseQuickAdapter<BBSThreadEntity, BaseViewHolder> {

        /**
         * Rows shown are this list limited by getItemCount, not always its full size.
         */
        private List<BBSThreadEntity> threads;

        /**
         * Toggled by the "更多置顶" control in initThreadTopView; setExpanded redraws the list.
         */
        private boolean expanded = false;

        private int itemCount = 0;

        public BBSThreadTopAdapter() {

            super(R.layout.view_bbs_sprog_special_attention_item);
            this.threads = new ArrayList<>();
            setNewData(this.threads);
        }

        @Override
        protected void convert(BaseViewHolder helper, BBSThreadEntity item) {

            if (item == null) {
                return;
            }

            helper.setText(R.id.bbs_top_thread_content, item.getSubject());
        }

        /**
         * 设置置顶帖子
         *
         * @param items 数据源
         */
        public void setThreads(List<BBSThreadEntity> items) {
            if (this.threads == null) {
                this.threads = new ArrayList<BBSThreadEntity>();
            }
            this.threads.clear();
            if (items != null && items.size() > 0) {
                this.threads.addAll(items);
            }

            setNewData(this.threads);
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {

            // Expanded shows every thread. Collapsed, 1 or 2 threads show that many and other
            // sizes show 3. Example: 7 threads show 3 rows until expanded, then 7.
            if (expanded) {
                if (threads != null && threads.size() > 0) {
                    itemCount = threads.size();
                } else {
                    itemCount = 0;
                }
            } else {
                // 收起时最多显示3条
                if (threads != null && threads.size() > 0 && threads.size() < 3) {
                    itemCount = threads.size();
                } else {
                    itemCount = 3;
                }
            }
            return itemCount;
        }
    }

    /**
     * Pager adapter for the four sort tabs; setupThreadClassTabs gives it fragments and titles in
     * the same order.
     */
    public class ThreadClassAdapter extends FragmentPagerAdapter {


        private List<Fragment> fragments = new ArrayList<>();
        private List<String> titles = new ArrayList<>();

        public ThreadClassAdapter(FragmentManager fm, Context context) {
            super(fm);

        }

        /**
         * Does not notify the pager; setTitles does that, so fragments must be set before titles.
         */
        public void setFragments(List<Fragment> items) {
            fragments.clear();
            if (items != null && items.size() > 0) {
                fragments.addAll(items);
            }
        }

        /**
         * Notifies the pager, which then re-reads getCount from the fragments list.
         */
        public void setTitles(List<String> items) {
            titles.clear();
            if (items != null && items.size() > 0) {
                titles.addAll(items);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Positions must be below getCount; the pager only asks for those.
            return fragments != null ? fragments.get(position) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            if (titles != null && titles.size() > 0 && titles.size() > position && titles.get(position) != null) {
                return titles.get(position);
            } else {
                return "";
            }
        }

    }

    /** 当前版块ID, read by the thread-class tabs. */
    public String getForumId() {
        // Empty until initIntent reads the fid extra.
        return forumId;
    }

    private void initData() {
        LogUtils.infoWithTagAlt(TAG, "initData ()");
        // Every request method uses apiManager, so it is created before the first request here and
        // before any click can trigger one.
        apiManager = new WikApiManager();
        //接受传过来的Intent
        initIntent();

        // Shows placeholders until requestForumDetails returns.
        refreshForumBaseInfo(null);
        refreshNotify();

        // The details, class-list and button-ad requests run for every forum, before the
        // loan/non-loan branch.
        requestForumDetails(forumId);
        requestThreadClassList(forumId);
        requestForumButtonAds();

        //相关帖子
        requestSaleRecommendList(forumId);

        //请求借款推荐接口
        if (forumId.equals(FORUM_ID_LOAN) || forumId.equals(FORUM_ID_LOAN_HUABEI) || forumId.equals(FORUM_ID_LOAN_JIEBEI)) {

            // Loan forums never show credit cards. On allowed channels they show no loans either,
            // and the return also skips the delayed block below, so that block never runs for
            // them.
            creditRecommendLayout.setVisibility(View.GONE);
            // On these channels the loan section is hidden and no cache read happens.
            if (RemoteConfigManager.getInstance().isAllowedChannel()) {
                recommendLoanLayout.setVisibility(View.GONE);
                return;
            }
            // The loan section is shown at once; refreshRecommendLoanData hides it again if the
            // cache is empty.
            recommendLoanLayout.setVisibility(View.VISIBLE);
            refreshRecommendLoanData();

        } else {

            // Non-loan forums show the credit section right away; the request callbacks hide it
            // when no cards arrive.
            recommendLoanLayout.setVisibility(View.GONE);
            creditRecommendLayout.setVisibility(View.VISIBLE);
            requestCreditRecommendList(forumId);
        }

        // Runs 100 ms after setup: checks post permission, then either loads leaders for the
        // leader forum or shows the header and loads pinned threads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkThreadPurview(forumId);
                // The leader forum hides the header with pinned threads and other blocks, and
                // loads the leader list instead.
                if (FORUM_ID_LEADER.equals(forumId)) {

                    headerView.setVisibility(View.GONE);
                    requestUserLeaderList();
                    return;
                }

                // refreshLeaderList with the still empty leaderList hides the leader block for
                // ordinary forums.
                headerView.setVisibility(View.VISIBLE);
                refreshLeaderList(leaderList);
                loadThreadTopList();
            }
        }, 100);
    }

    private void loadThreadTopList() {
        // showAdsTopThreads must match the data source, because the row click handler reads it to
        // decide between opening an ad and opening a thread.
        if (isLoanForum(forumId)) {

            showAdsTopThreads = true;
            requestThreadTopAds(forumId);

        } else {

            showAdsTopThreads = false;
            requestThreadTopList(forumId);

        }
    }

    /**
     * 请求论坛按钮广告，并展示
     */
    private void requestForumButtonAds() {
        LogUtils.infoWithTagAlt(TAG, "requestForumBtnAdsData () ");
        // Loads the top-button ads; an empty or missing slot still calls refreshTopAds, which then
        // hides the button.
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE, new AdsManager.AdsCallback() {
            @Override
            public void onAdsLoaded(Map<String, List<AdsEntity>> adsMap, boolean isFromCache, boolean isAllNet, Object otag) {
                ArrayList<AdsEntity> adsList = new ArrayList<>();
                List<AdsEntity> recommendAdsList;
                // The slot key read here must match the key passed to requestAds below.
                if (adsMap != null && !adsMap.isEmpty()
                        && (recommendAdsList = adsMap.get("a_b_forumButtonList")) != null
                        && !recommendAdsList.isEmpty()) {
                    adsList.addAll(recommendAdsList);
                }

                refreshTopAds(adsList);

            }
        }, "a_b_forumButtonList");
    }

    /**
     * 论坛是否为借款专区论坛
     *
     * @param forumId
     * @return
     */
    private boolean isLoanForum(String forumId) {

        // An empty id is never a loan forum, whatever the list holds.
        return !TextUtils.isEmpty(forumId) && LOAN_FORUM_IDS.contains(forumId);
    }

    private void requestForumThreadAds() {
        LogUtils.infoWithTagAlt(TAG, "requestForumThreadAdsData () ");
        // Requests the feed ad slot for this forum's gid with no callback, so nothing is drawn
        // here. It is called after forumGid is set.
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_CACHE_AND_NET, null,
                "a_b_gForumThreadFeed" + forumGid);
    }

    /**
     * Rebuilt from scratch each time, so a second class-list response replaces the fragments
     * instead of adding more.
     */
    private void buildThreadClassFragments() {
        tabTitles.clear();
        tabFragments.clear();

        tabTitles.add("按发布");
        tabTitles.add("按回复");
        tabTitles.add("热帖");
        tabTitles.add("精华");

        // 按发布列表
        BBSForumThreadClassFragment createTimeClassFragment = BBSForumThreadClassFragment.newInstance(0, forumId, threadClassList.get(0));
        // 按回复列表
        BBSForumThreadClassFragment replyThreadClassFragment = BBSForumThreadClassFragment.newInstance(1, forumId, threadClassList.get(0));
        // 热帖列表
        BBSForumThreadClassFragment hotThreadClassFragment = BBSForumThreadClassFragment.newInstance(2, forumId, threadClassList.get(0));
        // 精华帖列表
        BBSForumThreadClassFragment qualityThreadClassFragment = BBSForumThreadClassFragment.newInstance(3, forumId, threadClassList.get(0));
        // Order must match tabTitles, since the tab at index i shows title i and fragment i.
        tabFragments.add(createTimeClassFragment);
        tabFragments.add(replyThreadClassFragment);
        tabFragments.add(hotThreadClassFragment);
        tabFragments.add(qualityThreadClassFragment);
    }

    /**
     * ☆为每一个分类显示数据
     */
    private void setupThreadClassTabs() {

        LogUtils.infoWithTagAlt(TAG, "setThreadClassTabData() threadClassList = ");
        // Fragments first, then titles, because only setTitles notifies the adapter.
        buildThreadClassFragments();
        // The adapter copies tabFragments, but both lists hold the same fragment objects, so
        // updateThreadClass and the refresh paths reach the fragments shown in the pager.
        threadClassAdapter.setFragments(tabFragments);
        threadClassAdapter.setTitles(tabTitles);
        threadClassViewPager.setAdapter(threadClassAdapter);
        threadClassTabLayout.setupWithViewPager(threadClassViewPager);//必须要在viewpager 添加设置Fragments适配后，再设置
        threadClassTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Each tab gets a custom view that draws its own label and underline; the tab listener in
        // initThreadClassTabs updates them on selection changes.
        for (int i = 0; i < threadClassTabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = threadClassTabLayout.getTabAt(i);

            View tabView = LayoutInflater.from(BBSForumDetailsActivity.this).inflate(R.layout.view_bbs_forum_detail_classify_item, null);

            TextView tvTabClassName = (TextView) tabView.findViewById(R.id.tvBbsForumDetailClassifyItem);
            View viewTabLine = tabView.findViewById(R.id.viewBBSForumDetailLine);
            if (tabAt != null) {

                tabAt.setCustomView(tabView);
            }

            // Marks the remembered tab as selected, so a rebuild keeps the user's tab looking
            // selected.
            if (i == currentTabIndex) {
                tvTabClassName.setSelected(true);
                viewTabLine.setVisibility(View.VISIBLE);
            } else {

                tvTabClassName.setSelected(false);
                viewTabLine.setVisibility(View.INVISIBLE);
            }

            tvTabClassName.setText(tabTitles.get(i));
        }

        // Reads currentTabName back from the rebuilt tab, because selecting the current item may
        // not fire onTabSelected.
        if (threadClassTabLayout.getTabCount() > 0 && threadClassTabLayout.getTabAt(currentTabIndex) != null) {

            TabLayout.Tab mTabAt = threadClassTabLayout.getTabAt(currentTabIndex);

            if (mTabAt != null && mTabAt.getText() != null) {
                currentTabName = mTabAt.getText().toString();
            }
        }
        // Restores the previous tab position after the adapter is replaced.
        threadClassViewPager.setCurrentItem(currentTabIndex);
        // A limit of 4 keeps all four fragments alive, so updateThreadClass can reach each one and
        // tab switches keep their lists.
        threadClassViewPager.setOffscreenPageLimit(4);
    }

    private void initTitleBar() {
        LogUtils.infoWithTagAlt(TAG, "initTitleBar ()");
        titleBar = (RelativeLayout) findViewById(R.id.titleBar);
        backImage = (ImageView) findViewById(R.id.imvBBSForumDetailsBack);
        titleText = (TextView) findViewById(R.id.tvTitleBarBBSForumDetails);
        // Fully transparent white; the AppBar listener makes it opaque when the header collapses.
        titleText.setTextColor(Color.argb(0, 255, 255, 255));
        searchImage = (ImageView) findViewById(R.id.imvBBSForumDetailsSearch);
        messageNotifyLayout = (RelativeLayout) findViewById(R.id.rlBBSForumMessageNotify);
        notifyCountText = (TextView) findViewById(R.id.tvBBSForumNotify);

        // Back logs an event and closes the screen.
        backImage.setOnClickListener(v -> {
            AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "返回");
            finish();
        });

        searchImage.setOnClickListener(v -> {

            AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "搜索");

            IntentNavigator.openCreditSearchHomePage(BBSForumDetailsActivity.this, "", 0);
        });

        // Logged-in users open the notification page and the badge is cleared. The stored count is
        // set to 0 so refreshNotify keeps it hidden next time.
        messageNotifyLayout.setOnClickListener(v -> {

            AnalyticsManager.getInstance().onClassEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class,
                    LoginUserDbUtils.getInstance().isLoggedIn() ? "消息通知" : "消息通知-未登录");

            if (!LoginUserDbUtils.getInstance().isLoggedIn()) {

                IntentNavigator.openUserLoginPage(BBSForumDetailsActivity.this, "");
                return;
            }
            IntentNavigator.openUserNotifyHomePage(BBSForumDetailsActivity.this, "");
            // Hidden right away, without waiting for refreshNotify.
            notifyCountText.setVisibility(View.GONE);
            ConfigManager.getInstance().putInt("key_user_tab_home_main_count_notify", 0);

        });

    }

    private void initRefreshLayout() {

        // Only pull-to-refresh is used; load-more is turned off because each fragment handles its
        // own paging.
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshForumDetail);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.scwang.smartrefresh.layout.api.RefreshLayout layout) {

                // Returns without finishRefresh when the tabs are not built yet, which leaves the
                // refresh indicator running.
                if (threadClassAdapter == null || threadClassAdapter.getCount() <= currentTabIndex) {
                    return;
                }
                if (threadClassAdapter.getItem(currentTabIndex) != null && threadClassAdapter.getItem(currentTabIndex) instanceof BBSForumThreadClassFragment) {
                    if (currentTabIndex < tabFragments.size() && tabFragments.get(currentTabIndex) != null) {
                        BBSForumThreadClassFragment classFragment = (BBSForumThreadClassFragment) tabFragments.get(currentTabIndex);
                        classFragment.refreshList();
                    }
                }
                // Finished right after asking the fragment to reload; it does not wait for the
                // fragment's data.
                refreshLayout.finishRefresh();
            }
        });
    }

    // ☆初始化界面
    private void initView() {
        LogUtils.infoWithTagAlt(TAG, "initView ()");

        // Order matters: the title bar exists before the status bar setup, and every view is bound
        // before initData uses any of them.
        initTitleBar();

        initImmersionBar();

        initRefreshLayout();

        initHeaderView();

        initLeaderView();

        initAppBarLayout();

        initSendThreadButton();
    }


    //★onCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(BBSForumDetailsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_forum_detail);
        LogUtils.infoWithTagAlt(TAG, "onCreate()");
        // Reset so the first details response of this instance reports a view event.
        viewEventReported = false;
        // Views are bound before data loading because initData and its callbacks write to them.
        initView();

        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    class SaleItemHolder {

        /**
         * Views of one grid cell, kept in the cell's tag so recycled cells skip findViewById.
         */
        ImageView logoImage;
        TextView contentText;
        TextView timeText;
    }

    /**
     * 相关帖子适配器
     */
    class SaleThreadGridAdapter extends BaseAdapter {
        /**
         * Holds one page's threads, at most two, passed from SaleListPagerAdapter.getPageThreads.
         */
        private ArrayList<BBSThreadEntity> threads = new ArrayList<>();

        public void setThreads(List<BBSThreadEntity> items) {
            if (threads == null) {

                threads = new ArrayList<BBSThreadEntity>();
            }
            threads.clear();
            if (items != null && items.size() > 0) {
                threads.addAll(items);
            }
            SaleThreadGridAdapter.this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return threads == null ? 0 : threads.size();
        }

        @Override
        public BBSThreadEntity getItem(int position) {
            return this.threads.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SaleItemHolder holder = null;
            View itemView = convertView;
            // Standard view-holder reuse: a new cell is inflated with a fresh holder, and recycled
            // cells reuse the holder from their tag.
            if (convertView == null) {
                holder = new SaleItemHolder();
                itemView = LayoutInflater.from(BBSForumDetailsActivity.this).inflate(R.layout.view_home_sale_thread_item, null);
                holder.logoImage = (ImageView) itemView.findViewById(R.id.imgHomeSaleThreadTagLogo);
                holder.contentText = (TextView) itemView.findViewById(R.id.tvHomeSaleThreadContent);
                holder.timeText = (TextView) itemView.findViewById(R.id.tvHomeSaleThreadTime);
                itemView.setTag(holder);
            } else {
                holder = (SaleItemHolder) convertView.getTag();
            }
            BBSThreadEntity model = getItem(position);
            if (model != null) {
                // Puts the entity on the cell under a key so the grid click handler can read it
                // back without a position lookup.
                itemView.setTag(R.string.key_tag_bbsThreadEntity, model);
                // Sale threads show the platform logo, "platform|subject" and the date range.
                // Entries without a sale entity, like the "查看更多" entry, take the other branch.
                if (model.getSaleEntity() != null) {
                    ImageUtils.displayTransformedCornerImage(BBSForumDetailsActivity.this, holder.logoImage, model.getSaleEntity().getHeadPicUrl(),
                            R.mipmap.icon_sale_list_logo_default, R.mipmap.icon_sale_list_logo_default,
                            AppUtils.dip2px(BBSForumDetailsActivity.this, 3), 0);

                    // Joined as platform name, a "|" separator, then the subject.
                    StringBuilder contentBuffaer = new StringBuilder();
                    contentBuffaer.append(model.getSaleEntity().getPlatformName());
                    contentBuffaer.append("|");
                    contentBuffaer.append(model.getSubject());
                    holder.contentText.setText(contentBuffaer.toString());

                    StringBuilder timeBuffer = new StringBuilder();
                    timeBuffer.append(DateTimeUtils.formatDateDotsAlt(model.getSaleEntity().getStartTime()));
                    timeBuffer.append("-");
                    timeBuffer.append(DateTimeUtils.formatDateDotsAlt(model.getSaleEntity().getEndTime()));
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(timeBuffer.toString());
                } else {
                    // Shows the "more" icon with the subject and hides the date line.
                    holder.logoImage.setImageResource(R.mipmap.icon_home_tab_sale_more);
                    holder.contentText.setText(model.getSubject());
                    holder.timeText.setVisibility(View.GONE);
                }
            } else {
                holder.logoImage.setImageResource(R.mipmap.bg_bbs_forum_default);
                holder.contentText.setText("");
                holder.timeText.setText("");
            }
            return itemView;
        }
    }

    /**
     * 相关帖子分页适配器，每页两条
     */
    class SaleListPagerAdapter extends PagerAdapter {

        private ArrayList<BBSThreadEntity> threads = new ArrayList<>();
        private LayoutInflater inflater;

        public SaleListPagerAdapter() {
            inflater = LayoutInflater.from(BBSForumDetailsActivity.this);
        }

        /**
         * Page p shows indices 2p and 2p+1. Example: with 5 threads, page 2 holds only index 4.
         */
        public List<BBSThreadEntity> getPageThreads(int position) {
            List<BBSThreadEntity> threadList = new ArrayList<>();
            int start = position * 2;
            int end = start + 2;
            for (int i = start; i < threads.size() && i < end; i++) {

                threadList.add(threads.get(i));
            }
            return threadList;
        }

        /**
         * Copies the threads and rebuilds the dot indicator; the indicator must match getCount
         * because onPageSelected indexes its children by page.
         */
        public void setThreads(ArrayList<BBSThreadEntity> items) {
            if (threads == null) {
                threads = new ArrayList<BBSThreadEntity>();
            }
            threads.clear();
            if (items != null && items.size() > 0) {
                threads.addAll(items);
            }
            //初始化 indicator
            saleListIndicator.removeAllViews();
            // A single page shows no dots; empty lists also give 0 pages here.
            if (getCount() <= 1) {
                saleListIndicator.setVisibility(View.GONE);
            } else {
                saleListIndicator.setVisibility(View.VISIBLE);
                for (int i = 0; i < getCount(); i++) {
                    View view = new View(BBSForumDetailsActivity.this);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.credit_home_bank_indicator_selector));
                    saleListIndicator.addView(view);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    // Height is set in raw pixels (3), while width and margins are converted from
                    // dp.
                    params.height = 3;
                    params.width = AppUtils.dip2px(BBSForumDetailsActivity.this, 10);
                    int padding = AppUtils.dip2px(BBSForumDetailsActivity.this, 4);
                    params.setMargins(padding, 0, padding, 0);
                    if (i == 0) {
                        view.setSelected(true);
                    } else {
                        view.setSelected(false);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Two threads per page, rounded up. Example: 5 threads give (5+1)/2 = 3 pages.
            return threads != null && threads.size() > 0 ? (threads.size() + 1) / 2 : 0;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and rebuild every page on
            // notifyDataSetChanged, so new threads replace the old pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.view_home_sale_vp_item, null);
            SaleGridHolder holder = new SaleGridHolder();
            holder.gridView = (GridView) view.findViewById(R.id.gvHomeTabSale);
            List<BBSThreadEntity> list = getPageThreads(position);
            // A page with no threads keeps an empty grid with no adapter.
            if (list != null && !list.isEmpty()) {
                SaleThreadGridAdapter adapter = new SaleThreadGridAdapter();
                holder.gridView.setAdapter(adapter);
                adapter.setThreads(list);
            }
            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
                    NBSActionInstrumentation.onItemClickEnter(itemView, i, this);
                    // Reads the entity stored on the cell by SaleThreadGridAdapter.getView.
                    BBSThreadEntity tagObj = (BBSThreadEntity) itemView.getTag(R.string.key_tag_bbsThreadEntity);
                    if (tagObj != null) {

                        // An empty tid marks the "查看更多" entry added in requestSaleRecommendList,
                        // which opens the sale home page instead of a thread.
                        if (TextUtils.isEmpty(tagObj.getTid())) {

                            IntentNavigator.openBBSSaleHomePage(BBSForumDetailsActivity.this);

                        } else {
                            IntentNavigator.openBBSThreadDetailPage(BBSForumDetailsActivity.this, tagObj.getTid(), false);
                            AnalyticsManager.getInstance().onSaleThreadClickEvent(BBSForumDetailsActivity.this, tagObj, "BBSFroumDetails");

                        }

                        AnalyticsManager.getInstance().onClassStringEvent(BBSForumDetailsActivity.this, BBSForumDetailsActivity.class, "BenHangYangMaoYouHui", "threadClick");

                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private class SaleGridHolder {

            GridView gridView;
        }
    }

    /**
     * Tag list for the class popup; the selection flags it shows live on ThreadClassEntity objects
     * shared with threadClassList.
     */
    private class ThreadClassTagAdapter extends BaseQuickAdapter<ThreadClassEntity, BaseViewHolder> {

        private ArrayList<ThreadClassEntity> threadClasses;

        public ThreadClassTagAdapter() {
            super(R.layout.view_bbs_forum_detail_thread_class_item);
            this.threadClasses = new ArrayList<>();
            setNewData(this.threadClasses);
        }

        @Override
        protected void convert(BaseViewHolder helper, ThreadClassEntity item) {
            if (item == null) {
                return;
            }
            TextView tvTagName = (TextView) helper.getView(R.id.tvForumDetailThreadClassItem);
            tvTagName.setText(item.getName());
            tvTagName.setSelected(item.isSelected());
        }

        /**
         * addAll copies references, so setSelected calls made through this adapter also change the
         * entries in threadClassList and stay when the popup opens again.
         */
        public void setThreadClasses(ArrayList<ThreadClassEntity> threadClasses) {
            if (this.threadClasses == null) {
                this.threadClasses = new ArrayList<ThreadClassEntity>();
            }
            this.threadClasses.clear();
            if (threadClasses != null && threadClasses.size() > 0) {
                this.threadClasses.addAll(threadClasses);
            }
            replaceData(this.threadClasses);
        }

        // 选择二级菜单，并进行界面的刷新
        public void selectThreadClass(ThreadClassEntity threadClassEntity) {
            // Selection is matched with equals; exactly the equal entries are marked selected and
            // all others cleared.
            if (threadClassEntity != null && threadClasses.contains(threadClassEntity)) {

                for (int i = 0; i < threadClasses.size(); i++) {
                    if (threadClassEntity.equals(threadClasses.get(i))) {
                        threadClasses.get(i).setSelected(true);
                    } else {
                        threadClasses.get(i).setSelected(false);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent does not reload data; it only allows the next details response to report a
        // view event again.
        viewEventReported = false;
        LogUtils.infoWithTagAlt(TAG, "onNewIntent()");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 回调中不做处理
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BBSForumDetailsActivity.class.getName());
        super.onRestart();

        // Allows the next details response to report a view event again.
        viewEventReported = false;

        LogUtils.infoWithTagAlt(TAG, "onRestart()");
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BBSForumDetailsActivity.class.getName());
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume ()");
        // Retries the permission check on resume when the user is logged in and no answer has been
        // stored yet.
        if (LoginUserDbUtils.getInstance().isLoggedIn() && !permissionChecked) {
            checkThreadPurview(forumId);
        }
        NBSFragmentSession.fragmentSessionResumeEnd(BBSForumDetailsActivity.class.getName(),
                "com.beltetec.kashen.ui.activity.bbs.BBSForumDetailsActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause ()");
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BBSForumDetailsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BBSForumDetailsActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtils.infoWithTagAlt(TAG, "onDestroy ()");
        super.onDestroy();
        // Dismisses dialogs that are still showing so they do not outlive the activity window, and
        // drops the reward dialog reference.
        if (rewardVideoDialog != null) {
            if (rewardVideoDialog.isShowing()) {
                rewardVideoDialog.dismiss();
            }
            rewardVideoDialog = null;
        }
        if (creditRecommendDialog != null && creditRecommendDialog.isShowing()) {
            creditRecommendDialog.dismiss();
        }

        if (handler != null) {
            // Removes queued popup checks so showThreadClassPopup never runs after destroy.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BBSForumDetailsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDbChanged(EventEntity event) {
        super.onDbChanged(event);
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + event + "]");
        // Events missing a class or type are ignored.
        if (event == null || event.getCls() == null || event.getType() == null) {
            return;
        }
        // After a login change, details (follow state), permission and, for the leader forum,
        // leaders are reloaded for the new user.
        if (event.getCls() == LoginUserInfoEntity.class && event.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {

            requestForumDetails(forumId);
            checkThreadPurview(forumId);
            if (FORUM_ID_LEADER.equals(forumId)) {
                requestUserLeaderList();
            }
        }
        // Follow events from anywhere update the matching leader's subscriber flag and redraw that
        // row.
        if (event.getCls() == UserInfoEntity.class) {
            UserInfoEntity entity = null;
            Object data = event.getFirstData();
            if (data instanceof UserInfoEntity) {
                entity = (UserInfoEntity) data;
            }
            if (entity == null) {
                return;
            }

            // 领袖列表修改
            if (event.getType() == EventType.BBS_USER_SUBSCRIBER) {

                // contains and indexOf use UserInfoEntity.equals to match the event's entity with
                // the list entry. The entry is shared with the adapter's list, so setting the flag
                // here and notifying that index changes the visible row.
                if (leaderList.contains(entity)) {

                    int index = leaderList.indexOf(entity);
                    leaderList.get(index).setSubscriber(true);
                    leaderAdapter.notifyItemChanged(index);
                }
            } else if (event.getType() == EventType.BBS_USER_UN_SUBSCRIBER) {

                if (leaderList.contains(entity)) {

                    int index = leaderList.indexOf(entity);
                    leaderList.get(index).setSubscriber(false);
                    leaderAdapter.notifyItemChanged(index);
                }

            }
        }
    }
}
