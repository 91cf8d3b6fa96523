/*
 * Builds an expert-interview home screen as one ListView: three header views (an ad carousel, a
 * card for the latest interview, and a hot-topic list of at most two rows) above a list of
 * experts, with an EmptyView footer for the loading, no-data and network-failure states. onCreate
 * builds the views first, then requests the home data and takes ads from the local cache, asking
 * the network for them only when the cache is empty. Both network replies come back through
 * callBack, which first hides the footer and stops the titlebar indicator, then fills in the
 * headers and rows or removes them. Every footer change goes through mHandler as an MSG_EMPTYVIEW
 * message with the state in arg1, and each helper drops any pending one first, so only the last
 * requested state takes effect.
 */
package com.beltetec.kashen.ui.activity.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.respone.AdsListRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSExpertInterviewHomeRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKDateUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKImageViewPager;
import com.beltetec.kashen.widget.WIKTitlebar;

import java.util.ArrayList;

/**
 * 专家访谈首页
 *
 */
public class BBSExperHomeActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener, View.OnClickListener {
    /**
     * Created in initData with this activity as its listener, so every reply to
     * requestBBSExpertInterviewHome and requestAdsList arrives in callBack.
     */
    private WIKRequestManager mWIKRequestManager;

    private WIKTitlebar mTitlebar;
    private ListView mListView;
    private ExperHomeAdapter mExperHomeAdapter;
    /**
     * Holds the last non-empty expert list from a successful reply; an empty reply leaves it and
     * the rows as they were.
     */
    private ArrayList<BBSExpertEntity> mBBSExperList = new ArrayList<BBSExpertEntity>();
    private ArrayList<BBSThreadEntity> mBBSExperTopicList = new ArrayList<BBSThreadEntity>();
    /**
     * Kept after each reply with a body, whatever its code, so that onClick can later open the
     * latest interview it describes.
     */
    private BBSExpertInterviewHomeRspEntity mBBSExpertInterviewHomeRspEntity;

    /**
     * Removed from the ListView when no ads can be shown; nothing here adds it back.
     */
    private View mAdsHeaderView;

    private WIKImageViewPager mWIKImageViewPager;
    /**
     * The ads now shown in the pager; onImageClick indexes into it by page position, so it must
     * match what was given to setImageResources.
     */
    private ArrayList<AdsEntity> mAdsLists = new ArrayList<AdsEntity>();

    /**
     * Added as the only footer in initView, then removed and re-added by mHandler as the state
     * changes.
     */
    private EmptyView mEmptyView;

    /**
     * MSG_EMPTYVIEW is always the message's what; the four values after it travel in arg1 and pick
     * the footer state.
     */
    private static final int MSG_EMPTYVIEW = 400;
    private static final int MSG_LOADINGVIEW_GONE = 401;
    private static final int MSG_LOADINGVIEW_LOADING = 402;
    private static final int MSG_LOADINGVIEW_NO_DATA = 403;
    private static final int MSG_LOADINGVIEW_NET_FAIL = 404;

    private TextView mTvExperHomeNewAll;
    private TextView mTvExperHomeNewStatus;
    private TextView mTvExperHomeNewTitle;
    private TextView mTvExperHomeNewTime;
    private TextView mTvExperHomeNewViews;
    private ImageView mImgExperHomeNewIcon;
    private TextView mTvExperHomeNewName;
    private TextView mTvExperHomeNewLevel;
    private TextView mTvExperHomeNewJob;
    private TextView mTvExperHomeNewIntroduces;

    /**
     * The latest-interview header; it is hidden with GONE rather than removed when a reply has no
     * interview.
     */
    private View mExperHomeNewHeader;
    private View mExperHomeHotHeader;
    private ScrollViewContainsListView mListviewExperHomeHot;
    /**
     * Shows at most two topics, as its getCount caps the row count.
     */
    private ExperHotTopicAdapter mExperHotTopicAdapter;


    private TextView mTvExperHomeHotAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_expert_home);
        // initView must run first: initData sets the adapter on mListView and may fill
        // mWIKImageViewPager, both created here.
        initView();
        initData();
    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarBbsExpertHome);
        mTitlebar.setTitlebarTitle("专家访谈");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object obj) {
            }

            @Override
            public void onLeftViewClick(Object obj) {
                WIKAnalyticsManager.getInstance().onEvent(BBSExperHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSExperHomeActivity.class), "专家首页返回");
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.listviewBbsExpertHome);
        // All headers and the footer are added here, before initData calls setAdapter; older
        // Android versions reject addHeaderView after setAdapter. Headers appear in call order:
        // ads, latest interview, hot topics.
        mListView.addHeaderView(this.creatAdsHeader());
        mListView.addHeaderView(creatNewHeader());
        mListView.addHeaderView(creatHotHeader());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position counts the header views, so the row's entity is read from the tag
                // that ExperHomeAdapter.getView sets; header views carry no such tag, so taps on
                // them do nothing here.
                Object tag = view.getTag(R.string.key_tag_bbs_exper_home_item);
                if (tag != null && tag instanceof BBSExpertEntity) {
                    BBSExpertEntity entity = (BBSExpertEntity) tag;
                    UIUtils.openBBSExperInforDetailsPage(BBSExperHomeActivity.this, entity.getBbsUid());
                    // With all three headers still attached, the first expert row has position 3
                    // and is logged with suffix 4; rows at position 20 or later are not logged.
                    // Removing a header shifts these numbers down by one.
                    if (position < 20) {
                        WIKAnalyticsManager.getInstance().onEvent(BBSExperHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSExperHomeActivity.class), "专家达人_" + (position + 1));
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // The footer starts attached, with its image pushed 50dp down and its action view turned
        // off.
        mEmptyView = new EmptyView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, WIKUtils.dip2px(this, 50), 0, 0);
        mEmptyView.getImageView().setLayoutParams(layoutParams);
        mEmptyView.enableActionView(false);
        mListView.addFooterView(mEmptyView);
    }

    private View creatAdsHeader() {
        // Inflated with a null parent, so the root layout params from the XML are not applied; the
        // ListView gives it default ones.
        mAdsHeaderView = LayoutInflater.from(this).inflate(R.layout.view_exper_home_ads_header, null);
        mWIKImageViewPager = (WIKImageViewPager) mAdsHeaderView.findViewById(R.id.viewpagerBBSExperHomeAds);

        return mAdsHeaderView;
    }

    private View creatNewHeader() {
        mExperHomeNewHeader = LayoutInflater.from(this).inflate(R.layout.view_exper_home_new_header, null);
        mTvExperHomeNewAll = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewAll);
        mTvExperHomeNewStatus = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewStatus);
        mTvExperHomeNewTitle = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewTitle);
        mTvExperHomeNewTime = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewTime);
        mTvExperHomeNewViews = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewViews);
        mImgExperHomeNewIcon = (ImageView) mExperHomeNewHeader.findViewById(R.id.imgExperHomeNewIcon);
        mTvExperHomeNewName = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewName);
        mTvExperHomeNewLevel = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewLevel);
        mTvExperHomeNewJob = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewJob);
        mTvExperHomeNewIntroduces = (TextView) mExperHomeNewHeader.findViewById(R.id.tvExperHomeNewIntroduces);

        // 时间图标
        Drawable drawable = getResources().getDrawable(R.drawable.bbs_home_time);
        // setCompoundDrawables draws only within the bounds already set, so the icon gets a 15dp
        // square here; without bounds it would not show.
        drawable.setBounds(0, 0, WIKUtils.dip2px(this, 15), WIKUtils.dip2px(this, 15));
        mTvExperHomeNewTime.setCompoundDrawablePadding(10);
        mTvExperHomeNewTime.setCompoundDrawables(drawable, null, null, null);

        // Every field of the card goes to onClick; only the "all" label opens the list, the rest
        // open the latest interview.
        mTvExperHomeNewAll.setOnClickListener(this);
        mTvExperHomeNewStatus.setOnClickListener(this);
        mTvExperHomeNewTitle.setOnClickListener(this);
        mTvExperHomeNewTime.setOnClickListener(this);
        mTvExperHomeNewViews.setOnClickListener(this);
        mImgExperHomeNewIcon.setOnClickListener(this);
        mTvExperHomeNewName.setOnClickListener(this);
        mTvExperHomeNewLevel.setOnClickListener(this);
        mTvExperHomeNewJob.setOnClickListener(this);
        mTvExperHomeNewIntroduces.setOnClickListener(this);
        return mExperHomeNewHeader;
    }

    private View creatHotHeader() {
        mExperHomeHotHeader = LayoutInflater.from(this).inflate(R.layout.view_exper_home_hot_header, null);
        mTvExperHomeHotAll = (TextView) mExperHomeHotHeader.findViewById(R.id.tvExperHomeHotAll);
        mListviewExperHomeHot = (ScrollViewContainsListView) mExperHomeHotHeader.findViewById(R.id.listviewExperHomeHot);
        mExperHotTopicAdapter = new ExperHotTopicAdapter(this);
        mListviewExperHomeHot.setAdapter(mExperHotTopicAdapter);
        mTvExperHomeHotAll.setOnClickListener(this);

        mListviewExperHomeHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The tag is set by ExperHotTopicAdapter.getView; a row whose item is null carries
                // a null tag and opens nothing.
                Object tag = view.getTag(R.string.key_tag_bbs_exper_home_hottopic_item);
                if (tag != null && tag instanceof BBSThreadEntity) {
                    BBSThreadEntity entity = (BBSThreadEntity) tag;
                    UIUtils.openBBSTalkDetailsPage(BBSExperHomeActivity.this, entity.getTid());
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        return mExperHomeHotHeader;
    }

    private void initData() {
        // Set before the first request so canShowEmptyView sees an empty adapter and the loading
        // footer can show.
        mExperHomeAdapter = new ExperHomeAdapter(this);
        mListView.setAdapter(mExperHomeAdapter);

        mWIKRequestManager = new WIKRequestManager(this, this);
        // Home data is always requested on create, whatever the state of the ad cache.
        logicExperHomeData();

        String userId = LoginUserDbUtils.getInstance().getLoginUserId();
        String cityId = WIKLocationManager.getInstance().getLastSelectedCityId();
        // The cache is keyed by login user, last selected city and the "bbs_v" placement, the same
        // placement logicAdsList asks for; when cached ads exist, no network request for ads is
        // made on this screen.
        ArrayList<AdsEntity> adsLists = WIKDbManager.getInstance().queryAdsListCache(userId, cityId, "bbs_v");
        if (adsLists != null && adsLists.size() > 0) {
            this.refreshAdsImgUI(adsLists);
        } else {
            logicAdsList();
        }
    }

    /**
     * 刷新广告轮播图
     */
    private void refreshAdsImgUI(ArrayList<AdsEntity> adsLists) {
        // A null or empty list changes nothing, so the old ads and the header stay as they were.
        if (adsLists != null && adsLists.size() > 0) {
            mAdsLists.clear();
            mAdsLists.addAll(adsLists);
            // mAdsLists is refilled before the pager gets its images, so a clicked page position
            // refers to the same ad in mAdsLists.
            mWIKImageViewPager.setImageResources(WIKImageViewPager.transfromAdsEntityToImageEntity(mAdsLists), mAdCycleViewListener);
            // Called only with a non-empty mAdsLists, so here it just makes the pager visible.
            viewPagerInit();
        }
    }

    private WIKImageViewPager.ImageCycleViewListener mAdCycleViewListener = new WIKImageViewPager.ImageCycleViewListener() {

        @Override
        public void onImageClick(int position, View imageView) {
            // Checks that the list is non-empty and the item at position non-null; the position
            // itself comes from the pager.
            if (mAdsLists != null && mAdsLists.size() > 0 && mAdsLists.get(position) != null) {
                WIKAnalyticsManager.getInstance().onEvent(BBSExperHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSExperHomeActivity.class), "广告-" + position);
                UIUtils.openAdsActionDetailsPage(BBSExperHomeActivity.this, mAdsLists.get(position), false);
            }
        }
    };

    /**
     * 空页面状态切换
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_EMPTYVIEW is handled. The three visible states show the footer only while
            // canShowEmptyView holds, and re-add it first if an earlier GONE removed it.
            if (msg.what == MSG_EMPTYVIEW) {
                switch (msg.arg1) {
                    case MSG_LOADINGVIEW_GONE:
                        // The empty view is the only footer ever added, so any footer count above
                        // zero means it is attached.
                        if (mListView.getFooterViewsCount() > 0) {
                            mListView.removeFooterView(mEmptyView);
                        }
                        break;
                    case MSG_LOADINGVIEW_LOADING: // start Loading
                        if (canShowEmptyView()) {
                            if (mListView.getFooterViewsCount() < 1) {
                                mListView.addFooterView(mEmptyView);
                            }

                            mEmptyView.setImageViewResourcesByType(EmptyView.LOADING);
                            mEmptyView.setContent("正在加载中...");
                        }

                        break;
                    case MSG_LOADINGVIEW_NO_DATA: // 切换到无数据提示界面
                        if (canShowEmptyView()) {
                            if (mListView.getFooterViewsCount() < 1) {
                                mListView.addFooterView(mEmptyView);
                            }

                            mEmptyView.setImageViewResourcesByType(EmptyView.DATA_EXCEPTION);
                            mEmptyView.setContent("暂无专家达人数据");
                        }
                        break;
                    case MSG_LOADINGVIEW_NET_FAIL: // 切换到网络不给力界面
                        if (canShowEmptyView()) {
                            if (mListView.getFooterViewsCount() < 1) {
                                mListView.addFooterView(mEmptyView);
                            }

                            mEmptyView.setImageViewResourcesByType(EmptyView.NO_NETWORK);
                            mEmptyView.setContent("网络不给力");
                        }
                        break;
                }
            }
        }
    };

    /**
     * Starts the titlebar's refresh indicator; callBack stops it on every reply.
     */
    private void onStartRefreshing() {
        mTitlebar.onStartRefreshing();
    }

    private void onEndRefreshing() {
        mTitlebar.onRefreshCompleted();
    }

    /**
     * 专家访谈首页
     */
    private void logicExperHomeData() {
        // With no network, the request is skipped and the failure footer is posted instead;
        // nothing here retries later.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
            emptyTofailNetworkView();
        } else {
            // The loading footer is posted with a 10ms delay, so a reply that calls
            // emptyViewCancel before it runs drops it.
            onStartRefreshing();
            this.emptyToLoadingView();
            mWIKRequestManager.requestBBSExpertInterviewHome();
        }
    }

    /**
     * 广告列表获取
     */
    private void logicAdsList() {
        // Unlike the home request, being offline here only shows a toast and leaves the footer
        // alone.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, R.string.net_fail);
        } else {
            // Two requests can be running at once, and the first reply's onEndRefreshing stops the
            // indicator for both.
            onStartRefreshing();
            mWIKRequestManager.requestAdsList(WIKLocationManager.getInstance().getLastSelectedCityId(), "bbs_v");
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object extra) {
        // Runs for every reply, success or not: the indicator stops and the footer is removed at
        // once. Only a SUCCEED result with params goes further.
        onEndRefreshing();
        this.emptyViewCancel();
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED) {
            if (params.getActionCode() == WIKNetConfig.ActionCode.ADS_LIST) {
                if (netData != null && netData instanceof AdsListRspEntity) {
                    AdsListRspEntity adsListRspEntity = (AdsListRspEntity) netData;
                    // Non-empty ads refresh the carousel; an empty list removes the ads header,
                    // and code "505000" also shows the reply's message with its code.
                    if (adsListRspEntity != null && adsListRspEntity.getAdsList().size() > 0) {
                        refreshAdsImgUI(adsListRspEntity.getAdsList());
                    } else {
                        mListView.removeHeaderView(mAdsHeaderView);
                        if (adsListRspEntity != null && "505000".equals(adsListRspEntity.getCode())) {
                            ToastUtil.showToast(this, adsListRspEntity.getMessage() + "[" + adsListRspEntity.getCode() + "]");
                        }
                    }
                }
            } else if (params.getActionCode() == WIKNetConfig.ActionCode.BBS_EXPERT_INTERVIEW_HOME) {
                if (netData != null && netData instanceof BBSExpertInterviewHomeRspEntity) {
                    // Stored before the code check, so a non-"200" body still replaces the one
                    // onClick reads.
                    mBBSExpertInterviewHomeRspEntity = (BBSExpertInterviewHomeRspEntity) netData;
                    // "200" in the body marks usable data; any other code takes the else branch
                    // below.
                    if (mBBSExpertInterviewHomeRspEntity != null && "200".equals(mBBSExpertInterviewHomeRspEntity.getCode())) {
                        if (mBBSExpertInterviewHomeRspEntity.getExpertInterview() != null) {
                            initExperHomeNewData();
                        } else {
                            // The header stays in the list but is hidden; a later reply with an
                            // interview fills it without making it visible again.
                            mExperHomeNewHeader.setVisibility(View.GONE);
                        }
                        if (mBBSExpertInterviewHomeRspEntity.getTalkList() != null && mBBSExpertInterviewHomeRspEntity.getTalkList().size() > 0) {
                            mBBSExperTopicList.clear();
                            mBBSExperTopicList.addAll(mBBSExpertInterviewHomeRspEntity.getTalkList());
                            mExperHotTopicAdapter.setData(mBBSExperTopicList);
                        } else {
                            // The hot-topic header is removed only when the adapter also has no
                            // earlier topics, so an empty refresh keeps the old ones.
                            if (mExperHotTopicAdapter != null && mExperHotTopicAdapter.getCount() <= 0) {
                                mListView.removeHeaderView(mExperHomeHotHeader);
                            }
                        }
                        // An empty expert list leaves the earlier experts in place, so the no-data
                        // check below looks at what is shown, not at this reply.
                        if (mBBSExpertInterviewHomeRspEntity.getExpertList() != null && mBBSExpertInterviewHomeRspEntity.getExpertList().size() > 0) {
                            mBBSExperList.clear();
                            mBBSExperList.addAll(mBBSExpertInterviewHomeRspEntity.getExpertList());
                            mExperHomeAdapter.setData(mBBSExperList);
                        }

                        // If the GONE message from emptyViewCancel is still queued,
                        // emptyToNoDataView drops it; either way the NO_DATA branch re-adds the
                        // footer if it is missing.
                        if (mExperHomeAdapter != null && mExperHomeAdapter.getCount() <= 0) {
                            emptyToNoDataView();
                        }
                    } else {
                        // For a non-"200" body the ads header is removed too, and the no-data
                        // footer is posted only if no experts are shown yet.
                        mListView.removeHeaderView(mAdsHeaderView);
                        if (mExperHomeAdapter != null && mExperHomeAdapter.getCount() <= 0) {
                            emptyToNoDataView();
                        }
                        if (mBBSExpertInterviewHomeRspEntity != null && "505000".equals(mBBSExpertInterviewHomeRspEntity.getCode())) {
                            ToastUtil.showToast(this, mBBSExpertInterviewHomeRspEntity.getMessage() + "[" + mBBSExpertInterviewHomeRspEntity.getCode() + "]");
                        }
                    }
                }
            }
        }
    }

    private void initExperHomeNewData() {
        if (mBBSExpertInterviewHomeRspEntity.getExpertInterview() != null) {
            BBSThreadEntity expertInterview = mBBSExpertInterviewHomeRspEntity.getExpertInterview();
            int expertStatus = expertInterview.getExpertStatus();
            // expertStatus 0, 1 and 2 each set a label and a background of their own; any other
            // value hides the badge, and no branch here makes it visible again.
            if (expertStatus == 0) {
                mTvExperHomeNewStatus.setText("即将开始");
                mTvExperHomeNewStatus.setBackgroundResource(R.drawable.bg_bbs_exper_home_new_status_start);
            } else if (expertStatus == 1) {
                mTvExperHomeNewStatus.setText("进行中");
                mTvExperHomeNewStatus.setBackgroundResource(R.drawable.bg_bbs_exper_home_new_status_doing);
            } else if (expertStatus == 2) {
                mTvExperHomeNewStatus.setText("已结束");
                mTvExperHomeNewStatus.setBackgroundResource(R.drawable.bg_bbs_exper_home_new_status_end);
            } else {
                mTvExperHomeNewStatus.setVisibility(View.GONE);
            }

            mTvExperHomeNewTitle.setText(expertInterview.getSubject());
            mTvExperHomeNewTime.setText(expertInterview.getExpertTimeStr());
            // The expert fields are set only when expert info exists; otherwise those views keep
            // the text they had before.
            if (expertInterview.getExpertInfo() != null) {
                LoadUtils.displayImage(BBSExperHomeActivity.this, mImgExperHomeNewIcon, expertInterview.getExpertInfo().getPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                mTvExperHomeNewViews.setText("关注度:" + expertInterview.getExpertInfo().getViews());
                mTvExperHomeNewName.setText(expertInterview.getExpertInfo().getName());
                mTvExperHomeNewLevel.setText(expertInterview.getExpertInfo().getTags());
                mTvExperHomeNewJob.setText(expertInterview.getExpertInfo().getHonour());
                mTvExperHomeNewIntroduces.setText(expertInterview.getExpertInfo().getIntroduction());
            }

        }

    }

    /**
     * Feeds the expert rows under the headers from its own copy of the list, sList.
     */
    private class ExperHomeAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflator;

        private ArrayList<BBSExpertEntity> sList = new ArrayList<BBSExpertEntity>();

        public ExperHomeAdapter(Context context) {
            mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        /**
         * Copies the given list, so later changes to the caller's list show only after another
         * setData; null or empty clears every row.
         */
        public void setData(ArrayList<BBSExpertEntity> list) {
            if (sList == null) {
                sList = new ArrayList<BBSExpertEntity>();
            }
            sList.clear();
            if (list != null && list.size() > 0) {
                sList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return sList != null ? sList.size() : 0;
        }

        @Override
        public BBSExpertEntity getItem(int position) {
            // Any index outside sList gives null, and getView then blanks that row.
            return sList != null && sList.size() > position && position >= 0 ? sList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return sList != null && sList.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                // The layout is inflated only for a new row; recycled rows reuse the holder. The
                // holder sits in the plain tag and the entity in the keyed tag, two separate
                // slots.
                convertView = mInflator.inflate(R.layout.view_bbs_exper_home_list_item, null);
                holder = new ViewHolder();
                holder.viewExperHomeListItemBgLine = convertView.findViewById(R.id.viewExperHomeListItemBgLine);
                holder.viewExperHomeListItemTopLine = convertView.findViewById(R.id.viewExperHomeListItemTopLine);
                holder.tvExperHomeListItemTitle = (TextView) convertView.findViewById(R.id.tvExperHomeListItemTitle);
                holder.viewExperHomeListItemLine = convertView.findViewById(R.id.viewExperHomeListItemLine);
                holder.imgExperHomeListItemIcon = (ImageView) convertView.findViewById(R.id.imgExperHomeListItemIcon);
                holder.tvExperHomeListItemName = (TextView) convertView.findViewById(R.id.tvExperHomeListItemName);
                holder.tvExperHomeListItemLevel = (TextView) convertView.findViewById(R.id.tvExperHomeListItemLevel);
                holder.tvExperHomeListItemViews = (TextView) convertView.findViewById(R.id.tvExperHomeListItemViews);
                holder.tvExperHomeListItemJob = (TextView) convertView.findViewById(R.id.tvExperHomeListItemJob);
                holder.tvExperHomeListItemIntroduces = (TextView) convertView.findViewById(R.id.tvExperHomeListItemIntroduces);

                // 浏览量背景
                Drawable viewDrawable = getResources().getDrawable(R.drawable.bg_bbs_exper_home_item_views);
                // A 45dp by 15dp drawable is placed below the view count's text.
                viewDrawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 45), WIKUtils.dip2px(mContext, 15));
                holder.tvExperHomeListItemViews.setCompoundDrawables(null, null, null, viewDrawable);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BBSExpertEntity entity = getItem(position);
            convertView.setTag(R.string.key_tag_bbs_exper_home_item, entity);
            // Only row 0 shows the section title and its lines, so the rows read as one titled
            // block; other rows set them GONE because a recycled view may still have them shown.
            if (position == 0) {
                holder.viewExperHomeListItemBgLine.setVisibility(View.VISIBLE);
                holder.viewExperHomeListItemTopLine.setVisibility(View.VISIBLE);
                holder.tvExperHomeListItemTitle.setVisibility(View.VISIBLE);
                holder.viewExperHomeListItemLine.setVisibility(View.VISIBLE);
            } else {
                holder.viewExperHomeListItemBgLine.setVisibility(View.GONE);
                holder.viewExperHomeListItemTopLine.setVisibility(View.GONE);
                holder.tvExperHomeListItemTitle.setVisibility(View.GONE);
                holder.viewExperHomeListItemLine.setVisibility(View.GONE);
            }
            if (entity != null) {
                LoadUtils.displayImage(BBSExperHomeActivity.this, holder.imgExperHomeListItemIcon, entity.getPortrait(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                holder.tvExperHomeListItemName.setText(entity.getName());
                holder.tvExperHomeListItemLevel.setText(entity.getTags());
                // Adding "" turns the value into a CharSequence, so setText never gets a bare int,
                // which it would read as a string resource id.
                holder.tvExperHomeListItemViews.setText(entity.getViews() + "");
                holder.tvExperHomeListItemJob.setText(entity.getHonour());
                holder.tvExperHomeListItemIntroduces.setText(entity.getIntroduction());
            } else {
                // A null entity blanks every field so a recycled row shows none of its earlier
                // expert.
                holder.imgExperHomeListItemIcon.setImageDrawable(null);
                holder.tvExperHomeListItemName.setText("");
                holder.tvExperHomeListItemLevel.setText("");
                holder.tvExperHomeListItemViews.setText("");
                holder.tvExperHomeListItemJob.setText("");
                holder.tvExperHomeListItemIntroduces.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            View viewExperHomeListItemBgLine;
            View viewExperHomeListItemTopLine;
            TextView tvExperHomeListItemTitle;
            View viewExperHomeListItemLine;
            ImageView imgExperHomeListItemIcon;
            TextView tvExperHomeListItemName;
            TextView tvExperHomeListItemLevel;
            TextView tvExperHomeListItemViews;
            TextView tvExperHomeListItemJob;
            TextView tvExperHomeListItemIntroduces;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            case R.id.tvExperHomeNewAll:
                WIKAnalyticsManager.getInstance().onEvent(BBSExperHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSExperHomeActivity.class), "专家首页最新访谈全部");
                startActivity(new Intent(this, BBSExperInterviewListActivity.class));
                break;
            // Every card field logs the same event, but the interview opens only when the stored
            // reply has an interview with expert info.
            case R.id.tvExperHomeNewStatus:
            case R.id.tvExperHomeNewTitle:
            case R.id.tvExperHomeNewTime:
            case R.id.tvExperHomeNewViews:
            case R.id.imgExperHomeNewIcon:
            case R.id.tvExperHomeNewName:
            case R.id.tvExperHomeNewLevel:
            case R.id.tvExperHomeNewJob:
            case R.id.tvExperHomeNewIntroduces: {
                WIKAnalyticsManager.getInstance().onEvent(BBSExperHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSExperHomeActivity.class), "专家首页最新访谈");
                if (mBBSExpertInterviewHomeRspEntity != null && mBBSExpertInterviewHomeRspEntity.getExpertInterview() != null) {
                    BBSThreadEntity expertInterview = mBBSExpertInterviewHomeRspEntity.getExpertInterview();
                    if (expertInterview.getExpertInfo() != null) {
                        UIUtils.openBBSExperInterview(BBSExperHomeActivity.this, expertInterview.getTid());
                    }
                }
            }
                break;
            // Opens the full topic list, since this screen shows at most two topics.
            case R.id.tvExperHomeHotAll:
                WIKAnalyticsManager.getInstance().onEvent(BBSExperHomeActivity.this, WIKAnalyticsManager.getInstance().getEventId(BBSExperHomeActivity.class), "专家首页热门话题全部");
                Intent topicListIntent = new Intent(BBSExperHomeActivity.this, BBSTalkListActivity.class);
                startActivity(topicListIntent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void emptyToLoadingView() {
        // Each footer helper drops any queued MSG_EMPTYVIEW first, so only the last requested
        // state is applied.
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_LOADING;
        mMessage.what = MSG_EMPTYVIEW;
        // The 10ms delay lets a later emptyViewCancel remove this message before it shows
        // anything.
        this.mHandler.sendMessageDelayed(mMessage, 10);
    }

    /**
     * 是否可显示数据加载空页面
     */
    private boolean canShowEmptyView() {
        // True while the adapter is missing or has no rows; once experts are shown, loading,
        // no-data and failure states no longer appear.
        return mExperHomeAdapter == null || mExperHomeAdapter.getCount() <= 0;
    }

    private void emptyToNoDataView() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_NO_DATA;
        mMessage.what = MSG_EMPTYVIEW;
        this.mHandler.sendMessageDelayed(mMessage, 10);
    }

    private void emptyTofailNetworkView() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }
        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_NET_FAIL;
        mMessage.what = MSG_EMPTYVIEW;
        this.mHandler.sendMessageDelayed(mMessage, 10);
    }

    private void emptyViewCancel() {
        if (mHandler.hasMessages(MSG_EMPTYVIEW)) {
            mHandler.removeMessages(MSG_EMPTYVIEW);
        }

        Message mMessage = new Message();
        mMessage.arg1 = MSG_LOADINGVIEW_GONE;
        mMessage.what = MSG_EMPTYVIEW;
        // Sent with no delay, unlike the other three states, so removing the footer comes before
        // any later delayed state.
        this.mHandler.sendMessage(mMessage);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The carousel stops in onPause and starts again in onResume, so it cycles only while the
        // screen is in the foreground.
        mWIKImageViewPager.pushImageCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWIKImageViewPager.startImageCycle();
    }

    private void viewPagerInit() {
        // With no ads, the whole ads header is removed, not just the pager hidden.
        if (mAdsLists.size() > 0) {
            mWIKImageViewPager.setVisibility(View.VISIBLE);
        } else {
            mListView.removeHeaderView(mAdsHeaderView);
        }
    }

    /**
     * Feeds the hot-topic list inside the hot header from its own copy, sLists.
     */
    private class ExperHotTopicAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflator;

        private ArrayList<BBSThreadEntity> sLists = new ArrayList<BBSThreadEntity>();

        public ExperHotTopicAdapter(Context context) {
            this.mContext = context;
            mInflator = LayoutInflater.from(context);
        }

        public void setData(ArrayList<BBSThreadEntity> list) {
            if (sLists == null) {
                sLists = new ArrayList<BBSThreadEntity>();
            }
            sLists.clear();
            if (list != null && list.size() > 0) {
                sLists.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Caps the rows at two: five topics give 2 rows, one gives 1, none gives 0; getItem
            // still accepts any index within sLists.
            return sLists != null ? (sLists.size() < 2 ? sLists.size() : 2) : 0;
        }

        @Override
        public BBSThreadEntity getItem(int position) {
            return sLists != null && sLists.size() > position && position >= 0 ? sLists.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return sLists != null && sLists.size() > position ? position : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.view_bbs_topic_list_item, null);
                holder = new ViewHolder();
                holder.imageViewBbsTopicListItem = (ImageView) convertView.findViewById(R.id.imageViewBbsTopicListItem);
                holder.textViewBbsTopicListItemTitle = (TextView) convertView.findViewById(R.id.textViewBbsTopicListItemTitle);
                holder.textViewBbsTopicListItemContent = (TextView) convertView.findViewById(R.id.textViewBbsTopicListItemContent);
                holder.textViewBbsTopicListItemTime = (TextView) convertView.findViewById(R.id.textViewBbsTopicListItemTime);
                holder.textViewBbsTopicListItemViews = (TextView) convertView.findViewById(R.id.textViewBbsTopicListItemViews);

                // 浏览量图标
                Drawable viewDrawable = getResources().getDrawable(R.drawable.bbs_invitation_detal_xianshi);
                // 15dp square bounds and 10px padding place the view-count icon left of its text,
                // as in the latest-interview card's time field.
                viewDrawable.setBounds(0, 0, WIKUtils.dip2px(mContext, 15), WIKUtils.dip2px(mContext, 15));
                holder.textViewBbsTopicListItemViews.setCompoundDrawablePadding(10);
                holder.textViewBbsTopicListItemViews.setCompoundDrawables(viewDrawable, null, null, null);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final BBSThreadEntity entity = getItem(position);
            convertView.setTag(R.string.key_tag_bbs_exper_home_hottopic_item, entity);
            if (entity != null) {
                LoadUtils.displayImage(BBSExperHomeActivity.this, holder.imageViewBbsTopicListItem, entity.getExpertImgUrl(), R.drawable.icon_user_default, R.drawable.icon_user_default);
                holder.textViewBbsTopicListItemTitle.setText(entity.getSubject());
                holder.textViewBbsTopicListItemContent.setText(entity.getContent());
                // The creation time is passed to WIKDateUtils.getStandardDate and the text it
                // returns is shown as is.
                String sendTime = WIKDateUtils.getStandardDate(entity.getCreateTime());
                holder.textViewBbsTopicListItemTime.setText(sendTime);
                holder.textViewBbsTopicListItemViews.setText(entity.getVisitCount() + "");
            } else {
                holder.imageViewBbsTopicListItem.setImageDrawable(null);
                holder.textViewBbsTopicListItemTitle.setText("");
                holder.textViewBbsTopicListItemContent.setText("");
                holder.textViewBbsTopicListItemTime.setText("");
                holder.textViewBbsTopicListItemViews.setText("");
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imageViewBbsTopicListItem;
            TextView textViewBbsTopicListItemTitle;
            TextView textViewBbsTopicListItemContent;
            TextView textViewBbsTopicListItemTime;
            TextView textViewBbsTopicListItemViews;
        }
    }

}
